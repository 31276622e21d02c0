/*
 * getInstance returns one eagerly made manager, but each getTheme call builds a fresh Theme around
 * an AvatarColor. The static form looks the colour up by id; the instance form asks UserManager
 * for the current user's lucky colour every time, so a changed colour shows on the next call.
 */
package unnamed;

/**
 * Colour themes: one per avatar colour id, and the current one, the signed-in user's lucky colour.
 */
public class ThemeManager {

    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    /** The theme of a colour id (a group's theme colour); unknown ids give AvatarColor's default. */
    public static Theme getTheme(int themeColor) {
        return new Theme(AvatarColor.fromId(themeColor));
    }

    /** The current user's theme. */
    public Theme getTheme() {
        return new Theme(UserManager.getInstance().getLuckyColor());
    }

    public static class Theme {
        private final AvatarColor color;

        Theme(AvatarColor color) {
            this.color = color;
        }

        /**
         * Both colour getters return the same AvatarColor value.
         */
        public int getColor() {
            return color.getColor();
        }

        /** Chats are drawn on the theme colour. */
        public int getChatBackgroundColor() {
            return color.getColor();
        }
    }
}
