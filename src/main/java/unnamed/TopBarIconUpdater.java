/*
 * Runnable that puts the icon holder.iconRes to the left of the top bar's left label, reading both
 * the bar and the icon from a ShowLeftIconTextTask.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

class TopBarIconUpdater implements Runnable {
    final ShowLeftIconTextTask holder;

    TopBarIconUpdater(ShowLeftIconTextTask view) {
        holder = view;
    }

    @Override
    public void run() {
        TopBarView.getLeftLabel(holder.topBar).getTextSize();
        Context context = holder.topBar.getContext();

        Drawable drawable = context.getResources().getDrawable(holder.iconRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set first; the
            // intrinsic size shows the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            TopBarView.getLeftLabel(holder.topBar).setCompoundDrawables(drawable, null, null, null);
        }
    }
}
