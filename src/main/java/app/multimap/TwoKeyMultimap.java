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
    void put(K k1, K k2, V v1);

    boolean remove2(K k1, K k2, V v1);

    /**
     * Returns the number of values stored against the two keys
     */
    int size(K k1, K k2);

    /**
     * Clears all data.
     */
    void clear();

}
