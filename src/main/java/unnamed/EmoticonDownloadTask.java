/*
 * Background task that downloads one emotion's zip package. When run, it first sends a
 * download-statistics request, then starts the download through DownloadManager to a path built
 * from the zip URL. EmoticonDownloadCallback handles the result, and cancelling the task cancels
 * the download by URL.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.io.File;

/**
 * 下载用的job
 */
public class EmoticonDownloadTask extends BaseTask {
    static final String TAG = EmoticonDownloadTask.class.getName();
    long emoticonId;
    String zipUrl;
    String name;
    boolean update = false;
    /**
     * Transient fields are left out of the task's serialized state. downloadHandle is set only
     * after onRun starts the download, and onCancel checks it.
     */
    private transient DownloadHandle downloadHandle;
    transient Emotion emotion;
    DownloadListener callback = new EmoticonDownloadCallback(this);

    public EmoticonDownloadTask(Emotion emotion) {
        super(new TaskBuilder(0).setGroupId(emotion.getZipUrl()));
        this.emoticonId = emotion.getId();
        this.zipUrl = emotion.getZipUrl();
        this.name = emotion.getName();
        this.emotion = emotion;
        update = this.emotion.isUpdate();
    }

    @Override
    public void onAdded() {
        Logger3.debug(TAG, "onAdded," +emoticonId +","+ name);
    }

    @Override
    public void onRun() throws Throwable {
        Logger3.debug(TAG, "onRun,"+emoticonId+","+ name);
        requestDetail(emoticonId);
        // The handle is kept so that onCancel can tell whether a download was started.
        downloadHandle = DownloadManager.getInstance().download(zipUrl, name, buildLocalPath(zipUrl), true, false, callback);
    }

    /**
     * Builds the path as the emoticon directory plus the last URL segment, cut before any query:
     * .../pack/a.zip?v=3 gives <dir>a.zip. The directory string is joined as it is, so the path
     * has a separator there only if the directory ends with one.
     */
    public static String buildLocalPath(String url) {
        String path;
        if (url.contains("/"))
            path = EmoticonManager.getInstance().getEmoticonDir() + url.substring(url.lastIndexOf("/") + 1);
        else
            path = EmoticonManager.getInstance().getEmoticonDir() + url;
        return path.contains("?")?path.substring(0,path.indexOf("?")):path;
    }

    /**
     * Increments the stored group index only when it is not zero: 3 becomes 4, while 0 stays 0.
     */
    final void bumpCounter() {
        int index = CommonPreferences.getEmoticonGroupIndex();
        if (index != 0)
            CommonPreferences.setEmoticonGroupIndex(++index);
    }


    private void requestDetail(long id) {
        new EmoticonApi().requestDownloadStat(id, new EmoticonDetailSuccessListener(this), new EmoticonDetailErrorListener(this));
    }

    @Override
    protected int getRetryLimit() {
        return 0;
    }

    @Override
    protected TaskResult decideRetry(Throwable throwable, int runCount, int maxRunCount) {
        return TaskResult.CANCEL;

    }

    @Override
    protected void onCancel() {
        Logger3.debug(TAG, "onCancel");
        // The cancel goes by zip URL, and happens only once onRun has obtained a handle.
        if (downloadHandle != null) {
            DownloadManager.getInstance().cancel(zipUrl);
        }
    }

    /**
     * Joins path and fileName with a separator and deletes that file if it exists. The result of
     * delete is not checked.
     */
    void deleteExistingFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        if (file.exists())
            file.delete();
    }


}
