/*
 * Saves a role in two chained requests: saveRole uploads the avatar file cached in UserManager,
 * and on success RoleAvatarUploadListener calls updateRole. updateRole posts the role info, then
 * hands the response to RoleResponseListener and transport errors to RoleErrorListener.
 */
package unnamed;

public class RoleModelImpl implements RoleModel {
    private static final String TAG = RoleModelImpl.class.getName();

    @Override
    public void saveRole(String roleDescription, String generateTime, int generatePercent, String avatarUrl,
                         RoleModelListener listener) {
        RoleUpdateApi.uploadAvatar(UserManager.getInstance().getCachedValue(),
                new RoleAvatarUploadListener(this, roleDescription,
                        generateTime, generatePercent, avatarUrl, listener));

    }

    @Override
    public void updateRole(String roleDescription, String generateTime, int generatePercent, String cutFaceImg,
                           String tempUri, RoleModelListener listener) {
        // Each update uses its own request tag.
        Object tag = new Object();
        RoleUpdateApi.updateRoleInfo(roleDescription, generatePercent, cutFaceImg, tempUri, tag,
                new RoleResponseListener(this, cutFaceImg, generateTime, generatePercent, tempUri, listener),
                new RoleErrorListener(this, listener)
        );
    }
}
