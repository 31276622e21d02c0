/*
 * Builds a horizontal audio message row in code: a play/stop icon, an amplitude visualizer filling
 * the free width, a seconds label and an unread marker. updateState switches the icon and unread
 * marker between three states. It keeps the icon's tag true while the play image shows and false
 * while the stop image shows. Clicks and long clicks go to listener objects built with this view.
 * Static accessors expose the icon and the ActionListener stored by setActionListener to code
 * outside the class.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.ScreenUtils;
import unnamed.Logger3;
import unnamed.ColorPalette;
import unnamed.PlayClickListener;
import unnamed.PlayLongClickListener;

public class AudioPlayView extends LinearLayout {
    private static final String LOG_TAG = AudioPlayView.class.getSimpleName();
    /**
     * Sizes are computed once when the class loads and shared by every instance.
     */
    private static final float STICK_WIDTH = ScreenUtils.dpToPx(2.0f);
    private static final int ICON_SIZE = ScreenUtils.dpToPx(20.0f);
    private boolean whiteMode;
    private ImageView iconView;
    private AudioVisualizerView visualizer;
    private TextView timeView;
    private ImageView unreadView;
    /**
     * Null until setActionListener is called.
     */
    private AudioPlayView.ActionListener actionListener;

    // Static accessors for the view's fields
    public static ImageView getIconView(AudioPlayView view) {
        return view.iconView;
    }

    public static ActionListener getActionListener(AudioPlayView view) {
        return view.actionListener;
    }

    public AudioPlayView(Context context) {
        super(context);
        this.initViews();
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * All three constructors call this, so the children exist however the view is built. px is the
     * display density; at density 3 the visualizer is 30 * 3 = 90 px tall with 30 px side margins.
     */
    private void initViews() {
        // -1 as an ARGB color is opaque white.
        this.setBackgroundColor(-1);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        Context cxt = this.getContext();
        float px = cxt.getResources().getDisplayMetrics().density;
        this.iconView = new ImageView(cxt);
        this.iconView.setImageResource(R.drawable.audio_play);
        this.iconView.setTag(true);
        LayoutParams iconViewParams = new LayoutParams(ICON_SIZE, ICON_SIZE);
        iconViewParams.weight = 0.0F;
        this.addView(this.iconView, iconViewParams);
        this.visualizer = new AudioVisualizerView(cxt, true);
        this.visualizer.setColorPool(ColorPalette.getWaveColors());
        // Width 0 with weight 1 lets the visualizer take all the width left after the zero-weight
        // icon, time and unread views.
        LayoutParams visualizerParams = new LayoutParams(0, (int) (30.0F * px));
        visualizerParams.weight = 1.0F;
        int margin = (int) (10.0F * px);
        visualizerParams.setMargins(margin, 0, margin, 0);
        this.visualizer.setStickWidth(STICK_WIDTH);
        this.addView(this.visualizer, visualizerParams);
        this.timeView = new TextView(cxt);
        this.timeView.setTextSize(16.0F);
        this.timeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Placeholder text until a caller sets the real duration: 600 * 100 = 60000 ms shows 60''.
        this.setTime(600 * 100);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: as wide as the text and as tall as the row.
        LayoutParams textViewParams = new LayoutParams(-2, -1);
        textViewParams.weight = 0.0F;
        this.addView(this.timeView, textViewParams);
        this.unreadView = new ImageView(cxt);
        this.unreadView.setImageResource(R.drawable.audio_unread);
        LayoutParams unreadViewParams = new LayoutParams(-2, -2);
        unreadViewParams.weight = 0.0F;
        unreadViewParams.setMargins((int) (5.0F * px), 0, 0, 0);
        this.addView(this.unreadView, unreadViewParams);
        this.setOnClickListener(new PlayClickListener(this));
        this.setOnLongClickListener(new PlayLongClickListener(this));
    }

    @SuppressLint("SetTextI18n")
    public void setTime(int millis) {
        // Rounds to whole seconds: 1499 ms shows 1'' and 1500 ms shows 2''. The float division
        // keeps the fraction that Math.round needs.
        this.timeView.setText(Math.round((float) millis / 1000.0F) + "''");
    }

    public void setUnread(boolean unread) {
        // INVISIBLE rather than GONE keeps the marker's space, so the visualizer width does not
        // change when the marker toggles.
        this.unreadView.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }

    public void startVisualizer() {
        this.visualizer.start();
    }

    public void stopVisualizer() {
        Logger3.error(LOG_TAG, "disableVisualizer");
        this.visualizer.stop();
    }

    public void setVisualizerLevel(int level) {
        this.visualizer.updateAmplitude(level);
    }

    public void resetState() {
        // Clears the visualizer and returns to the read idle state; updateState sets the tag to
        // true again as well.
        this.visualizer.reset();
        this.iconView.setTag(true);
        this.updateState(State.IDLE_READ);
    }

    public void setWhiteMode(boolean white) {
        // Only read by updateState, so the new mode shows on the next state change, not
        // immediately.
        this.whiteMode = white;
    }

    public void updateState(State state) {
        Logger3.debug(LOG_TAG, "updateState: " + state);

        // The unread and read idle states differ only in the unread marker. A null state matches
        // no branch and changes nothing after the log.
        if (state == AudioPlayView.State.IDLE_UNREAD) {
            this.iconView.setImageResource(!this.whiteMode ? R.drawable.audio_play : R.drawable.audio_play_multi);
            this.iconView.setTag(true);
            this.setUnread(true);
        } else if (state == AudioPlayView.State.PLAYING) {
            this.iconView.setImageResource(this.whiteMode ? R.drawable.audio_stop_multi : R.drawable.audio_stop);
            this.iconView.setTag(false);
            this.setUnread(false);
        } else if (state == AudioPlayView.State.IDLE_READ) {
            this.iconView.setImageResource(!this.whiteMode ? R.drawable.audio_play : R.drawable.audio_play_multi);
            this.iconView.setTag(true);
            this.setUnread(false);
        }

    }

    public void setColorPool(int[] colors) {
        this.visualizer.setColorPool(colors);
    }

    public void setTextColor(@ColorInt int color) {
        this.timeView.setTextColor(color);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onPlayClick(View view);

        void onUnreadClick(View view);

        void onLongClick(View view);
    }

    public static enum State {
        IDLE_UNREAD,
        PLAYING,
        IDLE_READ
    }
}
