/*
 * Removes from a list, through its iterator, each item the filter refuses.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Filters a list in place.
 */
public class ListFilter {

    public interface ItemFilter<T> {
        boolean accept(int index, T value);
    }

    /**
     * Removes the items that the filter refuses; the same list.
     */
    public static <T> List<T> filter(List<T> list, ItemFilter<T> filter) {
        int index = 0;
        // index counts original positions, removed items included; the list must support removal,
        // or UnsupportedOperationException is thrown.
        for (Iterator<T> it = list.iterator(); it.hasNext(); index++) {
            if (!filter.accept(index, it.next())) {
                it.remove();
            }
        }
        return list;
    }
}
