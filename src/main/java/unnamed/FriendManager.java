/*
 * Keeps the logged-in user's friend list in an in-memory table backed by the local database, and
 * sends friend, invitation, role, remark and mute requests to the server, reporting outcomes as
 * numbered InviteEvent posts on the default EventBus. requestFriendList starts a paged fetch, and
 * its callbacks hand the accumulated map back to handleFriendListResult or
 * onRequestFriendListFailed. Both of those clear the isRequesting guard. Pushed relation messages
 * arrive through handleRelationPush, which writes users or invitations before posting. cacheUser
 * is the common write path: it saves a user to the database and puts it in friendCache, so later
 * getUser and getFriends calls can be served from memory.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * 好友 相关操作
 */
public class FriendManager extends BaseManager {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this one object.
     */
    private static FriendManager instance = new FriendManager();
    public static FriendManager getInstance(){
        return instance;
    }

    SdkLogger logger = SdkLoggerFactory.getLoggerFor(FriendManager.class);
    /**
     * Maps peer id to user. Hashtable rejects null keys and values, which is why cacheUser skips
     * null users before calling put.
     */
    Hashtable<Long, UserEntity> friendCache = new Hashtable<>();

    /**
     * Set before the first page request and cleared when the result is handled, when the request
     * fails, or by reset. A second requestFriendList call made while a fetch is in flight is
     * ignored.
     */
    private boolean isRequesting = false; // 好友列表请求进行中
    private boolean isSyncing = false;
    private List<Long> pendingFriendIds = new ArrayList<>();

    @Deprecated
    public enum FriendListItemType {
        ITEM_NEW_FRIENDS,
        ITEM_NORMAL,
        ITEM_SEARCH_NEW_FRIEND,
        ITEM_NEARBY,
        ITEM_GROUP
    }

    /**
     * Clears only the request flags. friendCache and the stored versions are left as they are.
     */
    public void reset() {
        isRequesting = false;
        isSyncing = false;
    }

    @Override
    public void onStart() {

    }

    /**
     * Every outcome in this class is reported through this method as an InviteEvent with an
     * integer code, so subscribers tell the outcomes apart by that code.
     */
    void postEvent(InviteEvent event) {
        EventBus.getDefault().post(event);
    }


    /**
     * 批量获取好友列表
     */
    public void requestFriendList() {
        // The guard allows only one paged fetch at a time.
        if (!isRequesting) {
            isRequesting = true;

            // request friends
            long totalFriendVersion = VersionPrefs.getFriendshipVersion(context, LoginManager2.getInstance().getUserId(), -1);

            // get friends list
            requestFriendListPage(new HashMap<Long, UserEntity>(), 1, 200, totalFriendVersion);
        }
    }

