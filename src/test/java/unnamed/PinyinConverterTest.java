/*
 * Checks that Han characters become toneless pinyin while ASCII letters and digits pass through
 * unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinConverterTest {

    @Test
    public void hanziBecomeToneLessPinyinAndAsciiStays() {
        assertEquals("zhongA1wen", PinyinConverter.getInstance().toPinyin("中A1文"));
    }
}
