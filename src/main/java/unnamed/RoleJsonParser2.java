/*
 * Converts between role JSON and RoleEntity lists, and extracts the server's error text from a
 * response body. Reading and writing use the same five keys, so the output of toJson can be read
 * back by parseRoleList. Errors are logged and turned into null results rather than thrown.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleJsonParser2 {
    /**
     * Expects a top-level JSON array. Any parse error, such as a non-object element, drops the
     * partial list and returns null, while an empty array gives an empty list.
     */
    public static ArrayList<RoleEntity> parseRoleList(String jsonStr) {
        ArrayList<RoleEntity> roles = null;
        try {
            JSONArray rolesJson = new JSONArray(jsonStr);
            roles = new ArrayList<RoleEntity>();
            for (int i = 0; i < rolesJson.length(); ++i) {
                roles.add(parseRole(rolesJson.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            roles = null;
        }

        return roles;
    }

    /**
     * The opt getters do not throw for missing keys. A missing string becomes "" and a missing
     * number becomes 0, so a missing "is_activate" gives rank 0.
     */
    private static RoleEntity parseRole(JSONObject jsonObject) {
        RoleEntity role = new RoleEntity();
        try {
            role.setRoleName2(jsonObject.optString("name"));
            role.setRoleAvatar2(jsonObject.optString("avatar"));
            role.setRoleId2(jsonObject.optInt("role_id"));
            role.setRank(jsonObject.optInt("is_activate"));
            role.setDescription(jsonObject.optString("description"));
        } catch (Exception e) {
            e.printStackTrace();
            role = null;
        }

        return role;
    }

    /**
     * A null or empty list returns null, not "[]". An element whose put fails is skipped and the
     * rest are still written.
     */
    public static String toJson(ArrayList<RoleEntity> roles) {
        String jsonStr = null;
        if (roles == null || roles.size() == 0) {
            return jsonStr;
        } else {
            JSONArray rolesJson = new JSONArray();
            for (int i = 0, count = roles.size(); i < count; i++) {
                JSONObject roleJson = new JSONObject();
                try {
                    roleJson.put("role_id", roles.get(i).getRoleId());
                    roleJson.put("avatar", roles.get(i).getRoleAvatar());
                    roleJson.put("is_activate", roles.get(i).getRank());
                    roleJson.put("description", roles.get(i).getDescription());
                    roleJson.put("name", roles.get(i).getRoleName());
                    rolesJson.put(roleJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonStr = rolesJson.toString();
        }
        return jsonStr;
    }

    /**
     * Returns the "msg" string of a JSON object body. It returns null when data is null, is not an
     * object, or has no "msg".
     */
    public static String parseErrorMessage(String data) {
        if (data != null) {
            try {
                JSONObject dataJsonObject = new JSONObject(data);
                String errorMessage = dataJsonObject.getString("msg");
                return errorMessage;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return null;
    }
}
