package com.renvozo.shanliao.app.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoftKeyboardLayoutListener;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    private static final String TAG = SoftKeyboardSizeWatchLayout.class.getSimpleName();
    private Context context;
    private List<KeyboardListener> listeners;

    private int windowHeight = 0;
    private int initialHeight = -1;
    private int visibleHeight = 0;
    private int keyboardHeight = -1;
    private boolean keyboardShowing = false;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardLayoutListener(this));
    }

    public void addListener(KeyboardListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

}
