/*
 * Exposes a Set as a Map keyed by a property of each element, read through its public getter by
 * reflection. The constructor indexes every element into a HashMap, and entrySet wraps that map,
 * so the AbstractMap queries scan it. The two stay aligned only through the notify methods, which
 * the wrapper from getNotifyingBackingSet calls on add and on iterator removal. Removing through
 * the map's entry iterator also removes from the set, and changing an element's key property needs
 * notifyBackingSetItemChanged.
 */
package pl.syledor.dynx.lang.collections;

import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SetBackedMap<K, V> extends AbstractMap<K, V> implements Map<K, V>
{
    private Set<V> backingSet;
    private Map<K, V> underlyingMap;
    private String getterName;

    public SetBackedMap(Set<V> backingSet, String propertyName)
    {
        try
        {
            // Capitalizes the first letter, so property "id" gives "getId"; an empty name fails in
            // charAt and surfaces as the RuntimeException below.
            getterName = MessageFormat.format("get{0}{1}", Character.toUpperCase(propertyName.charAt(0)), propertyName.substring(1));
            this.backingSet = backingSet;
            underlyingMap = new HashMap<K, V>(backingSet.size());

            for (V v : backingSet)
                add(v);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not initialize SetBackedMap", e);
        }
    }

    /**
     * Elements with the same key overwrite each other, so the map may hold fewer entries than the
     * set.
     */
    private K add(V v)
    {
        K key = getKey(v);
        underlyingMap.put(key, v);
        return key;
    }

    @SuppressWarnings("unchecked")
    private K getKey(V v)
    {
        try
        {
            // getMethod finds public methods only, and the cast is unchecked, so a wrong key type
            // shows up later at the caller.
            return (K) v.getClass().getMethod(getterName).invoke(v);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not extract key value with given Method on object " + v, e);
        }
    }

    public void notifyRemovedFromBackingSet(V v)
    {
        // Removes the first entry whose value equals v, found by scanning the values, whatever its
        // key.
        underlyingMap.values().remove(v);
    }

    public void notifyAddedToBackingSet(V v)
    {
        add(v);
    }

    /**
     * Finds the entry holding this exact instance by identity, drops its old key and re-indexes
     * it, so call it after the key property has changed.
     */
    public void notifyBackingSetItemChanged(V v)
    {
        K oldKey = null;
        for (Entry<K, V> entry : underlyingMap.entrySet())
        {
            if (entry.getValue() == v)
            {
                oldKey = entry.getKey();
                break;
            }
        }
        underlyingMap.remove(oldKey);
        add(v);
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet()
    {
        return new EntrySet(underlyingMap.entrySet());
    }

    public Set<V> getNotifyingBackingSet()
    {
        return new BackingSetNotifyingWrapper(backingSet, this);
    }

    private class EntrySet extends AbstractSet<java.util.Map.Entry<K, V>> implements Set<Map.Entry<K, V>>
    {
        private Set<Map.Entry<K, V>> wrappedSet;

        private EntrySet(Set<Map.Entry<K, V>> wrappedSet)
        {
            this.wrappedSet = wrappedSet;
        }

        @Override
        public Iterator<java.util.Map.Entry<K, V>> iterator()
        {
            return new EntrySetIterator(wrappedSet.iterator());
        }

        @Override
        public int size()
        {
            return wrappedSet.size();
        }

        private class EntrySetIterator implements Iterator<Map.Entry<K, V>>
        {
            private Iterator<Map.Entry<K, V>> wrappedIterator;
            private Map.Entry<K, V> current;

            private EntrySetIterator(Iterator<Map.Entry<K, V>> wrappedIterator)
            {
                this.wrappedIterator = wrappedIterator;
            }

            @Override
            public boolean hasNext()
            {
                return wrappedIterator.hasNext();
            }

            @Override
            public Map.Entry<K, V> next()
            {
                current = wrappedIterator.next();
                return current;
            }

            @Override
            public void remove()
            {
                // Removes the value from the backing set first, then the entry from the map,
                // keeping both in step.
                backingSet.remove(current.getValue());
                wrappedIterator.remove();
            }
        }
    }

    /**
     * AbstractSet's remove and clear go through iterator(), so they also reach the notifying
     * remove below.
     */
    private class BackingSetNotifyingWrapper extends AbstractSet<V>
    {
        private Set<V> backingSet;
        private SetBackedMap<K, V> notifiedMap;

        public BackingSetNotifyingWrapper(Set<V> backingSet, SetBackedMap<K, V> notifiedMap)
        {
            this.backingSet = backingSet;
            this.notifiedMap = notifiedMap;
        }

        @Override
        public boolean add(V e)
        {
            // The map is told only when the set actually changed, so re-adding a present element
            // leaves the index untouched.
            boolean added = backingSet.add(e);
            if (added)
                notifiedMap.notifyAddedToBackingSet(e);
            return added;
        }

        @Override
        public Iterator<V> iterator()
        {
            return new WrapperIterator(backingSet.iterator());
        }

        @Override
        public int size()
        {
            return backingSet.size();
        }

        private class WrapperIterator implements Iterator<V>
        {
            private Iterator<V> wrappedIterator;
            private V current;

            public WrapperIterator(Iterator<V> wrappedIterator)
            {
                this.wrappedIterator = wrappedIterator;
            }

            @Override
            public boolean hasNext()
            {
                return wrappedIterator.hasNext();
            }

            @Override
            public V next()
            {
                current = wrappedIterator.next();
                return current;
            }

            @Override
            public void remove()
            {
                // current holds the element last returned by next; it leaves the set before the
                // map is told.
                wrappedIterator.remove();
                notifiedMap.notifyRemovedFromBackingSet(current);
            }
        }
    }
}
