/*
 * Throttled handler for the top bar's back area. It logs the tap and finishes the hosting
 * activity, which closes the forward screen.
 */
package unnamed;

import android.view.View;

class TopBarBackClickListener extends ThrottledClickListener {
    final ForwardContactFragment fragment;

    TopBarBackClickListener(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        Logger3.debug(ForwardContactFragment.TAG, "ontopbar finish");
        fragment.getActivity().finish();
    }
}
