/*
 * Upload progress handler that only logs the file key and progress value under the upload job's
 * tag.
 */
package unnamed;

import com.qiniu.android.storage.UpProgressHandler;

/**
 * 七牛Log事件回调
 *
 */
final class QiniuProgressLogger implements UpProgressHandler {
    @Override
    public void progress(String key, double percent) {
        Logger3.debug(QiniuUploadJob.TAG,key + "," + percent);
    }
}