    /**
     * friendMap collects users across pages and is passed, along with page, size and the version
     * the fetch started from, to the success callback. The error callback gets the same map so it
     * can clear it.
     */
    void requestFriendListPage(final Map<Long, UserEntity> friendMap, final int page, final int pageSize, final long totalFriendVersion) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", LoginManager2.getInstance().getLoginToken());

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(pageSize));
        params.put("friendship_version", String.valueOf(totalFriendVersion));

        HttpManager2.getInstance().getRequest(ServerUrls.friendsListUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new FriendListCallback(this, friendMap, page, pageSize, totalFriendVersion),
                new FriendListErrorCallback(this, friendMap));
    }

    void handleFriendListResult(Map<Long, UserEntity> friendMap, long totalFriendVersion, long friendshipVersion) {
        // If the server's version equals the stored one, nothing is written. The cache is filled
        // from the database if it is empty, and event 53 is posted. For example, stored 5 and
        // server 5 take this branch, while stored -1 and server 5 take the full sync below.
        if (totalFriendVersion == friendshipVersion) {
            // friendship version has not changed
            friendMap.clear();
            logger.infoToFile("IMContactManger", "reqFriendList -- no update --- end ----");
            ensureFriendsLoaded();
            postEvent(new InviteEvent(53));
            isRequesting = false;
        } else {
            // Starts as every fetched friend. Entries are removed below before saving.
            ArrayList<UserEntity> successFriends = new ArrayList<>(friendMap.values());
            ArrayList<UserEntity> needUpdates = new ArrayList<>();

            // If the database cannot be opened, needUpdates stays empty, so every fetched friend
            // is saved.
            try {
                needUpdates.addAll(DbInterface.getInstance().loadUsersNeedUpdate());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            for (Map.Entry<Long, UserEntity> entry : friendMap.entrySet()) {
                Long peerId = entry.getKey();
                UserEntity friend = entry.getValue();

                friendCache.put(peerId, friend);

                // A fetched friend whose peer id matches a user returned by loadUsersNeedUpdate is
                // dropped from the save list, so the server copy does not overwrite that user's
                // local row. setFriendRemark marks users this way with update status 1.
                if (needUpdates.size() > 0) {
                    for (UserEntity internalFriend : needUpdates) {
                        if (friend.getPeerId() == internalFriend.getPeerId()) {
                            successFriends.remove(friend);
                        }
                    }
                }

                // An open session that is already cached gets the fresh user object as its peer.
                ChatSession session = SessionManager.getInstance().getCachedSession(friend.getSessionKey());
                if (session != null) {
                    session.setPeer(friend);
                }
            }

            // delete
            for (Iterator<Map.Entry<Long, UserEntity>> it = friendCache.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, UserEntity> entry = it.next();
                Long peerId = entry.getKey();
                UserEntity friend = entry.getValue();

                if (!friendMap.containsKey(peerId)) {
                    it.remove();
                    DbInterface.getInstance().deleteUserByMainName(friend.getMainName());
                    SessionManager.getInstance().removeLocalSession(friend.getSessionKey());
                }
            }

            // save to database
            DbInterface.getInstance().saveUsers(successFriends);

            // 更新总的friend version
            VersionPrefs.setFriendshipVersion(context, LoginManager2.getInstance().getUserId(), friendshipVersion);

            // The map is cleared in every branch, so the caller's accumulator does not hold users
            // once the sync ends.
            friendMap.clear();

            logger.infoToFile("IMContactManger", "reqFriendList ----- end ----");
            postEvent(new InviteEvent(1));
            isRequesting = false;
        }
    }


    /**
     * 获取好友列表失败
     *
     * @param allFriends
     * @param errorDescription
     */
    void onRequestFriendListFailed(Map<Long, UserEntity> allFriends, String errorDescription) {
        // Posts event 2 and releases the guard so a later requestFriendList can try again. The
        // stored version is unchanged.
        allFriends.clear();
        logger.infoToFile("IMContactManger", "onRequestFriendListFailed# get friend list failed, " + errorDescription);
        postEvent(new InviteEvent(2));
        isRequesting = false;
    }

    /**
     * 重置好友列表版本号
     */
    public void refreshFriendVersion() {
        long friendshipVersion = -1;
        // Storing -1 makes the next requestFriendList run the full sync branch, unless the server
        // itself reports -1.
        VersionPrefs.setFriendshipVersion(context, LoginManager2.getInstance().getUserId(), friendshipVersion);
    }



    /**
     * 搜索好友
     *
     * @param mainName
     */
    public void searchUser(String mainName) {
        // Sends a GET with the query string under "q". The result is handled only by the search
        // callbacks.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", LoginManager2.getInstance().getLoginToken());

        Map<String, String> params = new HashMap<String, String>();
        params.put("q", mainName);

        HttpManager2.getInstance().getRequest(ServerUrls.uniqUserUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new SearchFriendCallback(this),
                new SearchFriendErrorCallback(this));
    }

    /**
     * 邀请用户扮演Cos
     *
     * @param accessToken
     * @param uid
     * @param roleId
     * @param inviteRoleId
     */
    public void requestAddRole(String accessToken, long uid, long roleId, long inviteRoleId, String invitationContent, String sourceType) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", accessToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("role_id", String.valueOf(roleId));
        params.put("invite_role_id", String.valueOf(inviteRoleId));

        // The optional fields are left out of the form when they are null. An empty string is
        // still sent.
        if (invitationContent != null) {
            params.put("reason", invitationContent);
        }

        if (sourceType != null) {
            params.put("source_type", sourceType);
        }

        HttpManager2.getInstance().postForm(ServerUrls.inviteCosplayUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new CheckInvitationCallback(this, uid),
                new CheckInvitationErrorCallback(this, uid)
        );
    }


    /**
     * 接受cos角色邀请，绑定cos角色
     *
     * @param token
     * @param uid
     * @param acceptRoleId
     * @param beAcceptedRoleId
     * @param source
     * @param content
     * @param role
     * @param operatorUser
     */
    public void acceptRoleInvite(String token, long uid, long acceptRoleId, long beAcceptedRoleId, String source, String content, RoleEntity role, UserEntity operatorUser) {
        // content, role and operatorUser are not sent to the server. They go only to the success
        // callback.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", token);

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("accept_role_id", String.valueOf(acceptRoleId));
        params.put("be_accepted_role_id", String.valueOf(beAcceptedRoleId));

        if (source != null) {
            params.put("source_type", source);
        }

        HttpManager2.getInstance().postForm(ServerUrls.acceptCosplayUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new AcceptInviteCallback(this, content, uid, role, operatorUser),
                new AcceptInviteErrorListener(this, uid)
        );
    }

    /**
     * 拒绝cosplay角色邀请
     *
     * @param accessToken
     * @param uid
     * @param rejectRoleId
     * @param rejectedRoleId
     * @param content
     */
    public void rejectRoleInvite(String accessToken, long uid, long rejectRoleId, long rejectedRoleId, String content) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", accessToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("reject_role_id", String.valueOf(rejectRoleId));
        params.put("rejected_role_id", String.valueOf(rejectedRoleId));

        // content is not sent. It goes only to the success callback together with uid.
        HttpManager2.getInstance().postForm(ServerUrls.rejectCosplayUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new RefuseInviteCallback(this, content, uid),
                new FriendListVolleyErrorCallback(this, uid)
        );
    }

    /**
     * 更新邀请状态
     *
     * @param username
     */
    private void updateInviteStatus(String username, int status) {
        try {
            DbInterface.getInstance().markSpecialFlag(username, status);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 邀请对方成为好友
     *
     * @param token
     * @param username
     * @param message
     */

    public void addFriend(String token, String username, String message) {
        // Sends role ids of 0 and no source type. addFriendWithReason differs only by passing a
        // source type.
        addFriendRequest(token, username, message, null, 0, 0);
    }

    /**
     * 邀请对方成为好友
     *
     * @param accessToken
     * @param username
     * @param message
     * @param sourceType
     */

    public void addFriendWithReason(String accessToken, String username, String message, String sourceType) {
        addFriendRequest(accessToken, username, message, sourceType, 0, 0);
    }

    /**
     * 邀请对方成为好友
     *
     * @param accessToken
     * @param username
     * @param message
     * @param sourceType
     * @param roleId
     * @param inviteRoleId
     */
    public void addFriendRequest(String accessToken, String username, String message, String sourceType, int roleId, int inviteRoleId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", accessToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        // reason and source_type are left out when null. Both role ids are always sent, so the 0
        // defaults go out as "0".
        if (message != null) {
            params.put("reason", message);
        }

        if (sourceType != null) {
            params.put("source_type", sourceType);
        }

        params.put("invite_role_id", String.valueOf(inviteRoleId));
        params.put("role_id", String.valueOf(roleId));

        HttpManager2.getInstance().postForm(ServerUrls.inviteFriendUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new InviteFriendCallback(this, username),
                new InviteFriendErrorCallback(this, username));
    }

    /**
     * 发送好友邀请
     *
     * @param accessToken
     * @param username
     * @param sourceType
     * @param acceptRoleId
     * @param beAcceptedRoleId
     */
    public void sendFriendInvite(String accessToken, String username, String sourceType, int acceptRoleId, int beAcceptedRoleId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", accessToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        // Unlike the null checks in the other request builders, TextUtils.isEmpty also leaves out
        // an empty source type.
        if (!TextUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }

        params.put("accept_role_id", String.valueOf(acceptRoleId));
        params.put("be_accepted_role_id", String.valueOf(beAcceptedRoleId));

        HttpManager2.getInstance().postForm(ServerUrls.acceptFriendUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new AcceptInvitationCallback(this, username),
                new AcceptInvitationErrorCallback(this)
        );
    }


    /**
     * 接收好友请求
     *
     * @param token
     * @param username
     * @param identifier
     */

    public void replyFriendVerify(String token, String username, long identifier) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", token);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        // Posts the username to ServerUrls.deleteFriendUrl. identifier is not sent and goes only
        // to DeleteInvitationCallback.
        HttpManager2.getInstance().postForm(ServerUrls.deleteFriendUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new DeleteInvitationCallback(this, username, identifier),
                new DeleteFriendsErrorCallback(this));
    }

    /**
     * 重新发送邀请
     *
     * @param accessToken
     * @param username
     */
    public void resendInvitation(String accessToken, String username) {
        // When no invitation is stored for the username, event 10 is posted and nothing is sent.
        // If the database cannot be opened, only the stack trace is printed and no event is
        // posted.
        try {
            GroupInvite invitation = DbInterface.getInstance().getInvitationByUsername(username);
            if (invitation != null) {
                sendFriendInvite(accessToken, username, invitation.getMessage(), 0, 0);
            } else {
                postEvent(new InviteEvent(10));
            }

        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes the user's friend invitation from the new-friends list (events 26 and 27 report it).
     *
     * @param identifier
     */
    public void acceptInvitation(long identifier) {
        GroupInvite invitation = null;
        try {
            // On a database failure invitation stays null, so the not-found event 27 is posted.
            invitation = DbInterface.getInstance().getInvitationByPeerId(identifier);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        // The record is marked deleted locally, which drops it from the active invitations. No server call is made here.
        if (invitation != null) {
            invitation.setIsDeleted(1);
            DbInterface.getInstance().updateInvitation(invitation);
            postEvent(new InviteEvent(26));
        } else {
            postEvent(new InviteEvent(27));
        }
    }


    // 标记未读的邀请信息为已读
    public void fetchNewFriends(String accessToken) {
        // Both lists stay null if the database fails, which leads to the early return below.
        List<Integer> peerIds = null;
        List<GroupInvite> invitations = null;
        try {
            peerIds = DbInterface.getInstance().loadInvitationPeerIds();
            invitations = getInvitations();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        // data
        if (peerIds == null || peerIds.isEmpty()) {
            // no unread invitations
            postEvent(new InviteEvent(28));
            return;
        }

        // mark database
        if (invitations != null) {
            for (GroupInvite invitation : invitations) {
                // Only invitations in the INVITED state move to INVITED_READ. Invitations in other
                // states are saved back unchanged.
                if (invitation.getFlag() == GroupInvite.InviteStatus.INVITED.getCode()) {
                    invitation.setFlag(GroupInvite.InviteStatus.INVITED_READ.getCode());
                }
            }
            DbInterface.getInstance().saveInvitations(invitations);
        }

        // notify
        postEvent(new InviteEvent(28));

        // request
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", accessToken);

        HashMap<String, String> params = new HashMap<>();
        // Peer ids are sent comma-separated. For example, [3, 7] becomes "3,7".
        params.put("uids", StringUtils.join(peerIds, ","));

        HttpManager2.getInstance().postForm(ServerUrls.markInviteReadUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new MarkInvitationReadCallback(this),
                new MarkInvitationReadErrorCallback(this)
        );
    }


    /**
     * 处理友情推送
     *
     * @param msg
     * @throws DBInitialFailedException
     */
    public void handleRelationPush(Relation.RelationInfo msg) throws DBInitialFailedException {
        InviteEvent event = null;
        // ACCEPT saves the sender's profile, marks their invitation accepted and builds event 16.
        // INVITE stores a new invitation, attaches it to event 15 and builds that event. Any other
        // relation type posts nothing.
        if (msg.getRelationType() == Relation.RelationType.ACCEPT) {
            User.UserInfo infoInfo = msg.getFromUserInfo();
            saveUserInfo(infoInfo);
            event = new InviteEvent(16);
            DbInterface.getInstance().markInvitationAccepted(msg.getFromUserId());
        } else if (msg.getRelationType() == Relation.RelationType.INVITE) {
            User.UserInfo infoInfo = msg.getFromUserInfo();
            GroupInvite invite = createInvitation(infoInfo, msg.getReason(), msg.getSourceType(), msg.getInvitedAt());
            event = new InviteEvent(15);
            event.setInvite(invite);
        }

        // The converted sender becomes the event's operator, and the push's reason becomes its
        // content.
        UserEntity userEntity = ProtoBuf2JavaBean.getUserEntity(msg.getFromUserInfo());
        if (event != null) {
            event.setContent(msg.getReason());
            event.setOperator(userEntity);
            event.setTime(userEntity.getPeerId());
            postEvent(event);
        }

    }


    public void setFriendRemark(String token, final UserEntity friend, final String remark) {
        logger.infoToFile("IMContactManger", "http#set friend remark :" + remark);

        // The old remark is captured before the local change and handed to the success callback.
        final String oldRemark = friend.getRemark();
        // Update status 1 marks the user as having an unsent change. loadUsersNeedUpdate returns
        // such users to retryFailedRequests and to the friend sync.
        friend.setUpdateStatus(1);
        friend.setRemark(remark);

        // update database
        cacheUser(friend);
        postEvent(new InviteEvent(36));

        // update session
        ChatSession session = SessionManager.getInstance().getSession(friend.getSessionKey());
        if (session != null) {
            SessionManager.getInstance().saveSessionAndNotify(session);
        }


        // submit request
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access_token", token);

        HashMap params = new HashMap();
        params.put("uid", "" + friend.getPeerId());
        params.put("remark_name", remark);

        HttpManager2.getInstance().postForm(ServerUrls.setRemarkUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new SetFriendRemarkCallback(this, friend, oldRemark),
                new SetFriendRemarkErrorCallback(this, friend)
        );
    }

    /**
     * 设置好友免打扰状态
     *
     * @param accessToken
     * @param friend
     * @param isAdd
     */
    public void setFriendMute(String accessToken, final UserEntity friend, final boolean isAdd) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access_token", accessToken);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(friend.getPeerId()));
        // Muting sends 1 and unmuting sends -1.
        params.put("mute_status", String.valueOf(isAdd ? 1 : -1));

        HttpManager2.getInstance().postForm(ServerUrls.setMuteStatusUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new SetUserMuteCallback(this, friend, isAdd),
                new FetchUserInfoErrorCallback(this, friend));
    }

    /**
     * 通知好友添加成功
     *
     * @param newFriend
     * @param remark
     */

    void notifyFriendAdded(UserEntity newFriend, String remark) {
        // Event 37 carries the new friend as operator, and carries the remark as content only when
        // it is not null.
        InviteEvent successEvent = new InviteEvent(37);
        successEvent.setTime(newFriend.getPeerId());
        successEvent.setOperator(newFriend);
        if (remark != null) {
            successEvent.setContent(remark);
        }
        postEvent(successEvent);
    }


    /**
     * 重新设置备注
     */
    public void retryFailedRequests() {
        List<UserEntity> users = null;
        try {
            users = DbInterface.getInstance().loadUsersNeedUpdate();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        if (users != null && users.size() > 0) {
            logger.infoToFile("IMContactManger", "onEvent#LOGIN_OK with failed request. Need to resend request");
            for (UserEntity user : users) {
                // Each user with a pending change gets its stored remark sent again through
                // setFriendRemark with the current login token.
                setFriendRemark(LoginManager2.getInstance().getLoginToken(), user, user.getRemark());
            }
        }
    }


    public void deleteFriend(String mainName) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access_token", LoginManager2.getInstance().getLoginToken());

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", mainName);

        // Sends a GET for the user named mainName to ServerUrls.showUserUrl. Whatever happens next
        // is up to FetchUserByNameCallback.
        HttpManager2.getInstance().getRequest(ServerUrls.showUserUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new FetchUserByNameCallback(this, mainName),
                new ShowUserInfoErrorCallback(this));
    }

    /**
     * 角色分配情况
     *
     * @param uid
     * @param roleId
     */
    public void removeRole(final long uid, long roleId) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access_token", LoginManager2.getInstance().getLoginToken());

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(uid));
        params.put("role_id", String.valueOf(roleId));

        // Sends a GET with uid and role_id to ServerUrls.userRoleUrl. The result goes to
        // UserRoleCallback with the uid.
        HttpManager2.getInstance().getRequest(ServerUrls.userRoleUrl, headerMap, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new UserRoleCallback(this, uid),
                new ShowUserInfoFailureCallback(this));
    }


    /**
     * 获取用户详情
     *
     * @param peerId
     * @return
     */
    public UserEntity getUser(long peerId) {
        // Looks in the cache first and falls back to the database. A user loaded from the database
        // is not added to the cache.
        UserEntity friend = getCachedUser(peerId);
        if (friend == null) {
            friend = loadUserFromDb(peerId);
        }
        return friend;
    }

    public UserEntity loadUserFromDb(long peerId) {
        return DbInterface.getInstance().getUserByPeerId(peerId);
    }

    /**
     * 获取用户详情
     *
     * @param username
     * @return
     */
    public UserEntity loadUserByName(String username) {
        UserEntity user = null;
        try {
            user = DbInterface.getInstance().getUserByMainName(username);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return user;
    }

    public GroupInvite getInvitation(String username) throws DBInitialFailedException {
        return DbInterface.getInstance().getInvitationByUsername(username);
    }

    public int getNewFriendsCount() {
        int newFriendCount = 0;
        try {
            // Returns 0 when the database cannot be opened, which looks the same as having no
            // pending invitations.
            newFriendCount = DbInterface.getInstance().countInvitedPending();
        } catch (DBInitialFailedException e) {
            logger.infoToFile("IMContactManger", "getNewFriendsCount# DBInitialFailedException");
        }
        return newFriendCount;
    }


    public List<GroupInvite> getInvitations() throws DBInitialFailedException {
        return DbInterface.getInstance().loadActiveInvitations();
    }

    public GroupInvite createInvitation(User.UserInfo userInfo, String invitationContent, String source, long invitedAt) {
        GroupInvite result = ProtoBuf2JavaBean.getInvitationEntity(userInfo, invitationContent, source, invitedAt);

        // An invitation whose source is "video_chat" is built but not stored. A null source is
        // stored.
        if (!"video_chat".equals(source)) {
            DbInterface.getInstance().saveInvitation(result);
        }
        return result;
    }


    public void updateInvitation(UserEntity userEntity) throws DBInitialFailedException {
        // Does nothing when no invitation is stored under the user's main name. Otherwise it
        // copies fields from the user onto the stored invitation and saves it.
        GroupInvite invitation = getInvitation(userEntity.getMainName());
        if (invitation != null) {
            invitation.setAvatar(userEntity.getAvatar());
            invitation.setIsDestroy(userEntity.getGender());
            invitation.setNickname(userEntity.getNickName());
            invitation.setRoleDescription(userEntity.getBirthday());
            invitation.setRoleId(userEntity.getBackgroundColor());
            invitation.setRoleAvatar(userEntity.getSignature());
            DbInterface.getInstance().saveInvitation(invitation);
        }
    }

    private void saveUserInfo(User.UserInfo userInfo) {
        // An existing user keeps its local remark, and only a newly built user takes the remark
        // from the push. All the other profile fields are overwritten, and friend flag 0 is set in
        // both cases.
        UserEntity user = getUser(userInfo.getUserId());
        if (user == null) {
            user = new UserEntity();
            user.setRemark(userInfo.getRemark());
        }

        user.setPeerId(userInfo.getUserId());
        user.setMainName(userInfo.getUserName());
        user.setNickName(userInfo.getUserNickName());
        user.setAvatar(userInfo.getAvatarUrl());
        user.setGender(userInfo.getUserGender());
        user.setBirthday(userInfo.getBirthday());
        user.setEmail(userInfo.getEmail());
        user.setPhone(userInfo.getMobile());
        user.setPhotoUrl(userInfo.getPhotoUrl());
        user.setBackgroundColor(userInfo.getBackgroudColor());
        user.setFriendFlag(0);

        // also save to database
        cacheUser(user);
    }

    /**
     * 通知更新好友信息
     *
     * @param friend
     */
    public void notifyUserUpdated(UserEntity friend) {
        // A null friend is ignored. Otherwise the friend is saved and event 34 is posted with the
        // friend as sender.
        if (friend != null) {
            cacheUser(friend);
            InviteEvent event = new InviteEvent(34);
            event.setSender(friend);
            postEvent(event);
        }
    }


    /**
     * 保存好友信息至数据库
     *
     * @param user
     */
    public void cacheUser(UserEntity user) {
        if (user != null) {
            // The initial is set before the save, so the stored row and the cached object both
            // carry it.
            user.setInitial(UserNameHelper.buildPinyinKey(user));
            DbInterface.getInstance().saveUser(user);
            friendCache.put(user.getPeerId(), user);
        }
    }

    /**
     * 获取缓存中的好友
     *
     * @param peerId
     * @return
     */
    public UserEntity getCachedUser(long peerId) {
        return friendCache.get(peerId);
    }


    public List<UserEntity> getFriends() {
        // Returns a copy of the cache when it has entries. Otherwise it loads from the database,
        // which also fills the cache. If both are empty, the database is queried again on each
        // call.
        if (hasCachedFriends()) {
            return new ArrayList<>(friendCache.values());
        } else {
            return loadFriendsFromDb();
        }
    }


    public void clearCache() {
        friendCache.clear();
    }

    private boolean hasCachedFriends() {
        return friendCache != null && friendCache.size() > 0;
    }

    /**
     * Fills the cache only when it is empty. Entries that are already cached are not refreshed.
     */
    public void ensureFriendsLoaded() {
        if (!hasCachedFriends()) {
            // friendList is empty, cache friend in memory
            loadFriendsFromDb();
        }
    }

    private List<UserEntity> loadFriendsFromDb() {
        List<UserEntity> allUsers = new ArrayList<>();
        try {
            List<UserEntity> users = DbInterface.getInstance().loadAllUsers();
            if (users != null) {
                int size = users.size();
                for (int i = 0; i < size; i++) {
                    UserEntity user = users.get(i);
                    allUsers.add(user);
                    // Each loaded user is also put into the cache, replacing any cached user with
                    // the same peer id.
                    friendCache.put(user.getPeerId(), user);
                }
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return allUsers;
    }

    /**
     * 统计设置了角色的好友数量（不含自己）
     */
    public int countFriendsWithRemark() {
        // Counts only cached users, so the result is 0 until the cache has been filled. Entries
        // whose role is null are skipped, as is the logged-in user.
        int friendNum = 0;
        for (Iterator<Map.Entry<Long, UserEntity>> it = friendCache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, UserEntity> entry = it.next();
            long peerId = entry.getKey();

            // do not count user self
            if (peerId == LoginManager2.getInstance().getUserId()) {
                continue;
            }

            UserEntity friend = entry.getValue();
            if (friend.getRole() != null) {
                friendNum++;
            }
        }
        return friendNum;
    }

    public List<PeerEntity> getAllContacts() {
        List<PeerEntity> contactList = new ArrayList<>();

        // Groups come first in the returned list, then friends.
        List<GroupEntity> groups = GroupManager.getInstance().getGroups();
        if (groups != null && groups.size() > 0) {
            contactList.addAll(groups);
        }

        List<UserEntity> friends = getFriends();
        if (friends != null) {
            contactList.addAll(friends);
        }

        return contactList;
    }

}
