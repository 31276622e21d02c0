/*
 * Base for a file-task callback: records its creation time and a timeout in milliseconds that
 * FileListenerQueue compares to decide when to call onTimeout. Subclasses supply the success,
 * failure and timeout handling.
 */
package unnamed;

public abstract class FileTaskListener {
    private long timeout;
    private long startTime;


    public FileTaskListener(long timeout) {
        this.timeout = timeout;
        this.startTime = System.currentTimeMillis();

    }

    public FileTaskListener() {
        // The default timeout is 15 seconds; the clock starts at construction, not when the
        // listener is queued.
        this.timeout = 15 * 1000;
        this.startTime = System.currentTimeMillis();


    }


    public long getStartTime() {
        return startTime;
    }

    public long getTimeout() {
        return timeout;
    }


    public abstract void onTimeout();

    public abstract void onFailure(String response);

    public abstract void onSuccess(String response,byte[] bytes);


}
