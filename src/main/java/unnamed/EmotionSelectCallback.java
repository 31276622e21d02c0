/*
 * Receives an emoticon pick from the pager, with the event's type telling click from long press.
 */
package unnamed;

/**
 * Told of a pick on the emoticon pager: type 3 a click, type 1 a long press.
 */
public interface EmotionSelectCallback {
    void onEmoticonSelected(EmoticonEvent event);
}
