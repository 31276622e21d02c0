/*
 * Lays out a horizontal recording strip made of a visualizer, a centred elapsed-time label and a
 * second visualizer, with the two visualizers sharing the leftover width equally. updateAmplitude
 * activates both visualizers before forwarding the level, updateTime formats seconds into the
 * label, and reset returns everything to a hidden, idle, zero-time state.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.text.DecimalFormat;

import unnamed.ColorPalette;
import unnamed.ScreenUtils;

public class BubbleAudioRecordView extends LinearLayout {

    private AudioVisualizerView startVisualizer;
    private AudioVisualizerView endVisualizer;
    private TextView timeView;

    public BubbleAudioRecordView(Context context) {
        super(context);

        initViews();
    }

    public BubbleAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public BubbleAudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Every constructor ends here, so the three children exist before any public method can run.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;

        // first visualizer view
        startVisualizer = new AudioVisualizerView(context, true);
        startVisualizer.setStickWidth(ScreenUtils.dpToPx(1.5f));
        // The pool is set before the first draw, because the visualizer throws when drawing
        // without one.
        startVisualizer.setColorPool(ColorPalette.getWaveColors());

        // Width 0 with weight 1 makes each visualizer take half of the width the label leaves;
        // each is 24dp tall with 10dp side margins.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, (int) (dp * 24));
        lp1.weight = 1.0f;
        int hm = (int) (dp * 10);
        lp1.setMargins(hm, 0, hm, 0);
        addView(startVisualizer, lp1);

        // timeView
        timeView = new TextView(context);
        timeView.setTextSize(13f);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(context.getResources().getColor(R.color.primary_text_gray_dark));
        LinearLayout.LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp2.weight = 0.0f;
        lp2.gravity = Gravity.CENTER_VERTICAL;
        addView(timeView, lp2);

        // end visualizer view
        endVisualizer = new AudioVisualizerView(context, true);
        endVisualizer.setStickWidth(ScreenUtils.dpToPx(1.5f));
        endVisualizer.setColorPool(ColorPalette.getWaveColors());
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, (int) (dp * 24));
        lp3.weight = 1.0f;
        lp3.setMargins(hm, 0, hm, 0);
        addView(endVisualizer, lp3);

        reset();
    }

    public void updateAmplitude(int amp) {
        // The visualizers drop amplitude updates while inactive, so start must come first;
        // repeating it on every update only sets the same flag again.
        startVisualizer.start();
        endVisualizer.start();

        startVisualizer.updateAmplitude(amp);
        endVisualizer.updateAmplitude(amp);
    }

    /**
     * @param time Time in seconds
     */
    public void updateTime(long time) {
        // The minutes part is fixed text, so time 7 prints 0:07.
        DecimalFormat formatter = new DecimalFormat("00");
        String timeStr = "0:" + formatter.format(time);
        timeView.setText(timeStr);
    }

    public void reset() {
        updateTime(0);
        startVisualizer.reset();
        endVisualizer.reset();
        // INVISIBLE keeps the visualizers' space in the layout, so the label does not move when
        // they reappear.
        setVisualizerVisible(INVISIBLE);
    }

    public void setVisualizerVisible(int visibility) {
        startVisualizer.setVisibility(visibility);
        endVisualizer.setVisibility(visibility);
    }

}
