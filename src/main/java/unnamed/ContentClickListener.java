/*
 * A click on the content layout hides the soft keyboard and changes nothing else.
 */
package unnamed;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final BaseRpCircleEditFragment fragment;

    ContentClickListener(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(this.fragment.context);
    }
}
