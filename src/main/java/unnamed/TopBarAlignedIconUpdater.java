/*
 * Runnable that updates a TopBarView's right label. It sets an optional icon on the side of the
 * text chosen by alignment and an optional text, and shows the label when the bar's left side is
 * not enabled.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarAlignedIconUpdater implements Runnable {
    final TopBarView topBar;
    final TopBarView.LabelPosition alignment;
    final Integer iconRes;
    final String text;

    public TopBarAlignedIconUpdater(TopBarView topBar, TopBarView.LabelPosition alignment, Integer iconRes, String text) {
        this.topBar = topBar;
        this.alignment = alignment;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        // A null alignment places the icon to the right of the text; a null iconRes or text leaves
        // that part unchanged.
        TopBarView.LabelPosition align = alignment == null ? (TopBarView.LabelPosition.RIGHT_OF_TEXT) : alignment;
        if (iconRes != null) {
            Drawable d = topBar.getContext().getResources().getDrawable(iconRes);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // intrinsic width and height.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            switch (align) {
                case LEFT_OF_TEXT:
                    TopBarView.getRightLabel(topBar).setCompoundDrawables(d, null, null, null);
                    break;
                case RIGHT_OF_TEXT:
                    TopBarView.getRightLabel(topBar).setCompoundDrawables(null, null, d, null);
                    break;
            }
        }
        if (text != null) {
            TopBarView.getRightLabel(topBar).setText(text);
        }
        if (!TopBarView.getLeftEnabled(topBar)) {
            TopBarView.getRightLabel(topBar).setVisibility(View.VISIBLE);
        }
    }
}
