/*
 * Abstracts the two network calls the patch flow needs: a form request whose answer arrives as a
 * string, and a file download reported through DownloadCallback.
 */
package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.Request;

public abstract interface PatchNetwork
{
  public abstract void sendRequest(Request paramRequest, RequestCallback<String> paramRequestCallback);

  public abstract void downloadFile(DownloadInfo paramDownloadInfo, DownloadCallback paramDownloadCallback);

}
