package app.multimap;

import java.util.List;

/**
 * Maps each key to a list of values.
 */
public interface ListMultimap<K, V> {

    List<V> get(K key);

    void put(K key, V value);

    /**
     * HashListMultimap counts keys here, not values.
     */
    int size();

}
