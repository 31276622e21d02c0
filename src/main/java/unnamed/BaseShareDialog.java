/*
 * Base for share dialogs: subclasses supply setupViews, bindContent and getTitle, and report a
 * choice through the ShareCallback given to setCallback. onCreate picks a frameless Holo dialog
 * style, onCreateDialog builds the dialog with the share_dialog style, and onActivityCreated makes
 * it cancelable, including by a touch outside it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.renvozo.shanliao.R;

public abstract class BaseShareDialog extends DialogFragment {
    protected BaseShareDialog.ShareCallback callback;

    public BaseShareDialog() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    /**
     * Needs the dialog to exist already, since it reads getDialog()'s window; a null window leaves
     * placement unchanged. Otherwise the window is pinned to the bottom edge and stretched across
     * the width.
     */
    protected void applyBottomGravity() {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }

    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getContext(), R.style.share_dialog);
        return dialog;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setCancelable(true);
        // DialogFragment can hold no dialog when it is not shown as one, hence the null check
        // before setting outside-touch cancel.
        if (this.getDialog() != null) {
            this.getDialog().setCanceledOnTouchOutside(true);
        }
    }

    protected abstract void setupViews();

    protected abstract void bindContent(View view);

    public void setCallback(BaseShareDialog.ShareCallback callback) {
        this.callback = callback;
    }

    public abstract String getTitle();

    public interface ShareCallback {
        void onShareSelected(int index);
    }
}
