/*
 * Click handler holding the preview image fragment; each click only calls dismissTipDialog, so
 * despite its name it opens nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * The button of the "picture too large" notice: closes the notice.
 */
public class PreviewOpenClickListener implements View.OnClickListener {
    final PreviewImageFragment fragment;

    public PreviewOpenClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissTipDialog();
    }
}
