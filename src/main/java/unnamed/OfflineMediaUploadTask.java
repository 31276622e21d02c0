/*
 * Background step for a synced type 4 moment: moves the local file into the disk cache under its
 * uploaded URL, then posts the update event on the default EventBus; unlike the image task, it
 * makes no separate delete call.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

class OfflineMediaUploadTask implements Runnable {
    final MomentPostCallback owner;
    final String url;
    final String filePath;
    final MomentListItem task;

    OfflineMediaUploadTask(MomentPostCallback owner, String url, String filePath, MomentListItem task) {
        this.owner = owner;
        this.url = url;
        this.filePath = filePath;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        PublishMomentUtils.moveFileToDiskCache(this.url, this.filePath);
        EventBus.getDefault().post(this.task);
    }
}
