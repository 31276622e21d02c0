package unnamed;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Forwards drawable callbacks to the wrapped vector drawable so invalidation and scheduled frames
 * reach whatever drives it.
 */
public class DrawableCallbackAdapter implements Drawable.Callback {
    final AnimatedVectorDrawableCompat vectorDrawable;

    public DrawableCallbackAdapter(AnimatedVectorDrawableCompat vectorDrawable) {
        this.vectorDrawable = vectorDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored; every call targets the wrapped drawable.
        vectorDrawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        vectorDrawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        vectorDrawable.unscheduleSelf(what);
    }
}
