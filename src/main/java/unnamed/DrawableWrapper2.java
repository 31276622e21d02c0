package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableWrapperGingerbread;

class DrawableWrapper2 extends DrawableWrapperGingerbread {

    DrawableWrapper2(Drawable drawable) {
        super(drawable);
    }

    DrawableWrapper2(DrawableWrapperGingerbread.DrawableWrapperState drawableWrapperState, Resources resources) {
        super(drawableWrapperState, resources);
    }

    @Override
    public void jumpToCurrentState() {
        mDrawable.jumpToCurrentState();
    }

    @NonNull
    @Override
    DrawableWrapperGingerbread.DrawableWrapperState mutateConstantState() {
        return new WrappedDrawableState(mState, null);
    }

    static class WrappedDrawableState extends DrawableWrapperGingerbread.DrawableWrapperState {
        WrappedDrawableState(@Nullable DrawableWrapperGingerbread.DrawableWrapperState state, @Nullable Resources resources) {
            super(state, resources);
        }

        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            return new DrawableWrapper2(this, res);
        }
    }
}
