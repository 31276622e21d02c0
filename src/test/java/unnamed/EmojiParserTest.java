/*
 * Checks how EmojiParser.createCharacter reads one character from a char array and how many chars
 * it consumes, as reported by getSkip. It also checks whether containsEmoji finds any emoji in a
 * whole array.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selravik.effects.animate.model.WTCharater;

import org.junit.Test;

public class EmojiParserTest {

    private static WTCharater first(String text) {
        char[] chars = text.toCharArray();
        // Always parses at index 0, passing the first char separately because the method takes it
        // as its own argument.
        return EmojiParser.createCharacter(chars, chars[0], 0);
    }

    @Test
    public void keycapAndFlagSequencesAreOneEmoji() {
        WTCharater keycap = first("1\u20E3");
        assertTrue(keycap.isEmoji());
        // The digit and the combining keycap mark count as one emoji of two chars.
        assertEquals(2, keycap.getSkip());

        WTCharater flag = first(new String(Character.toChars(0x1F1E8)) + new String(Character.toChars(0x1F1F3)));
        assertTrue(flag.isEmoji());
        // Two regional indicators, each a surrogate pair, make one emoji spanning four chars.
        assertEquals(4, flag.getSkip());
    }

    @Test
    public void pickerEmojiIsOneEmojiWithoutPicture() {
        WTCharater smile = first(new String(Character.toChars(0x1F603)) + "a");
        assertTrue(smile.isEmoji());
        // Only the surrogate pair is consumed, and the trailing a is left for the next call.
        assertEquals(2, smile.getSkip());
        assertEquals(0, EmojiResolver.getDrawableId(0x1F603));
    }

    @Test
    public void hanziAndLettersAreNoEmoji() {
        assertFalse(first("中").isEmoji());
        assertEquals(1, first("中").getSkip());
        assertFalse(EmojiParser.containsEmoji("abc中文".toCharArray()));
        // The keycap mark after # is enough for containsEmoji to report true.
        assertTrue(EmojiParser.containsEmoji("ok#\u20E3".toCharArray()));
    }
}
