package unnamed;

/**
 * Sizes of the game entrance and achievement views.
 */
public class DimenConstants {
    /** Width of an achievement image; its height follows at 3:5. */
    public static final int ACHIEVEMENT_IMAGE_WIDTH = DisplayUtils.dp2px(240f);
    /** Size of a round loading progress. */
    public static final int LOADING_PROGRESS_SIZE = DisplayUtils.dp2px(24f);
}
