/*
 * Base for app fragments that provides top-bar view lookup and styling, loading and tip dialogs,
 * background and main-thread task posting, and runtime permission requests. Subclasses call
 * initTopBarViews once their view exists, and onStart then recolors the bar. Only one loading
 * dialog and one tip dialog are tracked at a time, in the dialog and tipDialog fields.
 * requestPermissionsSafely stores the callback and uses request code 107, which
 * onRequestPermissionsResult matches before routing the outcome to that callback.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements MessageListener {
	private final static String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Set in onAttach to the host activity; the confirm, tip and permission dialogs are built from
	 * it, so they need the fragment to be attached.
	 */
	public Context context;
	/**
	 * Receives this fragment as its MessageListener, so messages it handles reach onMessage, which
	 * subclasses override.
	 */
	public WeakMessageHandler presenterHelper = new WeakMessageHandler(this);
    private Dialog dialog;
    /**
     * Holds the most recent tip-style dialog; only showMessageDialog dismisses an earlier one
     * before replacing it, so dismissTipDialog reaches only the latest.
     */
    private CommonDialog tipDialog;
    /**
     * Set only when requestPermissionsSafely actually asks the system, and read back in
     * onRequestPermissionsResult.
     */
    protected PermissionCallback permissionCallback;

    protected ViewGroup topBarBg;
    protected ViewGroup topBarLeft;
    protected ViewGroup topBarRight;
    protected TextView topBarLeftText;
    protected TextView topBarTitleText;
    protected TextView topBarSubtitleText;
    protected TextView topBarRightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the dialog references
        // survive an activity recreate while onAttach refreshes context.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

	/**
	 * Must run after the fragment's view has been created, since findViewByIdSafe yields null
	 * until then; an id missing from the layout also leaves its field null, which the setters
	 * below tolerate.
	 */
	protected void initTopBarViews() {
        topBarLeft          = (ViewGroup) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarRight         = (ViewGroup) findViewByIdSafe(R.id.top_bar_right_rl);
        topBarLeftText      = (TextView) findViewByIdSafe(R.id.top_bar_left_tv);
        topBarRightText     = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        topBarTitleText     = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        topBarSubtitleText  = (TextView) findViewByIdSafe(R.id.top_bar_subtitle_tv);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyTopBarBackground();
    }

    /**
     * Runs on every onStart; if the background view is not found, the previously stored topBarBg
     * is reused. The default blue is set first and ThemeUtils.setThemeColor is applied afterwards.
     */
    protected void applyTopBarBackground() {
        View currentBg = findViewByIdSafe(R.id.top_bar_bg_rl);
        if(currentBg != null){
            topBarBg = (ViewGroup) currentBg;
        }
        if(topBarBg != null){
            BackgroundUtils.setBackgroundColorForApi16(topBarBg, getResources().getColor(R.color.primary_blue_light));
            ThemeUtils.setThemeColor(topBarBg);
        }
    }

    /**
     * 如果处理了按键监听，返回true
     * */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onMessage(Message message) {
        // 在这可以处理Handler消息
    }

    protected void setTopBarTitle(String title) {
        if(topBarTitleText != null) {
            topBarTitleText.setText(title);
        }
    }

    protected void setTopBarTitle(CharSequence title) {
        if(topBarTitleText != null) {
            topBarTitleText.setText(title);
        }
    }

    protected void setTopBarTitleRes(int titleRes) {
        if(topBarTitleText != null) {
            topBarTitleText.setText(getString(titleRes));
        }
    }

    protected void setTopBarLeftTextRes(int titleRes) {
        if(topBarLeftText != null) {
            topBarLeftText.setText(titleRes);
            // Clears any background image so the text and a drawable set by
            // setTopBarLeftBackground do not show together.
            topBarLeftText.setBackgroundDrawable(null);
        }
    }

    protected void setTopBarLeftText(String title) {
        if(topBarLeftText != null) {
        	topBarLeftText.setText(title);
        	topBarLeftText.setBackgroundDrawable(null);
        }
        
    }

    protected void setTopBarLeftBackground(int resId) {
        if(topBarLeftText != null) {
            // Clears the text for the matching reason: the left slot shows either a label or an
            // icon.
            topBarLeftText.setText(null);
            topBarLeftText.setBackgroundResource(resId);
        }
    }

    protected void setTopBarRightBackground(int resId) {
        if(topBarRightText != null) {
            topBarRightText.setBackgroundResource(resId);
        }
    }

    protected void setTopBarRightEnabled(boolean enabled) {
        if(topBarRight != null) {
            topBarRight.setEnabled(enabled);
        }
    }

    /**
     * Runs the task through ThreadHelper's execute, as opposed to postToMain below, which targets
     * the main thread.
     */
    public void postTask(Runnable task) {
        ThreadHelper.getInstance().execute(task);
    }

    /**
     * Posts the task to the main thread.
     */
    public void postToMain(Runnable task) {
        ThreadHelper.getInstance().postToMain(task);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIdSafe(int id) {
        // Returns null before the view is created or after it is destroyed; the unchecked cast
        // means a wrong target type fails with ClassCastException at the caller's assignment.
        return (getView() != null) ? (T) getView().findViewById(id) : null;
    }

    protected void showLoadingDialog(Context context, int msgId) {
        showLoadingDialogInternal(context, msgId, null, true);
    }

    public void showLoadingDialogCancelable(Context context, int msgId, boolean cancelable) {
        showLoadingDialogInternal(context, msgId, null, cancelable);
    }

    protected void showLoadingDialogInternal(Context context, int msgId,
                                             DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // Resolves the message id against the passed context, not the fragment, before delegating
        // to the text variant.
        showLoadingDialogTextInternal(context, context.getResources().getString(msgId), dismissListener, cancelable);
    }

    protected void showLoadingDialogText(Context context, String msg, boolean cancelable){
        showLoadingDialogTextInternal(context, msg, null, cancelable);
    }

    protected void showLoadingDialogTextInternal(Context context, String msg,
                                                 DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // A new loading dialog is made only when none is tracked or the tracked one is no longer
        // showing, so repeated calls while one is visible do nothing.
        if (dialog == null || !dialog.isShowing()) {
            // 页面在显示的时候才去获取
            if (isVisible()) {
                dialog = DialogHelper.newLoadingDialog(context, msg, cancelable, dismissListener);
                // show can throw BadTokenException when the activity window is already gone; it is
                // logged instead of crashing.
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Logger3.error(TAG, e.toString());
                }
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dismissDialogSafely(dialog);
            // The reference is dropped even when dismissDialogSafely skipped the dismiss for a
            // finishing activity.
            dialog = null;
        }
    }

    /**
     * Dismisses only while showing, and only if the owning activity is neither finishing nor
     * destroyed. Dismissing into a dead window throws IllegalArgumentException, which is caught
     * here.
     */
    private void dismissDialogSafely(@NonNull final Dialog safeDialog) {
        if (safeDialog.isShowing()) {
            try {
                // Treats the dialog's context as a ContextWrapper whose base context may be the
                // activity.
                ContextWrapper context = ((ContextWrapper)safeDialog.getContext());
                if (context.getBaseContext() instanceof Activity) {
                    // 检查Activity是否结束
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context.getBaseContext()).isFinishing() && !((Activity) context.getBaseContext()).isDestroyed()) {
                            safeDialog.dismiss();
                        }
                    } else {
                        if (!((Activity) context.getBaseContext()).isFinishing()) {
                            safeDialog.dismiss();
                        }
                    }
                } else {
                    // The base context is not an activity, so there is no lifecycle to check.
                    safeDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Affects only the loading dialog currently tracked; call it after a show method, otherwise
     * there is nothing to attach to.
     */
    protected void setLoadingDialogKeyListener(DialogInterface.OnKeyListener keyListener){
        if(dialog != null){
            dialog.setOnKeyListener(keyListener);
        }
    }

    protected void showConfirmDialog(boolean canceable, int titleId) {
    	showConfirmDialogWithCallback(canceable, titleId, null);
    }
    
    protected void showConfirmDialogWithCallback(boolean canceable, int titleId, RemindDialog.DismissCallback callback) {
        // These confirm dialogs are shown but not stored, so neither dismissDialog nor
        // dismissTipDialog can close them.
        DialogHelper.newEditDialog(context, canceable, titleId, callback).show();
    }
    
    protected void showConfirmDialogText(boolean canceable, String title) {
    	showConfirmDialogTextWithCallback(canceable, title, null);
    }
    
    protected void showConfirmDialogTextWithCallback(boolean canceable, String title, RemindDialog.DismissCallback callback) {
    	DialogHelper.newTextEditDialog(context, canceable, title, callback).show();
    }
    
    protected void showLabeledButtonDialogCancelable(String title, String msg, int okId, View.OnClickListener okListener,
            int cancelId, View.OnClickListener cancelListener, boolean cancelable) {
        // Replaces the tipDialog reference without dismissing any dialog it held.
        tipDialog = DialogHelper.newLabeledButtonDialog(context, title, msg, okId, okListener, cancelId, cancelListener);
        tipDialog.setCancelable(cancelable);
        tipDialog.show();
    }

    public void showMessageDialog(CharSequence msg, int okId, View.OnClickListener listener) {
        // Unlike the other tip dialogs, a still-showing previous one is dismissed first, so only
        // one message dialog is on screen.
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        tipDialog = DialogHelper.newMessageDialog(context, msg, okId, listener);
        tipDialog.show();
    }

    protected void showTwoButtonDialog(String msg, int okMsgId, int cancelId,
            View.OnClickListener okListener, int cancelMsgId, View.OnClickListener cancelListener) {
        tipDialog = DialogHelper.newTwoButtonDialog(context, msg, okMsgId, cancelId, okListener, cancelMsgId, cancelListener);
        tipDialog.show();
    }

    protected void showSimpleDialog(String ok, String message, View.OnClickListener listener) {
        tipDialog = DialogHelper.newSimpleDialog(context, ok, message, listener);
        tipDialog.show();
    }

    protected void showNumberedDialog(int first, int second, View.OnClickListener listener) {
        tipDialog = DialogHelper.newNumberedDialog(context, first, second, listener);
        tipDialog.show();
    }
    
    protected void showTitleMessageDialog(int title, CharSequence message, View.OnClickListener listener) {
        tipDialog = DialogHelper.newTitleMessageDialog(context, title, message, listener);
        tipDialog.show();
    }
    
    protected void showCodeDialog(String message, int buttonRes, View.OnClickListener listener) {
        tipDialog = DialogHelper.newCodeDialog(context, message, buttonRes, listener);
        tipDialog.show();
    }
    
    protected void showSingleButtonDialog(String message, int buttonRes, View.OnClickListener listener,
            int confirmRes, View.OnClickListener confirmListener) {
        tipDialog = DialogHelper.newSingleButtonDialog(context, message, buttonRes, listener, confirmRes, confirmListener);
        tipDialog.show();
    }

    public void dismissTipDialog() {
        if (tipDialog != null){
            tipDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 107 is the request code that requestPermissionsSafely passes, so results from other
        // requests are ignored here.
        if (requestCode == 107) {
            int totalCount = grantResults.length;
            int grantedCount = 0;
            int deniedCount = 0;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                } else {
                    deniedCount++;
                }
            }
            // If every permission is granted, onResult(true) is called; if none is granted,
            // onDenied is called; a mix passes the raw arrays on. For example, grantResults of
            // {GRANTED, DENIED} counts 1 and 1 and takes the third branch. An empty result array
            // has 0 denied of 0 total, so it reaches onDenied.
            if (permissionCallback != null) {
                if (totalCount > 0 && grantedCount == totalCount) {
                    permissionCallback.onResult(true);
                } else if (deniedCount == totalCount) {
                    permissionCallback.onDenied(permissions);
                } else {
                    permissionCallback.onRequestPermissionsResult(permissions, grantResults);
                }
            }
        }
    }

    /**
     * Asks only for permissions currently reported as PERMISSION_DENIED. If none are,
     * callback.onResult(false) fires immediately with no system prompt, while a full grant after a
     * prompt reports onResult(true), so the flag tells the two paths apart. For example, asking
     * for camera and storage when camera is already granted requests storage alone.
     */
    protected void requestPermissionsSafely(String[] permissions, PermissionCallback callback) {
        int permCnt = permissions.length;
        List<String> unGrantedPermissions = new ArrayList<>(permCnt);
        for (int i = 0; i < permCnt; i++) {
            String permission = permissions[i];
            if (PermissionUtils.checkPermissionStatus(getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions.add(permission);
            }
        }
        if (unGrantedPermissions.size() == 0) {
            callback.onResult(false);
        } else {
            // Stored only on the prompt path, where onRequestPermissionsResult will need it.
            this.permissionCallback = callback;
            String[] perms = new String[unGrantedPermissions.size()];
            unGrantedPermissions.toArray(perms);
            PermissionUtils.requestPermissions(this, perms, 107);
        }
    }

    public void requestCameraPermission(PermissionCallback callback) {
        String[] perms = new String[] { Manifest.permission.CAMERA };
        requestPermissionsSafely(perms, callback);
    }

    /**
     * Joins the denied permission names into the message. Both buttons close the tip dialog, and
     * the second also hides the soft input; the dialog is not cancelable, so the user must press
     * one of them.
     */
    public void showPermissionDeniedDialog(List<String> deniedPermissionTitles) {
        String titles = PermissionUtils.joinPermissionNames(deniedPermissionTitles);
        String msg = context.getResources().getString(R.string.permission_dialog_message_not_granted, titles);
        showLabeledButtonDialogCancelable(getString(R.string.permission_dialog_title_not_granted),
                msg,
                R.string.permission_dialog_btn_cancel,
                new CancelDialogClickListener(this),
                R.string.permission_dialog_btn_goto_setting,
                new CancelDialogAndCopyClickListener(this), false);
    }

    /**
     * Keeps the current RGB and replaces only the alpha, which runs from 0 to 255. For example,
     * current color 0xFF3366FF with alpha 128 becomes 0x803366FF.
     */
    protected void setTextAlpha(TextView textView, int alpha) {
        int currentColor  = textView.getCurrentTextColor();
        textView.setTextColor(Color.argb(alpha, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor)));
    }
}
