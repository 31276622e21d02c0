/*
 * Builds a rounded, pill-shaped row for a recorded voice clip in code: a wave icon, a duration
 * text that fills the remaining width, and a delete icon on the right. The owner calls
 * setAudioDuration, which sets the text and resizes the row by clip length, and setAudioViewMode,
 * which switches between normal, playing, loading and load-failed looks. A click on the row is
 * routed to the ActionListener by the last mode set. A press that lands at or right of the delete
 * icon's left edge fires delete immediately. Sizes come from dp values converted once for the
 * class.
 */
package com.renvozo.shanliao.app.extrelation.edit.record.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.widget.record.AudioWaveView;

import unnamed.DisplayUtils;
import unnamed.OnViewClickListener;

/**
 * 录音view
 */
@UiThread
public class ExtRelationEditAudioView extends LinearLayout {
    /**
     * These pixel sizes are shared by every instance. They are converted from dp once, when the
     * class is loaded.
     */
    private static final int minWidth;
    private static final int maxWidth;
    private static final int durationMargin;
    private static final int deleteMargin;
    private static final int waveWidth;
    private static final int waveHeight;
    private static final int paddingLeft;
    private static final int paddingRight;
    private static final int iconSize;

    static {
        minWidth = DisplayUtils.dp2px(120f);
        maxWidth = DisplayUtils.dp2px(240f);
        durationMargin = DisplayUtils.dp2px(30f);
        deleteMargin = DisplayUtils.dp2px(8.5f);
        waveWidth = DisplayUtils.dp2px(13.5f);
        waveHeight = DisplayUtils.dp2px(15.5f);
        paddingLeft = DisplayUtils.dp2px(14f);
        paddingRight = DisplayUtils.dp2px(9f);
        iconSize = DisplayUtils.dp2px(18f);
    }

    private Context context;
    private TextView durationView;
    private ImageView deleteView;
    private AudioWaveView waveView;
    private ActionListener actionListener;
    /**
     * Whole seconds of the current clip, truncated. Both the width formula and the duration text
     * use this value.
     */
    private int audioSeconds;
    /**
     * The last value passed to setAudioViewMode, 0 until then. The row's click listener reads it
     * to decide which callback to fire.
     */
    private int viewMode;

    public ExtRelationEditAudioView(Context context) {
        super(context);
        initView(context);
    }

