/*
 * Stand-in for the outside enum11 library: the ordered set of one class's constants that
 * Enumerable.values answers.
 */
package com.deware.enum11;

import java.util.List;

public class Set {

    final List<Enumerable> list;

    Set(List<Enumerable> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public Object[] toArray(Object[] array) {
        return list.toArray(array);
    }
}
