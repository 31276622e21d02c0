/*
 * Update-button handler for a downloaded pack flagged for update (state 3). If enough external
 * storage is free, it calls startDownload with the update label and isUpdate true; otherwise it
 * shows the low-storage toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.R;

class StorageCheckUpdateClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;
    final Context context;

    StorageCheckUpdateClickListener(EmoticonItemPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Same threshold as the download handler: the available size must exceed 52428800.
        if (StorageUtils.getExternalStorageAvailableSize() > 52428800) {
            CharSequence charSequence = presenter.itemView.getView().getContext().getResources().getText(R.string.emoticon_update);
            presenter.startDownload(context, charSequence.toString(), true);
        } else {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
        }
    }

}
