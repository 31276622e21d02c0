/*
 * Top-bar back-button handler that closes the guide screen by finishing the activity hosting the
 * fragment.
 */
package unnamed;

import android.view.View;

class PermitGuideCloseListener implements View.OnClickListener {

    final PermitGuideFragment fragment;

    PermitGuideCloseListener(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
