/*
 * Popup window shown while recording. It holds an inflated layout with an elapsed-time text, plus
 * an audio visualizer inserted before that text. The visualizer starts running as soon as the
 * popup is constructed. The caller then pushes elapsed milliseconds through setRecordDuration and
 * volume levels through setVolume. Each of the three constructors runs the same initView.
 */
package com.renvozo.shanliao.app.extrelation.edit.record.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.media.audio.widget.AudioVisualizerView;

import java.util.Locale;

public class ExtRelationEditRecordAudioPopup extends PopupWindow {
    private TextView timeView;
    private AudioVisualizerView visualizerView;

    /**
     * Runs from every constructor after the PopupWindow super call. It builds the content, starts
     * the visualizer, and sets the window's focus, size and touch behaviour.
     */
    private void initView(Context context) {
        LinearLayout popView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.ext_relation_edit_record_audio_popup, null, false);
        timeView = (TextView) popView.findViewById(R.id.ext_relation_edit_record_audio_popup_time_tv);

        // 波形图view放置在时间view之前
        visualizerView = new AudioVisualizerView(context, true);
        Resources resources = context.getResources();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) resources.getDimension(R.dimen.ext_relation_edit_record_audio_popup_visualizer_height));
        // Index 0 places the visualizer ahead of every child from the layout file, including the
        // time text.
        popView.addView(visualizerView, 0, params);
        visualizerView.setColorPool(new int[]{ContextCompat.getColor(context, R.color.primary_gray_bg_light)});
        visualizerView.start();

        // A non-focusable popup does not take key or input focus from the window underneath it.
        setFocusable(false);
        setContentView(popView);
        setBackgroundDrawable(new ColorDrawable());
        // The width is fixed by a dimension resource, while the height wraps the visualizer and
        // time text.
        int popSize = (int) resources.getDimension(R.dimen.ext_relation_edit_record_audio_popup_size);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(popSize);
        setOutsideTouchable(true);
        // Returning false passes every touch on to the popup's normal handling unchanged.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public ExtRelationEditRecordAudioPopup(Context context) {
        super(context);
        initView(context);
    }

    public ExtRelationEditRecordAudioPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtRelationEditRecordAudioPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setRecordDuration(long duration) {
        // Milliseconds are truncated to whole seconds and split into minutes and seconds. For
        // example, 75500 ms gives 75 s and shows "1:15". %01d is only a minimum width, so 12
        // minutes shows as "12:05".
        long temp = duration / 1000;
        int minutes = (int) (temp / 60);
        int seconds = (int) (temp - minutes * 60);
        timeView.setText(String.format(Locale.getDefault(), "%01d:%02d", minutes, seconds));
    }

    /**
     * The volume value goes to the visualizer unchanged. This class does no scaling or range
     * check.
     */
    public void setVolume(int volume) {
        visualizerView.updateAmplitude(volume);
    }
}
