package app.multimap;

import java.util.List;

/**
 * Interface defining a simple Key Value based Set based storage.
 *
 * @param <K>
 * @param <V>
 */
public interface SetMultimap<K, V> {

    /**
     * Get a list of values stored against a key.
     */
    List<V> get(K key);

    /**
     * Store a value against a key, duplicate values won't be stored for the same keys.
     */
    void put(K key, V value);

    /**
     * Returns the number of values stored against a key
     */
    int size(K key);

    /**
     * Clears all data.
     */
    void clear();

    /**
     * True only when the value was present under the key and is now removed.
     */
    boolean remove(K key, V value);

}
