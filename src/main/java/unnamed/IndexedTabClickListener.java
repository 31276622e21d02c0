/*
 * Reports a click on the tab at its fixed index to the controller's listener after clearing the
 * current selection. A click on the tab that is already selected, or with no listener set, does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

public class IndexedTabClickListener implements View.OnClickListener{
    final int index;
    final EmoController controller;

    public IndexedTabClickListener(final EmoController controller, final int index) {
        this.controller=controller;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        if (EmoController.getOnItemClickListener(this.controller) != null && EmoController.getSelectedIndex(this.controller) != this.index) {
            this.controller.clearSelection();
            EmoController.getOnItemClickListener(this.controller).onItemClick(this.index);
        }
    }
}
