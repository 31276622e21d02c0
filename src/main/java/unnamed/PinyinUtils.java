/*
 * Converts a string to lowercase pinyin with pinyin4j formatting. Each char in U+4E00 to U+9FA5 is
 * replaced by its first toneless reading, with ü written as v, and every other char is copied as
 * is.
 */
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    public static String toPinyin(String chineseStr) {
        char[] charArr = chineseStr.toCharArray();
        String[] pinyinArr = new String[charArr.length];
        String outStr = "";

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        try {
            for (int i = 0, len = charArr.length; i < len; i++) {
                // Each char is tested on its own, so the pattern matches one char at a time; chars
                // outside the range, including surrogate halves, are copied unchanged.
                if (java.lang.Character.toString(charArr[i]).matches("[\\u4E00-\\u9FA5]+")) {

                    // Only index 0 of PinyinConverter's result is used, so chars with several
                    // readings take the first. A null result adds nothing.
                    pinyinArr = PinyinConverter.toPinyinArray(charArr[i], format);

                    if (null != pinyinArr) {
                        outStr += pinyinArr[0];
                    }
                } else {
                    outStr += java.lang.Character.toString(charArr[i]);
                }
            }
            // If an exception is caught, the text converted so far is returned, lowercased, from
            // the final return.
            return outStr.toLowerCase();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger3.errorAndSave("getPinYin:", e.getCause().toString());
        }
        return outStr.toLowerCase();
    }
}
