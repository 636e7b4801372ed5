/*
 * List in insertion order that keeps at most a given number of entries: adding past the limit
 * drops the oldest entry.
 */
package pl.syledor.dynx.domain.utils;

import java.util.LinkedList;

public class LimitedList<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    private final int limit;

    public LimitedList(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }

}
