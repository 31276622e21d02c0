/*
 * A per-icon click handler. It reads the controller's selection and item listener through
 * EmoController's static accessors before forwarding its fixed index.
 */
package unnamed;

import android.view.View;

import com.renvozo.effects.emoticon.intergration.EmoController;

/**
 * Click on the icon at a given index of the effects EmoController strip: clears the old selection
 * and reports the index, unless that icon is already selected.
 */
public class IndexedClickListener implements View.OnClickListener {
    final EmoController controller;
    final int index;

    public IndexedClickListener(EmoController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when there is no item listener or when this index is already selected, so
        // repeated taps on the same icon neither clear nor report again.
        if (EmoController.getItemClickListener(controller) != null
                && EmoController.getSelectedIndex(controller) != index) {
            controller.clearSelection();
            EmoController.getItemClickListener(controller).onItemClick(index);
        }
    }
}
