/*
 * Stand-in for the outside storable library: a DataInputStream that reads back what
 * StorableOutputStream.writeObject wrote, arrays with their own component type and registered
 * Storables through their no-argument constructor.
 */
package common.util.storable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

public class StorableInputStream extends DataInputStream {

    private final StorableTypes types;

    public StorableInputStream(InputStream in, StorableTypes types) {
        super(in);
        this.types = types;
    }

    public Object readObject() throws IOException {
        int tag = readByte();
        switch (tag) {
            case StorableOutputStream.NULL:
                return null;
            case StorableOutputStream.STRING:
                return readString();
            case StorableOutputStream.INTEGER:
                return readInt();
            case StorableOutputStream.LONG:
                return readLong();
            case StorableOutputStream.DOUBLE:
                return readDouble();
            case StorableOutputStream.BOOLEAN:
                return readBoolean();
            case StorableOutputStream.PRIMITIVE_ARRAY: {
                Class<?> type = classForName(readString());
                int length = readInt();
                Object array = Array.newInstance(type.getComponentType(), length);
                for (int i = 0; i < length; i++)
                    Array.set(array, i, readPrimitive(type.getComponentType()));
                return array;
            }
            case StorableOutputStream.OBJECT_ARRAY: {
                Class<?> component = classForName(readString());
                int length = readInt();
                Object[] array = (Object[]) Array.newInstance(component, length);
                for (int i = 0; i < length; i++)
                    array[i] = readObject();
                return array;
            }
            case StorableOutputStream.VECTOR: {
                int size = readInt();
                Vector<Object> vector = new Vector<Object>(size);
                for (int i = 0; i < size; i++)
                    vector.addElement(readObject());
                return vector;
            }
            case StorableOutputStream.HASHTABLE: {
                int size = readInt();
                Hashtable<Object, Object> table = new Hashtable<Object, Object>();
                for (int i = 0; i < size; i++)
                    table.put(readObject(), readObject());
                return table;
            }
            case StorableOutputStream.STORABLE: {
                int id = readInt();
                Class<?> type = types.typeOf(id);
                if (type == null)
                    throw new IOException("Unknown storable type id " + id);
                Storable storable = (Storable) newInstance(type);
                storable.restoreObject(this);
                return storable;
            }
            case StorableOutputStream.THROWABLE:
                return readThrowable(readString(), (String) readObject());
            default:
                throw new IOException("Unknown tag " + tag);
        }
    }

    private String readString() throws IOException {
        byte[] bytes = new byte[readInt()];
        readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    private Object readPrimitive(Class<?> type) throws IOException {
        if (type == int.class) return readInt();
        if (type == long.class) return readLong();
        if (type == byte.class) return readByte();
        if (type == double.class) return readDouble();
        if (type == boolean.class) return readBoolean();
        throw new IOException("Unsupported array element: " + type.getName());
    }

    /** The same class with the message where it has a String constructor, else a plain Exception. */
    private static Throwable readThrowable(String className, String message) {
        try {
            return (Throwable) Class.forName(className).getConstructor(String.class).newInstance(message);
        } catch (Exception e) {
            return new Exception(className + ": " + message);
        }
    }

    private static Class<?> classForName(String name) throws IOException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IOException("Unknown class " + name, e);
        }
    }

    private static Object newInstance(Class<?> type) throws IOException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IOException("Cannot create " + type.getName(), e);
        }
    }
}
