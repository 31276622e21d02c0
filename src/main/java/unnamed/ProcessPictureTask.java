package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * Copies the intent's picture to the my-circle folder and publishes it.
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
        String copiedPath = ChooseContactsActivity.copyPictureToMyCircle(activity, picturePath);
        // When the copy fails (null), the source is published and never deleted.
        if (copiedPath != null) {
            ChooseContactsActivity.publishPhoto(activity, copiedPath);
            if (deleteSource)
                FileUtils2.deleteFile(picturePath);
        } else {
            ChooseContactsActivity.publishPhoto(activity, picturePath);
        }
        // The "share.jpg" file beside the source is removed on both paths.
        FileUtils2.deleteFile((new StringBuilder()).append(FileUtils2.getDirectory(picturePath)).append("share.jpg").toString());
    }
}
