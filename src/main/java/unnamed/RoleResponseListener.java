/*
 * Turns the role-update response into a listener callback: errcode 0 builds a RoleEntity from the
 * constructor values and the returned avatar, 24001 goes to onErrorCode, any other code goes to
 * onServerError, and a parse failure goes to onException.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;

import org.json.JSONObject;

class RoleResponseListener implements VolleyListeners.ResponseListener<String> {
    
    final RoleModelImpl model;
    final String tempUri;
    final String roleDescription;
    final int generatePercent;
    final String cutFaceImg;
    final RoleModel.RoleModelListener listener;
    
    RoleResponseListener(RoleModelImpl model, String tempUri, String roleDescription, int generatePercent, String cutFaceImg, RoleModel.RoleModelListener listener) {
        this.model = model;
        this.tempUri = tempUri;
        this.roleDescription = roleDescription;
        this.generatePercent = generatePercent;
        this.cutFaceImg = cutFaceImg;
        this.listener = listener;
    }
    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing errcode reads as 0 and is handled as a success.
            int errCode = jsonObject.optInt("errcode");
            if (errCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                String avatar = null;
                if (data != null) {
                    // optString gives an empty string for a missing avatar, so the empty check
                    // below covers both a missing data object and a missing field.
                    avatar = data.optString("avatar");
                }
                if (TextUtils.isEmpty(avatar)) {
                    // Example: data {} or no data at all makes the avatar the stored tempUri
                    // field.
                    avatar = tempUri;
                }
                RoleEntity role = new RoleEntity();
                role.setRoleName2(roleDescription);
                role.setRoleAvatar2(avatar);
                role.setRoleId2(generatePercent);
                role.setDescription(cutFaceImg);
                // The new role is always given rank 1.
                role.setRank(1);
                listener.onSuccess(role);
            } else if (errCode == 24001) {
                listener.onErrorCode(errCode, jsonObject.optString("msg"));
            } else {
                listener.onServerError(jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onException(e.getMessage());
        }
    }
}
