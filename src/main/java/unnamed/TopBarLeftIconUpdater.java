/*
 * Runnable that puts an icon on the left of a TopBarView's left label and removes the label's
 * other compound drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarLeftIconUpdater implements Runnable {
    final TopBarView topBar;
    final Context context;
    final int iconRes;

    public TopBarLeftIconUpdater(TopBarView topBar, Context context, int iconRes) {
        this.topBar = topBar;
        this.context = context;
        this.iconRes = iconRes;
    }


    @Override
    public void run() {
        float sz = TopBarView.getLeftLabel(topBar).getTextSize();
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // The height follows the label's text size in pixels while the width stays intrinsic: a
        // 48x48 icon with 36.7px text gets 48x36 bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), (int) sz);
        TopBarView.getLeftLabel(topBar).setCompoundDrawables(drawable, null, null, null);
    }
}
