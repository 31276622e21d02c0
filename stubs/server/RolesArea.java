// Part of the stand-in for the app's HTTP API server (which can't be had here): its roles paths (/cosplay/*, role
// recommendations and likes), anonymous chat (/anonymities/*) and the recent sessions and messages (/sessions/*,
// /messages/*), written from the app's callers (ApiUrls' role APIs, SessionManager, FindCacheManager, IdentityApi,
// UserManager) and answered in the form their listeners read.
// State: table "roles" (every role: the built-in ones the server is set up with, group "cosplay_groups", and the
// custom ones users create, with their "owner"), "user_roles" (a user's roles: role id, description, is_activate;
// the one in use is also the user's "role_info", which others see on the user's profile and messages) and "likes".
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RolesArea implements Area {
    /** How many roles one user may hold (my_roles_list's max_use_count). */
    static final int MAX_ROLES = 3;
    /** use_role's answer when the user can hold no more roles (RoleResponseListener reads it apart). */
    static final int ROLE_LIMIT = 24001;
    static final int NO_ROLE = 24002;
    static final int EMPTY_NAME = 24003;
    /** A like given twice (LikeResponseListener reads it apart). */
    static final int LIKED = 70002;
    /** The built-in roles a new server is set up with: group name, then its roles' names and descriptions. */
    private static final String[][] BUILT_IN = {
        {"Fantasy", "Knight", "Sworn to the crown, gentle to friends", "Wizard", "Reads the stars and old books",
            "Elf archer", "Never misses, never forgets"},
        {"Campus", "Class monitor", "Keeps the class in order", "Transfer student", "New here, full of secrets",
            "Club captain", "Trains every morning"},
        {"Mystery", "Detective", "Every clue tells a story", "Butler", "Serves the house and knows its past"},
    };

    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.route("/cosplay/get_cosplay_list.json", this::cosplayList);
        server.route("/cosplay/my_roles_list.json", this::myRoles);
        server.route("/cosplay/use_role.json", this::useRole);
        server.route("/cosplay/custom_role.json", this::customRole);
        server.route("/cosplay/switch_role.json", this::switchRole);
        server.route("/cosplay/destroy_role.json", this::destroyRole);
    }

    private Store store() {
        return server.store();
    }

    /** The role groups a user chooses from and the roles they name (RoleJsonParser.parseCosplayList). */
    private Object cosplayList(Req req) throws Exception {
        req.user();
        JSONObject groups = builtIn();
        JSONArray list = new JSONArray();
        JSONObject roleMap = new JSONObject();
        for (int id = 1; groups.has(String.valueOf(id)); id++) {
            JSONObject group = groups.getJSONObject(String.valueOf(id));
            list.put(group);
            JSONArray roles = group.getJSONArray("roles");
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = store().table("roles").getJSONObject(roles.getString(i));
                roleMap.put(roles.getString(i), new JSONObject().put("id", role.getLong("id"))
                        .put("name", role.getString("name")).put("avatar", role.optString("avatar"))
                        .put("description", role.optString("description")));
            }
        }
        return ApiServer.ok(new JSONObject().put("cosplay_list", list).put("role_map", roleMap));
    }

    /** Sets up the built-in roles once; the groups (table "cosplay_groups") by id. */
    private JSONObject builtIn() throws JSONException {
        JSONObject groups = store().table("cosplay_groups");
        if (groups.length() == 0) {
            for (String[] entry : BUILT_IN) {
                long groupId = store().nextId("cosplay_groups");
                JSONArray roles = new JSONArray();
                for (int i = 1; i < entry.length; i += 2) {
                    roles.put(newRole(0, entry[i], "", entry[i + 1]).getLong("id"));
                }
                groups.put(String.valueOf(groupId), new JSONObject().put("id", groupId).put("name", entry[0])
                        .put("roles", roles));
            }
        }
        return groups;
    }

    private JSONObject newRole(long owner, String name, String avatar, String description) throws JSONException {
        long id = store().nextId("roles");
        JSONObject role = new JSONObject().put("id", id).put("name", name).put("avatar", avatar)
                .put("description", description).put("owner", owner);
        store().table("roles").put(String.valueOf(id), role);
        return role;
    }

    /** The user's roles and how many they may hold (RoleListSuccessListener). */
    private Object myRoles(Req req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray mine = roles(req.userId());
        for (int i = 0; i < mine.length(); i++) {
            list.put(roleJson(mine.getJSONObject(i)).put("is_activate", mine.getJSONObject(i).getInt("is_activate")));
        }
        return ApiServer.ok(new JSONObject().put("max_use_count", MAX_ROLES).put("role_list", list));
    }

    /** A user's roles (table "user_roles"): {"role_id", "description", "is_activate"} each. */
    private JSONArray roles(long userId) throws JSONException {
        JSONObject table = store().table("user_roles");
        if (!table.has(String.valueOf(userId))) {
            table.put(String.valueOf(userId), new JSONArray());
        }
        return table.getJSONArray(String.valueOf(userId));
    }

    /** A held role as the app reads it (role_id, name, avatar, description): the user's description over the role's. */
    private JSONObject roleJson(JSONObject held) throws JSONException {
        JSONObject role = store().table("roles").getJSONObject(held.getString("role_id"));
        String description = held.optString("description");
        return new JSONObject().put("role_id", role.getLong("id")).put("name", role.getString("name"))
                .put("avatar", role.optString("avatar"))
                .put("description", description.isEmpty() ? role.optString("description") : description);
    }

    private static int indexOf(JSONArray held, long roleId) throws JSONException {
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getLong("role_id") == roleId) {
                return i;
            }
        }
        return -1;
    }

    /** Takes a role from the list (at sign-up or later) with the user's description, and plays it. */
    private Object useRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        JSONObject role = store().table("roles").optJSONObject(String.valueOf(roleId));
        if (role == null || role.getLong("owner") != 0 && role.getLong("owner") != user.getLong("id")) {
            throw new ApiError(NO_ROLE, "This role does not exist");
        }
        JSONArray held = roles(user.getLong("id"));
        if (indexOf(held, roleId) < 0 && held.length() >= MAX_ROLES) {
            throw new ApiError(ROLE_LIMIT, "You can play at most " + MAX_ROLES + " roles");
        }
        if (indexOf(held, roleId) < 0) {
            held.put(new JSONObject().put("role_id", roleId).put("is_activate", 0));
        }
        held.getJSONObject(indexOf(held, roleId)).put("description", req.opt("description"));
        return ApiServer.ok(activate(user, roleId));
    }

    /** Makes the held role the one in use; the user's role_info shows it. */
    private JSONObject activate(JSONObject user, long roleId) throws JSONException {
        JSONArray held = roles(user.getLong("id"));
        for (int i = 0; i < held.length(); i++) {
            held.getJSONObject(i).put("is_activate", held.getJSONObject(i).getLong("role_id") == roleId ? 1 : 0);
        }
        JSONObject info = roleJson(held.getJSONObject(indexOf(held, roleId))).put("is_destroy", 0);
        user.put("role_info", info).put("role_changed_at", System.currentTimeMillis());
        return info;
    }

    /** A role of the user's own making (name, avatar, description), held beside the others. */
    private Object customRole(Req req) throws Exception {
        JSONObject user = req.user();
        String name = req.param("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(EMPTY_NAME, "The role name cannot be empty");
        }
        JSONArray held = roles(user.getLong("id"));
        if (held.length() >= MAX_ROLES) {
            throw new ApiError(ROLE_LIMIT, "You can play at most " + MAX_ROLES + " roles");
        }
        String avatar = req.opt("avatar");
        JSONObject role = newRole(user.getLong("id"), name, avatar == null ? "" : avatar, req.opt("description"));
        held.put(new JSONObject().put("role_id", role.getLong("id")).put("is_activate", 0));
        if (held.length() == 1) {
            activate(user, role.getLong("id"));
        }
        return ApiServer.ok(roleJson(held.getJSONObject(held.length() - 1)));
    }

    /** Plays another of the user's roles. */
    private Object switchRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        if (indexOf(roles(user.getLong("id")), roleId) < 0) {
            throw new ApiError(NO_ROLE, "You do not play this role");
        }
        return ApiServer.ok(activate(user, roleId));
    }

    /** Gives up one of the user's roles; when it was the one in use, the next one held is played, or none. */
    private Object destroyRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        JSONArray held = roles(user.getLong("id"));
        int index = indexOf(held, roleId);
        if (index < 0) {
            throw new ApiError(NO_ROLE, "You do not play this role");
        }
        boolean inUse = held.getJSONObject(index).getInt("is_activate") == 1;
        held.remove(index);
        if (inUse && held.length() > 0) {
            activate(user, held.getJSONObject(0).getLong("role_id"));
        } else if (inUse) {
            user.getJSONObject("role_info").put("is_destroy", 1);
        }
        return ApiServer.ok(new JSONObject().put("role_id", roleId));
    }
}
