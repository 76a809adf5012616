/*
 * Static helpers that treat a null collection as empty and create new mutable collections.
 */
package app.util3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Null-safe collection checks and factories.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so isEmpty(null) is true and size(null) is 0 without a null check
        // at the call site.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> List<T> emptyList() {
        // Returns a fresh ArrayList on each call, so unlike Collections.emptyList the result may
        // be added to.
        return new ArrayList<>();
    }

    public static <T> Set<T> newSet() {
        return new HashSet<>();
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<>();
    }
}
