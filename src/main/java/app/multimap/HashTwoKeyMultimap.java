/*
 * Nests a HashSetMultimap for each first key, keyed there by the second key, so a value is held
 * once per key pair. The inner multimap is created on the first put for a first key; remove and
 * size give false and 0 when the first key was never used, and clear empties every inner multimap
 * before dropping them.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A SetMap with two keys for multiple values against two keys.
 *
 * @param <K>
 * @param <V>
 */
public class HashTwoKeyMultimap<K, V> implements TwoKeyMultimap<K, V> {

    private Map<K, SetMultimap<K, V>> tableMap = new HashMap<>();

    @Override
    public void put(K firstKey, K secondKey, V value) {
        SetMultimap<K, V> table = tableMap.get(firstKey);
        if(table == null) {
            table = new HashSetMultimap<K, V>();
            tableMap.put(firstKey, table);
        }
        table.put(secondKey, value);
    }

    @Override
    public boolean remove(K firstKey, K secondKey, V value) {
        if(tableMap.containsKey(firstKey)) {
            return tableMap.get(firstKey).remove(secondKey, value);
        }
        return false;
    }

    @Override
    public int size(K firstKey, K secondKey) {
        if(tableMap.containsKey(firstKey)) {
            return tableMap.get(firstKey).size(secondKey);
        }
        return 0;
    }

    @Override
    public void clear() {
        for(K k : new ArrayList<>(tableMap.keySet())) {
            tableMap.get(k).clear();
        }
        tableMap.clear();
    }

}
