/*
 * Stores values per key in HashSets inside a hash map, so a value equal to one already held under
 * that key is dropped. get copies the set into a new list, in hash order, so callers cannot change
 * the stored set through it.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HashMap based implementation of a SetMultimap, to store values against keys, duplicate values can only be added once.
 *
 * @param <K>
 * @param <V>
 */
public class HashSetMultimap<K, V> implements SetMultimap<K, V> {

    private Map<K, Set<V>> setMap = new HashMap<>();

    @Override
    public List<V> get(K k) {
        if (!setMap.containsKey(k)) {
            return new ArrayList<>();
        }
        List<V> list = new ArrayList<V>();
        list.addAll(setMap.get(k));
        return list;
    }

    @Override
    public void put(K k, V v) {
        Set<V> set = setMap.get(k);
        if (set == null) {
            set = new HashSet<>();
            setMap.put(k, set);
        }
        set.add(v);
    }

    @Override
    public int size(K key) {
        if (setMap.containsKey(key)) {
            return setMap.get(key).size();
        }
        return 0;
    }

    @Override
    public void clear() {
        for (K k : new ArrayList<>(setMap.keySet())) {
            Set<V> set = setMap.get(k);
            if(set != null) {
                set.clear();
            }
        }
        setMap.clear();
    }

    /**
     * False when the key is unknown or the value is absent; the key's set stays in the map even
     * after it becomes empty, and size then reports 0.
     */
    @Override
    public boolean remove(K k, V v) {
        if(setMap.containsKey(k)) {
            return setMap.get(k).remove(v);
        }
        return false;
    }

}
