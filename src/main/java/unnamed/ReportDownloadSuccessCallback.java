/*
 * Receives the result of the download-success report; neither outcome has any effect here.
 */
package unnamed;

class ReportDownloadSuccessCallback
  extends RequestCallback<String>
{
  ReportDownloadSuccessCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
