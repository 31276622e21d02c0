/*
 * Chat message with content, subtitle, attribute map, duration in seconds, style and hidden flag.
 */
package unnamed;

import java.util.Map;

public interface ExtraDataChatMessage extends ChatMessage {

    String getContent();

    String getSubtitle();

    Map getAttributes();

    int getDurationSeconds();

    int getStyle();

    boolean isHidden();
}
