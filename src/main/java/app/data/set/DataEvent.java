/*
 * Record of one event: a type byte, the id of the item it concerns and an optional string value,
 * with no setters, so the fields are fixed after construction. DataSet collects these in order.
 */
package app.data.set;

import java.io.Serializable;

/**
 * Basic information for a data event.
 *
 */
public class DataEvent implements Serializable {

    /**
     * These -1 defaults are always overwritten, since every constructor goes through the
     * two-argument one.
     */
    private int itemId = -1;
    private String value;
    private byte eventType = -1;

    public DataEvent(byte eventType, int itemId) {
        super();
        this.eventType = eventType;
        this.itemId = itemId;
    }

    public DataEvent(byte eventType, int itemId, String value) {
        this(eventType, itemId);
        this.value = value;
    }

    /**
     * Copy constructor; copies all three fields, and the value string is shared, which is harmless
     * because Java strings are immutable.
     */
    public DataEvent(DataEvent e) {
        this(e.getEventType(), e.getItemId(), e.getValue());
    }

    public byte getEventType() {
        return eventType;
    }

    public int getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        org.apache.commons.lang3.builder.ToStringBuilder builder = new org.apache.commons.lang3.builder.ToStringBuilder(this);
        builder.append("eventType", eventType);
        builder.append("itemId", itemId);
        builder.append("value", value);
        return builder.toString();
    }

}
