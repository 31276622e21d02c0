/*
 * Immutable bus message; getType, getCode and getEventType all return the same type, so
 * subscribers may read any of them. EmoAdapter posts 3 for a tap and 1 for a long press.
 */
package unnamed;

import android.view.View;

/**
 * An emoticon panel event on the event bus: its type (e.g. 1 or 2 an item was tapped, 3 an emoji
 * was picked), the item (data) and the item's view.
 */
public class EmoticonEvent {
    private final int type;
    private final Object data;
    private final View view;

    public EmoticonEvent(int type, Object data, View view) {
        this.type = type;
        this.data = data;
        this.view = view;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public View getView() {
        return view;
    }
}
