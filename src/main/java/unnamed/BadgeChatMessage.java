/*
 * Chat message that also carries a badge count, a caption and a pinned flag.
 */
package unnamed;

public interface BadgeChatMessage extends ChatMessage {

    int getBadgeCount();

    void setBadgeCount(int count);

    CharSequence getCaption();

    boolean isPinned();
}
