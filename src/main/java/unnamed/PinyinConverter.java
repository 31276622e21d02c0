/*
 * Converts Chinese text to lowercase pinyin without tone marks. toPinyin walks the text char by
 * char: chars up to 128 are copied unchanged, and any higher char is looked up through
 * toPinyinArray, which wraps pinyin4j and turns an empty result into null. Only the first reading
 * of each char is kept, so a char with several readings always takes whichever reading pinyin4j
 * lists first.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    private static PinyinConverter instance = new PinyinConverter();

    public static PinyinConverter getInstance() {
        return instance;
    }

    /** The readings of one char in the given format, or null for a char that has none. */
    public static String[] toPinyinArray(char ch, HanyuPinyinOutputFormat format)
            throws BadHanyuPinyinOutputFormatCombination {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
        // Folding an empty array into null lets callers test a single condition.
        return readings == null || readings.length == 0 ? null : readings;
    }

    public String toPinyin(String text) {
        StringBuffer arr = new StringBuffer();
        char[] input = text.toCharArray();
        // A new format object is built on each call, so concurrent calls share no mutable format
        // state.
        HanyuPinyinOutputFormat globalPinyinFormat = new HanyuPinyinOutputFormat();
        globalPinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        globalPinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < input.length; i++) {
            // Anything above 128, including non-Chinese symbols, goes through the lookup; a char
            // with no reading falls back to itself. Example: "北京a" becomes "beijinga".
            if (input[i] > 128) {
                try {
                    String[] t = toPinyinArray(input[i], globalPinyinFormat);
                    arr.append(t != null ? t[0] : String.valueOf(input[i]));
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a bad format the char adds nothing to the output, so the result is
                    // shorter than the input.
                    e.printStackTrace();
                }
            } else {
                arr.append(input[i]);
            }
        }
        return arr.toString();
    }
}
