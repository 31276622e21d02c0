/*
 * Shared base for the app's FragmentActivity screens. Its lifecycle callbacks set up resource,
 * font and image helpers, make text scale with screen density only, add the screen to
 * ActivityStack, report pause and resume to analytics, and connect chat only for the main and chat
 * screens. On stop, if ForegroundTracker no longer reports the app in the foreground, the friend
 * and group counts from IdentityPrefs are added up and stored as the unread total. The rest are
 * helpers for subclasses: a top bar and a guide overlay, whose views are looked up once and then
 * null-checked by most setters; one tracked progress dialog; and a family of showDialog overloads
 * that keep the latest confirm-style dialog for dismissDialog. Many public methods are alternate
 * names that forward to a single implementation.
 */
package com.renvozo.shanliao.app.common.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.ApplicationContext;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppInitializer;
import unnamed.AppForegroundTracker;
import unnamed.ThreadHelper;
import unnamed.SessionRefresher;
import unnamed.GuideClickListener;
import unnamed.MessageNotifier;
import unnamed.ActivityStack;
import unnamed.MessageHandler;
import unnamed.ContactSource;
import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.Logger;
import unnamed.CacheManager;
import unnamed.NetworkMonitor;
import unnamed.UnreadManager;
import unnamed.ResourceInitializer;
import unnamed.ChatConnectionHelper;
import unnamed.ImageInitializer;
import unnamed.FontInitializer;
import unnamed.ForegroundTracker;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import unnamed.AvatarLoader;
import unnamed.CommonDialog;
import unnamed.DialogHelper;
import unnamed.RemindDialog;
import unnamed.StatisticsHelper;

/**
 * Abstract and declared as a MessageHandler, so each concrete subclass supplies handleMessage;
 * SwipeBackActivity does so with an empty body.
 */
public abstract class BaseActivity extends FragmentActivity implements MessageHandler {

    /**
     * Built during field initialisation with this activity, so it exists before onCreate runs;
     * subclasses reach it directly because it is public.
     */
    public ContactSource statusBarHelper = new ContactSource(this);

    /**
     * Holds only the latest dialog from the showDialog overloads that build a CommonDialog, and
     * each such call replaces it, so dismissDialog closes just that one.
     */
    private CommonDialog dialogFragment;

    /**
     * One progress dialog shared by showProgressInternal and dismissProgress; a new one is built
     * only when none is currently showing.
     */
    private Dialog progressDialog;

    /**
     * Top-bar views stay null until bindTopBar, initTopBar or showTopBar runs; the setters below
     * skip their work while a field is null, except the two visibility setters.
     */
    public RelativeLayout topBarLeftLayout;
    public RelativeLayout topBarRightLayout;

    public TextView topBarLeftText;
    public TextView topBarRightText;
    public TextView topBarTitleText;

    /**
     * Guide overlay views, filled by bindGuide; every guide method after bindGuide does nothing
     * while the field it uses is null.
     */
    public RelativeLayout guideLayout;
    public ImageView guideImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the density, stack and session steps; it is public,
        // so a subclass can override or call it.
        initComponents();
        AppInitializer.init(AppForegroundTracker.getApplication());
        adjustDensity();

