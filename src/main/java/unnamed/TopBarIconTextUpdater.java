/*
 * Runnable that fills a TopBarView's left label with an optional icon left of the text and an
 * optional text, then always makes the label visible.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarIconTextUpdater implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;
    final String text;

    public TopBarIconTextUpdater(TopBarView topBar, Integer iconRes, String text) {
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        if (iconRes != null) {
            Drawable d = topBar.getContext().getResources().getDrawable(iconRes);
            // Intrinsic bounds are set because setCompoundDrawables needs explicit bounds; a null
            // iconRes or text leaves that part unchanged.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            TopBarView.getLeftLabel(topBar).setCompoundDrawables(d, null, null, null);
        }
        if (text != null) {
            TopBarView.getLeftLabel(topBar).setText(text);
        }
        TopBarView.getLeftLabel(topBar).setVisibility(View.VISIBLE);
    }
}
