/*
 * Holds a download's fixed URL, name and target path together with its current state; only code in
 * this package can change the state.
 */
package unnamed;

/**
 * One download of DownloadManager: its URL, target file and state. stop() ends it at the next
 * block it reads.
 */
public class DownloadHandle {

    public enum State {
        WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED
    }

    private final String url;
    private final String name;
    private final String filePath;
    /**
     * volatile because the worker thread writes it while other threads read it or set CANCELLED.
     */
    private volatile State state = State.WAITING;

    DownloadHandle(String url, String name, String filePath) {
        this.url = url;
        this.name = name;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    /**
     * True for CANCELLED only; a handle that is still WAITING counts as running.
     */
    public boolean isStopped() {
        return state == State.CANCELLED;
    }
}
