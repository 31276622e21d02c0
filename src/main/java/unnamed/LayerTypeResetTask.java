/*
 * Runnable that sets the holder's view back to LAYER_TYPE_NONE through ViewCompat, dropping any
 * offscreen layer it was drawn with.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

class LayerTypeResetTask implements Runnable {

    final PopupShower.ItemHolder holder;

    LayerTypeResetTask(PopupShower.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // 将holder的layer type 复原
        ViewCompat.setLayerType(holder.view, View.LAYER_TYPE_NONE, null);
    }
}
