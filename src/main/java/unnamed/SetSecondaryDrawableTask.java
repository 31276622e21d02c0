/*
 * Runnable that puts a ready Drawable before the text of the top bar's left-sub label, sized to
 * its intrinsic bounds because setCompoundDrawables needs explicit bounds.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetSecondaryDrawableTask implements Runnable {
    final TopBarView topBar;
    final Drawable drawable;

    public SetSecondaryDrawableTask(TopBarView topBar, Drawable drawable) {
        this.topBar = topBar;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable
                .getIntrinsicHeight());
        // Any other compound drawables on that label are removed.
        TopBarView.getLeftSubLabel(this.topBar).
                setCompoundDrawables(this.drawable,
                        null, null, null);
    }
}
