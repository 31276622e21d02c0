/*
 * Holds every server endpoint as a public static string derived from two bases: a route server URL
 * and an API base URL. The static initializer sets default bases and calls updateUrls; setBaseUrls
 * replaces either base and recomputes all fields. Callers read the fields directly, so a value
 * read earlier stays at the old base after an override.
 */
package unnamed;

import android.text.TextUtils;

public class ServerUrls {
    /**
     * Prefix for every endpoint field except routeUrl.
     */
    private static String apiBaseUrl;
    /**
     * Within this class, only updateUrls assigns the public URL fields.
     */
    public static String acceptAnonymityUrl;
    public static String acceptCosplayUrl;
    public static String acceptFriendUrl;
    public static String acceptJoinRequestUrl;
    public static String anonymousRecentUrl;
    public static String beInvitedListUrl;
    public static String cancelGroupInviteUrl;
    public static String checkSensitiveUrl;
    public static String circleConfigUrl;
    public static String circleInfoUrl;
    public static String circleUsersListUrl;
    public static String circlesListUrl;
    public static String contactsUrl;
    public static String cosplayLikeUrl;
    public static String cosplayRecommendUrl;
    public static String createCircleUrl;
    public static String createGroupUrl;
    public static String deleteCircleUsersUrl;
    public static String deleteFriendUrl;
    public static String deleteGroupUserUrl;
    public static String downloadCertUrl;
    public static String friendsListUrl;
    public static String groupConfigUrl;
    public static String groupInfoUrl;
    public static String groupListUrl;
    public static String inviteAnonymityUrl;
    public static String inviteCosplayUrl;
    public static String inviteFriendUrl;
    public static String inviteGroupUsersUrl;
    public static String inviteMultiUrl;
    public static String lastAccessIdUrl;
    public static String leaveCircleUrl;
    public static String leaveGroupUrl;
    public static String leaveVideoChatUrl;
    public static String markInviteReadUrl;
    public static String markMomentsReadUrl;
    public static String messagesListUrl;
    public static String momentsMessageUrl;
    public static String recentSessionsUrl;
    public static String refreshTokenUrl;
    public static String registerVideoChatUrl;
    public static String rejectAnonymityInviteUrl;
    public static String rejectCosplayUrl;
    public static String rejectJoinCircleUrl;
    public static String removeAnonymityUrl;
    public static String requestJoinCircleUrl;
    public static String routeUrl;
    /**
     * Source for routeUrl, which is copied unchanged with no path appended.
     */
    private static String routeServerUrl;
    public static String sendCircleSceneMsgUrl;
    public static String sendCosplaySceneMsgUrl;
    public static String setMuteStatusUrl;
    public static String setRemarkUrl;
    public static String shakeResponseUrl;
    public static String shakeUserUrl;
    public static String showMessageUrl;
    public static String showUserUrl;
    public static String uniqUserUrl;
    public static String updateCircleMuteUrl;
    public static String updateCircleUrl;
    public static String updateGroupUrl;
    public static String updateUserUrl;
    public static String uploadTokenUrl;
    public static String userRoleUrl;
    public static String videoChatLastAccessIdUrl;
    public static String videoChatRecentUrl;

    static {
        // These defaults stay in force until setBaseUrls is given a non-empty value.
        routeServerUrl = "https://route.msgapp.example/msg_server";
        apiBaseUrl = "https://api.msgapp.example";

        // Must run after both bases are set; string concatenation with a null base would produce
        // fields such as "null/users/update.json".
        updateUrls();
    }

    /**
     * Called from SdkConfig.setServerUrls. A null or empty argument keeps the current base, so
     * passing an empty route URL and a new API base changes only the API-derived fields.
     */
    protected static void setBaseUrls(String routeServerUrl, String apiBase) {
        if (!TextUtils.isEmpty(routeServerUrl)) {
            ServerUrls.routeServerUrl = routeServerUrl;
        }
        if (!TextUtils.isEmpty(apiBase)) {
            apiBaseUrl = apiBase;
        }
        // Runs even when both arguments were empty, which just recomputes the same values.
        updateUrls();
    }

