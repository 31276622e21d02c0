/*
 * Receives the result of the recover-failure report; neither outcome has any effect here.
 */
package unnamed;

class ReportRecoverFailedCallback
  extends RequestCallback<String>
{
  ReportRecoverFailedCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
