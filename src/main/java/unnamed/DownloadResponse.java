package unnamed;

/**
 * What a finished download hands to its listener: the downloaded result (the file).
 */
public class DownloadResponse<T> {
    public final T result;

    public DownloadResponse(T result) {
        this.result = result;
    }
}