    public ExtRelationEditAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtRelationEditAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order of the addView calls fixes the left-to-right order of the children: wave,
     * duration, delete.
     */
    private void initView(Context context) {
        this.context = context;
        setPadding(paddingLeft, 0, paddingRight, 0);
        setBackgroundResource(R.drawable.ext_relation_edit_audio_bg_shape);
        setGravity(Gravity.CENTER_VERTICAL);
        waveView = new AudioWaveView(context);
        waveView.setWaveMode(0);
        waveView.setNormalColor(ContextCompat.getColor(context, R.color.primary_audio_normal_color));
        waveView.setPlayingColor(ContextCompat.getColor(context, R.color.primary_audio_playing_color));
        LayoutParams params = new LayoutParams(waveWidth, waveHeight);
        addView(waveView, params);
        durationView = new TextView(context);
        durationView.setId(R.id.ext_relation_edit_audio_duration_tv_id);
        durationView.setTextSize(18);
        durationView.setTextColor(ContextCompat.getColor(context, R.color.primary_audio_normal_color));
        // Width 0 with weight 1 makes the duration text take all the width left between the wave
        // and the delete icon.
        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = durationMargin;
        addView(durationView, params);
        deleteView = new ImageView(context);
        deleteView.setId(R.id.ext_relation_edit_audio_delete_btn_id);
        deleteView.setImageResource(R.drawable.ext_relation_edit_record_delete_icon);
        deleteView.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new LayoutParams(iconSize, iconSize);
        params.leftMargin = deleteMargin;
        addView(deleteView, params);
        deleteView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (actionListener != null) actionListener.onDelete();
            }
        });

        // 0: 正常, 1: 播放中, 3: 加载失败
        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Mode 2 (loading) and any other value have no case, so clicks then do nothing.
                // With no listener set, clicks are ignored as well.
                if (actionListener != null)
                    switch (viewMode) {
                        case 0:
                            actionListener.onStartPlay();
                            break;
                        case 1:
                            actionListener.onStopPlay();
                            break;
                        case 3:
                            actionListener.onReload();
                    }
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX is relative to this row and deleteView.getLeft is relative to the same row.
                // The test therefore covers the whole strip from the icon's left edge to the right
                // edge, including the padding and the space above and below the icon. Returning
                // true consumes the press, so the row's own click listener does not also run.
                if (event.getX() >= deleteView.getLeft()) {
                    deleteView.performClick();
                    handled = true;
                } else handled = super.onTouchEvent(event);
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }

    public void setAudioDuration(long duration) {
        // Milliseconds are truncated to seconds, so 12999 ms shows as 12.
        audioSeconds = (int) (duration / 1000L);
        durationView.setText(context.getString(R.string.ext_relation_audio_duration_format, audioSeconds));
        updateWidth();
    }

    private void updateWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width grows linearly from minWidth at 5 s. At density 2, min is 240 px and max is 480
        // px. (480 - 240) / 55 gives 4 by integer division, so 5 s gives 240, 60 s gives 460, and
        // 3 s gives 232. Nothing clamps the result. getLayoutParams must be non-null, so the row
        // needs to be added to a parent before this runs.
        layoutParams.width = (audioSeconds - 5) * ((maxWidth - minWidth) / 55) + minWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * The mode is stored even when it matches no case. An unknown value changes nothing on screen
     * but disables clicks.
     */
    public void setAudioViewMode(int mode) {
        switch (mode) {
            case 0:
                showNormalMode();
                break;
            case 1:
                showPlayingMode();
                break;
            case 2:
                showLoadingMode();
                break;
            case 3:
                showLoadFailedMode();
                break;
        }
        viewMode = mode;
    }

    private void showPlayingMode() {
        resetLayout();
        waveView.setWaveMode(1);
    }

    private void showNormalMode() {
        resetLayout();
        waveView.setWaveMode(0);
    }

    /**
     * Used by the normal and playing modes. It shows the wave again, reapplies the duration-based
     * width, and sets right-aligned text at size 18. It does not touch the text itself, which
     * comes from setAudioDuration.
     */
    private void resetLayout() {
        if (waveView.getVisibility() != VISIBLE)
            waveView.setVisibility(VISIBLE);
        this.updateWidth();
        durationView.setGravity(Gravity.END);
        durationView.setTextSize(18);
    }

    private void showLoadingMode() {
        hideWaveAndResetText();
        durationView.setText(R.string.ext_relation_edit_audio_loading_tip);
    }

    /**
     * The margin check means the text size drops to 14 and the layout params are reapplied only
     * while the left margin is still non-zero. Left alignment is applied on every call.
     */
    private void hideWaveAndResetText() {
        if (waveView.getVisibility() == VISIBLE)
            waveView.setVisibility(GONE);

        LayoutParams params = (LayoutParams) durationView.getLayoutParams();
        if (params.leftMargin != 0) {
            params.leftMargin = 0;
            durationView.setTextSize(14);
            durationView.setLayoutParams(params);
        }
        durationView.setGravity(Gravity.START);
    }

    private void showLoadFailedMode() {
        hideWaveAndResetText();
        durationView.setText(R.string.ext_relation_edit_audio_load_failed_tip);
    }

    /**
     * May be null. Every callback site checks for null before calling.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onStartPlay fires from mode 0, onStopPlay from mode 1, onReload from mode 3, and onDelete
     * from the delete icon or the area to its right.
     */
    public interface ActionListener {
        void onStartPlay();

        void onStopPlay();

        void onDelete();

        void onReload();
    }
}
