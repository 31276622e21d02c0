/*
 * Receives the result of the apply-failure report; neither outcome has any effect here.
 */
package unnamed;

class ReportApplyFailedCallback
  extends RequestCallback<String>
{
  ReportApplyFailedCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
