/*
 * Settings page with three clear-cache rows. A click on a row, unless CommonUtils reports it as a
 * rapid click, opens a two-button confirm dialog. Its cancel and OK buttons are separate click
 * objects that hold this activity, and OK runs one of three MessageFileCleaner cleanups through
 * the static helpers at the end. The activity itself is the cleanup callback: a loading dialog
 * goes up before a cleanup starts, and onSuccess or onFailure takes it down and shows the result.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ClearCacheFirstCancelClick;
import unnamed.ClearCacheFirstConfirmClick;
import unnamed.ClearCacheSecondCancelClick;
import unnamed.ClearCacheSecondConfirmClick;
import unnamed.ClearCacheThirdCancelClick;
import unnamed.ClearCacheThirdConfirmClick;
import unnamed.CommonUtils;
import unnamed.MessageFileCleaner;

/**
 * 设置－清除缓存页面
 */
public class ClearCacheActivity extends BaseAppCompatActivity  implements View.OnClickListener, MessageFileCleaner.CleanupCallback {

    /**
     * The back row is bound to this activity's own onClick rather than to a separate click object.
     */
    private RelativeLayout backLayout;
    private RelativeLayout conversationLayout;
    private RelativeLayout chatHistoryLayout;
    private RelativeLayout dataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        // initViews must run before bindListeners, which sets listeners on the layouts it looks
        // up.
        initViews();
        initTitle();
        bindListeners();
    }

    // 初始化控件
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        conversationLayout = (RelativeLayout) findViewById(R.id.clear_cache_conversation_rl);
        chatHistoryLayout = (RelativeLayout) findViewById(R.id.clear_cache_chat_history_rl);
        dataLayout = (RelativeLayout) findViewById(R.id.clear_cache_data_rl);
    }

    // 初始化标题
    protected void initTitle() {
        // The title is null-checked, so a layout without this view just leaves the title unset.
        TextView title = (TextView) findViewById(R.id.top_bar_title_tv);
        if (title != null) {
            title.setText(R.string.settings_clear_cache);
        }
    }

    // 添加监听器
    protected void bindListeners() {
        backLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        chatHistoryLayout.setOnClickListener(this);
        conversationLayout.setOnClickListener(this);
    }

    @Override
    public void onMessage(Message msg) {}

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        showConfirmDialog(true, R.string.clear_cache_finish_tip);
    }

    @Override
    public void onFailure() {
        dismissLoadingDialog();
        showConfirmDialog(false, R.string.clear_cache_fail_tip);
    }

    @Override
    public void onClick(View v){
        // When isRapidClick reports a rapid click, the whole switch is skipped and nothing opens.
        if (!CommonUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.clear_cache_conversation_rl:
                    // Each row pairs its own prompt text with its own cancel and OK objects; a
                    // cleanup runs only from OK.
                    showTwoButtonDialogFlagged(
                            getString(R.string.clear_cache_dialog_title),
                            getString(R.string.clear_cache_conversation_tip),
                            R.string.cancel,
                            new ClearCacheFirstCancelClick(this),
                            false,
                            R.string.ok,
                            new ClearCacheFirstConfirmClick(this));
                    break;

                case R.id.clear_cache_chat_history_rl:
                    showTwoButtonDialogFlagged(
                            getString(R.string.clear_cache_dialog_title),
                            getString(R.string.clear_cache_chat_history_tip),
                            R.string.cancel,
                            new ClearCacheSecondCancelClick(this),
                            false,
                            R.string.ok,
                            new ClearCacheSecondConfirmClick(this));
                    break;

                case R.id.clear_cache_data_rl:
                    showTwoButtonDialogFlagged(
                            getString(R.string.clear_cache_dialog_title),
                            getString(R.string.clear_cache_data_tip),
                            R.string.cancel,
                            new ClearCacheThirdCancelClick(this),
                            false,
                            R.string.ok,
                            new ClearCacheThirdConfirmClick(this));
                    break;

                // Back closes the page directly, with no prompt.
                case R.id.top_bar_left_rl:
                    this.finish();
                    break;

                default:
                    break;
            }
        }
    }

    // 删除聊天缓存文件
    private void cleanMessageFiles() {
        // The loading dialog goes up before the cleanup starts, so it is already showing when
        // onSuccess or onFailure dismisses it.
        showLoadingDialogCancelable(this, R.string.clear_cache_cleaning_tip, false);
        // This activity is passed as the CleanupCallback that receives the result.
        MessageFileCleaner.startMessageFileCleanup(this);
    }

    // 删除所有缓存文件
    private void cleanAllFiles() {
        showLoadingDialogCancelable(this, R.string.clear_cache_cleaning_tip, false);
        MessageFileCleaner.startFullCleanup(this);
    }

    /**
     * Same pattern as the two methods above, using the reserved cleanup.
     */
    private void cleanReservedFiles() {
        showLoadingDialogCancelable(this, R.string.clear_cache_cleaning_tip, false);
        MessageFileCleaner.startReservedCleanup(this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed on destroy so it does not outlive the page while a
        // cleanup is still running.
        super.onDestroy();
        dismissLoadingDialog();
    }

    // For the three prompts' buttons: first clears conversations, second chat files, third all data.
    public static void hideFirstStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    /**
     * The hide and cancel helpers of every step only dismiss the prompt dialog.
     */
    public static void cancelFirstStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    /**
     * runFirstClear uses the reserved cleanup, runSecondClear the message-file cleanup, and
     * runThirdClear the full cleanup.
     */
    public static void runFirstClear(ClearCacheActivity activity) {
        activity.cleanReservedFiles();
    }

    public static void hideSecondStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    public static void cancelSecondStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    public static void runSecondClear(ClearCacheActivity activity) {
        activity.cleanMessageFiles();
    }

    public static void hideThirdStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    public static void cancelThirdStep(ClearCacheActivity activity) {
        activity.dismissDialog();
    }

    public static void runThirdClear(ClearCacheActivity activity) {
        activity.cleanAllFiles();
    }
}
