/*
 * Dialog built entirely in code that shows the recording visualizer, a status line and an
 * audio-mode switch tip, which starts hidden. It is top-aligned, undimmed and not focusable.
 * show() stretches it from below the status bar down to the anchor view's top edge. Most public
 * methods forward to the embedded AudioRecordViewMulti. Status changes are posted to statusText as
 * ShowStatusTask or ShowColoredStatusTask, which write the text view directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.media.audio.widget.AudioRecordViewMulti;
import com.renvozo.shanliao.app.chat.widget.AudioTipView;

public class RecordDialog extends Dialog {
    private static final String TAG = RecordDialog.class.getSimpleName();

    // audio relative
    TextView statusText;
    private AudioRecordViewMulti recordView;
    private AudioTipView switchTip;

    // view
    private View anchorView;

    public RecordDialog(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        initViews(context);
    }

    private void initViews(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Transparent so that only contentLayout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView; calling it afterward throws. initViews
        // keeps that order.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        getWindow().getAttributes().gravity = Gravity.TOP;
        // A window that is not focusable never takes key input focus, so key events go to the
        // window behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        RelativeLayout contentLayout = new RelativeLayout(context);
        // Alpha 0xf0 (240 of 255), so this is a nearly opaque white.
        contentLayout.setBackgroundColor(0xf0ffffff);

        LinearLayout recordContainer = new LinearLayout(context);
        recordContainer.setOrientation(LinearLayout.VERTICAL);
        recordContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lps  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordContainer.setLayoutParams(lps);
        contentLayout.addView(recordContainer);

        recordView = new AudioRecordViewMulti(context);
        LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        recordView.setLayoutParams(lps2);
        recordContainer.addView(recordView);

        statusText = new TextView(context);
        statusText.setTextSize(18);
        // Same pink that ShowColoredStatusTask uses when forceCancel is true, so the text starts
        // out in that color until the first status arrives.
        statusText.setTextColor(0xffff5287);
        LinearLayout.LayoutParams lps3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels, e.g. 20px at density 2.0.
        lps3.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm), 0, 0);
        statusText.setLayoutParams(lps3);
        recordContainer.addView(statusText);

        switchTip = new AudioTipView(context);
        RelativeLayout.LayoutParams lps4  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lps4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switchTip.setLayoutParams(lps4);
        switchTip.setOnSwitchAudioModeListener(new SwitchTipListener(this, context));
        contentLayout.addView(switchTip);
        // Stays GONE until showSwitchTip is called, so it takes no space at the bottom.
        switchTip.setVisibility(View.GONE);

        setContentView(contentLayout);
    }

    @Override
    public void show() {
        // The size is set after super.show(), once the window exists.
        super.show();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int y = location[1];

        Window dialogWindow = getWindow();
        // With gravity TOP, the height spans from below the status bar to the anchor's top, e.g.
        // anchor y 1500 minus status bar 60 gives 1440px.
        dialogWindow.setLayout(dm.widthPixels, y - ScreenUtils.getStatusBarHeight(getContext()));
    }

    public void showStatus(String status) {
        // Posting runs the update on the UI thread that owns statusText, so this can be called
        // from other threads.
        statusText.post(new ShowStatusTask(this, status));
    }

    public void showStatusColored(String status, boolean forceCancel) {
        // forceCancel chooses pink text; otherwise the text is black.
        statusText.post(new ShowColoredStatusTask(this, forceCancel, status));
    }

    public void setProgress(int progress) {
        recordView.setProcess(progress);
    }

    public void startRecord() {
        recordView.resetVisualizers();
    }

    public void stopRecord() {
        recordView.stopVisualizers();
    }

    public void setMaxDuration(int maxDuration) {
        recordView.setVisualizerLevel(maxDuration);
    }

    public void setPreviewEnabled(boolean enable) {
        recordView.setPlaying(enable);
    }

    public void cancelRecord() {
        recordView.stopVisualizers();
    }

    public void resetRecord() {
        recordView.showPlayIcon();
    }

    public void setPreviewListener(AudioRecordViewMulti.PreviewListener l) {
        recordView.setOnAudioPreviewListener(l);
    }

    public void showSwitchTip() {
        // The visibility checks only avoid redundant setVisibility calls.
        if (switchTip.getVisibility() != View.VISIBLE) {
            switchTip.setVisibility(View.VISIBLE);
        }
    }

    public void hideSwitchTip() {
        if (switchTip.getVisibility() == View.VISIBLE) {
            switchTip.setVisibility(View.GONE);
        }
    }
}
