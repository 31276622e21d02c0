/*
 * Shows an animated effect over a colored background inside a container and keeps it in step with
 * a presenter. initLayout must run first, because it stores the context and layouts, creates the
 * Handler and binds click listeners on the container. previewEffect builds or reuses the effect
 * view. applyEffect then schedules it to start after 800 ms with autoDismiss on, while
 * removeEffect resets it with autoDismiss off. The click listener reads autoDismiss to choose
 * between stopping and asking the presenter to start. stopEffect, releaseEffect and clearContainer
 * cancel pending handler work and stop the view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

public class EffectViewImpl implements EffectContentContract.EffectView {
    private Context context;
    /**
     * Created in initLayout; the stop and release methods clear everything posted to it.
     */
    Handler handler;
    private RelativeLayout container;
    private RelativeLayout.LayoutParams effectParams;

    /**
     * Read by the container click listener: true makes a click stop the effect, false makes it
     * call the presenter's onStart.
     */
    boolean autoDismiss = true;
    Runnable dismissRunnable = new DismissRunnable(this);
    EffectView effectView;
    /**
     * Set by setPresenter and reached from the click, long-click and dismiss helpers.
     */
    EffectContentContract.EffectPresenter presenter;
    private RelativeLayout backgroundLayout;

    @Override
    public ContentContract.MomentListener getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setPresenter(Object data) {
        // Throws ClassCastException if data is not an EffectPresenter.
        presenter = (EffectContentContract.EffectPresenter) data;
    }

    @Override
    public void initLayout(Context context, DragLayout dragLayout, RelativeLayout multiMediaLayout,
                           RelativeLayout overlayLayout, View overlayView, RelativeLayout topLayout,
                           ImageView backgroundImage, RelativeLayout bottomLayout, int barId) {
        this.context = context;
        this.backgroundLayout = overlayLayout;
        this.container = multiMediaLayout;
        this.index = barId;
        // The no-argument Handler binds to the looper of the thread calling initLayout.
        handler = new Handler();
        // Needs container to be set above, since the listeners are attached to it.
        bindClickListeners();
    }

    @Override
    public void clearContainer(RelativeLayout container) {
        // Stopping and detaching before clearing the field means the next previewEffect builds a
        // fresh view.
        if (effectView != null) {
            effectView.stop();
            container.removeView((View) effectView);
        }
        effectView = null;
    }


    public void bindClickListeners() {

        container.setOnClickListener(new EffectClickListener4(this));
        container.setOnLongClickListener(new EffectLongClickListener3(this));
    }


    public void notifyLongPress() {
        presenter.onLongPress();
    }


    /**
     * Started 800 ms after applyEffect; removed by applyEffect itself, stopEffect and
     * releaseEffect.
     */
    private Runnable autoHideRunnable = new AutoHideRunnable(this);



    @Override
    public void applyEffect(Effect effect, String effectName, int colorBg) {
        // Builds or reuses the view and sets backgrounds before the delayed start is scheduled.
        previewEffect(effect, effectName, colorBg);
        applyBackground(effect, colorBg);
        autoDismiss = true;
        // Removing first leaves only one pending start, even if applyEffect is called repeatedly.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 800);
    }

    @Override
    public void removeEffect(Effect effect, String effectName, int colorBg) {
        previewEffect(effect, effectName, colorBg);
        applyBackground(effect, colorBg);
        // Leaves the effect at rest; with autoDismiss false, a click then asks the presenter to
        // start it.
        effectView.reset();
        autoDismiss = false;
    }

    @Override
    public String getEffectName() {
        // Returns the empty string when no effect view exists.
        if (effectView != null) {
            return effectView.getEffectText();
        } else {
            return "";
        }
    }

    @Override
    public void stopEffect() {
        // Does nothing without an effect view; otherwise the null-token removal also drops the
        // pending auto-start.
        if (effectView != null) {
            handler.removeCallbacks(dismissRunnable);
            handler.removeCallbacksAndMessages(null);
            effectView.stop();

        }
    }


    @Override
    public void previewEffect(Effect effect, String effectName, int colorBg) {
        // Rebuilds only when there is no view or the effect id differs; a null effect keeps the
        // existing view.
        if (effectView == null || (effect != null && effectView.getEffectId() != effect.getId())) {
            if (effectView != null) {
                effectView.stop();
                container.removeView((View) effectView);
            }
            effectView = EffectViewFactory.create(context, effectName, -1, effect);
            effectView.setRepeatMode(true);
            // Example: on a 1080 px wide screen this gives (int)(1080 * 1.1) = 1188 px, used as
            // the height.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 1.1);
            // Effect ids 1005 and 1006 fill the parent's height; every other id gets the
            // 1188-style height from above, with full width.
            int height = effect.getId() == 1005 || effect.getId() == 1006 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            effectParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            effectParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((View) effectView).setLayoutParams(effectParams);

            if (effectView != null) {
                container.removeView((View) effectView);
            }
            // Index 0 places the effect beneath the container's other children.
            container.addView((View) effectView, 0);
            applyBackground(effect, colorBg);
        }

    }


    private void applyBackground(Effect effect, int colorBg) {
        // For id 1000 the effect view must be a BlankView, or the cast throws; colorBg becomes its
        // text color, and both layouts get a fixed resource color.
        if (effect.getId() == 1000) {
            ((BlankView) effectView).setTextColor(colorBg);
            int bgColor = context.getResources().getColor(R.color.mycircles_moments_normal_text_bg_color);
            container.setBackgroundColor(bgColor);
            backgroundLayout.setBackgroundColor(bgColor);
        } else {
            // Every other id paints both the container and the overlay layout with colorBg.
            container.setBackgroundColor(colorBg);
            backgroundLayout.setBackgroundColor(colorBg);
        }
    }


    @Override
    public void releaseEffect() {
        // Cancels the auto-start, the dismiss callback and any other queued work before the view
        // is stopped and released.
        handler.removeCallbacks(autoHideRunnable);
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacksAndMessages(null);
        if (effectView != null) {
            effectView.stop();
            effectView.release();
        }
    }


    private int index;


}
