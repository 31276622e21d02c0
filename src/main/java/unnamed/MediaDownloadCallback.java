/*
 * Download callback for MediaPlayerActivity's video. On success it posts message 1 to the
 * activity's third player handler, which does the follow-up work. On failure it logs the video
 * path, reports the error message through SessionErrorReporter and switches the activity to its
 * download-failed state.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;

import java.io.File;

public class MediaDownloadCallback extends DownloadListener<File> {

    final MediaPlayerActivity activity;
    
    public MediaDownloadCallback(MediaPlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String url, DownloadResponse<File> response) {
        
        MediaPlayerActivity.getPlayerHandlerThird(activity).sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String url, HttpException exception, String message) {
        
        // The video path is appended with no separator, so a path "/v.mp4" logs as "download
        // failed/v.mp4".
        Logger.errorAndSave("MediaPlayerActivity", "download failed" + MediaPlayerActivity.getVideoPath(activity));
        
        SessionErrorReporter.reportDownloadFail(activity, message);
        
        MediaPlayerActivity.callShowDownloadFailed(activity);
    }
    
}
