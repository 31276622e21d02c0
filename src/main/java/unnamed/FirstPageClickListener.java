/*
 * Sends index 0 to the controller's item listener on click, unless no listener is set or index 0
 * is already selected. Unlike the other tab listeners, it does not clear the selection first.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

public class FirstPageClickListener implements View.OnClickListener{
    final EmoController controller;

    public FirstPageClickListener(final EmoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {
        final int index = 0;
        if (EmoController.getOnItemClickListener(this.controller) != null && EmoController.getSelectedIndex(this.controller) != 0) {
            EmoController.getOnItemClickListener(this.controller).onItemClick(index);
        }
    }
}
