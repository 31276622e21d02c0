/*
 * Handles the update-user response. When "errcode" is 0 it writes the two strings captured at
 * construction into the manager, the first through setRoleAvatar and the second through
 * setRoleDescription. It then saves manager.toUserEntity() and reports 20 with the parsed object.
 * A non-zero code reports 21 with the raw body, and a null body calls nothing.
 */
package unnamed;

import org.json.JSONObject;

class UpdateSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final String roleDescription;
    final String roleList;
    final ResultCallback callback;

    UpdateSuccessListener(UserManager manager, String roleDescription, String roleList, ResultCallback callback) {
        this.manager = manager;
        this.roleDescription = roleDescription;
        this.roleList = roleList;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {
                    // Both setters run before saveUserEntity, so the saved entity already holds
                    // the two new values.
                    manager.setRoleAvatar(roleDescription);
                    manager.setRoleDescription(roleList);
                    manager.saveUserEntity(manager.toUserEntity());
                    callback.onResult(20, object);
                } else {
                    callback.onResult(21, ret);
                }
            } catch (Exception e) {
                // A parse failure reports 21.
                e.printStackTrace();
                callback.onResult(21, ret);
            }
        }
    }
}
