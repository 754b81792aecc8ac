/*
 * Steps through an iterator with advance and keeps the last element for getCurrent. getCurrent
 * returns null before the first successful advance.
 */
package com.taltavik.game3;

import java.util.Iterator;

public class IteratorCursor<E> {

    public IteratorCursor(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    public boolean advance() {
        if (this.iterator.hasNext()) {
            this.current = this.iterator.next();
            return true;
        }
        return false;
    }

    public E getCurrent() {
        return this.current;
    }

    private E current;
    private Iterator<E> iterator;
}
