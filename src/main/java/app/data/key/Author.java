/*
 * Holds an author's name and URI as a serializable value with setters only; toString prints both,
 * showing null for any field never set.
 */
package app.data.key;

import java.io.Serializable;

public class Author implements Serializable {

    private String name;
    private String uri;

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("name=");
        buf.append(name);
        buf.append(",uri=");
        buf.append(uri);
        return "Author[" + buf.toString() + "]";
    }

}
