/*
 * Mutable event describing one emoticon package download: its state, byte progress, zip URL and
 * emoticon id. The download callback and unzip listener fill it in and post it on the default
 * EventBus.
 */
package unnamed;

public class DownloadEvent {
    /**
     * The posting code sets -1 on a download or unzip failure, 2 while progress arrives, and 1
     * after a successful unzip.
     */
    private int state;
    private long currentBytes;
    private long totalBytes;
    private String url;
    private long emoticonId;
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEmoticonId() {
        return emoticonId;
    }

    public void setEmoticonId(long emoticonId) {
        this.emoticonId = emoticonId;
    }
}
