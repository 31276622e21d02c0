/*
 * Hides the filter guide overlay when it is tapped. It sets to GONE (8) the hidden layout of the
 * fragment held by the owning DestroyClickListener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class DestroyGuideDismissListener implements View.OnClickListener {
    final DestroyClickListener listener;

    DestroyGuideDismissListener(DestroyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        PreviewImageFragment.getHiddenLayout(this.listener.fragment).setVisibility(8);
    }
}
