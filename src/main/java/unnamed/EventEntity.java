/*
 * Holds one event passed between two ids: sender and receiver ids, an optional session token, an
 * EventType2 kind and a JSON body. The body is kept as the bytes of its JSON text.
 * setEventBodyJson writes those bytes, and getEventBodyJson parses a fresh JSONObject from them on
 * every call. Later edits to an object that was passed in or handed out therefore do not change
 * what the entity carries.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Comparable {

    private long fromId;
    private long toId;
    private String sessionToken;
    private EventType2 eventType;

    //保存的是二进制形式，取出的时候再转变为JSON
    private JSONObject eventBodyJson;
    /**
     * getEventBodyJson reads the body from these bytes, not from eventBodyJson, which only
     * toString prints.
     */
    private byte[] eventBodyBytes;

    @Override
    public int compareTo(Object object) {
        // The cast means comparing with anything other than an EventEntity throws
        // ClassCastException.
        return this.compareWith((EventEntity) object);
    }

    public int compareWith(EventEntity that) {
        return 0;
    }

    /**
     * Starting from an empty JSON object keeps the body bytes non-null, so a fresh entity yields
     * an empty object from getEventBodyJson rather than null.
     */
    public EventEntity() {
        eventBodyJson = new JSONObject();
        eventBodyBytes = eventBodyJson.toString().getBytes();
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public EventType2 getEventType() {
        return eventType;
    }

    public void setEventType(EventType2 eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns null if the stored bytes fail to parse; the stack trace is printed and the exception
     * is not rethrown. Bytes are decoded with the platform default charset, the same one used when
     * they were written.
     */
    public JSONObject getEventBodyJson() {
        JSONObject json = null;
        if (null != eventBodyBytes) {
            try {
                json = new JSONObject(new String(eventBodyBytes));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return json;
    }

    /**
     * A null argument becomes an empty object, so both the field and the bytes stay non-null.
     */
    public void setEventBodyJson(JSONObject json) {
        if (null == json) {
            json = new JSONObject();
        }
        eventBodyJson = json;
        eventBodyBytes = eventBodyJson.toString().getBytes();
    }


    @Override
    public String toString() {
        return "EventEntity{" +
                "fromId=" + fromId +
                ", toId=" + toId +
                ", eventType=" + eventType +
                ", eventBodyJson=" + eventBodyJson +
                ", sessionToken=" + sessionToken +
                '}';
    }
}
