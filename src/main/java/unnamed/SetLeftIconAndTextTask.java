/*
 * Runnable that updates the top bar's right label. An icon resource, if given and found, is placed
 * after the text at its intrinsic size, and the text is set if non-null. The label is then made
 * visible unless the bar reports its right side hidden.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetLeftIconAndTextTask implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;
    final String text;

    public SetLeftIconAndTextTask(TopBarView topBar, Integer iconRes, String text) {
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        Drawable drawable;
        if (this.iconRes != null) {
            TopBarView.getRightLabel(this.topBar).getTextSize();
            drawable = this.topBar.getContext().getResources()
                    .getDrawable(this.iconRes.intValue());
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                // Bounds were set just above; setCompoundDrawables draws nothing without them, and
                // this call also clears icons on the other sides.
                TopBarView.getRightLabel(this.topBar).setCompoundDrawables(null, null,
                        drawable, null);
            }
        }
        if (this.text != null) {
            TopBarView.getRightLabel(this.topBar).setText(this.text);
        }
        // Visibility is only switched on here, so on a bar hidden on the right the label keeps its
        // current visibility.
        if (!TopBarView.isRightHidden(this.topBar)) {
            TopBarView.getRightLabel(this.topBar).setVisibility(View.VISIBLE);
        }
    }
}
