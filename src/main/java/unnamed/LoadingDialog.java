/*
 * Dialog that starts the frame animation it was given right after super.show() puts the window on
 * screen. DialogHelper.newLoadingDialog supplies that animation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

public final class LoadingDialog extends Dialog {
    final AnimationDrawable drawable;

    LoadingDialog(Context context, int thems, AnimationDrawable animationDrawable) {
        super(context, thems);
        this.drawable = animationDrawable;
    }

    @Override
    public void show() {
        super.show();
        drawable.start();
    }
}
