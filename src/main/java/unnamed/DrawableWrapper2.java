/*
 * Drawable wrapper that supplies its own ConstantState so a wrapped drawable can be cloned.
 * getConstantState returns a new WrappedDrawableState around the inner drawable's state. That
 * state's newDrawable builds a fresh DrawableWrapper2 around a drawable made from the inner state,
 * so copies stay wrapped.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * Wrapper over appcompat's public DrawableWrapper; support 28.0.0 keeps its own
 * DrawableWrapperGingerbread (now WrappedDrawableApi14) and its state package-private.
 */
class DrawableWrapper2 extends DrawableWrapper {

    DrawableWrapper2(Drawable drawable) {
        super(drawable);
    }

    DrawableWrapper2(WrappedDrawableState drawableWrapperState, Resources resources) {
        // The given resources go to the inner state's newDrawable, so the copied inner drawable is
        // created for those resources.
        super(drawableWrapperState.drawableState.newDrawable(resources));
    }

    @Override
    public void jumpToCurrentState() {
        // Forwarded so that running state transitions of the inner drawable are skipped as well.
        getWrappedDrawable().jumpToCurrentState();
    }

    @Override
    public ConstantState getConstantState() {
        // Null when the inner drawable has no constant state, so this wrapper then reports that it
        // cannot be cloned either.
        return getWrappedDrawable().getConstantState() == null ? null : mutateConstantState();
    }

    @NonNull
    WrappedDrawableState mutateConstantState() {
        // Builds a new state object on every call. The state keeps only the inner ConstantState,
        // and its resources argument here is null.
        return new WrappedDrawableState(getWrappedDrawable().getConstantState(), null);
    }

    static class WrappedDrawableState extends Drawable.ConstantState {
        final Drawable.ConstantState drawableState;

        WrappedDrawableState(@Nullable Drawable.ConstantState state, @Nullable Resources resources) {
            this.drawableState = state;
        }

        @Override
        public Drawable newDrawable() {
            return newDrawable(null);
        }

        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            return new DrawableWrapper2(this, res);
        }

        @Override
        public int getChangingConfigurations() {
            // Delegates to the inner state, which is non-null whenever getConstantState produced
            // this object.
            return drawableState.getChangingConfigurations();
        }
    }
}
