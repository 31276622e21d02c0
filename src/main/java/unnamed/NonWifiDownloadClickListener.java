/*
 * Download-button handler that refreshClickState sets while a non-update download runs (state 2).
 * It logs the zip URL and state, then calls startDownload with the download label and isUpdate
 * false; because the state is 2, that call cancels the download.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.R;

class NonWifiDownloadClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;
    final Context context;

    NonWifiDownloadClickListener(EmoticonItemPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Logger3.debug("zipUrl:", presenter.emotion.getZipUrl() + "," + presenter.emotion.getDownloadState());
        CharSequence charSequence = presenter.itemView.getView().getContext().getResources().getText(R.string.emoticon_download);
        // isUpdate false makes startDownload post a -2 event after cancelling.
        presenter.startDownload(context, charSequence.toString(), false);
    }
}
