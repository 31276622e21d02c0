/*
 * Hides the soft keyboard through the fragment's context first, then finishes the host activity if
 * the fragment is still attached to one.
 */
package unnamed;

import android.view.View;

/**
 * The close button of the scene screen: hides the keyboard and closes the screen.
 */
class RpSceneCloseClickListener implements View.OnClickListener {

    final RpSceneFragment holder;

    RpSceneCloseClickListener(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(this.holder.context);
        if (this.holder.getActivity() != null) {
            this.holder.getActivity().finish();
        }
    }
}
