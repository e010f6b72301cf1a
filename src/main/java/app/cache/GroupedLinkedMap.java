/*
 * Keeps a list of values for each key and links the keys in a circular doubly linked list around a
 * sentinel head, so the least recently read key sits at the tail. put appends to a key's list and
 * links a new key at the tail; get moves its key to the front and pops that key's newest value;
 * removeLast drains from the tail. keyToEntry and the linked list must hold the same entries; when
 * an equal key is already stored, the caller's key is released instead of kept.
 */
package app.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * A simple data structure that keeps lists of values associated with keys, with the entries
 * linked in a circular doubly linked list.
 *
 * @param <K> The type of the keys that are associated with lists of values.
 * @param <V> The type of the values that are associated with keys.
 */
public class GroupedLinkedMap<K extends Releasable, V> {
    /**
     * Sentinel with no key; an empty map is head linked to itself, and head.prev is the tail.
     */
    public final LayoutContext<K, V> head = new LayoutContext<>();
    public final Map<K, LayoutContext<K, V>> keyToEntry = new HashMap<>();

    public void put(K key, V value) {
        LayoutContext<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LayoutContext<>(key);
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            // The stored equal key stays in use, so the duplicate passed in is released.
            key.release();
        }
        entry.add(value);
    }

    @Nullable
    public V get(K key) {
        LayoutContext<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LayoutContext<>(key);
            keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        // A brand-new entry still points at itself, so makeHead's removeNode is a no-op and it is
        // simply linked after head.
        makeHead(entry);
        return entry.removeLast();
    }

    @Nullable
    public V removeLast() {
        LayoutContext<K, V> last = head.prev;
        // Walks from tail towards head; an empty group found on the way is dropped, and the walk
        // goes on to the next group.
        while (!last.equals(head)) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            } else {
                // Empty entries are unlinked so that their keys are not kept.
                removeNode(last);
                keyToEntry.remove(last.key);
                last.key.release();
            }

            // removeNode leaves last.prev untouched, so the walk still reaches the previous entry
            // after unlinking.
            last = last.prev;
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LayoutContext<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            result.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Strips the trailing ", " so one entry prints as "GroupedLinkedMap( {k:2} )".
            result.delete(result.length() - 2, result.length());
        }
        return result.append(" )").toString();
    }

    public final void makeHead(LayoutContext<K, V> entry) {
        removeNode(entry);
        entry.prev = head;
        entry.next = head.next;
        linkNode(entry);
    }

    public final void makeTail(LayoutContext<K, V> entry) {
        removeNode(entry);
        entry.prev = head.prev;
        entry.next = head;
        linkNode(entry);
    }

    /**
     * Bypasses the entry in both directions but keeps its own prev and next, which makeHead,
     * makeTail and removeLast rely on.
     */
    public static <K, V> void removeNode(LayoutContext<K, V> entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    /**
     * Expects prev and next to be set already; makes both neighbours point back at the entry.
     */
    public static <K, V> void linkNode(LayoutContext<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    public static class LayoutContext<K, V> {
        @Nullable
        public final K key;
        /**
         * A new node links to itself, so unlinking it before it is inserted changes nothing.
         */
        public LayoutContext<K, V> next = this;
        public LayoutContext<K, V> prev = this;
        @Nullable
        public List<V> values;

        // Used to create the head of the linked list.
        public LayoutContext() {
            this(null);
        }

        public LayoutContext(@Nullable K key) {
            this.key = key;
        }

        @Nullable
        public V removeLast() {
            final int valueSize = size();
            // Pops from the end of the list, so a key's values come back newest first; an unused
            // or empty list gives null.
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }
    }
}
