/*
 * Drawable wrapper that passes the auto-mirroring flag straight to the wrapped drawable instead of
 * keeping its own. Its constant state recreates a MirroredDrawable, so drawables built from that
 * state keep this pass-through behaviour.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class MirroredDrawable extends DrawableWrapper2 {
    MirroredDrawable(Drawable drawable) {
        super(drawable);
    }

    MirroredDrawable(DrawableWrapper2.WrappedDrawableState state, Resources res) {
        super(state, res);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        getWrappedDrawable().setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return getWrappedDrawable().isAutoMirrored();
    }

    @NonNull
    @Override
    DrawableWrapper2.WrappedDrawableState mutateConstantState() {
        // Built from the wrapped drawable's constant state, which Android allows to be null, with
        // no Resources. newDrawable supplies the Resources later.
        return new MirroredState(getWrappedDrawable().getConstantState(), null);
    }

    static class MirroredState extends DrawableWrapper2.WrappedDrawableState  {
        MirroredState(@Nullable Drawable.ConstantState orig, @Nullable Resources res) {
            super(orig, res);
        }

        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            return new MirroredDrawable(this, res);
        }
    }
}
