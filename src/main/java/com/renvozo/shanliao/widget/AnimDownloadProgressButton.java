/*
 * Keeps two texts and a progress value, and picks the text to show from a state flag: state 1
 * shows the progress text and turns progress on, and any other state shows the current text. Each
 * setter stores its value even when that value is not on screen, so a later setState shows it.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

/**
 * Download button: state 0 shows its current text, state 1 (downloading) shows the progress text
 * over a progress bar.
 */
public class AnimDownloadProgressButton extends ProgressButton {

    private int state;
    private float progress;
    private CharSequence currentText = "";
    private CharSequence progressText = "";

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressDrawable(new ColorDrawable(0x6633B5E5));
    }

    public void setState(int state) {
        this.state = state;
        setProgressEnable(state == 1);
        // Any state other than 1 is handled exactly like 0 here.
        setText(state == 1 ? progressText : currentText);
    }

    public int getState() {
        return state;
    }

    public void setCurrentText(CharSequence text) {
        currentText = text;
        if (state != 1) setText(text);
    }

    public void setProgressText(String text, float progress) {
        this.progressText = text;
        this.progress = progress;
        // The float is kept as given but cut to an int for the bar, so 42.7 draws as 42 while
        // getProgress still returns 42.7.
        setProgress((int) progress);
        if (state == 1) setText(text);
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setDownloadedColor() {
        setTextColor(Color.GRAY);
        setProgressEnable(false);
    }

    public void reset() {
        progress = 0;
        setTextColor(Color.BLACK);
        setState(0);
    }
}
