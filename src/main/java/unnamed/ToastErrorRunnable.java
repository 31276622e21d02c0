/*
 * Shows the download-error toast. EmoticonItemPresenter.showDownloadError posts it to the main
 * thread because onEvent may run on the posting thread.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;

class ToastErrorRunnable implements Runnable {
    final EmoticonItemPresenter presenter;

    final Context context;

    ToastErrorRunnable(EmoticonItemPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(context, R.string.emoticon_download_error);
    }

}
