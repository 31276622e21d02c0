package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableWrapperGingerbread;

class MirroredDrawable extends DrawableWrapper2 {
    MirroredDrawable(Drawable drawable) {
        super(drawable);
    }

    MirroredDrawable(DrawableWrapperGingerbread.DrawableWrapperState state, Resources res) {
        super(state, res);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        c.setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return c.isAutoMirrored();
    }

    @NonNull
    @Override
    DrawableWrapperGingerbread.DrawableWrapperState copyState() {
        return new MirroredState(b, null);
    }

    static class MirroredState extends DrawableWrapperGingerbread.DrawableWrapperState  {
        MirroredState(@Nullable DrawableWrapperGingerbread.DrawableWrapperState orig, @Nullable Resources res) {
            super(orig, res);
        }

        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            return new MirroredDrawable(this, res);
        }
    }
}
