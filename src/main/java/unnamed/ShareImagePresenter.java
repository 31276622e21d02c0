/*
 * Copies a shared image into the storage directory under a time-stamped name and reports the
 * outcome to a ViewCallback. setState must supply a ShareImageInfo, and setViewCallback a
 * callback, before start runs, because start reads both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareImagePresenter extends AnimationController {
    private Context context;
    private ShareImageInfo shareImage;
    private ViewCallback callback;

    public ShareImagePresenter(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void setState(AnimationState animationState) {
        shareImage = (ShareImageInfo) animationState;
    }

    @Override
    public void start() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is fourteen digits of local time to the second followed by share.jpeg, so two
        // starts within one second produce the same name.
        String fileName = sdf.format(date) + "share.jpeg";
        String destFilePath = null;
        try {
            destFilePath = StorageUtils2.getStorageDir() + fileName;
        } catch (SDCardStateException e) {
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            e.printStackTrace();
        }

        String srcFilePath = shareImage.getPath();
        // If the storage lookup threw, destFilePath is still null, so the error path runs with
        // code -1004, the same as for a missing source path.
        if(srcFilePath != null && destFilePath != null){
            FileUtils.copyAndScanMedia(context, srcFilePath, destFilePath);
            callback.onSuccess();
        }else {
            callback.onError(-1004);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void setViewCallback(ViewCallback callback) {
        this.callback = callback;
    }
}
