/*
 * Receives the result of the apply-success report; neither outcome has any effect here.
 */
package unnamed;

class ReportApplySuccessCallback
  extends RequestCallback<String>
{
  ReportApplySuccessCallback(PatchManager paramPatchManager) {}
  
  @Override
  public void onSuccess(String paramString) {}
  
  @Override
  public void onFailure(String paramString) {}
}
