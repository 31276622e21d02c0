/*
 * Forwards makeup data, once the mask presenter has parsed it, to the fragment's video view so the
 * view can apply it.
 */
package unnamed;

import com.renvozo.makeup.parse.MakeupData;

class ApplyMakeupDataListener implements MakeupMaskPresenter.MakeupDataListener {
    final MaskVideoCallFragment presenter;

    ApplyMakeupDataListener(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataParsed(MakeupData data) {
        presenter.videoView.applyMakeupData(data);
    }
}
