/*
 * Returns the name length halved and rounded up: a getNameLength of 5 gives 3 and 4 gives 2, and a
 * null field gives 0.
 */
package unnamed;

import com.renvozo.shanliao.widget.NameEditText;

public class NameLengthCalculator {
    public static int countNameLength(NameEditText nickInput) {
        if (nickInput != null) {
            String inputText = nickInput.getEditableText().toString();
            return (int) Math.ceil(NameEditText.getNameLength(inputText) / 2.0);
        }
        return 0;
    }

}
