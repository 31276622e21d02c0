/*
 * Download-button handler for a pack not yet downloaded (state 0). It logs the zip URL and state,
 * then starts the download through startDownload only if enough external storage is free.
 * Otherwise it shows a low-storage toast and does nothing else.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.R;

class StorageCheckDownloadClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;

    final Context context;

    StorageCheckDownloadClickListener(EmoticonItemPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Logger3.debug("zipUrl:", presenter.emotion.getZipUrl() + "," + presenter.emotion.getDownloadState());
        // The available size must exceed 52428800; an equal or smaller value only shows the toast.
        if (StorageUtils.getExternalStorageAvailableSize() > 52428800) {
            CharSequence charSequence = presenter.itemView.getView().getContext().getResources().getText(R.string.emoticon_download);
            // With state 0, startDownload runs the network and mobile-data checks before
            // beginDownload.
            presenter.startDownload(context, charSequence.toString(), false);
        } else {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
        }
    }

}