        // Every activity except MainActivity is pushed on ActivityStack.
        // MainActivity and ChatActivity are built on BaseAppCompatActivity, so these checks go
        // through Object to compile.
        if (!((Object) this instanceof MainActivity)) {
            ActivityStack.getInstance().push(this);
        }
        // With no logged-in session this only asks SessionRefresher to refresh; onCreate goes on
        // without checking the outcome.
        if (!UserSession.getInstance().isLoggedIn()) {
            SessionRefresher.getInstance().refresh();
        }
    }

    public void initComponents() {
        ResourceInitializer.init(getApplicationContext());
        FontInitializer.init(getApplicationContext());
        ImageInitializer.init(getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplied on restart so that text again scales with density alone when the activity
        // comes back.
        adjustDensity();
    }

    // Text is scaled by the screen density only, ignoring the system font scale
    private void adjustDensity() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: density 3.0 with a system font scale of 1.3 gives scaledDensity 3.9; after this
        // line sp units use 3.0, so 14sp becomes 42px instead of about 55px.
        metrics.scaledDensity = metrics.density;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with ForegroundTracker.onStop in onStop, where isForeground is read right after
        // the stop is recorded.
        ForegroundTracker.onStart();
        // Only MainActivity, ChatActivity and GroupChatActivity go on to connect chat when they
        // start; every other screen returns here.
        if (!((Object) this instanceof MainActivity) && !((Object) this instanceof ChatActivity)
                && !((Object) this instanceof GroupChatActivity)) return;
        ChatConnectionHelper.connect(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume, so analytics gets a matching pause for
        // every resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.onResume(getApplicationContext());
        MobclickAgent.onResume(this);
        UnreadManager.getInstance(getApplicationContext()).refresh();
        NetworkMonitor.getInstance().start();
        CacheManager.flush();
        // Marks the app as not in the background; this runs on every resume.
        AppForegroundTracker.setForeground(true);
        MessageNotifier.getInstance().reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundTracker.onStop();
        // While ForegroundTracker still reports the foreground, nothing is stored; the unread
        // total is written only when that check fails.
        if (ForegroundTracker.isForeground()) return;
        // The app left the foreground: store the current unread total
        String sessionId = UserSession.getInstance().getUserId();
        // Both counts are read for the current user id. Example: 3 friend and 2 group counts store
        // an unread total of 5.
        int total = IdentityPrefs.getFriendCount(sessionId)
                + IdentityPrefs.getGroupCount(sessionId);
        UnreadManager.getInstance(this).setUnreadCount(total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast when a screen is destroyed.
        ToastUtils.cancel();
    }

    /**
     * The transition applies only when an intent was started, but the activity still finishes when
     * finish is true and the intent is null.
     */
    public void startActivityWithTransition(Intent intent,
            int inAnim, int outAnim, boolean finish) {
        if (intent != null) {
            startActivity(intent);
            // Called straight after startActivity so the given animations apply to this launch.
            overridePendingTransition(inAnim, outAnim);
        }
        if (finish) finish();
    }

    public void startActivityAndFinish(Intent intent) {
        if (intent != null) {
            // setFlags replaces any flags already on the intent with CLEAR_TOP, so if the target
            // is already in the task, the screens above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finishes even when the intent is null, so backTo(null) simply closes the screen.
        finish();
    }

    public void finishWithTransition(int inAnim, int outAnim) {
        finish();
        // Called right after finish so the given animations replace the default exit transition.
        overridePendingTransition(inAnim, outAnim);
    }

    /**
     * Must run after setContentView with a layout that contains the top-bar ids; a lookup that
     * finds nothing leaves its field null.
     */
    public void bindTopBar() {
        topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        topBarRightLayout = (RelativeLayout) findViewById(R.id.top_bar_right_rl);

        topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
        topBarRightText = (TextView) findViewById(R.id.top_bar_right_tv);
        topBarTitleText = (TextView) findViewById(R.id.top_bar_title_tv);
    }

    // The names below are the forms subclasses call; each hands on to the method above or below.

    public void initTopBar() {
        bindTopBar();
    }

    public void setTopBarTitle(int resId) {
        setTopBarTitleRes(resId);
    }

    public void setTopBarRightText(int resId) {
        setTopBarRightTextRes(resId);
    }

    public void setBackButtonVisible(boolean visible) {
        setTopBarLeftVisible(visible);
    }

    public void setRightButtonEnabled(boolean enabled) {
        setTopBarRightEnabled(enabled);
    }

    public void backTo(Intent intent) {
        startActivityAndFinish(intent);
    }

    public void startActivityWithAnim(Intent intent, int inAnim, int outAnim, boolean finish) {
        startActivityWithTransition(intent, inAnim, outAnim, finish);
    }

    public void showLoadingDialog(Context context, int resId) {
        showProgress(context, resId);
    }

    public void dismissLoadingDialog() {
        dismissProgress();
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void hideProgressDialog() {
        dismissProgress();
    }

    public void hideLoadingDialog() {
        dismissProgress();
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void showTopBar() {
        bindTopBar();
    }

    public void setTopBarBackgroundColor(int color) {
        setTopBarColor(color);
    }

    public void setTopBarLeft(int resId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setTopBarLeftTextWithIcons(resId, left, top, right, bottom);
    }

    public void setTopBarLeftTextAndDrawables(int resId,
            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setTopBarLeftTextWithIcons(resId, left, top, right, bottom);
    }

    public void setTopBarLeftText(int resId) {
        setTopBarLeftTextRes(resId);
    }

    public void setTopBarLeftIcon(int resId) {
        setTopBarLeftBackground(resId);
    }

    public void setBackButtonIcon(int resId) {
        setTopBarLeftBackground(resId);
    }

    public void setTopBarRightIcon(int resId) {
        setTopBarRightBackground(resId);
    }

    public void setRightButtonText(int resId) {
        setTopBarRightTextRes(resId);
    }

    public void setRightButtonTextColor(int color) {
        setTopBarRightTextColor(color);
    }

    public void setRightButtonClickable(boolean clickable) {
        setTopBarRightEnabled(clickable);
    }

    public void setTitleTextColor(int color) {
        setTopBarTitleColor(color);
    }

    public void showProgressDialog(Context context, int resId, boolean cancelable) {
        showProgress(context, resId, cancelable);
    }

    public void showConfirmDialog(String title, int messageId, int okTextId,
            View.OnClickListener okListener, int cancelTextId, View.OnClickListener cancelListener) {
        showDialog(title, messageId, okTextId, okListener, cancelTextId, cancelListener);
    }

    public void showResultTip(boolean success, String message) {
        showDialog(success, message);
    }

    /**
     * Looks up the bar on each call instead of using the cached fields, so it works without
     * bindTopBar.
     */
    public void setTopBarColor(int color) {
        View topBar = findViewById(R.id.top_bar_il);
        if (topBar != null) {
            topBar.setBackgroundColor(color);
        }
    }

    public void setTopBarTitle(String title) {
        if (topBarTitleText != null) {
            topBarTitleText.setText(title);
        }
    }

    public void setTopBarTitleRes(int resId) {
        if (topBarTitleText != null) {
            topBarTitleText.setText(getString(resId));
        }
    }

    public void setTopBarTitleColor(int color) {
        if (topBarTitleText != null) {
            topBarTitleText.setTextColor(color);
        }
    }

    public void setTopBarLeftTextWithIcons(int resId,
            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (topBarLeftText != null) {
            topBarLeftText.setText(resId);
            // Clears any icon background left by setTopBarLeftBackground, so only text and
            // compound drawables show.
            topBarLeftText.setBackgroundDrawable(null);
            topBarLeftText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            // A negative padding pulls the compound drawables 8dp, converted to pixels, over
            // toward the text.
            int padding = CommonUtils.dpToPx(-8);
            topBarLeftText.setCompoundDrawablePadding(padding);
        }
    }

    public void setTopBarLeftTextRes(int resId) {
        if (topBarLeftText != null) {
            topBarLeftText.setText(resId);
            topBarLeftText.setBackgroundDrawable(null);
        }
    }

    public void setTopBarLeftBackground(int resId) {
        if (topBarLeftText != null) {
            // Text is cleared so only the background image shows; setTopBarLeftTextRes and
            // setTopBarLeftTextWithIcons reverse this by clearing the background.
            topBarLeftText.setText(null);
            topBarLeftText.setBackgroundResource(resId);
        }
    }

    public void setTopBarLeftVisible(boolean visible) {
        // Needs bindTopBar to have run first, because topBarLeftText is used directly here; the
        // same holds for the right-hand version below.
        topBarLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarRightVisible(boolean visible) {
        topBarRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarRightBackground(int resId) {
        if (topBarRightText != null) {
            topBarRightText.setBackgroundResource(resId);
        }
    }

    public void setTopBarRightTextRes(int resId) {
        if (topBarRightText != null) {
            topBarRightText.setText(getString(resId));
        }
    }

    public void setTopBarRightTextColor(int color) {
        if (topBarRightText != null) {
            topBarRightText.setTextColor(color);
        }
    }

    public void setTopBarRightEnabled(boolean enabled) {
        // The enabled state goes on topBarRightLayout, the right-hand container, not on the text
        // view.
        if (topBarRightText != null) {
            topBarRightLayout.setEnabled(enabled);
        }
    }

    /**
     * Keeps colour and clickability in step: enabled uses main_select_color, disabled uses gray.
     */
    public void setTopBarRightState(boolean enabled) {
        setTopBarRightTextColor(getResources().getColor(
                enabled ? R.color.main_select_color : R.color.gray));
        setTopBarRightEnabled(enabled);
    }

    /**
     * Requires guide_rl in the current layout, since guideLayout is used directly to set the
     * default GuideClickListener; setGuideClickListener can replace that listener later.
     */
    public void bindGuide() {
        guideLayout = (RelativeLayout) findViewById(R.id.guide_rl);
        guideImageView = (ImageView) findViewById(R.id.guide_iv);
        guideLayout.setOnClickListener(new GuideClickListener(this));
    }

    public void setGuideImage(int resId) {
        if (guideImageView != null) {
            guideImageView.setImageResource(resId);
        }
    }

    public void setGuideClickListener(View.OnClickListener listener) {
        if (guideLayout != null) {
            guideLayout.setOnClickListener(listener);
        }
    }

    public void setGuideImageLayoutParams(RelativeLayout.LayoutParams lp) {
        if (guideImageView != null) {
            guideImageView.setLayoutParams(lp);
        }
    }

    /**
     * Removes views added through addGuideView but keeps the guide image by adding it back.
     */
    public void clearGuide() {
        if (guideLayout != null) {
            guideLayout.removeAllViews();
            if (guideImageView != null) {
                guideLayout.addView(guideImageView);
            }
        }
    }

    public void hideGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    public void addGuideView(View v, RelativeLayout.LayoutParams lp) {
        if (guideLayout != null) {
            guideLayout.addView(v, lp);
        }
    }

    public void showGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isGuideShown() {
        // isShown is true only when the layout and all its ancestors are visible and attached, so
        // a visible guide inside a hidden parent returns false.
        return guideLayout != null && guideLayout.isShown();
    }

    /**
     * The extra argument is ignored; only the context and the string resource reach ToastUtils.
     */
    @Deprecated
    public void showToast(Context context, int resId, int extra) {
        ToastUtils.show(context, resId);
    }

    public void showProgress(Context context, int resId) {
        // Progress dialogs from this overload can always be cancelled.
        showProgressInternal(context, resId, null, true);
    }

    public void showProgress(Context context, int resId, boolean cancelable) {
        showProgressInternal(context, resId, null, cancelable);
    }

    protected void showProgressInternal(Context context, int resId,
            DialogInterface.OnDismissListener listener, boolean outCancelable) {
        // Only one progress dialog shows at a time: while one is showing, further calls change
        // nothing, not even its text, and a dismissed one is replaced by a new dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.newLoadingDialog(
                    context, getString(resId), outCancelable, listener);
            try {
                // show can throw BadTokenException when the context's window is gone, for example
                // while the activity is finishing; the exception is logged and the dialog stays
                // hidden, so dismissProgress later does nothing.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger.d("BaseActivity", e.toString());
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setProgressKeyListener(DialogInterface.OnKeyListener keyListener) {
        // Affects only the current dialog; a dialog built by a later showProgress call does not
        // get this listener.
        if (progressDialog != null) {
            progressDialog.setOnKeyListener(keyListener);
        }
    }

    public void showDialog(boolean outSideCancel, int resId) {
        showDialog(outSideCancel, resId, null);
    }

    public void showDialog(boolean outSideCancel, int resId, RemindDialog.DismissCallback callback) {
        // These edit dialogs are not kept in dialogFragment, so dismissDialog does not reach them.
        Dialog dialog = DialogHelper.newEditDialog(this, outSideCancel, resId, callback);
        dialog.show();
    }

    public void showDialog(boolean outSideCancel, String message) {
        showDialog(outSideCancel, message, null);
    }

    public void showDialog(boolean outSideCancel, String message, RemindDialog.DismissCallback callback) {
        Dialog dialog = DialogHelper.newTextEditDialog(this, outSideCancel, message, callback);
        dialog.show();
    }

    public void showDialog(int titleId, CharSequence message, int okTextId,
                           View.OnClickListener okListener, int cancelTextId) {
        // Each CommonDialog overload overwrites dialogFragment, so an earlier dialog still on
        // screen can no longer be closed through dismissDialog.
        dialogFragment = DialogHelper.newConfirmDialog(
                this, titleId, message, okTextId, okListener, cancelTextId);
        dialogFragment.show();
    }

    public void showDialog(int titleId, CharSequence message, boolean cancelable,
                           int okTextId, View.OnClickListener okListener) {
        dialogFragment = DialogHelper.newTitledDialog(
                this, titleId, message, okTextId, okListener);
        // Cancelability is set before show so it applies from the moment the dialog appears.
        dialogFragment.setCancelable(cancelable);
        dialogFragment.show();
    }

    public void showDialog(String title, int messageId, int okTextId,
                           View.OnClickListener okListener, int cancelTextId,
                           View.OnClickListener cancelListener) {
        dialogFragment = DialogHelper.newTwoButtonDialog(
                this, title, messageId, okTextId, okListener, cancelTextId, cancelListener);
        dialogFragment.show();
    }

    public void showDialog(String title, String message, int okTextId,
                           View.OnClickListener okListener, int cancelTextId,
                           View.OnClickListener cancelListener) {
        dialogFragment = DialogHelper.newLabeledButtonDialog(
                this, title, message, okTextId, okListener, cancelTextId, cancelListener);
        dialogFragment.show();
    }

    public void showDialog(int headerTextId, int s, View.OnClickListener confirmListener) {
        dialogFragment = DialogHelper.newNumberedDialog(this, headerTextId, s, confirmListener);
        dialogFragment.show();
    }

    public void showDialog(CharSequence message, int confirmTextId,
            View.OnClickListener confirmListener) {
        dialogFragment = DialogHelper.newMessageDialog(this, message, confirmTextId, confirmListener);
        dialogFragment.show();
    }

    public void showDialog(String message, int confirmTextId,
            View.OnClickListener confirmListener, int s, View.OnClickListener cancelListener) {
        dialogFragment = DialogHelper.newSingleButtonDialog(
                this, message, confirmTextId, confirmListener, s, cancelListener);
        dialogFragment.show();
    }

    public void dismissDialog() {
        // Stays null until one of the CommonDialog overloads has run, and then always refers to
        // the latest such dialog.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void postToApplication(Runnable runnable) {
        // Hands the runnable to ThreadHelper's postToMain and does not run it on the calling
        // thread.
        ThreadHelper.getInstance().postToMain(runnable);
    }

    @Deprecated
    public static boolean isFastClick() {
        return CommonUtils.isRapidClick();
    }

}
