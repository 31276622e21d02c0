package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void formatDateNormalisesSeparatorsAndPadding() {
        assertEquals("1995-01-08", DateUtil.formatDate("1995/1/8"));
        assertEquals("1995-01-08", DateUtil.formatDate("1995年1月8日"));
        assertEquals("1995-12-31", DateUtil.formatDate("1995-12-31"));
        assertEquals("unknown", DateUtil.formatDate("unknown"));
    }

    @Test
    public void filterTextDropsControlCharactersButKeepsLineBreaks() {
        assertEquals("hi\nthere", DateUtil.filterText("h\u0000i\n\tthere"));
        assertEquals("", DateUtil.filterText(null));
    }
}
