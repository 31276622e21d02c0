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
     * Builds a titled two-button dialog. The listener goes to the negative button, not the
     * positive one, so the positive button gets no handler here.
     */
    public static CommonDialog newConfirmDialog(Context paramContext, int paramInt1, CharSequence paramCharSequence, int paramInt2, View.OnClickListener paramOnClickListener, int paramInt3) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitle(paramInt1);
        localCommonDialog.setOkListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramCharSequence);
        localCommonDialog.setOkText(paramInt2);
        localCommonDialog.setCancelText(paramInt3);
        return localCommonDialog;
    }

    /**
     * Single-button titled dialog. The label is applied as the negative text, but the click
     * handler is attached to the positive listener.
     */
    public static CommonDialog newTitledDialog(Context paramContext, int paramInt1, CharSequence paramCharSequence, int paramInt2, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitle(paramInt1);
        localCommonDialog.setCancelListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramCharSequence);
        localCommonDialog.setCancelText(paramInt2);
        localCommonDialog.styleButtons();
        return localCommonDialog;
    }

    /**
     * Same as the titled variant, but the title row is GONE so only the message and one button
     * show.
     */
    public static CommonDialog newMessageDialog(Context paramContext, CharSequence paramCharSequence, int paramInt, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleVisibility(View.GONE);
        localCommonDialog.setCancelListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramCharSequence);
        localCommonDialog.setCancelText(paramInt);
        localCommonDialog.styleButtons();
        return localCommonDialog;
    }

    /**
     * Two-button dialog with a literal title and a message from a resource id. The first listener
     * is the positive one and the second is the negative one.
     */
    public static CommonDialog newTwoButtonDialog(Context paramContext, String paramString, int paramInt1, int paramInt2, View.OnClickListener paramOnClickListener1, int paramInt3, View.OnClickListener paramOnClickListener2) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleText(paramString);
        localCommonDialog.setMessageText(paramInt1);
        localCommonDialog.setCancelText(paramInt2);
        localCommonDialog.setCancelListener(paramOnClickListener1);
        localCommonDialog.setOkText(paramInt3);
        localCommonDialog.setOkListener(paramOnClickListener2);
        return localCommonDialog;
    }

    /**
     * Like the two-button variant but with a literal message and the buttons stacked.
     */
    public static CommonDialog newLabeledButtonDialog(Context paramContext, String paramString1, String paramString2, int paramInt1, View.OnClickListener paramOnClickListener1, int paramInt2, View.OnClickListener paramOnClickListener2) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleText(paramString1);
        localCommonDialog.setMessageText(paramString2);
        localCommonDialog.setCancelText(paramInt1);
        localCommonDialog.setCancelListener(paramOnClickListener1);
        localCommonDialog.setOkText(paramInt2);
        localCommonDialog.setOkListener(paramOnClickListener2);
        localCommonDialog.applyTextColors();
        return localCommonDialog;
    }

    /**
     * Stacks the buttons only when the flag is true; otherwise the default layout is kept.
     */
    public static CommonDialog newOptionalButtonDialog(Context paramContext, String paramString1, String paramString2, int paramInt1, View.OnClickListener paramOnClickListener1, int paramInt2, View.OnClickListener paramOnClickListener2, boolean paramBoolean) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleText(paramString1);
        localCommonDialog.setMessageText(paramString2);
        localCommonDialog.setCancelText(paramInt1);
        localCommonDialog.setCancelListener(paramOnClickListener1);
        localCommonDialog.setOkText(paramInt2);
        localCommonDialog.setOkListener(paramOnClickListener2);
        if (paramBoolean) {
            localCommonDialog.applyTextColors();
            return localCommonDialog;
        }
        return localCommonDialog;
    }

    /**
     * Only the negative listener is set; button labels are left at the dialog defaults.
     */
    public static CommonDialog newSimpleDialog(Context paramContext, String paramString1, String paramString2, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleText(paramString1);
        localCommonDialog.setOkListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramString2);
        return localCommonDialog;
    }

    /**
     * Title and message both come from resource ids; only the negative listener is set.
     */
    public static CommonDialog newNumberedDialog(Context paramContext, int paramInt1, int paramInt2, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitle(paramInt1);
        localCommonDialog.setOkListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramInt2);
        return localCommonDialog;
    }

    public static CommonDialog newTitleMessageDialog(Context paramContext, int paramInt, CharSequence paramCharSequence, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitle(paramInt);
        localCommonDialog.setOkListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramCharSequence);
        return localCommonDialog;
    }

    /**
     * Literal title with a message from a resource id; only the negative listener is set.
     */
    public static CommonDialog newCodeDialog(Context paramContext, String paramString, int paramInt, View.OnClickListener paramOnClickListener) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleText(paramString);
        localCommonDialog.setOkListener(paramOnClickListener);
        localCommonDialog.setMessageText(paramInt);
        return localCommonDialog;
    }

    /**
     * Title row is hidden; the first listener is positive and the second is negative, as in the
     * two-button builder.
     */
    public static CommonDialog newSingleButtonDialog(Context paramContext, String paramString, int paramInt, View.OnClickListener paramOnClickListener1, int paramInt2, View.OnClickListener paramOnClickListener2) {
        CommonDialog localCommonDialog = new CommonDialog(paramContext, R.style.common_dialog);
        localCommonDialog.setTitleVisibility(View.GONE);
        localCommonDialog.setMessageText(paramString);
        localCommonDialog.setCancelText(paramInt);
        localCommonDialog.setCancelListener(paramOnClickListener1);
        localCommonDialog.setOkText(paramInt2);
        localCommonDialog.setOkListener(paramOnClickListener2);
        return localCommonDialog;
    }

    /**
     * Inflates the loading layout and hands its frame animation to LoadingDialog, which starts the
     * animation on show.
     */
    public static Dialog newLoadingDialog(Context paramContext, String paramString, boolean paramBoolean, DialogInterface.OnDismissListener paramOnDismissListener) {
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.dialog_loading, null);
        LinearLayout localLinearLayout = (LinearLayout) localView.findViewById(R.id.dialog_view);
        // The loading_iv drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable localAnimationDrawable = (AnimationDrawable) ((ImageView) localView.findViewById(R.id.loading_iv)).getDrawable();
        ((TextView) localView.findViewById(R.id.textView)).setText(paramString);
        LoadingDialog localLoadingDialog = new LoadingDialog(paramContext, R.style.remindDialog, localAnimationDrawable);
        localLoadingDialog.setCanceledOnTouchOutside(false);
        // Only the inner dialog_view is used as content, stretched to match_parent in both
        // directions.
        localLoadingDialog.setContentView(localLinearLayout, new LinearLayout.LayoutParams(-1, -1));
        localLoadingDialog.setCancelable(paramBoolean);
        localLoadingDialog.setOnDismissListener(paramOnDismissListener);
        return localLoadingDialog;
    }

    /**
     * Resolves the string resource and delegates to newTextEditDialog.
     */
    public static RemindDialog newEditDialog(Context paramContext, boolean paramBoolean, int paramInt, RemindDialog.DismissCallback paramDismissCallback) {
        return newTextEditDialog(paramContext, paramBoolean, paramContext.getResources().getString(paramInt), paramDismissCallback);
    }

    public static RemindDialog newTextEditDialog(Context paramContext, boolean paramBoolean, String paramString, RemindDialog.DismissCallback paramDismissCallback) {
        RemindDialog localRemindDialog = new RemindDialog(paramContext);
        localRemindDialog.setSuccess(paramBoolean);
        localRemindDialog.setMessage(paramString);
        localRemindDialog.setListener(paramDismissCallback);
        return localRemindDialog;
    }
}
