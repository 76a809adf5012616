package app.data.set;

/**
 * Basic information for a data event.
 *
 */
public class DataEvent {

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
        g.a.a.a.g.a_2 builder = new g.a.a.a.g.a_2(this);
        builder.c("eventType", eventType);
        builder.d("itemId", itemId);
        builder.f("value", value);
        return builder.toString();
    }

}
