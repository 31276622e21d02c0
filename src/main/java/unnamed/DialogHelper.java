/*
 * Static factories that build and configure dialogs without showing them, so callers must call
 * show() on the result. Most return a CommonDialog in the common_dialog style and differ only in
 * which title, message, button texts and click listeners they set, and in whether they hide the
 * title or call styleButtons or applyTextColors. newLoadingDialog inflates a loading layout into a
 * LoadingDialog whose frame animation starts on show(). The two edit-dialog methods build a
 * RemindDialog from a success flag, a message and a dismiss callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class DialogHelper {

    /**
     * Sets an OK listener and a cancel text but no cancel listener. The title and both button
     * texts come from resource ids, and the message comes from a CharSequence.
     */
    public static CommonDialog newConfirmDialog(Context context, int titleRes, CharSequence message, int okTextRes, View.OnClickListener okListener, int cancelTextRes) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitle(titleRes);
        dialog.setOkListener(okListener);
        dialog.setMessageText(message);
        dialog.setOkText(okTextRes);
        dialog.setCancelText(cancelTextRes);
        return dialog;
    }

    /**
     * Only the cancel side gets a text and a listener. styleButtons runs last, after the title,
     * message, cancel text and listener are in place.
     */
    public static CommonDialog newTitledDialog(Context context, int titleRes, CharSequence message, int cancelTextRes, View.OnClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitle(titleRes);
        dialog.setCancelListener(cancelListener);
        dialog.setMessageText(message);
        dialog.setCancelText(cancelTextRes);
        dialog.styleButtons();
        return dialog;
    }

    /**
     * Same steps as newTitledDialog, except the title view is set to View.GONE instead of being
     * given a text.
     */
    public static CommonDialog newMessageDialog(Context context, CharSequence message, int cancelTextRes, View.OnClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setCancelListener(cancelListener);
        dialog.setMessageText(message);
        dialog.setCancelText(cancelTextRes);
        dialog.styleButtons();
        return dialog;
    }

    /**
     * The title is a plain string and the message is a resource id. Both buttons get a text and a
     * listener, and no styling call follows.
     */
    public static CommonDialog newTwoButtonDialog(Context context, String title, int messageRes, int cancelTextRes, View.OnClickListener cancelListener, int okTextRes, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleText(title);
        dialog.setMessageText(messageRes);
        dialog.setCancelText(cancelTextRes);
        dialog.setCancelListener(cancelListener);
        dialog.setOkText(okTextRes);
        dialog.setOkListener(okListener);
        return dialog;
    }

    /**
     * Same settings as newTwoButtonDialog but with a string message, and applyTextColors is called
     * once everything else is set.
     */
    public static CommonDialog newLabeledButtonDialog(Context context, String title, String message, int cancelTextRes, View.OnClickListener cancelListener, int okTextRes, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setCancelText(cancelTextRes);
        dialog.setCancelListener(cancelListener);
        dialog.setOkText(okTextRes);
        dialog.setOkListener(okListener);
        dialog.applyTextColors();
        return dialog;
    }

    /**
     * applyColors chooses the outcome. True gives the same dialog as newLabeledButtonDialog, and
     * false skips applyTextColors. Both branches return the same instance.
     */
    public static CommonDialog newOptionalButtonDialog(Context context, String title, String message, int cancelTextRes, View.OnClickListener cancelListener, int okTextRes, View.OnClickListener okListener, boolean applyColors) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setCancelText(cancelTextRes);
        dialog.setCancelListener(cancelListener);
        dialog.setOkText(okTextRes);
        dialog.setOkListener(okListener);
        if (applyColors) {
            dialog.applyTextColors();
            return dialog;
        }
        return dialog;
    }

    /**
     * Sets only the title, message and OK listener; no button text is set here.
     */
    public static CommonDialog newSimpleDialog(Context context, String title, String message, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleText(title);
        dialog.setOkListener(okListener);
        dialog.setMessageText(message);
        return dialog;
    }

    /**
     * Same as newSimpleDialog but takes the title and message as resource ids.
     */
    public static CommonDialog newNumberedDialog(Context context, int titleRes, int messageRes, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitle(titleRes);
        dialog.setOkListener(okListener);
        dialog.setMessageText(messageRes);
        return dialog;
    }

    /**
     * Takes the title as a resource id and the message as a CharSequence, with only an OK
     * listener.
     */
    public static CommonDialog newTitleMessageDialog(Context context, int titleRes, CharSequence message, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitle(titleRes);
        dialog.setOkListener(okListener);
        dialog.setMessageText(message);
        return dialog;
    }

    /**
     * Takes the title as a string and the message as a resource id, with only an OK listener.
     */
    public static CommonDialog newCodeDialog(Context context, String title, int messageRes, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleText(title);
        dialog.setOkListener(okListener);
        dialog.setMessageText(messageRes);
        return dialog;
    }

    /**
     * Hides the title and configures both the cancel and the OK button, each with a text and a
     * listener.
     */
    public static CommonDialog newSingleButtonDialog(Context context, String message, int cancelTextRes, View.OnClickListener cancelListener, int okTextRes, View.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText(message);
        dialog.setCancelText(cancelTextRes);
        dialog.setCancelListener(cancelListener);
        dialog.setOkText(okTextRes);
        dialog.setOkListener(okListener);
        return dialog;
    }

    /**
     * Inflates dialog_loading with no parent and takes the AnimationDrawable from the loading
     * image. It then sets the caption and installs only the dialog_view LinearLayout as content,
     * sized -1 by -1 (MATCH_PARENT).
     */
    public static Dialog newLoadingDialog(Context context, String text, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.dialog_view);
        // The loading ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.loading_iv)).getDrawable();
        ((TextView) view.findViewById(R.id.textView)).setText(text);
        // The animation is handed to LoadingDialog so it starts only once the dialog is on screen.
        LoadingDialog dialog = new LoadingDialog(context, R.style.remindDialog, animation);
        // Touches outside the dialog never dismiss it; whether the back key cancels it depends on
        // the cancelable argument.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(content, new LinearLayout.LayoutParams(-1, -1));
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Resolves the string resource and delegates, so both edit-dialog factories configure the
     * RemindDialog the same way.
     */
    public static RemindDialog newEditDialog(Context context, boolean success, int messageRes, RemindDialog.DismissCallback callback) {
        return newTextEditDialog(context, success, context.getResources().getString(messageRes), callback);
    }

    public static RemindDialog newTextEditDialog(Context context, boolean success, String message, RemindDialog.DismissCallback callback) {
        RemindDialog dialog = new RemindDialog(context);
        dialog.setSuccess(success);
        dialog.setMessage(message);
        dialog.setListener(callback);
        return dialog;
    }
}
