/*
 * Stand-in for the outside enum11 library, which no registry serves: only the members this
 * project calls. Each constant registers itself under its own class, with a code and a name.
 */
package com.deware.enum11;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Enumerable {

    /** Constants per class, in declaration order. */
    private static final Map<Class<?>, List<Enumerable>> REGISTRY = new HashMap<Class<?>, List<Enumerable>>();

    private final int code;
    private final String name;

    protected Enumerable(int code, String name) {
        this.code = code;
        this.name = name;
        synchronized (REGISTRY) {
            List<Enumerable> list = REGISTRY.get(getClass());
            if (list == null)
                REGISTRY.put(getClass(), list = new ArrayList<Enumerable>());
            list.add(this);
        }
    }

    public final int code() {
        return code;
    }

    public final String name() {
        return name;
    }

    public String toString() {
        return name;
    }

    /** The constants of the class, in declaration order; the class is initialized first. */
    public static Set values(Class c) {
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        synchronized (REGISTRY) {
            List<Enumerable> list = REGISTRY.get(c);
            return new Set(list == null ? new ArrayList<Enumerable>() : new ArrayList<Enumerable>(list));
        }
    }

    /** Null when the class has no constant with that code. */
    public static Enumerable findByCode(Class c, int code) {
        for (Enumerable e : values(c).list)
            if (e.code == code)
                return e;
        return null;
    }

    /** Null when the class has no constant with that name. */
    public static Enumerable findByName(Class c, String name) {
        for (Enumerable e : values(c).list)
            if (e.name.equals(name))
                return e;
        return null;
    }
}
