/*
 * Lays out a recording indicator in code: a 100 dp ring progress view between two amplitude
 * visualizers that split the leftover width equally. Callers drive only the ring, setting its
 * maximum and current value through setProcessMax and setProcess.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.ColorPalette;

public class AudioRecordView extends LinearLayout {
    private AudioVisualizerView leftVisualizer;
    private DonutProgress progressView;
    private AudioVisualizerView rightVisualizer;

    public AudioRecordView(Context context) {
        super(context);
        this.initViews();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * px is the display density. At density 2 the ring is 200 px square, and each visualizer is
     * 200 px tall with 20 px margins on both sides.
     */
    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        Context cxt = this.getContext();
        Resources res = cxt.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float px = dm.density;
        this.leftVisualizer = new AudioVisualizerView(cxt, true);
        this.leftVisualizer.setColorPool(ColorPalette.getWaveColors());
        // Width 0 and weight 1 on both visualizers give them equal shares of the width left after
        // the ring, whose weight is 0.
        LayoutParams visualizerParams = new LayoutParams(0, (int) (100.0F * px));
        visualizerParams.weight = 1.0F;
        int margin = (int) (10.0F * px);
        visualizerParams.setMargins(margin, 0, margin, 0);
        this.addView(this.leftVisualizer, visualizerParams);
        this.progressView = new DonutProgress(cxt);
        // The ring shows 60 until setProcess is called.
        this.progressView.setProgress(60);
        LayoutParams progressViewParams = new LayoutParams((int) (100.0F * px), (int) (100.0F * px));
        progressViewParams.weight = 0.0F;
        this.addView(this.progressView, progressViewParams);
        this.rightVisualizer = new AudioVisualizerView(cxt, true);
        this.rightVisualizer.setColorPool(ColorPalette.getWaveColors());
        LayoutParams rightVisualizerParams = new LayoutParams(0, (int) (100.0F * px));
        rightVisualizerParams.weight = 1.0F;
        rightVisualizerParams.setMargins(margin, 0, margin, 0);
        this.addView(this.rightVisualizer, rightVisualizerParams);
    }

    /**
     * Forwards to the ring. The constructor never sets a maximum, so the ring's own default
     * applies until this is called.
     */
    public void setProcessMax(int max) {
        this.progressView.setMax(max);
    }

    public void setProcess(int progresses) {
        this.progressView.setProgress(progresses);
    }
}
