/*
 * Click handler for ChatInputPresenter that dismisses the presenter's dialog and then hides the
 * soft keyboard through the presenter's context.
 */
package unnamed;

import android.view.View;

class ViewClickHandler implements View.OnClickListener {
    final ChatInputPresenter controller;

    ViewClickHandler(ChatInputPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.dismissDialog();
        InputFocusHelper.hideKeyboard(this.controller.context);
    }
}
