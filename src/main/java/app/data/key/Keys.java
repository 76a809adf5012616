/*
 * Collects Key objects and an Author for one key list. The list is created lazily by the first
 * addKey, so getKeys returns null until then while size reports 0, and getKeyById scans in
 * insertion order.
 */
package app.data.key;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a key list.
 *
 */
@SuppressWarnings("WeakerAccess")
public class Keys {

    private Author author;
    private List<Key> keys;

    public Keys() {
    }

    public void addKey(Key key) {
        if (keys == null) {
            keys = new ArrayList<Key>();
        }
        keys.add(key);
    }

    public int size() {
        return keys != null ? keys.size() : 0;
    }

    /**
     * Linear search; with duplicate ids the earliest added Key wins, and null comes back when
     * nothing matches or no key was ever added.
     */
    public Key getKeyById(int id) {
        if (keys != null) {
            for (Key k : keys) {
                if (Integer.valueOf(id).equals(k.getId())) {
                    return k;
                }
            }
        }
        return null;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("author=");
        buf.append(author);
        buf.append(",keys=");
        buf.append(keys);
        return "Keys[" + buf.toString() + "]";
    }

}
