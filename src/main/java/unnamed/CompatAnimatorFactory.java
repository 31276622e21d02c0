/*
 * Supplies ValueAnimatorCompat instances driven by a plain View rather than a platform animator.
 * getAnimator returns a new CompatValueAnimator on each call. The caller must call setTarget
 * before start, because start reads the target's drawing time and posts the frame runnable on that
 * view 16 ms later. The start, end and cancel notices all go to one listener list, walked from the
 * last added listener to the first.
 */
package unnamed;

import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CompatAnimatorFactory implements AnimatorProvider
{

    @Override
    public ValueAnimatorCompat getAnimator()
    {
        return new CompatValueAnimator();
    }

    /**
     * Single-use animator: neither started nor cancelled is ever reset, so a second start or a
     * second cancel returns at once.
     */
    static class CompatValueAnimator implements ValueAnimatorCompat
    {
        private boolean started = false;
        private boolean cancelled = false;

        List<AnimatorListenerCompat> animatorListeners = new ArrayList<AnimatorListenerCompat>();
        List<AnimatorUpdateListenerCompat> updateListeners = new ArrayList<AnimatorUpdateListenerCompat>();

        View target;
        long startTime;
        /**
         * Default length is 200 ms, and setDuration can change it only before start.
         */
        long duration = 200;
        float fraction = 0;
        /**
         * Created once per animator with this instance passed in; start posts this same runnable.
         */
        Runnable frameRunnable = new ProgressFrameRunner(this);

        public CompatValueAnimator()
        {

        }

        final void notifyUpdate()
        {
            // Walks backwards, so update listeners are called in reverse order of addition.
            for (int i = updateListeners.size() - 1; i >= 0; i--)
            {
                AnimatorUpdateListenerCompat cl = updateListeners.get(i);
                cl.onAnimationUpdate(this);
            }
        }

        @Override
        public void setTarget(View target)
        {
            this.target = target;
        }

        @Override
        public void addListener(AnimatorListenerCompat param)
        {
            animatorListeners.add(param);
        }

        @Override
        public void setDuration(long d)
        {
            if (!started) this.duration = d;
        }

        @Override
        public void start()
        {
            if (started) return;
            started = true;
            notifyStart();
            this.fraction = 0;
            // The start time comes from View.getDrawingTime, so target must already be set or this
            // line fails.
            startTime = currentDrawingTime();

            target.postDelayed(frameRunnable, 16);
        }

        final long currentDrawingTime()
        {
            long time = target.getDrawingTime();
            return time;
        }

        private void notifyStart()
        {
            for (int i = animatorListeners.size() - 1; i >= 0; i--)
            {
                AnimatorListenerCompat cl = animatorListeners.get(i);
                cl.onAnimationStart(this);
            }
        }

        final void notifyEnd()
        {
            for (int i = animatorListeners.size() - 1; i >= 0; i--)
            {
                AnimatorListenerCompat cl = animatorListeners.get(i);
                cl.onAnimationEnd(this);
            }
        }

        private void notifyCancel()
        {
            for (int i = animatorListeners.size() - 1; i >= 0; i--)
            {
                AnimatorListenerCompat cl = animatorListeners.get(i);
                cl.onAnimationCancel(this);
            }
        }

        @Override
        public void cancel()
        {
            if (cancelled) return;
            cancelled = true;
            // A cancel before start skips onAnimationCancel but still sends onAnimationEnd; a
            // cancel after start sends both, cancel first.
            if (started)
            {
                notifyCancel();
            }

            notifyEnd();

        }

        @Override
        public void addUpdateListener(AnimatorUpdateListenerCompat param)
        {
            updateListeners.add(param);
        }

        @Override
        public float getAnimatedFraction()
        {
            return fraction;
        }
    }

    @Override
    public void animate(View v)
    {
    }

}
