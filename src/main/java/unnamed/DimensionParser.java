/*
 * Parses resource dimension and fraction text such as "16dp" or "50%" into a type name plus an int
 * in Android's complex-value layout. In that layout the unit code sits in the low four bits, the
 * radix in bits 4-5, and a 24-bit mantissa from bit 8 up. parseDimensionInto checks the text and
 * splits the number from the unit. It then either looks the unit up (findUnit, then
 * applyUnitEntry) and encodes the value with toComplex, or stores a unitless value as raw float
 * bits. The scratch TypedResult and float array are static and reused by every call.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DimensionParser {
    private static final float[] tmpValue = new float[1];

    static final class UnitEntry {
        String unitType;
        String unitName;
        int unitCode;
        float unitScale;

        UnitEntry(String name, String type, int code, float scale) {
            this.unitName = name;
            this.unitType = type;
            this.unitCode = code;
            this.unitScale = scale;
        }
    }

    private static final TypedResult tmpTypedResult = new TypedResult();

    /**
     * The table is searched in order by exact name. dip and dp share code 1, and the fraction
     * units carry a 0.01 scale, so "50%" encodes 0.5.
     */
    private static final UnitEntry[] UNITS = {new UnitEntry("px", "dimen", 0, 1.0f), new UnitEntry("dip", "dimen", 1,
            1.0f), new UnitEntry("dp", "dimen", 1, 1.0f), new UnitEntry("sp", "dimen", 2, 1.0f), new UnitEntry("pt",
            "dimen", 3, 1.0f), new UnitEntry("in", "dimen", 4, 1.0f), new UnitEntry("mm", "dimen", 5, 1.0f), new
            UnitEntry("%", "fraction", 0, 0.01f), new UnitEntry("%p", "fraction", 1, 0.01f)};
    /**
     * Group 1 is an optional minus sign and digits with an optional decimal part. Group 2 is
     * everything after that, the unit. A leading '+' or '.' passes the first-character check below
     * but does not match this pattern, so such text returns false.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("(-?[0-9]+(?:\\.[0-9]+)?)(.*)");

    public static TypedResult parseDimension(String html_attr_if_any, String str, boolean allow_missing_unit) {
        // Returns the shared static result, so its fields are overwritten by the next call; read
        // data before parsing again. A null return means the text was rejected.
        return parseDimensionInto(html_attr_if_any, str, tmpTypedResult, allow_missing_unit) ? tmpTypedResult : null;
    }

    public static boolean parseDimensionInto(String html_attr_if_any, String str, TypedResult outTypedResult, boolean
            allow_missing_unit) {
        assert (!allow_missing_unit) || (html_attr_if_any != null);

        str = str.trim();
        int len = str.length();
        if (len <= 0) {
            return false;
        }
        char[] chars = str.toCharArray();
        // Any character above 255 rejects the whole string before matching.
        for (int i = 0; i < len; i++) {
            if (chars[i] > 255) {
                return false;
            }
        }
        if (!((chars[0] >= '0' && chars[0] <= '9') || chars[0] == '.' || chars[0] == '-' || chars[0] == '+')) {
            return false;
        }

        Matcher m = NUMBER_PATTERN.matcher(str);
        if (m.matches()) {
            String numberPart = m.group(1);
            String unitPart = m.group(2);
            float value = 0.0f;
            try {
                value = Float.parseFloat(numberPart);
            } catch (NumberFormatException e) {
                return false;
            }
            // A unit must follow the number directly. "16 dp" leaves " dp", which skips this
            // branch and is then rejected as non-blank trailing text.
            if (unitPart.length() > 0 && unitPart.charAt(0) != ' ') {
                if (findUnit(unitPart, outTypedResult, tmpValue)) {
                    toComplex(outTypedResult, value, tmpValue[0]);
                    return true;
                }
                return false;
            } else if (unitPart.trim().length() != 0) {
                return false;
            } else {
                if (outTypedResult != null) {
                    // With this flag set, unitless text is encoded as dp and then ends in an Error
                    // instead of a return value.
                    if (allow_missing_unit) {
                        // a unitless value is rejected when this flag is set
                        applyUnitEntry(UNITS[1], outTypedResult, tmpValue);
                        toComplex(outTypedResult, value, tmpValue[0]);
                        throw new Error(String.format("Dimension \"%1$s\" in attribute \"%2$s\" is missing unit!", str,
                                html_attr_if_any));
                    }

                    // Without the flag, unitless text keeps the raw float bits. For example, "2"
                    // becomes Float.floatToIntBits(2.0f) with type "float".
                    outTypedResult.type = "float";
                    int data = Float.floatToIntBits(value);
                    outTypedResult.data = data;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    private static void toComplex(TypedResult typedValue, float value, float units) {
        // Scales the number, converts its magnitude to fixed point with 23 fraction bits, and
        // picks the smallest radix whose mantissa fits in 24 bits. For 16dp, bits = 16 << 23 with
        // no fraction bits set, so radix is 0, shift is 23 and the mantissa is 16; data becomes 1
        // | 16 << 8 = 4097. For 50%, 0.5 gives bits 4194304, which is below 1.0, so radix is 3 and
        // shift is 0.
        float f = value * units;
        int neg = f < 0 ? 1 : 0;
        if (neg != 0) {
            f = -f;
        }
        long bits = (long) (f * (((long) 1) << 23) + 0.5f);
        int radix;
        int shift;
        if ((bits & 8388607) != 0) {
            if ((bits & -8388608) == 0) {
                radix = 3;
                shift = 0;
            } else if ((bits & -2147483648) == 0) {
                radix = 2;
                shift = 8;
            } else if ((bits & -549755813888L) == 0) {
                radix = 1;
                shift = 16;
            } else {
                radix = 0;
                shift = 23;
            }
        } else {
            radix = 0;
            shift = 23;
        }
        // A negative value is stored as the 24-bit two's complement of its mantissa.
        int mantissa = (int) ((bits >> shift) & 16777215);
        if (neg != 0) {
            mantissa = (-mantissa) & 16777215;
        }
        // This ORs into data, so applyUnitEntry must run first to set the unit code and clear any
        // earlier value.
        typedValue.data |= (mantissa << 8) | (radix << 4);
    }

    private static boolean findUnit(String str, TypedResult typedValue, float[] units) {
        boolean reportError = false;
        str = str.trim();
        for (UnitEntry unit : UNITS) {
            // Matching is exact after trimming, so case matters: "DP" is not found, and the caller
            // returns false.
            if (unit.unitName.equals(str)) {
                applyUnitEntry(unit, typedValue, units);
                reportError = true;
                break;
            }
        }
        return reportError;
    }

    private static void applyUnitEntry(UnitEntry unit, TypedResult typedValue, float[] units) {
        typedValue.type = unit.unitType;
        typedValue.data = 0 | (unit.unitCode << 0);
        units[0] = unit.unitScale;
    }
}
