/*
 * Owns at most one EffectView inside parent at a time. Adding a view first releases and removes
 * the old one, and the container's listener and visibility are copied onto each new view. A start
 * is posted to the parent's queue rather than run inline. Removing a view also cancels any pending
 * start, so a replaced view is never started.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;

/**
 * Holds the one animated text effect shown over a picture or video: it sizes the effect to the
 * shown content, adds it to the parent layout, shows, starts and removes it.
 */
public class EffectContainer {
    private final ViewGroup parent;
    private EffectView effectView;
    private ViewGroup.LayoutParams defaultParams;
    private EffectAnimatorListener3 animatorListener;
    /**
     * Remembered so that views added later get the same visibility; it starts as VISIBLE.
     */
    private int visibility = View.VISIBLE;
    /**
     * One shared Runnable, so that removeCallbacks can cancel it by identity; it starts whatever
     * effectView is current when it runs, and nothing if that is null.
     */
    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            if (effectView != null) {
                effectView.start();
            }
        }
    };

    public EffectContainer(ViewGroup parent) {
        this.parent = parent;
    }

    /** The layout params an effect gets when it is added without its own. */
    public void setDefaultParams(ViewGroup.LayoutParams params) {
        defaultParams = params;
    }

    /**
     * The content's rectangle once fitted into the screen with its aspect ratio kept, centred: e.g.
     * 1000x500 content on a 500x1000 screen gives 500x250.
     */
    public ViewGroup.LayoutParams computeLayoutParams(int screenWidth, int screenHeight, int contentWidth,
            int contentHeight) {
        int width = screenWidth;
        int height = screenHeight;
        // Zero or negative content sizes keep the full screen size.
        if (contentWidth > 0 && contentHeight > 0) {
            // The aspect ratios are compared by cross-multiplying in long, to avoid int overflow.
            // For example, 500x1000 content on a 1080x1920 screen gives 960000 against 1080000, so
            // it is not wider; width becomes 1920*500/1000 = 960 and height stays 1920.
            if ((long) contentWidth * screenHeight > (long) contentHeight * screenWidth) {
                height = (int) ((long) screenWidth * contentHeight / contentWidth);
            } else {
                width = (int) ((long) screenHeight * contentWidth / contentHeight);
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /** Replaces the shown effect with view, laid out by params (or the default params). */
    public void addEffectView(EffectView view, ViewGroup.LayoutParams params) {
        // This releases the old view and cancels its pending start before the field is replaced.
        removeEffectView();
        effectView = view;
        if (animatorListener != null) {
            view.setAnimatorListener(animatorListener);
        }
        ((View) view).setVisibility(visibility);
        parent.addView((View) view, params != null ? params : defaultParams);
    }

    /** Builds the effect for text, shows it and starts it once it has been laid out. */
    public void showEffect(Effect effect, String text, ViewGroup.LayoutParams params) {
        // Every effect shown here is built with font size -1 and forImage true.
        EffectView view = EffectViewFactory.createEffectView(parent.getContext(), text, -1, effect, true);
        if (view != null) {
            addEffectView(view, params);
            // A removal or cancelPendingCallbacks before this runs drops it.
            parent.post(startTask);
        }
    }

    public EffectView getEffectView() {
        return effectView;
    }

    public void removeEffectView() {
        if (effectView != null) {
            parent.removeCallbacks(startTask);
            // The view is released, detached and then cleared, so a second call does nothing.
            effectView.release();
            parent.removeView((View) effectView);
            effectView = null;
        }
    }

    public void setAnimatorListener(EffectAnimatorListener3 listener) {
        // Stored for later views; a null listener is passed to the current view, but later views
        // then get none set.
        animatorListener = listener;
        if (effectView != null) {
            effectView.setAnimatorListener(listener);
        }
    }

    /** Drops a start that showEffect has posted and that has not run yet. */
    public void cancelPendingCallbacks() {
        parent.removeCallbacks(startTask);
    }

    /** Visibility of the effect, kept for effects added later. */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (effectView != null) {
            ((View) effectView).setVisibility(visibility);
        }
    }

    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }
}
