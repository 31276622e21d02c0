/*
 * Tracks the on-screen keyboard for a RelativeLayout by attaching a global-layout listener in the
 * constructor, which is handed this layout. That listener reads and writes the height fields and
 * the keyboardShowing flag through the static accessors, and takes the registered KeyboardListener
 * list from getListeners. The fields start at fixed values (0 for window and visible height, -1
 * for initial and keyboard height, false for showing) until the listener overwrites them. The
 * listener list is created lazily, so it is null until the first addListener call.
 */
package com.renvozo.shanliao.app.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoftKeyboardLayoutListener;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public static final String TAG = SoftKeyboardSizeWatchLayout.class.getSimpleName();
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

        // Added once per instance at construction, so every global layout change in this view's
        // tree reaches the same listener, which holds this layout as its target.
        getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardLayoutListener(this));
    }

    public void addListener(KeyboardListener listener) {
        // Lazy creation means a layout that never gets a listener keeps no list; duplicates are
        // not checked, so adding the same listener twice stores it twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }


    // Field access for SoftKeyboardLayoutListener, which measures the keyboard on each layout pass.
    public static Context getContext(SoftKeyboardSizeWatchLayout l) { return l.context; }
    public static int getWindowHeight(SoftKeyboardSizeWatchLayout l) { return l.windowHeight; }
    public static void setWindowHeight(SoftKeyboardSizeWatchLayout l, int h) { l.windowHeight = h; }
    public static int getKeyboardHeight(SoftKeyboardSizeWatchLayout l) { return l.keyboardHeight; }
    public static void setKeyboardHeight(SoftKeyboardSizeWatchLayout l, int h) { l.keyboardHeight = h; }
    public static int getInitialHeight(SoftKeyboardSizeWatchLayout l) { return l.initialHeight; }
    public static void setInitialHeight(SoftKeyboardSizeWatchLayout l, int h) { l.initialHeight = h; }
    public static int getVisibleHeight(SoftKeyboardSizeWatchLayout l) { return l.visibleHeight; }
    public static void setVisibleHeight(SoftKeyboardSizeWatchLayout l, int h) { l.visibleHeight = h; }
    public static void setKeyboardShowing(SoftKeyboardSizeWatchLayout l, boolean showing) { l.keyboardShowing = showing; }
    /**
     * Hands back the live list rather than a copy, and null when addListener was never called, so
     * callers must allow for null.
     */
    public static List<KeyboardListener> getListeners(SoftKeyboardSizeWatchLayout l) { return l.listeners; }
}
