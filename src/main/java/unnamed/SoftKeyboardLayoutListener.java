/*
 * Detects the soft keyboard from layout changes. On each global layout it measures the visible
 * window frame and treats the drop below the first recorded bottom as the keyboard height. When
 * that height differs from the previous pass, it marks the keyboard shown or hidden and notifies
 * the registered listeners. The last computed height is stored at the end, so the next pass
 * compares against it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.renvozo.shanliao.app.preview.widget.SoftKeyboardSizeWatchLayout;

import java.util.List;

public class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardSizeWatchLayout layout;

    public SoftKeyboardLayoutListener(SoftKeyboardSizeWatchLayout l) {
        this.layout = l;
    }

    @Override
    public void onGlobalLayout() {
        Rect localRect = new Rect();

        ((Activity) SoftKeyboardSizeWatchLayout.getContext(layout)).getWindow()
                .getDecorView().getWindowVisibleDisplayFrame(localRect);
        // The first bottom seen is kept as the full window height; a stored 0 means it is not yet
        // recorded.
        if (SoftKeyboardSizeWatchLayout.getWindowHeight(layout) == 0) {
            SoftKeyboardSizeWatchLayout.setWindowHeight(layout, localRect.bottom);
        }

        // For example, a window height of 1920 and a visible bottom of 1200 give a keyboard height
        // of 720; with no keyboard it is 0.
        SoftKeyboardSizeWatchLayout.setKeyboardHeight(layout,
                ((SoftKeyboardSizeWatchLayout.getWindowHeight(layout) - localRect.bottom)));

        Logger3.debug(SoftKeyboardSizeWatchLayout.TAG,"onGlobalLayout"+localRect.bottom+"//nowH "+SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout));
        // A stored previous height of -1 skips notification entirely, and an unchanged height does
        // nothing, so listeners hear only of changes.
        if (SoftKeyboardSizeWatchLayout.getInitialHeight(layout) != -1
                && SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout) !=
                SoftKeyboardSizeWatchLayout.getInitialHeight(layout)) {
            if (SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout) > 0) {
                Logger3.debug(SoftKeyboardSizeWatchLayout.TAG, "meizu smartbar" + StickerPaths.STICKER_ICON_SIZE);

                // A positive height equal to STICKER_ICON_SIZE, or one whose difference from the
                // stored visible height equals it, is not reported as a shown keyboard.
                if (SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout)
                        != StickerPaths.STICKER_ICON_SIZE && ((SoftKeyboardSizeWatchLayout
                        .getVisibleHeight(layout) - SoftKeyboardSizeWatchLayout
                        .getKeyboardHeight(layout)) != StickerPaths.STICKER_ICON_SIZE)) {
                    SoftKeyboardSizeWatchLayout.setKeyboardShowing(layout, true);
                    Logger3.debug(SoftKeyboardSizeWatchLayout.TAG, "onSoftOpen" + SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout));
                    SoftKeyboardSizeWatchLayout.setVisibleHeight(layout, SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout));
                    if (SoftKeyboardSizeWatchLayout.getListeners(layout) != null) {
                        for (SoftKeyboardSizeWatchLayout.KeyboardListener listener :
                                (List<SoftKeyboardSizeWatchLayout.KeyboardListener>) SoftKeyboardSizeWatchLayout.getListeners(layout)) {
                            listener.onKeyboardShown(SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout));
                        }
                    }
                }
            } else {
                // Zero or negative heights count as hidden.
                SoftKeyboardSizeWatchLayout.setKeyboardShowing(layout, false);
                Logger3.debug(SoftKeyboardSizeWatchLayout.TAG, "onSoftClose" + SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout));

                if (SoftKeyboardSizeWatchLayout.getListeners(layout) != null) {
                    for (SoftKeyboardSizeWatchLayout.KeyboardListener listener :
                            (List<SoftKeyboardSizeWatchLayout.KeyboardListener>) SoftKeyboardSizeWatchLayout.getListeners(layout)) {
                        listener.onKeyboardHidden();
                    }
                }
            }
        }
        SoftKeyboardSizeWatchLayout.setInitialHeight(layout,
                (SoftKeyboardSizeWatchLayout.getKeyboardHeight(layout)));
    }
}
