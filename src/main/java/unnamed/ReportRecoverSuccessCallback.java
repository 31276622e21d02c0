/*
 * Receives the result of the recover-success report; neither outcome has any effect here.
 */
package unnamed;

class ReportRecoverSuccessCallback
  extends RequestCallback<String>
{
  ReportRecoverSuccessCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
