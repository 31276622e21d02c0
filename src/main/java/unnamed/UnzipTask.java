/*
 * Background task that unzips an emoticon package with ZipUtils.unzipVersioned and reports to its
 * UnzipListener. onSuccess runs when the unzip returns true, and onFailure runs when it returns
 * false, when shouldReRunOnThrowable is consulted, or when the task is cancelled. The listener is
 * transient, so it exists only in the instance built by the constructor.
 */
package unnamed;

public class UnzipTask extends BaseTask {
    public static final String TAG = UnzipTask.class.getName();
    private String dirPath;
    private String fileName;
    private long emoticonId;
    private transient UnzipListener listener;

    public UnzipTask(String dir, String fileName, long emoticonId, UnzipListener listener) {
        super(new TaskBuilder(0).setGroupId(emoticonId + TAG));
        this.dirPath = dir;
        this.fileName = fileName;
        this.emoticonId = emoticonId;
        this.listener = listener;
    }

    @Override
    public void onAdded() {
        Logger3.debug("unzipjob", "onAdded:"+emoticonId +","+fileName);
    }

    @Override
    public void onRun() throws Throwable {
        Logger3.debug("unzipjob", "onRun:"+emoticonId+","+fileName);
        // Both listener callbacks run inside onRun, on the thread that runs this task.
        boolean flag = ZipUtils.unzipVersioned(dirPath, fileName, emoticonId);
        if (flag) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
        Logger3.debug("unzipjob", "flag:"+flag);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Logger3.debug("unzipjob", "shouldReRunOnThrowable,"+throwable.getMessage());
        // The listener is told of the failure before the base class decides on a rerun.
        listener.onFailure();
        return super.shouldReRunOnThrowable(throwable);
    }

    @Override
    protected TaskResult decideRetry(Throwable throwable, int runCount, int maxRunCount) {
        Logger3.debug("unzipjob", "shouldReRunOnThrowable," +throwable.getMessage());
        return super.decideRetry(throwable, runCount, maxRunCount);
    }

    @Override
    protected void onCancel() {
        Logger3.debug("unzipjob", "onCancel");
        listener.onFailure();
    }

    @Override
    protected int getRetryLimit() {
        return 0;
    }



    /**
     * Listeners are called from onRun, shouldReRunOnThrowable and onCancel, so onFailure can
     * arrive from any of the three.
     */
    public interface UnzipListener {
        void onSuccess();

        void onFailure();
    }
}
