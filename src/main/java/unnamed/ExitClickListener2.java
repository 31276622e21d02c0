/*
 * Confirm action of the discard dialog raised by handleBackPressed. It finishes the host activity,
 * dropping the unsaved input.
 */
package unnamed;

import android.view.View;

class ExitClickListener2 implements View.OnClickListener {
    final BaseRpCircleEditFragment fragment;

    ExitClickListener2(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
