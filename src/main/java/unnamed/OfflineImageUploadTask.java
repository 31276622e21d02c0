/*
 * Background step for a synced type 2 moment: stores the local file in the disk cache under its
 * uploaded URL, then deletes the local file and posts the update event on the default EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

class OfflineImageUploadTask implements Runnable {
    final MomentPostCallback owner;
    final String url;
    final String filePath;
    final MomentListItem task;

    OfflineImageUploadTask(MomentPostCallback owner, String url, String filePath, MomentListItem task) {
        this.owner = owner;
        this.url = url;
        this.filePath = filePath;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        PublishMomentUtils.cacheDoodleFileToDiskCache(this.url, this.filePath);
        // Deletion comes after the cache call, so the file still exists while it is being cached.
        FileUtils2.deleteFile(this.filePath);
        EventBus.getDefault().post(this.task);
    }
}
