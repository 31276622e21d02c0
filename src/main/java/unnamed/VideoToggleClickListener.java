package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

/**
 * Each click asks the fragment to show the edit panel if isEditPanelShown was false, or hide it if
 * true.
 */
public class VideoToggleClickListener implements View.OnClickListener {
    final PreviewVideoFragment fragment;

    public VideoToggleClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreviewVideoFragment.applyEditPanelShown(fragment, !PreviewVideoFragment.isEditPanelShown(fragment));
        // isEditPanelShown is read again after the change, and muting follows that value; the
        // pending flag is then set to true.
        fragment.setSoundMuted(PreviewVideoFragment.isEditPanelShown(fragment));
        PreviewVideoFragment.applyPendingFlag(fragment, true);
    }
}
