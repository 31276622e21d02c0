/*
 * Given to MakeupMaskPresenter in setupPreview. Each parsed MakeupData is passed straight to the
 * fragment's videoView.
 */
package unnamed;

import com.renvozo.makeup.parse.MakeupData;

class MakeupSelectedListener implements MakeupMaskPresenter.MakeupDataListener {

    final VideoCallFragment fragment;

    MakeupSelectedListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataParsed(MakeupData data) {
        fragment.videoView.applyMakeupData(data);
    }
}
