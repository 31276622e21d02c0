/*
 * Sets an optional icon and optional text on a TopBarView's right-hand label, packaged as a
 * Runnable so the update can be posted and run later. The icon goes before or after the text
 * depending on placement, and the label is shown unless the bar reports its right side hidden.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetIconTextTask implements Runnable {
    final TopBarView topBar;
    final TopBarView.TextPlacement position;
    final Integer iconRes;
    final String text;

    public SetIconTextTask(TopBarView topBar, TopBarView.TextPlacement position, Integer iconRes,
            String text) {
        this.topBar = topBar;
        this.position = position;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        // A null placement falls back to RIGHT_OF_TEXT, so the icon is drawn after the text.
        TopBarView.TextPlacement placement = this.position == null
                ? TopBarView.TextPlacement.RIGHT_OF_TEXT : this.position;
        if (this.iconRes != null) {
            Drawable drawable = this.topBar.getContext().getResources()
                    .getDrawable(this.iconRes.intValue());
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's bounds as given, so without this step
                // the icon would have no size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                switch (placement) {
                    case LEFT_OF_TEXT:
                        // Each case replaces all four compound drawables, which also clears any
                        // icon set earlier on the other side.
                        TopBarView.getRightLabel(this.topBar).
                                setCompoundDrawables(
                                        drawable, null, null, null);
                        break;
                    case RIGHT_OF_TEXT:
                        TopBarView.getRightLabel(this.topBar).
                                setCompoundDrawables(
                                        null, null, drawable, null);
                        break;
                    default:
                        break;
                }
            }
        }
        // Null text leaves the label's current text unchanged.
        if (this.text != null) {
            TopBarView.getRightLabel(this.topBar).setText(this.text);
        }
        // This only ever makes the label visible. When the right side is hidden, the label keeps
        // its current visibility.
        if (!TopBarView.isRightHidden(this.topBar)) {
            TopBarView.getRightLabel(this.topBar).setVisibility(View.VISIBLE);
        }
    }
}
