/*
 * Receives a download's outcome: the request data, plus the saved path on success.
 */
package unnamed;

public abstract interface DownloadCallback<T>
{
	public abstract void onSuccess(T data, String savePath);

	public abstract void onFailure(T error);
}
