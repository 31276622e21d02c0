/*
 * Chat message with a settable summary, a rank and ensureExt.
 */
package unnamed;

public interface SummaryChatMessage extends ChatMessage {

    CharSequence getSummary();

    String ensureExt();

    int getRank();

    void setSummary(CharSequence summary);
}
