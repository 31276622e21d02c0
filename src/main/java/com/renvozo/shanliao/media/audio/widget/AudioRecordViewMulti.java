/*
 * Lays out the same ring between two visualizers, but the ring sits centered in a RelativeLayout
 * with a background drawable. A play icon that starts invisible is stacked over the ring. Both
 * visualizers receive the same start, stop, reset and amplitude calls. Showing the icon and
 * switching play state go through tasks posted to this view, and taps on the icon go to a
 * PreviewToggleListener. Static accessors expose the icon, the ring and the PreviewListener to
 * code outside the class.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import unnamed.ColorPalette;
import unnamed.PreviewToggleListener;
import unnamed.ShowRecordingTask;
import unnamed.UpdatePlayStateTask;

public class AudioRecordViewMulti extends LinearLayout {
    /**
     * Null until setOnAudioPreviewListener is called; read from outside through
     * getPreviewListener.
     */
    private PreviewListener listener;
    private AudioVisualizerView leftVisualizer;
    private DonutProgress progressView;
    private ImageView playIcon;
    private AudioVisualizerView rightVisualizer;

    // Static accessors for the view's fields
    public static ImageView getPlayIcon(AudioRecordViewMulti view) {
        return view.playIcon;
    }

    public static PreviewListener getPreviewListener(AudioRecordViewMulti view) {
        return view.listener;
    }

    public static DonutProgress getProgressView(AudioRecordViewMulti view) {
        return view.progressView;
    }

    public AudioRecordViewMulti(Context context) {
        super(context);
        this.initViews();
    }

    public AudioRecordViewMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public AudioRecordViewMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        Context cxt = this.getContext();
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        float px = dm.density;
        this.leftVisualizer = new AudioVisualizerView(cxt, true);
        this.leftVisualizer.setColorPool(ColorPalette.getWaveColors());
        LayoutParams visualizerParams = new LayoutParams(0, (int) (100.0F * px));
        visualizerParams.weight = 1.0F;
        int margin = (int) (10.0F * px);
        visualizerParams.setMargins(margin, 0, margin, 0);
        this.addView(this.leftVisualizer, visualizerParams);
        // The container is 100 dp square like the ring, so the ring fills it. The icon, added
        // later, is drawn above the ring, and both are centered.
        RelativeLayout recordBg = new RelativeLayout(cxt);
        recordBg.setBackgroundResource(R.drawable.audio_record_time_bg);
        LayoutParams bgParams = new LayoutParams((int) (100.0F * px), (int) (100.0F * px));
        bgParams.weight = 0.0F;
        this.addView(recordBg, bgParams);
        this.progressView = new DonutProgress(cxt);
        this.progressView.setProgress(60);
        RelativeLayout.LayoutParams progressViewParams = new RelativeLayout.LayoutParams((int) (100.0F * px), (int) (100.0F * px));
        progressViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordBg.addView(this.progressView, progressViewParams);
        this.playIcon = new ImageView(cxt);
        this.playIcon.setImageResource(R.drawable.audio_play_multi);
        // The tag starts true while the play image is set.
        this.playIcon.setTag(true);
        // Starts hidden but still laid out, since INVISIBLE keeps its size.
        this.playIcon.setVisibility(INVISIBLE);
        // 14 dp of padding on each side, converted to pixels (42 px at density 3), widens the tap
        // area around the image.
        int playPdInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, dm);
        this.playIcon.setPadding(playPdInt, playPdInt, playPdInt, playPdInt);
        this.playIcon.setOnClickListener(new PreviewToggleListener(this));
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(-2, -2);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordBg.addView(this.playIcon, playIconParams);
        this.rightVisualizer = new AudioVisualizerView(cxt, true);
        this.rightVisualizer.setColorPool(ColorPalette.getWaveColors());
        LayoutParams rightVisualizerParams = new LayoutParams(0, (int) (100.0F * px));
        rightVisualizerParams.weight = 1.0F;
        rightVisualizerParams.setMargins(margin, 0, margin, 0);
        this.addView(this.rightVisualizer, rightVisualizerParams);
    }

    /**
     * These methods apply the same call to both visualizers so they stay in step.
     */
    public void startVisualizers() {
        this.leftVisualizer.start();
        this.rightVisualizer.start();
    }

    public void stopVisualizers() {
        this.leftVisualizer.stop();
        this.rightVisualizer.stop();
    }

    public void setVisualizerLevel(int level) {
        this.leftVisualizer.updateAmplitude(level);
        this.rightVisualizer.updateAmplitude(level);
    }

    public void resetVisualizers() {
        this.leftVisualizer.reset();
        this.rightVisualizer.reset();
    }

    /**
     * Forwards to the ring, which initViews starts at 60.
     */
    public void setProcessMax(int max) {
        this.progressView.setMax(max);
    }

    public void setProcess(int progresses) {
        this.progressView.setProgress(progresses);
    }

    public void showPlayIcon() {
        // View.post queues the task for this view's UI thread, so these two methods may be called
        // off the UI thread. They take effect later, in the order posted.
        this.post(new ShowRecordingTask(this));
    }

    public void setPlaying(boolean playing) {
        this.post(new UpdatePlayStateTask(this, playing));
    }

    public void setOnAudioPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    public interface PreviewListener {
        void onPreviewStart();

        void onPreviewStop();
    }
}
