/*
 * Checks a downloaded video against its expected MD5 when run. A match posts message 2 to the
 * activity's player handler. A mismatch deletes the given file and posts message 3 to the
 * alternate handler.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;

import java.io.File;

public class MediaFileCleanupTask implements Runnable {

    final MediaPlayerActivity activity;
    
    final File file;
    
    public MediaFileCleanupTask(MediaPlayerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    
    @Override
    public void run() {
        
        // The check reads the activity's video path and MD5 at run time, not values captured when
        // the task was built.
        if (FileUtils.checkFileMd5(MediaPlayerActivity.getVideoPath(activity), MediaPlayerActivity.getVideoMd5(activity))) {
            
            MediaPlayerActivity.getPlayerHandler(activity).sendEmptyMessage(2);
        } else {
            
            // Only the file passed to the constructor is deleted; the activity's video path is not
            // touched.
            file.delete();
            
            MediaPlayerActivity.getPlayerHandlerAlt(activity).sendEmptyMessage(3);
        }
        
    }

}
