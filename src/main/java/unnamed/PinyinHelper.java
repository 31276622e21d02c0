/*
 * Turns text into uppercase pinyin strings using pinyin4j output formats and the PinyinConverter
 * lookup. One method yields a single index letter for the first character, and the other spells
 * out a whole string. Both use only the first reading PinyinConverter returns for a character.
 */
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {

    public static String toPinyinInitial(String source) {
        StringBuffer pinyinStr = new StringBuffer();
        char[] nameChar = source.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Empty input yields an empty string. A first character above 128 goes to the converter
        // and contributes the first letter of its first reading, or # when the converter returns
        // null. ASCII letters are kept as they are. Any other character, such as a digit, gives #,
        // so "3abc" becomes "#". A BadHanyuPinyinOutputFormatCombination only prints its trace and
        // leaves the result empty.
        if (nameChar.length > 0) {
            if (nameChar[0] > 128) {
                try {
                    String[] strings = PinyinConverter.toPinyinArray(nameChar[0], defaultFormat);
                    if (strings != null) {
                        pinyinStr.append(strings[0].charAt(0));
                    } else {
                        pinyinStr.append("#");
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if ((nameChar[0] >= 'A' && nameChar[0] <= 'Z') || (nameChar[0] >= 'a' && nameChar[0] <= 'z')) {
                pinyinStr.append(nameChar[0]);
            } else {
                pinyinStr.append("#");
            }
        }
        return pinyinStr.toString().toUpperCase().replaceAll("//W", "").trim();
    }

    public static String toPinyin(String chinese) {

        char[] chars = chinese.toCharArray();
        String[] finalStr = new String[chars.length];
        HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String output = "";
        try {
            // Only characters in the range U+4E00 to U+9FA5 are converted, and one whose lookup
            // returns null is dropped. All other characters pass through, so "ab-1" becomes
            // "AB-1". If the converter throws, the loop stops and the text built so far is
            // returned.
            for (char c : chars) {
                //如果是中文
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] results = PinyinConverter.toPinyinArray(c, pinyinFormat);
                    if (results != null) {
                        output += results[0];
                    }
                } else {//非中文
                    output += Character.toString(c);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output.toUpperCase();
    }

}
