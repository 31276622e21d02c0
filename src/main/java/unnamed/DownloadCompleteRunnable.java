/*
 * Posted to the main thread when a completion event (state 1) arrives. It switches the row's
 * button to the downloaded colour and label and zeroes its progress text. It marks the emotion
 * downloaded in memory (state 1, progress 100, timestamp now) and turns clicks off.
 */
package unnamed;

import com.renvozo.shanliao.R;

class DownloadCompleteRunnable implements Runnable {
    final EmoticonItemPresenter presenter;

    DownloadCompleteRunnable(EmoticonItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.holder.downloadButton.setState(0);
        presenter.holder.downloadButton.setDownloadedColor();
        presenter.getHolder().downloadButton.setProgressText("0%", 0f);
        CharSequence charSequence = presenter.itemView.getView().getContext().getResources().getText(R.string.emoticon_downloaded);
        presenter.holder.downloadButton.setCurrentText(charSequence);
        presenter.emotion.setDownloadState(1);
        presenter.emotion.setProcess(100);
        presenter.emotion.setDownloadTs(System.currentTimeMillis());
        // Matches refreshClickState, whose final branch also leaves a state-1 button unclickable.
        presenter.holder.downloadButton.setClickable(false);
    }

}
