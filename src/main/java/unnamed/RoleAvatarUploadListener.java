/*
 * Second step of saving a role: once the cached avatar file is uploaded, it passes the returned
 * url to updateRole together with the values captured at construction, and it routes upload
 * failures and thrown exceptions to the listener's onException.
 */
package unnamed;

class RoleAvatarUploadListener implements AvatarUploadListener {
    
    final RoleModelImpl model;
    final String roleDescription;
    final String generateTime;
    final int generatePercent;
    final String tempUri;
    final RoleModel.RoleModelListener listener;
    
    RoleAvatarUploadListener(RoleModelImpl model, String roleDescription, String generateTime, int generatePercent, String tempUri, RoleModel.RoleModelListener listener) {
        this.model = model;
        this.roleDescription = roleDescription;
        this.generateTime = generateTime;
        this.generatePercent = generatePercent;
        this.tempUri = tempUri;
        this.listener = listener;
    }
    @Override
    public void onSuccess(String url) {
        try {
            // Only exceptions thrown while starting the update are caught here; the update's own
            // responses arrive through the listeners that updateRole attaches.
            model.updateRole(roleDescription, generateTime, generatePercent, url, tempUri, listener);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onException(e.getMessage());
        }
    }

    @Override
    public void onFailure(String reason) {
        listener.onException(reason);
    }
}
