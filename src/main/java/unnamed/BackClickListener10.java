/*
 * Back handler for the description edit screen; finishing the host activity closes it without
 * sending the typed text.
 */
package unnamed;

import android.view.View;

class BackClickListener10 implements View.OnClickListener {
    final RoleSignatureFragment2 fragment;

    BackClickListener10(RoleSignatureFragment2 fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
