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
    public void put(K k1, K k2, V v1) {
        SetMultimap<K, V> table = tableMap.get(k1);
        if(table == null) {
            table = new HashSetMultimap<K, V>();
            tableMap.put(k1, table);
        }
        table.put(k2, v1);
    }

    @Override
    public boolean remove2(K k1, K k2, V v1) {
        if(tableMap.containsKey(k1)) {
            return tableMap.get(k1).remove(k2, v1);
        }
        return false;
    }

    @Override
    public int size(K k1, K k2) {
        if(tableMap.containsKey(k1)) {
            return tableMap.get(k1).size2(k2);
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
