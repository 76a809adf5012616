package app.multimap;

import java.util.List;

/**
 * Maps each key to a list of values.
 */
public interface ListMultimap<K, V> {

    List<V> get(K k1);

    void put(K k1, V v1);

    int size();

}
