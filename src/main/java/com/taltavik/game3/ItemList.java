package com.taltavik.game3;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * A growable list. toArray() returns an array of the first element's class, so a list of strings
 * gives a String[].
 */
public class ItemList<E> {

    private final ArrayList<E> items = new ArrayList<>();

    public void add(E item) {
        items.add(item);
    }

    public void remove(E item) {
        items.remove(item);
    }

    public E get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public IteratorCursor<E> cursor() {
        return new IteratorCursor<>(items.iterator());
    }

    public Object[] toArray() {
        if (items.isEmpty()) {
            return new Object[0];
        }
        return items.toArray((Object[]) Array.newInstance(items.get(0).getClass(), items.size()));
    }
}
