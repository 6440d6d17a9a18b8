/*
 * Stand-in for the outside storable library: pairs each Storable class with a numeric id, both
 * ways, so that a stream can name a class by its id.
 */
package common.util.storable;

import java.util.HashMap;
import java.util.Map;

public class StorableTypes {

    private final Map<Class<?>, Integer> idByClass = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<?>> classById = new HashMap<Integer, Class<?>>();

    public void addStorableType(Class type, int id) {
        idByClass.put(type, id);
        classById.put(id, type);
    }

    /** The id of the class, or null when it is not registered. */
    Integer idOf(Class<?> type) {
        return idByClass.get(type);
    }

    /** The class registered under the id, or null. */
    Class<?> typeOf(int id) {
        return classById.get(id);
    }
}
