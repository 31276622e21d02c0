/*
 * Reports index 1 to the controller's listener on click, clearing the selection first. It does
 * nothing when no listener is set or when index 1 is already selected.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

public class RecentTabClickListener implements View.OnClickListener{
    final EmoController controller;

    public RecentTabClickListener(EmoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int index = 1;
        if(EmoController.getOnItemClickListener(this.controller) != null && EmoController.getSelectedIndex(this.controller)!=index) {
            this.controller.clearSelection();
            EmoController.getOnItemClickListener(this.controller).onItemClick(index);
        }
    }
}
