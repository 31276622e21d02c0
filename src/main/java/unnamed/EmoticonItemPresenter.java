/*
 * Shared presenter for an emoticon row. It holds the bound row holder and the Emotion being shown,
 * and it picks the download button's click listener from the emotion's download state. A click
 * reaches startDownload. That either cancels a running download or, after network and mobile-data
 * checks, calls beginDownload, which queues an EmoticonDownloadTask and posts a sticky
 * DownloadEvent. onEvent then turns DownloadEvents with the same emoticon id into progress,
 * completion, error or pause updates on the button. bind must run before setData, and setData must
 * run before any method that reads emotion.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EmoticonItemPresenter implements LegacyView {
    /**
     * Set by setData and read or changed by refreshClickState, startDownload, beginDownload,
     * onEvent and the helper listeners and runnables.
     */
    Emotion emotion;

    /**
     * Holds the task created by the most recent beginDownload.
     */
    private EmoticonDownloadTask downloadTask;

    EmotionListItemHolder itemView;

    /**
     * Cached from itemView in bind; the listeners and runnables in this package reach the download
     * button through it.
     */
    EmotionListItemHolder.EmotionListViewHolder holder;

    private Toast toast = null;
    private Toast toastAlt = null;

    @Override
    public void bind(LegacyViewMarker viewMarker) {
        // The cast requires the marker to be an EmotionListItemHolder; any other type throws
        // ClassCastException.
        this.itemView = (EmotionListItemHolder) viewMarker;
        holder = itemView.getViewHolder();
    }

    @Override
    public void setData(Object data) {
        this.emotion = (Emotion) data;
        int buttonW = ScreenUtils.dpToPx(60);
        int buttonH = ScreenUtils.dpToPx(24);
        // Only a screenWidth of 480 or less gets the compact 60×24 dp button and smaller text;
        // wider screens keep the sizes from the layout.
        if (ScreenUtils.screenWidth(AppForegroundTracker.getApplication()) <= 480) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.downloadButton.getLayoutParams();
            params.width = buttonW;
            params.height = buttonH;
            Resources r = AppForegroundTracker.getApplication().getResources();
            // getDimension returns pixels, and dividing by scaledDensity turns that back into the
            // sp value that setTextSize(float) expects.
            holder.downloadButton.setTextSize(r.getDimension(R.dimen.tx_size_13) / r.getDisplayMetrics().scaledDensity);
            holder.name.setTextSize(14);
            holder.author.setTextSize(12);
        }
    }

    public void showNonWifiDialog(Context context, View.OnClickListener onOk) {
        final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setMessage(context.getString(R.string.emoticon_non_wifi_download_tips));
        dialog.setPositiveText(R.string.emoticon_continue_download);
        // DismissClickListener4 closes the dialog first and then runs onOk.
        dialog.setPositiveListener(new DismissClickListener4(this, dialog, onOk));
        dialog.show();
    }

    public void showNetworkDisabled(Context context) {
        ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
    }

    public void showDownloadError(final Context context) {
        // Posted because onEvent, which calls this, runs on whichever thread posted the event
        // (ThreadMode.POSTING), and toasts need the main thread.
        ThreadHelper.getInstance().postToMain(new ToastErrorRunnable(this, context));
    }

    // download states: 0 not downloaded, 1 downloaded, 2 downloading, 3 update available
    @Override
    public void refreshClickState() {
        Context context = holder.downloadButton.getContext();

        // State 0 gets the storage-checked download handler. State 2 gets UpdateClickListener if
        // flagged for update, else NonWifiDownloadClickListener; both reach startDownload, which
        // cancels. State 3 with the update flag gets the storage-checked update handler. Every
        // other case, including state 1 and state 3 without the flag, leaves the button
        // unclickable.
        if (emotion.getDownloadState() == 0) {
            holder.downloadButton.setClickable(true);
            holder.downloadButton.setOnClickListener(new StorageCheckDownloadClickListener(this, context));
        } else if (emotion.getDownloadState() == 2) {
            if (emotion.isUpdate()) {
                holder.downloadButton.setClickable(true);
                holder.downloadButton.setOnClickListener(new UpdateClickListener(this, context));
            } else {
                holder.downloadButton.setClickable(true);
                holder.downloadButton.setOnClickListener(new NonWifiDownloadClickListener(this, context));
            }
        } else if (emotion.getDownloadState() == 3 && emotion.isUpdate()) {
            holder.downloadButton.setClickable(true);
            holder.downloadButton.setOnClickListener(new StorageCheckUpdateClickListener(this, context));
        } else {
            holder.downloadButton.setClickable(false);
        }
    }

    final void startDownload(Context context, String buttonText, boolean isUpdate) {
        // A click during a download (state 2) cancels by zip URL instead of starting anything: the
        // emotion returns to 3 if its update flag is set, else to 0, with progress 0, and the
        // cache is updated.
        if (emotion.getDownloadState() == 2) {
            DownloadManager.getInstance().cancel(emotion.getZipUrl());
            if (emotion.isUpdate()) {
                emotion.setDownloadState(3);
            } else {
                emotion.setDownloadState(0);
            }
            emotion.setDownloadTs(System.currentTimeMillis());
            emotion.setProcess(0);
            EmoticonCache.getInstance().updateEmotion(emotion);

            // buttonText comes from the caller, either the download or the update label.
            showDownloadState(buttonText);

            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.setEmoticonId(emotion.getId());
            downloadEvent.setUrl(emotion.getZipUrl());
            // The event state follows the caller's isUpdate argument, not the emotion's flag: -3
            // for an update, -2 otherwise; EmoticonListPresenter shows its update label on -3.
            if (isUpdate) {
                downloadEvent.setState(-3);
            } else {
                downloadEvent.setState(-2);
            }
            // When no subscriber exists for DownloadEvent, the post is skipped.
            if (EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class)) {
                EventBus.getDefault().post(downloadEvent);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Off Wi-Fi, and only while the tip preference is on, the user must confirm first;
                // RetryClickListener then starts the download and turns the tip off.
                if (!NetworkUtils.isWifiConnected(context) && CommonPreferences.isEmoticonDownloadTip()) {
                    showNonWifiDialog(context, new RetryClickListener(this));
                } else {
                    beginDownload(holder);
                }
            } else {
                showNetworkDisabled(context);
            }
        }
    }


    protected void beginDownload(EmotionListItemHolder.EmotionListViewHolder holder) {
        // A button already at 99 is not started again; onEvent holds progress at 99 once it
        // computes 99 or 100.
        if (holder.downloadButton.getProgress() == 99f) {
            return;
        }
        downloadTask = new EmoticonDownloadTask(emotion);
        Context c = holder.downloadButton.getContext();
        // The task is queued first, then the button shows the pause label with 0% and the emotion
        // is saved as downloading (state 2).
        JobManagerProvider.getInstance().getJobManager().addJob(downloadTask);
        holder.downloadButton.setProgressText(c.getString(R.string.emoticon_download_pause) + "0%", 0f);
        holder.downloadButton.setState(1);
        holder.downloadButton.invalidate();
        emotion.setDownloadState(2);
        EmoticonCache.getInstance().saveEmotion(emotion);

        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setEmoticonId(emotion.getId());
        downloadEvent.setUrl(emotion.getZipUrl());
        // The event is sticky, so a subscriber registered later still receives the latest one.
        // With currentBytes 1 and totalBytes 0, onEvent computes 0 and shows 0%.
        downloadEvent.setCurrentBytes(1);
        downloadEvent.setTotalBytes(0);
        downloadEvent.setState(2);
        EventBus.getDefault().postSticky(downloadEvent);
    }

    // event states: 2 progress, 1 complete, -1 error, -2 paused
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DownloadEvent object) {
        // Every registered row receives every post, so events for other emoticon ids are ignored.
        if (object.getEmoticonId() == emotion.getId()) {
            if (object.getState() == 2) {
                int downloadState = (int) ((object.getTotalBytes() * 1.0f / (object.getCurrentBytes() * 1.0f)) * 100);
                // A computed 0 is raised to 1 when totalBytes is positive. A result of 99 or 100
                // is held at 99 with clicks off, so progress events never show 100; completion
                // arrives as state 1.
                if (downloadState == 0 && object.getTotalBytes() > 0) {
                    downloadState += 1;
                }
                if (downloadState == 100 || downloadState == 99) {
                    holder.downloadButton.setClickable(false);
                    downloadState = 99;
                }

                Context context = getHolder().downloadButton.getContext();
                getHolder().downloadButton
                        .setCurrentText(getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download));

                holder.downloadButton.setProgressText(context.getString(R.string.emoticon_download_pause) + downloadState + "%", downloadState);
                getHolder().downloadButton.setState(1);
                this.emotion.setDownloadState(2);
                this.emotion.setProcess(downloadState);
                EmoticonCache.getInstance().updateCachedEmotion(emotion);
            } else if (object.getState() == 1) {
                ThreadHelper th = ThreadHelper.getInstance();
                // The completion UI and state change run on the main thread through
                // DownloadCompleteRunnable.
                th.postToMain(new DownloadCompleteRunnable(this));

            } else if (object.getState() == -1) {
                // Error and pause both restore the button with the label chosen by buttonText;
                // only an error also shows the error toast.
                showDownloadState(buttonText(emotion));
                showDownloadError(holder.downloadButton.getContext());
            } else if (object.getState() == -2) {
                showDownloadState(buttonText(emotion));
            }
        }
    }

    private void showDownloadState(String text) {
        ThreadHelper.getInstance().postToMain(new DownloadPauseRunnable(this, text));
    }

    /**
     * Returns the update label when emotion is non-null and flagged for update, otherwise the
     * download label.
     */
    private String buttonText(final Emotion emotion) {
        Context context = holder.downloadButton.getContext();
        String defText = context.getResources().getText(R.string.emoticon_download).toString();

        return emotion != null && emotion.isUpdate()
                ? context.getResources().getText(R.string.emoticon_update).toString() : defText;
    }

    /**
     * Weighs each char below 0x80 as 1 and any other as 2; name must not be null. For example, ten
     * non-ASCII chars weigh 20, which is over 18, so the result is the first 8 chars plus "...";
     * an 18-letter ASCII name weighs 18 and is kept whole.
     */
    protected String shortenName(String name) {
        int len = 0;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) < 0x80) {
                len++;
            } else {
                len += 2;
            }
        }
        if (len > 18) {
            int end = name.length() < 8 ? name.length() - 1 : 8;
            name = name.substring(0, end);
            // When StringUtils.isHighSurrogateAt is true for the last kept char, that char is
            // removed too, leaving one fewer before "...".
            if (StringUtils.isHighSurrogateAt(name, name.length() - 1)) {
                end--;
                name = name.substring(0, end);
            }
            name += "...";
        }
        return name;
    }

    public EmotionListItemHolder.EmotionListViewHolder getHolder() {
        return holder;
    }

}
