/*
 * Runnable that puts an optional icon to the right of a TopBarView's right label text and sets an
 * optional text. It shows the label only when getRightEnabled reports false.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarIconTextVisibilityUpdater implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;
    final String text;

    public TopBarIconTextVisibilityUpdater(TopBarView topBar, Integer iconRes, String text) {
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        if (iconRes != null) {
            Drawable d = topBar.getContext().getResources().getDrawable(iconRes);
            // Bounds use the intrinsic size because setCompoundDrawables requires them; a null
            // iconRes or text skips that step.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            TopBarView.getRightLabel(topBar).setCompoundDrawables(null, null, d, null);
        }
        if (text != null) {
            TopBarView.getRightLabel(topBar).setText(text);
        }
        if (!TopBarView.getRightEnabled(topBar)) {
            TopBarView.getRightLabel(topBar).setVisibility(View.VISIBLE);
        }
    }
}
