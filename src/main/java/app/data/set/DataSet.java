/*
 * Serializable list of DataEvents kept in the order they were added, tagged with a time, a name
 * and a keyVersion. Fields never set keep their markers: -1 for time and keyVersion, null for
 * name.
 */
package app.data.set;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for data events.
 *
 */
public class DataSet implements Serializable {

    private long time = -1;
    private String name = null;
    private int keyVersion = -1;
    private List<DataEvent> events = new ArrayList<DataEvent>();

    /**
     * Appends without deduplication; the null check rebuilds the list if events was ever null, so
     * adding never fails on that field.
     */
    public void addEvent(DataEvent e) {
        if (events == null) {
            events = new ArrayList<DataEvent>();
        }
        events.add(e);
    }

    /**
     * Returns the live list, so changes made through it affect this set directly.
     */
    public List<DataEvent> getEvents() {
        return events;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        org.apache.commons.lang3.builder.ToStringBuilder builder = new org.apache.commons.lang3.builder.ToStringBuilder(this);
        builder.append("time", time);
        builder.append("name", name);
        builder.append("keyVersion", keyVersion);
        builder.append("events", events);
        return builder.toString();
    }

}
