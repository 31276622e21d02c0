/*
 * Finishes an emoticon download after its UnzipTask runs, reaching the task through the download
 * callback. On success it marks the emotion downloaded at 100 percent, saves it to both
 * EmoticonCache stores, bumps the group counter, posts a state-1 DownloadEvent, deletes the zip
 * and posts a sticky EmoticonEvent. On failure it marks the emotion not downloaded, saves it,
 * posts a state -1 event and also deletes the zip.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

class EmoticonUnzipListener implements UnzipTask.UnzipListener {
    final EmoticonDownloadCallback callback;

    EmoticonUnzipListener(EmoticonDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        DownloadEvent event = new DownloadEvent();
        event.setEmoticonId(callback.job.emoticonId);
        event.setUrl(callback.job.zipUrl);
        event.setState(1);
        callback.job.emotion.setDownloadState(1);
        callback.job.emotion.setProcess(100);
        // The download timestamp is set on both success and failure.
        callback.job.emotion.setDownloadTs(System.currentTimeMillis());
        Logger3.debug(EmoticonDownloadTask.TAG, "onSuccess:"+callback.job.emotion.getId()+","+callback.job.emotion.getName());
        EmoticonCache.getInstance().updateEmotion(callback.job.emotion);
        EmoticonCache.getInstance().updateCachedEmotion(callback.job.emotion);
        callback.job.bumpCounter();
        // The DownloadEvent reaches only subscribers registered now. The sticky EmoticonEvent
        // stays on the bus for subscribers that register later.
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class)) {
            EventBus.getDefault().post(event);
        }
        // The file name is the URL text after its last slash, so .../a.zip gives a.zip.
        // deleteExistingFile adds the separator after the directory.
        callback.job.deleteExistingFile(EmoticonManager.getInstance().getEmoticonDir(), "" + event.getUrl().substring(event.getUrl().lastIndexOf("/") + 1));
        EmoticonManager.EmoticonEvent emoticonEvent = new EmoticonManager.EmoticonEvent();
        emoticonEvent.setEmotionId(callback.job.emoticonId);
        // Type 2 is posted for an emotion flagged as an update, and type 1 for a first download.
        if (callback.job.update) {
            emoticonEvent.setType(2);
        } else {
            emoticonEvent.setType(1);
        }
        EventBus.getDefault().postSticky(emoticonEvent);
    }

    @Override
    public void onFailure() {
        DownloadEvent event = new DownloadEvent();
        event.setEmoticonId(callback.job.emoticonId);
        event.setUrl(callback.job.zipUrl);
        event.setState(-1);
        // Download state 0 and a new timestamp are stored, and the progress value is left as it
        // was.
        callback.job.emotion.setDownloadState(0);
        callback.job.emotion.setDownloadTs(System.currentTimeMillis());
        EmoticonCache.getInstance().updateEmotion(callback.job.emotion);
        Logger3.debug(EmoticonDownloadTask.TAG, "onFail");
        EmoticonCache.getInstance().updateCachedEmotion(callback.job.emotion);
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class)) {
            EventBus.getDefault().post(event);
        }
        callback.job.deleteExistingFile(EmoticonManager.getInstance().getEmoticonDir(), "" + event.getUrl().substring(event.getUrl().lastIndexOf("/") + 1));
    }
}
