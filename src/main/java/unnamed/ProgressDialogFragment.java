/*
 * DialogFragment that shows a progress layout with an optional message passed in as the
 * "message_text" argument. onCreateDialog builds a plain Dialog over a dimmed background and reads
 * an optional "cancelable" argument. show and dismiss commit with state loss allowed and catch
 * exceptions. A fragment with the fixed tag "CommonProgressDialogFragment" is removed on dismiss
 * and when the view is destroyed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    // 选择背景变暗程度
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;//是否点击其他空白处消失

    /**
     * Package-visible; it is assigned again each time onCreateDialog runs.
     */
    TextView messageView;

    /**
     * The message goes into the arguments bundle so it survives recreation of the fragment; a null
     * message hides the text view.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message_text", message);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        View contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_progress_view, null);
        Dialog dialog = new Dialog(this.getActivity(), R.style.progress_dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(contentView);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // This field sets only the dim amount, 0.7 when true and 0.1 when false. The "cancelable"
        // argument read below is separate and sets the dialog's cancel behaviour.
        if (cancelable) {
            lp.dimAmount = 0.7f;
        } else {
            lp.dimAmount = 0.1f;//黑暗度
        }
        dialog.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND must be on for dimAmount to darken the content behind the dialog.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        String message = null;
        if (arguments != null) {
            // containsKey is checked first so that a missing key keeps the Dialog's default, where
            // getBoolean would return false.
            if (arguments.containsKey("cancelable")) {
                dialog.setCancelable(arguments.getBoolean("cancelable"));
            }
            message = arguments.getString("message_text");
        }
        if (message != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        return dialog;
    }

    private DismissCallback dismissListener;

    public interface DismissCallback {
        void onDialogDismiss(DialogInterface dialog);
    }

    /**
     * Forwards to dismissListener only when that field is non-null.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(dialog);
        }
    }

    /**
     * Removes the fragment found by the fixed tag, not this instance or the tag given to show,
     * with state loss allowed; any exception is printed and passed to Logger3.error rather than
     * thrown.
     */
    private void removeFragment() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if(fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("CommonProgressDialogFragment");
                    if (fragmentByTag != null) {
                        fragmentTransaction.remove(fragmentByTag).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.error(TAG, e.toString());
        }
    }

    /**
     * Runs removeFragment whenever the view is destroyed, so the removal also happens when dismiss
     * is not called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeFragment();
    }

    /**
     * A non-null manager goes through show(FragmentTransaction, tag) below, and a null one goes to
     * the superclass; any exception from either path is caught and printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                show(transaction, tag);
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This fragment is removed and then added in the same transaction, and the commit allows state
     * loss and returns its id. If that throws, or the transaction is null, the superclass show
     * runs only when the fragment is not added; otherwise the result is -1.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (transaction != null) {
            try {
                transaction.remove(this);
                return transaction.add(this, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Logger3.error("MPdialogFragment", e.toString());
            }
        }

        if (!this.isAdded()) {
            return super.show(transaction, tag);
        } else {
            return -1;
        }
    }

    /**
     * Goes through the state-loss path so that dismissing after the host has saved its state does
     * not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * removeFragment runs first. The superclass dismiss is skipped while the fragment is detached,
     * and its exceptions are caught and passed to Logger3.error.
     */
    @Override
    public void dismissAllowingStateLoss() {
        removeFragment();
        if (!this.isDetached()) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Logger3.error(TAG, e.toString());
            }
        }
    }
}