    /**
     * Rebuilds every public field from the current bases. Paths are appended directly after the
     * base, so a base ending in "/" would yield a double slash, for example
     * "<base>//users/update.json".
     */
    private static void updateUrls() {
        routeUrl = routeServerUrl;
        // User and search endpoints, each built as the API base followed by a fixed path.
        uniqUserUrl = apiBaseUrl + "/search/uniq_user.json";
        updateUserUrl = apiBaseUrl + "/users/update.json";
        showUserUrl = apiBaseUrl + "/users/show.json";
        lastAccessIdUrl = apiBaseUrl + "/messages/last_access_id.json";
        // Friend endpoints share the "/friends/" path prefix.
        friendsListUrl = apiBaseUrl + "/friends/show_list.json";
        inviteFriendUrl = apiBaseUrl + "/friends/invite.json";
        inviteMultiUrl = apiBaseUrl + "/friends/invite_multi.json";
        deleteFriendUrl = apiBaseUrl + "/friends/delete.json";
        acceptFriendUrl = apiBaseUrl + "/friends/accept.json";
        beInvitedListUrl = apiBaseUrl + "/friends/beinvited_list.json";
        markInviteReadUrl = apiBaseUrl + "/friends/mark_invite_readed.json";
        setRemarkUrl = apiBaseUrl + "/friends/set_remark.json";
        setMuteStatusUrl = apiBaseUrl + "/friends/set_mute_status.json";
        contactsUrl = apiBaseUrl + "/users/get_contacts.json";
        downloadCertUrl = apiBaseUrl + "/common/get_download_cert.json";
        recentSessionsUrl = apiBaseUrl + "/sessions/recent.json";
        cosplayRecommendUrl = apiBaseUrl + "/cosplay_recommend/sessions.json";
        // Unlike its neighbours, this path has no ".json" suffix appended.
        messagesListUrl = apiBaseUrl + "/messages/list";
        showMessageUrl = apiBaseUrl + "/messages/show.json";
        createGroupUrl = apiBaseUrl + "/groups/create.json";
        inviteGroupUsersUrl = apiBaseUrl + "/groups/invite_users.json";
        // Built with a StringBuilder, but the result is the same concatenation as in the
        // surrounding lines.
        StringBuilder sb = new StringBuilder();
        sb.append(apiBaseUrl);
        sb.append("/groups/cancel_invite.json");
        cancelGroupInviteUrl = sb.toString();
        deleteGroupUserUrl = apiBaseUrl + "/groups/del_user.json";
        leaveGroupUrl = apiBaseUrl + "/groups/leave.json";
        updateGroupUrl = apiBaseUrl + "/groups/update.json";
        groupListUrl = apiBaseUrl + "/groups/get_list.json";
        groupInfoUrl = apiBaseUrl + "/groups/get_info_and_users.json";
        groupConfigUrl = apiBaseUrl + "/groups/get_config.json";
        // Anonymity endpoints are split between "/sessions/" and "/friends/" paths.
        removeAnonymityUrl = apiBaseUrl + "/sessions/remove_anonymity.json";
        acceptAnonymityUrl = apiBaseUrl + "/friends/accept_anonymity.json";
        inviteAnonymityUrl = apiBaseUrl + "/friends/invite_anonymity.json";
        rejectAnonymityInviteUrl = apiBaseUrl + "/friends/reject_invite_anonymity.json";
        anonymousRecentUrl = apiBaseUrl + "/sessions/anonymous_recent.json";
        momentsMessageUrl = apiBaseUrl + "/moments_messages/show.json";
        markMomentsReadUrl = apiBaseUrl + "/moments_messages/mark_readed.json";
        uploadTokenUrl = apiBaseUrl + "/files/get_upload_token.json";
        refreshTokenUrl = apiBaseUrl + "/oauth/refresh_token.json";
        // Video chat endpoints span the "/sessions/", "/messages/" and "/video_chat/" paths.
        videoChatRecentUrl = apiBaseUrl + "/sessions/video_chat_recent.json";
        videoChatLastAccessIdUrl = apiBaseUrl + "/messages/video_chat_last_access_id.json";
        registerVideoChatUrl = apiBaseUrl + "/video_chat/register.json";
        leaveVideoChatUrl = apiBaseUrl + "/video_chat/leave.json";
        // Circle endpoints share the "/circles/" path prefix.
        circlesListUrl = apiBaseUrl + "/circles/get_list.json";
        checkSensitiveUrl = apiBaseUrl + "/circles/chk_sensitive.json";
        createCircleUrl = apiBaseUrl + "/circles/create.json";
        updateCircleUrl = apiBaseUrl + "/circles/update.json";
        circleInfoUrl = apiBaseUrl + "/circles/get_info_and_users.json";
        requestJoinCircleUrl = apiBaseUrl + "/circles/request_join.json";
        acceptJoinRequestUrl = apiBaseUrl + "/circles/accept_join_request.json";
        rejectJoinCircleUrl = apiBaseUrl + "/circles/reject_join.json";
        leaveCircleUrl = apiBaseUrl + "/circles/leave.json";
        deleteCircleUsersUrl = apiBaseUrl + "/circles/del_users.json";
        updateCircleMuteUrl = apiBaseUrl + "/circles/update_mute_notify.json";
        circleUsersListUrl = apiBaseUrl + "/circles/get_users_list.json";
        circleConfigUrl = apiBaseUrl + "/circles/get_config.json";
        // Shake, cosplay and role endpoints; the cosplay invite, accept and reject paths sit under
        // "/friends/".
        shakeUserUrl = apiBaseUrl + "/shake/user.json";
        shakeResponseUrl = apiBaseUrl + "/shake/response.json";
        cosplayLikeUrl = apiBaseUrl + "/cosplay_like/like.json";
        userRoleUrl = apiBaseUrl + "/users/show_user_role.json";
        inviteCosplayUrl = apiBaseUrl + "/friends/invite_cosplay.json";
        acceptCosplayUrl = apiBaseUrl + "/friends/accept_cosplay.json";
        rejectCosplayUrl = apiBaseUrl + "/friends/reject_cosplay.json";
        // Scene message endpoints sit under "/messages/" alongside the message list and show
        // endpoints.
        sendCosplaySceneMsgUrl = apiBaseUrl + "/messages/send_cosplay_scene_msg.json";
        sendCircleSceneMsgUrl = apiBaseUrl + "/messages/send_circle_scene_msg.json";
    }
}
