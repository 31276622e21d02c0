/*
 * Turns the cosplay list response into groups of roles. For each group, parseCosplayList reads
 * cosplay_list and looks up the group's role ids in the role_map that parseRoleMap builds from the
 * same response text, so the JSON is parsed twice. Both public parsers return null when errcode is
 * not 0 or JSON parsing fails. parseRole fills one RoleEntity from its fields.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色相关的json解析器
 */
public class RoleJsonParser {
    private static String TAG = RoleJsonParser.class.getName();

    public static ArrayList<CosplayGroup> parseCosplayList(String json) {
        ArrayList<CosplayGroup> dataList = null;
        try {
            JSONObject obj = new JSONObject(json);
            int responseCode = obj.getInt("errcode");
            if (responseCode == 0) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    JSONArray cosplayList = data.optJSONArray("cosplay_list");
                    // The list is created once data exists, so a missing cosplay_list gives an
                    // empty list rather than null.
                    dataList = new ArrayList<CosplayGroup>();
                    if (cosplayList != null) {
                        // The role lookup is built from the full response string, not from data.
                        HashMap<Long, RoleEntity> roleMap = parseRoleMap(json);
                        for (int i = 0; i < cosplayList.length(); i++) {
                            JSONObject roleItem = cosplayList.getJSONObject(i);
                            CosplayGroup roleCategory = parseCosplayItem(roleItem, roleMap);
                            dataList.add(roleCategory);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataList = null;
        }
        return dataList;
    }

    /**
     * 解析role_map
     *
     * @param json 待解析json数据
     * @return 角色map
     */
    public static HashMap<Long, RoleEntity> parseRoleMap(String json) {
        HashMap<Long, RoleEntity> dataMap = null;
        try {
            JSONObject obj = new JSONObject(json);
            int responseCode = obj.getInt("errcode");
            if (responseCode == 0) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    JSONObject roleMap = data.optJSONObject("role_map");
                    if (roleMap != null) {
                        Iterator<String> iter = roleMap.keys();
                        dataMap = new HashMap<Long, RoleEntity>();
                        while (iter.hasNext()) {
                            // Keys must be decimal ids: a key that Long.valueOf cannot read throws
                            // NumberFormatException, which this catch does not cover.
                            String strId = String.valueOf(iter.next());
                            JSONObject roleObject = roleMap.optJSONObject(strId);
                            RoleEntity role = null;
                            role = parseRole(roleObject);
                            // A key whose value is not an object still gets an entry, because
                            // parseRole returns null for it.
                            dataMap.put(Long.valueOf(strId), role);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataMap = null;
        }
        return dataMap;
    }

    /**
     * 解析cosplay_list中的子项
     */
    private static CosplayGroup parseCosplayItem(JSONObject cosplayItem, HashMap<Long, RoleEntity> roleMap) {
        CosplayGroup roleCategory = new CosplayGroup();
        try {
            roleCategory.setGroupId(cosplayItem.optInt("id"));
            roleCategory.setGroupName(cosplayItem.optString("name"));
            JSONArray roleIds = cosplayItem.optJSONArray("roles");
            ArrayList<RoleEntity> roles = new ArrayList<RoleEntity>();
            if (roleIds != null && roleIds.length() > 0) {
                for (int i = 0; i < roleIds.length(); i++) {
                    // Ids keep the order of the roles array, and an id not found in the map adds a
                    // null entry.
                    long roleId = roleIds.getLong(i);
                    RoleEntity role = roleMap.get(Long.valueOf(roleId));
                    roles.add(role);
                }
            }
            roleCategory.setRoles(roles);
        } catch (Exception e) {
            e.printStackTrace();
            roleCategory = null;
        }
        return roleCategory;
    }

    public static RoleEntity parseRole(JSONObject roleObject) {
        RoleEntity role = new RoleEntity();
        try {
            // Missing fields take the optInt and optString defaults instead of failing, while a
            // null object makes this return null.
            role.setRoleId2(roleObject.optInt("id"));
            role.setRoleName2(roleObject.optString("name"));
            role.setRoleAvatar2(roleObject.optString("avatar"));
            role.setDescription(roleObject.optString("description"));
        } catch (Exception e) {
            e.printStackTrace();
            role = null;
        }
        return role;
    }
}
