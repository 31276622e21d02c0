/*
 * Runs on every global layout of the window and measures how far the visible frame's bottom falls
 * short of the root view's height; a large enough gap is taken to be the soft keyboard. That
 * height is saved in KeyboardUtils2 and written into the layout height of the panel view
 * registered here, so the panel matches the keyboard. The listener hears only changes between open
 * and closed, not every layout pass.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import unnamed.KeyboardUtils2;

/**
 * Root of a chat screen: watches the soft keyboard and keeps the input panel view as tall as the
 * keyboard, so switching between keyboard and panel does not move the content.
 */
public class AutoHeightLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told when the soft keyboard opens or closes; each screen implements the pair it names. */
    public interface OnKeyboardStateListener {
        default void onSoftOpen() {
        }

        default void onSoftClose() {
        }

        default void onLayoutShown() {
        }

        default void onLayoutHidden() {
        }

        default void onKeyboardOpen() {
        }

        default void onKeyboardClose() {
        }
    }

    public interface KeyboardListener extends OnKeyboardStateListener {
    }

    public interface KeyboardStateListener extends OnKeyboardStateListener {
    }

    public interface OnKeyboardListener extends OnKeyboardStateListener {
    }

    private View panelView;
    private int keyboardHeight;
    private boolean keyboardShown;
    private OnKeyboardStateListener listener;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts from the height KeyboardUtils2 last stored, so the panel can be sized before this
        // layout has seen the keyboard open.
        keyboardHeight = KeyboardUtils2.getKeyboardHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAutoHeightLayoutView(View view) {
        panelView = view;
        applyPanelHeight();
    }

    public void showPanelView(View view) {
        setAutoHeightLayoutView(view);
        view.setVisibility(VISIBLE);
    }

    public void setOnKeyboardStateChangeListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    public void setKeyboardHeight(int height) {
        keyboardHeight = height;
        applyPanelHeight();
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public boolean isSoftKeyboardClosed() {
        return !keyboardShown;
    }

    private void applyPanelHeight() {
        // Does nothing until both a panel and a positive height are known; a panel with no layout
        // params is left unchanged.
        if (panelView == null || keyboardHeight <= 0) return;
        ViewGroup.LayoutParams lp = panelView.getLayoutParams();
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            panelView.setLayoutParams(lp);
        }
    }

    /** The keyboard counts as open when it covers more than a quarter of the window. */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int rootHeight = getRootView().getHeight();
        int covered = rootHeight - visible.bottom;
        // Example: a 2000 px root with the visible bottom at 1200 gives covered 800, which is more
        // than 500, so the keyboard counts as shown. A 100 px bar at the bottom stays under the
        // quarter and counts as closed. A root of height 0 before layout never counts as open.
        boolean shown = rootHeight > 0 && covered > rootHeight / 4;
        if (shown && covered != keyboardHeight) {
            keyboardHeight = covered;
            KeyboardUtils2.setKeyboardHeight(covered);
            applyPanelHeight();
        }
        // Callbacks fire only when the state flips, and the three open or the three close methods
        // are always called in this order.
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        if (listener == null) return;
        if (shown) {
            listener.onSoftOpen();
            listener.onLayoutShown();
            listener.onKeyboardOpen();
        } else {
            listener.onSoftClose();
            listener.onLayoutHidden();
            listener.onKeyboardClose();
        }
    }
}
