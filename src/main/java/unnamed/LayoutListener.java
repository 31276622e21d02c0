/*
 * On each global layout pass, this listener measures the window's visible frame to tell whether
 * the soft keyboard covers part of a ResizeLayout. It then updates the layout's stored heights and
 * notifies its resize listeners. The shown height from the current pass is saved as the full
 * height, so listeners fire only when the value differs from the previous pass.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.renvozo.shanliao.widget.ResizeLayout;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ResizeLayout layout;

    public LayoutListener(ResizeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {

        // The visible display frame shrinks when the keyboard covers the window, so its bottom
        // edge is the value used below.
        Rect r = new Rect();
        ((Activity) ResizeLayout.getLayoutContext(layout)).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);

        Logger2.trace("ResizeLayout", "r.bottom is " + r.bottom + "//" + r.top);

        // The first bottom edge seen is stored only while the keyboard height is still zero, and
        // this listener never overwrites it later.
        if (ResizeLayout.getKeyboardHeight(layout) == 0) {
            ResizeLayout.setKeyboardHeight(layout, r.bottom);
        }

        int[] location = new int[2];
        layout.getLocationInWindow(location);
        // The covered height is the base height minus the visible bottom plus the view's top
        // offset; e.g. base 1920, bottom 1200 and top 0 give 720.
        ResizeLayout.setShownHeight(layout, (ResizeLayout.getBaseHeight(layout) - r.bottom) + location[1]);
        // 软键盘是否显示
        Logger2.trace("ResizeLayout", "oldH: " + ResizeLayout.getFullHeight(layout) + "//" + "nowH: " + ResizeLayout.getShownHeight(layout));
        // A full height of -1 skips notification on this pass, but the current value is still
        // recorded at the end.
        if (ResizeLayout.getFullHeight(layout) != -1) {
            if (ResizeLayout.getShownHeight(layout) != ResizeLayout.getFullHeight(layout)) {
                // A positive covered height counts as the keyboard showing; zero or negative
                // counts as hidden and calls the no-argument onResize.
                if (ResizeLayout.getShownHeight(layout) > 0) {
                    ResizeLayout.setKeyboardVisible(layout, true);
                    if (ResizeLayout.getResizeListeners(layout) != null)
                        for (ResizeLayout.OnResizeListener listener : ResizeLayout.getResizeListeners(layout))
                            listener.onResize(ResizeLayout.getShownHeight(layout));

                } else {
                    ResizeLayout.setKeyboardVisible(layout, false);
                    if (ResizeLayout.getResizeListeners(layout) != null)
                        for (ResizeLayout.OnResizeListener listener : ResizeLayout.getResizeListeners(layout))
                            listener.onResize();

                }
            }
        }
        // Saving this value makes it the baseline for the next pass's change check.
        ResizeLayout.setFullHeight(layout, ResizeLayout.getShownHeight(layout));
    }

}
