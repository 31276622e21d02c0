/*
 * Creates a MaskGenderSelectPopup with the given listener and shows it centred in the anchor
 * view's window, with no offset.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class PopupDisplayHelper {
    public static void showPopup(Context context, View anchorView,
                                 MaskGenderSelectPopup.GenderSelectListener callback) {
        MaskGenderSelectPopup popup = new MaskGenderSelectPopup(context, callback);
        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
