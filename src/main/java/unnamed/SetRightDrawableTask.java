/*
 * Runnable that puts a ready Drawable after the text of the top bar's right label, first sizing it
 * to its intrinsic dimensions so setCompoundDrawables can draw it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetRightDrawableTask implements Runnable {
    final TopBarView topBar;
    final Drawable drawable;

    public SetRightDrawableTask(TopBarView topBar, Drawable drawable) {
        this.topBar = topBar;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // drawable is used without a null check, and its bounds are changed on the shared object
        // itself.
        this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable
                .getIntrinsicHeight());
        TopBarView.getRightLabel(this.topBar).
                setCompoundDrawables(
                        null, null, this.drawable, null);
    }
}
