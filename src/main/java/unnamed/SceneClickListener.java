/*
 * On click, hides the soft keyboard for the fragment's context and does nothing else.
 */
package unnamed;

import android.view.View;

class SceneClickListener implements View.OnClickListener {
    final RpSceneFragment holder;

    SceneClickListener(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(this.holder.context);
    }
}
