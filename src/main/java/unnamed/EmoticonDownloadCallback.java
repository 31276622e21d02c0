/*
 * Receives the download outcome for an EmoticonDownloadTask's zip. On success it removes the
 * download entry and queues an UnzipTask, whose EmoticonUnzipListener finishes the work. Progress
 * and failure are reported as DownloadEvents on the default EventBus, and failure or cancellation
 * refreshes the cached emotion.
 */
package unnamed;

import com.android.http.exception.HttpException;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

class EmoticonDownloadCallback extends DownloadListener<File> {
    final EmoticonDownloadTask job;

    EmoticonDownloadCallback(EmoticonDownloadTask downloadJob) {
        this.job = downloadJob;
    }

    @Override
    public void onSuccess(String s, DownloadResponse<File> downloadResponse) {
        Logger3.debug(EmoticonDownloadTask.TAG, "onSuccess,"+job.emoticonId+","+job.name);
        // The file name passed on is the name of the file the download was saved to, from
        // buildLocalPath, so any query string is dropped.
        DownloadManager.getInstance().remove(job.zipUrl);
        // The unzip task goes to the job manager instead of running here. It gets the emoticon
        // directory and the emoticon id, and its listener gets this callback so it can reach the
        // task's fields.
        UnzipTask job = new UnzipTask(EmoticonManager.getInstance().getEmoticonDir(), new File(EmoticonDownloadTask.buildLocalPath(this.job.zipUrl)).getName(), this.job.emoticonId, new EmoticonUnzipListener(this));
        JobManagerProvider.getInstance().getJobManager().addJob(job);
    }

    @Override
    public void onFailure(String s, HttpException e, String msg) {
        DownloadEvent event = new DownloadEvent();
        event.setEmoticonId(job.emoticonId);
        event.setUrl(job.zipUrl);
        // State -1 marks the failure for subscribers.
        event.setState(-1);
        Logger3.error(EmoticonDownloadTask.TAG, job.zipUrl + "," + msg);
        // Events are posted only while some subscriber is registered for DownloadEvent.
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class)) {
            EventBus.getDefault().post(event);
        }
        // Throwing and catching at once sends control straight into the catch block. That block
        // prints a stack trace, drops the download entry and refreshes the cached emotion.
        try {
            throw new HttpException();
        } catch (HttpException he) {
            he.printStackTrace();
            DownloadManager.getInstance().remove(job.zipUrl);
            EmoticonCache.getInstance().updateCachedEmotion(job.emotion);
        }
    }

    @Override
    public void onProgress(String s, long total, long current, boolean convertToLowspeedTask) {
        super.onProgress(s, total, current, convertToLowspeedTask);
        DownloadEvent event = new DownloadEvent();
        event.setEmoticonId(job.emoticonId);
        event.setUrl(job.zipUrl);
        event.setCurrentBytes(current);
        event.setTotalBytes(total);
        // State 2 carries progress. Current and total bytes are passed on as reported, with no
        // percentage computed here.
        event.setState(2);
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class)) {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCancelled(String s) {
        super.onCancelled(s);
        // Cancellation only refreshes the cached emotion, and no DownloadEvent is posted.
        EmoticonCache.getInstance().updateCachedEmotion(job.emotion);
    }
}
