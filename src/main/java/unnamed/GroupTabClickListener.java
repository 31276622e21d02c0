/*
 * Click handler for a tab at a fixed index. When the controller has a listener and this tab is not
 * already selected, it clears the controller's selection and then reports the index.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

public class GroupTabClickListener implements View.OnClickListener{
    final EmoController controller;
    final int index;

    public GroupTabClickListener(final EmoController controller, final int index) {
        this.controller = controller;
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
