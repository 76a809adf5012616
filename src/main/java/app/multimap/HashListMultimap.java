/*
 * Groups values into per-key ArrayLists in a hash map, keeping insertion order and duplicates;
 * size counts keys, not values.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HashMap based implementation of a ListMultimap
 */
public class HashListMultimap<K, V> implements ListMultimap<K, V> {

    private Map<K, List<V>> listMap = new HashMap<>();

    @Override
    public List<V> get(K k) {
        return getOrRemove(k, false);
    }

    @Override
    public void put(K k, V v) {
        List<V> list = listMap.get(k);
        if (list == null) {
            list = new ArrayList<V>(1);
            listMap.put(k, list);
        }
        list.add(v);
    }

    @Override
    public int size() {
        return listMap.size();
    }

    /**
     * A present key returns the stored list itself, so changes to it reach the map, while a
     * missing key gives a fresh empty list that is not stored.
     */
    public List<V> getOrRemove(K k, boolean remove) {
        List<V> list;
        if(remove) {
            list = listMap.remove(k);

        } else {
            list = listMap.get(k);
        }
        return list == null ? new ArrayList<V>() : list;
    }

}
