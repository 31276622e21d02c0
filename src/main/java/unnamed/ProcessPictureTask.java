package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * Compresses the intent's picture and records which path to share.
 */
public class ProcessPictureTask implements Runnable {
    final ChooseContactsActivity activity;
    final boolean deleteSource;

    public ProcessPictureTask(ChooseContactsActivity activity, boolean deleteSource) {
        this.activity = activity;
        this.deleteSource = deleteSource;
    }

    @Override
    public void run() {
        String picturePath = activity.getIntent().getStringExtra("picturePath");
        String compressedPath = ChooseContactsActivity.copyPictureToMyCircle(activity, picturePath);
        // When compression fails (null), the uncompressed source is shared and never deleted.
        if (compressedPath != null) {
            ChooseContactsActivity.publishPhoto(activity, compressedPath);
            if (deleteSource)
                FileUtils2.deleteFile(picturePath);
        } else {
            ChooseContactsActivity.publishPhoto(activity, picturePath);
        }
        // The "share.jpg" file beside the source is removed on both paths.
        FileUtils2.deleteFile((new StringBuilder()).append(FileUtils2.getDirectory(picturePath)).append("share.jpg").toString());
    }
}
