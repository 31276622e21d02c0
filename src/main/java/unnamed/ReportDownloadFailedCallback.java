/*
 * Receives the result of the download-failure report; neither outcome has any effect here.
 */
package unnamed;

class ReportDownloadFailedCallback
  extends RequestCallback<String>
{
  ReportDownloadFailedCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
