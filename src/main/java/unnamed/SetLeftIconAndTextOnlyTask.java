/*
 * Runnable that sets the top bar's left label from an icon resource and text. The icon, if given
 * and found, goes before the text at its intrinsic size, and the text is set if non-null. Unlike
 * the right-label tasks, it never changes the label's visibility.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetLeftIconAndTextOnlyTask implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;
    final String text;

    public SetLeftIconAndTextOnlyTask(TopBarView topBar, Integer iconRes, String text) {
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        Drawable drawable;
        if (this.iconRes != null) {
            TopBarView.getLeftLabel(this.topBar).getTextSize();
            drawable = this.topBar.getContext().getResources()
                    .getDrawable(this.iconRes.intValue());
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                // Replaces all compound drawables with just this start icon; the bounds set above
                // are needed for it to be drawn.
                TopBarView.getLeftLabel(this.topBar).setCompoundDrawables(drawable, null, null, null);
            }
        }
        if (this.text != null) {
            TopBarView.getLeftLabel(this.topBar).setText(this.text);
        }
    }
}
