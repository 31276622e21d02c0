/*
 * Checks DimensionParser.parseDimension, which turns a text value into a TypedResult holding a
 * type name and an int of packed data, or null when the text can't be read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DimensionParserTest {

    @Test
    public void packsValueAndUnitAsComplex() {
        TypedResult result = DimensionParser.parseDimension(null, "16dp", false);
        assertEquals("dimen", result.type);
        // The integer 16 sits in the mantissa from bit 8 upward with radix 0, and the dp unit code
        // 1 fills the low bits.
        assertEquals((16 << 8) | 1, result.data);

        result = DimensionParser.parseDimension(null, "50%", false);
        assertEquals("fraction", result.type);
        // 0.5 has a fraction part only: radix 3, mantissa 0.5 * 2^23.
        assertEquals(((1 << 22) << 8) | (3 << 4), result.data);
    }

    @Test
    public void rejectsUnknownOrDetachedUnits() {
        // A space between number and unit, an unknown unit, or no number at all each give null.
        assertNull(DimensionParser.parseDimension(null, "12 dp", false));
        assertNull(DimensionParser.parseDimension(null, "12qq", false));
        assertNull(DimensionParser.parseDimension(null, "dp", false));
    }

    @Test
    public void unitlessValueIsRawFloatBits() {
        TypedResult result = DimensionParser.parseDimension(null, "1.5", false);
        assertEquals("float", result.type);
        // 0x3FC00000 is the IEEE 754 single-precision pattern of 1.5: sign 0, exponent 127, and
        // only fraction bit 22 set.
        assertEquals(0x3FC00000, result.data);
    }
}
