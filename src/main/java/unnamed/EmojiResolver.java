/*
 * Builds a map from code point to picture id on first use. resolve uses it to walk the text one
 * code point at a time and set an EmojiconSpan over each emoji that has a picture. The build is
 * synchronized, so concurrent first calls create the map only once.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the emoji of the picker in text and lays their pictures over them as spans. The icon 1
 * marks an emoji without a picture: it stays as text, drawn by the system font.
 */
public class EmojiResolver {

    private static Map<Integer, Integer> codePointIcons;
    private static final Map<Character, Integer> charIcons = new HashMap<>();

    /** Picture id, or 1 for none, per emoji code point, for every emoji of the picker. */
    public static synchronized Map<Integer, Integer> getCodePointIcons() {
        if (codePointIcons == null) {
            codePointIcons = new HashMap<>();
            for (Emojicon emojicon : EmojiconData.EMOJIS) {
                // Icons of 1 or less are all stored as 1, the no-picture mark.
                codePointIcons.put(emojicon.getCode(), emojicon.getIcon() > 1 ? emojicon.getIcon() : 1);
            }
        }
        return codePointIcons;
    }

    /** Picture id per private-use char of old emoji fonts; the picker has none. */
    public static Map<Character, Integer> getCharIcons() {
        return charIcons;
    }

    public static int getDrawableId(int codePoint) {
        Integer id = getCodePointIcons().get(codePoint);
        // 0 means no span: either the code point is not an emoji of the picker, or it has no
        // picture.
        return id == null || id == 1 ? 0 : id;
    }

    /** Sets a picture span of emojiSize over each emoji with a picture in [start, end). */
    public static void resolve(Context context, Spannable text, int emojiSize, int alignment,
                               int textSize, int start, int end, boolean useSystemDefault) {
        if (useSystemDefault) {
            return;
        }
        // The range is clipped to the text; for example, start -3 and end 50 on 10 chars scan
        // indexes 0 to 9.
        int limit = Math.min(end, text.length());
        int i = Math.max(start, 0);
        while (i < limit) {
            int codePoint = Character.codePointAt(text, i);
            // A surrogate pair counts as 2 chars, so the span covers the whole emoji and the next
            // step starts after it.
            int skip = Character.charCount(codePoint);
            int icon = getDrawableId(codePoint);
            if (icon != 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize, alignment, textSize),
                        i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += skip;
        }
    }
}
