package unnamed;

/**
 * Sizes of the game cards shown in the chat list.
 */
public class ChatSizes {
    /** Width of a game card's content. */
    public static final int CONTENT_WIDTH = DisplayUtils.dip2px(240f);
    /** Size of a card's round loading progress. */
    public static final int PROGRESS_SIZE = DisplayUtils.dip2px(24f);
}
