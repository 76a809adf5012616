package app.multimap;

/**
 * Interface defining a simple Key Value based Set based storage like SetMultimap but uses two keys.
 *
 * @param <K>
 * @param <V>
 */
public interface TwoKeyMultimap<K, V> {

    /**
     * Store a value against two keys, duplicate values won't be stored for the same keys.
     */
    void put(K firstKey, K secondKey, V value);

    /**
     * True only when the value was present under both keys and is now removed.
     */
    boolean remove(K firstKey, K secondKey, V value);

    /**
     * Returns the number of values stored against the two keys
     */
    int size(K firstKey, K secondKey);

    /**
     * Clears all data.
     */
    void clear();

}
