/*
 * Keeps the signed-in user's circles and their member lists in memory, reads the local database
 * through DbInterface when the memory caches lack them, and sends every circle action to the
 * server through HttpManager2. The actions are listing, details, create, update, join, accept,
 * reject, leave, mute, member removal and config. Results are reported as RpCircleState events on
 * the default EventBus, so callers learn the outcome only by subscribing. Paged fetches pass the
 * page number, version flags and a list being filled to listener objects built with this manager.
 * The fetchingCircleList flag and loadingCircleIds guard against starting the same fetch twice,
 * and reset() clears them together with both caches.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.LruCache;

import com.android.volley.VolleyError;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class CircleManager extends BaseManager{
    public static final String logTag = CircleManager.class.getSimpleName();
    /**
     * Created lazily by getInstance(); the private constructor leaves no other way to build one.
     */
    private static CircleManager instance;
    SdkLogger logger = SdkLoggerFactory.getLoggerFor(CircleManager.class);
    /**
     * 以ID为key，对应的圈子对象为value
     */
    LongSparseArray<RpCircleEntity> circleCache = new LongSparseArray<RpCircleEntity>();

    /**
     * 以ID为key，对应的圈子成员对象列表为value
     */
    LruCache<Long, List<RpCircleMemberEntity>> memberCache = new LruCache<Long, List<RpCircleMemberEntity>>(3);
    /**
     * Circle ids whose detail fetch is in flight; fetchCircleInfoAndUsers refuses an id already
     * here. Lookups box the long, so contains matches by value.
     */
    List<Long> loadingCircleIds = new ArrayList<Long>();

    /**
     * Set before the first list page is requested so a second fetchCircleList call returns at
     * once; reset() clears it.
     */
    boolean fetchingCircleList;
    private CircleManager() {
        // do nothing.
    }
    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static CircleManager getInstance() {
        if (instance == null) {
            synchronized (CircleManager.class) {
                if (instance == null)
                    instance = new CircleManager();
            }
        }
        return instance;
    }

    @Override
    public void onStart() {

    }

    /**
     * Clears the in-flight guards as well as the caches, so later reads go back to the database
     * and later fetch calls send requests again.
     */
    public void reset() {
        fetchingCircleList = false;
        loadingCircleIds.clear();
        memberCache.evictAll();
        clearCircleCache();
    }

    void postEvent(RpCircleState eventType) {
        EventBus.getDefault().post(eventType);
    }

    /**
     * The message travels in the event's name field; the failure paths below use it to carry the
     * server's msg text or null.
     */
    void postEventWithMessage(RpCircleState eventType , String msg) {
        eventType.setName(msg);
        EventBus.getDefault().post(eventType);
    }

    public void removeMemberCache(long circleId) {
        memberCache.remove(circleId);
    }

    /**
     * Returns only circles that are not top, newest row first. The memory cache is tried first;
     * when it yields nothing, the whole database list refills the cache, top circles included, and
     * the filtered list keeps the order loadCirclesFromDb sorted it into.
     */
    public List<RpCircleEntity> getCircles() {
        List<RpCircleEntity> circleList = getCachedCircles();
        // A cache holding only top circles also yields an empty list here, so it too triggers a
        // database reload.
        if(null ==  circleList || circleList.size() <= 0) {
            List<RpCircleEntity> list = loadCirclesFromDb();
            circleList = new ArrayList<RpCircleEntity>();
            if(null != list && list.size() > 0) {
                // Clearing first keeps circles no longer in the database from lingering in the
                // cache.
                circleCache.clear();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RpCircleEntity circle = list.get(i);
                    circleCache.put(circle.getCircleId(), circle);
                    if (!circle.isTop())
                        circleList.add(circle);
                }
            }
        }
        return circleList;
    }

    /**
     * LongSparseArray hands values back in key order, so the list must be re-sorted by row id
     * before it is returned.
     */
    private List<RpCircleEntity> getCachedCircles() {
        int size = circleCache.size();
        List<RpCircleEntity> circleList = new ArrayList<RpCircleEntity>(size);
        for (int i = 0; i < size; i++) {
            RpCircleEntity c = circleCache.valueAt(i);
            if (!c.isTop())
                circleList.add(c);
        }
        sortCircles(circleList);
        return circleList;
    }

    /**
     * Returns null when the database cannot be opened; sortCircles accepts null.
     */
    private List<RpCircleEntity> loadCirclesFromDb() {
        List<RpCircleEntity> circles = null;
        try {
            circles = DbInterface.getInstance().loadRpCircles();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        sortCircles(circles);
        return circles;
    }


    private static void sortCircles(List<RpCircleEntity> circles) {
        if (circles != null)
            Collections.sort(circles, new CircleTimeComparator());
    }

    public void clearCircleCache() {
        if(null != circleCache) {
            circleCache.clear();
        }
    }

    /**
     * Counts the entries loadRpCirclesByOwner returns for the given id; gives 0 when that result
     * is null or the database fails to open.
     */
    public long getMemberCount(long circleId) {
        long memberCount = 0;
        try {
            List<RpCircleEntity> members = DbInterface.getInstance().loadRpCirclesByOwner(circleId);
            if(null != members) {
                memberCount = members.size();
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return memberCount;
    }

    /**
     * Checks the cache and then the database, but a circle found only in the database is not added
     * to the cache. A top circle comes back as null even when it exists.
     */
    public RpCircleEntity getCircleById(long circleId) {
        RpCircleEntity circle = circleCache.get(circleId);
        if(circle == null) {
            try {
                circle = DbInterface.getInstance().getRpCircle(circleId);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
        if(circle != null && circle.isTop()) {
            circle = null;
        }
        return circle;
    }

    /**
     * Reads the database directly, skipping the cache and the top filter that getCircleById
     * applies.
     */
    public RpCircleEntity loadCircleFromDb(long circleId) {
        RpCircleEntity circle = null;
        try {
            circle = DbInterface.getInstance().getRpCircle(circleId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return circle;
    }

    public void saveUser(UserEntity userEntity) {
        try {
            DbInterface.getInstance().saveRpCircleUser(userEntity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从后台获取圈子列表
     */
    public void fetchCircleList() {
        logger.infoToFile(logTag, "getCircleListFromServer. ");
        // A list fetch is already pending; this flag is only cleared by reset() in this class.
        if (fetchingCircleList)
            return;
        fetchingCircleList = true;
        String token = LoginManager2.getInstance().getLoginToken();
        long userId = LoginManager2.getInstance().getUserId();
        List<RpCircleEntity> circleList = new ArrayList<RpCircleEntity>();
        // Starts at page 1 with the stored list version, or -1 when none is stored, and an empty
        // list to collect the pages.
        requestCircleList(token, userId, 1, VersionPrefs.getCircleListVersion(context, userId, -1), circleList);
    }

    /**
     * 请求接口获取圈子列表
     */
    void requestCircleList(String token, final long userId, int page, final long versionFlag, final List<RpCircleEntity> circleList) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // Each page asks for at most 50 circles.
        params.put("count", String.valueOf(50));
        params.put("version_flag", String.valueOf(versionFlag));
        // The page listener receives the manager, user id, collecting list, token, page and
        // version so it can carry on from this page.
        HttpManager2.getInstance().getRequest(ServerUrls.circlesListUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new CircleListPageResponseListener(CircleManager.this, userId, circleList, token, page, versionFlag), new CircleListErrorListener(CircleManager.this));
    }

    /**
     * 缓存圈子列表到数据库
     */
    void handleCircleListResult(List<RpCircleEntity> circles, long versionFlag, long userId) throws DBInitialFailedException {
        // When versionFlag differs from userId, the local list is replaced and event 40 is posted
        // (logged as list success). Otherwise nothing is stored and event 41 is posted. Example:
        // versionFlag 7 with userId 9 takes the replacing branch. DBInitialFailedException from
        // the save or clear calls goes to the caller.
        if(versionFlag != userId) {
            List<RpCircleEntity> localCircles = loadCirclesFromDb();
            if(localCircles != null) {
                int size = localCircles.size();
                for (int i = 0; i < size; i++) {
                    RpCircleEntity localCircle = localCircles.get(i);
                    // Messages are cleared only for circles that are neither muted nor top; muted
                    // or top circles keep theirs.
                    if (!localCircle.isMuted() && !localCircle.isTop()) {
                        DbInterface.getInstance().clearRpCircleMessages(localCircle.getCircleId());
                    }
                }
            }
            // Only the database is written; circleCache is not touched, so a filled cache keeps
            // its old entries until it is cleared.
            DbInterface.getInstance().saveRpCircles(circles);
            postEvent(new RpCircleState(40));
            logger.infoToFile(logTag, "getCircleListFromServer#CIRCLE_GET_LIST_SUCCESS");
        } else {
            postEvent(new RpCircleState(41));
            logger.infoToFile(logTag, "getCircleListFromServer#CIRCLE_GET_LIST_SUCCESS_NO_UPDATE");
        }
    }

    public void clearCircleVersion() {
        long userId = LoginManager2.getInstance().getUserId();
        // Restores the same -1 default that fetchCircleList reads, so the next fetch sends the
        // version as if none had been stored.
        VersionPrefs.setCircleListVersion(context, userId, -1);
    }

    /**
     * A cached list that is empty counts as a miss. The database result is not put back into
     * memberCache, and null is returned if the database fails to open.
     */
    public List<RpCircleMemberEntity> getCircleMembers(long circleId) {
        List<RpCircleMemberEntity> members = memberCache.get(circleId);
        if(null == members  || members.size() == 0) {
            try {
                members = DbInterface.getInstance().loadRpCircleMembers(circleId);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
        return members;
    }

    public void fetchCircleInfoAndUsers(long circleId) {
        if(loadingCircleIds.contains(circleId)) {
            logger.infoToFile(logTag, "getCircleInfoAndUsersFromServer.contains circleId: " + circleId);
            return;
        }
        // The id stays in the list after this call returns; only a removal elsewhere or reset()
        // allows another fetch for it.
        loadingCircleIds.add(circleId);
        String token = LoginManager2.getInstance().getLoginToken();
        List<RpCircleMemberEntity> memberList = new ArrayList<RpCircleMemberEntity>();
        CircleInfoHolder circleInfoHolder = new CircleInfoHolder();
        long userFlag = 0L;
        long circleFlag = 0L;
        int page = 1;
        // Details start at page 1 with both version flags at 0.
        fetchCircleInfoRecursively(memberList, circleInfoHolder, token, circleId, page, circleFlag, userFlag);
    }

    /**
     * 从后台获取圈子详情
     */
    final void fetchCircleInfoRecursively(final List<RpCircleMemberEntity> memberList, final CircleInfoHolder circleInfoHolder, final String token, final long circleId, final int page, final long circleFlag, final long userFlag) {
        logger.infoToFile(logTag, "getCircleInfoAndUsersFromServerRecursively. circleId: " + circleId);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(50));
        // The circle flag and the users flag travel separately, letting the server answer each
        // part on its own terms.
        params.put("flag_circle", String.valueOf(circleFlag));
        params.put("flag_users", String.valueOf(userFlag));
        // The listener is given the shared holder and member list along with the page and both
        // flags; the error listener also gets the circle id.
        HttpManager2.getInstance().getRequest(ServerUrls.circleInfoUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new CircleInfoResponseListener(CircleManager.this, circleInfoHolder, circleId, memberList, token, page, circleFlag, userFlag), new CircleInfoErrorListener(CircleManager.this, circleId));
    }

    /**
     * Mutable box shared by every page listener of one detail fetch, giving them a single slot for
     * the circle. Its private constructor limits creation to this class.
     */
    static class CircleInfoHolder {
        RpCircleEntity circle;

        private CircleInfoHolder() {}
    }

    /**
     * Copies the avatar list from the circle stored as the peer of its chat session. Nothing
     * changes when there is no session or no peer. The peer is cast, so it must be an
     * RpCircleEntity.
     */
    public void fillCircleDetails(RpCircleEntity circle) {
        ChatSession session = SessionManager.getInstance().getSession(circle.getSessionKey());
        if(null != session) {
            RpCircleEntity localCircle = (RpCircleEntity) session.getPeer();
            if(null != localCircle) {
                circle.setAvatarList(localCircle.getAvatarList());
            }
        }
    }


    public void cacheCircle(long circleId, RpCircleEntity circle) throws DBInitialFailedException {
        // Saving comes first so that, if the cache is empty, the full reload by getCircles below
        // already includes this circle; a failed save throws before memory changes.
        DbInterface.getInstance().saveRpCircle(circle);
        if(circleCache.size() == 0) {
            // Filling the whole cache here stops it from holding this one circle alone, which
            // would make getCircles skip its database reload.
            getCircles();
        }
        // The put after the reload replaces any copy that getCircles loaded.
        circleCache.put(circleId,  circle);
    }

    /////////////创建圈子//////////////////////////////////////////////////////////////////////////////////////////
    public void checkSensitiveWords(final String name, final String desc, final String notices) {
        logger.infoToFile(logTag, "checkSensitive.");
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("description", desc);
        params.put("rule", notices);
        // Only sends the name, description and rule for checking; the outcome is handled by the
        // two sensitive-check listeners.
        HttpManager2.getInstance().postForm(ServerUrls.checkSensitiveUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new SensitiveCheckResponseListener(CircleManager.this), new SensitiveCheckErrorListener(CircleManager.this));
    }


    /**
     * 将创建群的信息发送到服务器
     *
     * @param name 创建群的名字
     * @param coverUrl 封面的地址
     */
    public void createCircle(final UserEntity owner, final String name, final String desc, final String notices, final String coverUrl, List<RoleEntity> adminRoles) {
        logger.infoToFile(logTag, "createCircle.");
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("description", desc);
        params.put("rule", notices);
        params.put("cover_url", coverUrl);
        // adminRoles must not be null. Role ids are joined with a trailing comma: roles 3 and 8
        // give "3,8,", and no roles give an empty string.
        int size = adminRoles.size();
        StringBuilder sb = new StringBuilder(size * 3);
        for (int i = 0; i < size; i++) {
            sb.append(adminRoles.get(i).getRoleId()).append(",");
        }
        String roleIds = sb.toString();
        params.put("role_ids", roleIds);
        // Every input is passed to the response listener along with the owner, so the created
        // circle can be built from them.
        HttpManager2.getInstance().postForm(ServerUrls.createCircleUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new CreateCircleResponseListener(CircleManager.this, owner, name, desc, notices, coverUrl, adminRoles), new CreateCircleErrorListener(CircleManager.this));
    }

    /////////////创建圈子//////////////////////////////////////////////////////////////////////////////////////////



    /////////////更新圈子//////////////////////////////////////////////////////////////////////////////////////////

    public void updateCircle(final long circleId, final String name, final String desc, final String notices, final String coverUrl) {
        logger.infoToFile(logTag, "updateCircle. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("name", name);
        params.put("description", desc);
        params.put("rule", notices);
        params.put("cover_url", coverUrl);
        // Once the server accepts the change, the circle is reloaded from the database, given the
        // new fields and avatars, and stored again in both the database and memory. Event 100
        // reports success and 101 failure.
        HttpManager2.getInstance().postForm(ServerUrls.updateCircleUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                logger.infoToFile(logTag, "updateCircle#onResponse: " + s);
                RpCircleEntity circle;
                try {
                    JSONObject json = new JSONObject(s);
                    // errcode 0 means success; any other code makes the server's msg text the
                    // failure event's message.
                    if(0 == json.getInt("errcode")) {
                        circle = DbInterface.getInstance().getRpCircle(circleId);
                        circle.setName(name);
                        circle.setDescription(desc);
                        circle.setRule(notices);
                        circle.setCover(coverUrl);
                        fillCircleDetails(circle);
                        // Goes through cacheCircle so the database and circleCache both hold the
                        // edited circle before listeners hear of it.
                        cacheCircle(circleId, circle);
                        RpCircleState event = new RpCircleState(100);
                        event.setCircleId(circleId);
                        postEvent(event);
                    } else {
                        String errorMessage = json.getString("msg");
                        postEventWithIdAndMessage(new RpCircleState(101), circleId, errorMessage);
                    }
                } catch (JSONException e) {
                    // An unreadable reply and a database failure both end with event 101 and a
                    // null message, the same as a network error.
                    e.printStackTrace();
                    postEventWithIdAndMessage(new RpCircleState(101), circleId, null);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                    postEventWithIdAndMessage(new RpCircleState(101), circleId, null);
                }
            }
        }, new RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                logger.infoToFile(logTag, "updateCircle#onErrorResponse.");
                e.printStackTrace();
                postEventWithIdAndMessage(new RpCircleState(101), circleId, null);
            }
        });
    }

    /////////////更新圈子//////////////////////////////////////////////////////////////////////////////////////////


    /////////////请求加入圈子/////////////////////////////////////////////////////////////////////////////////////////

    public void requestJoinCircle(final long circleId, final String message) {
        logger.infoToFile(logTag, "requestJoinCircle. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("reason", message);
        // Join requests report 50 on success and 51 with the server msg, or null, on failure.
        HttpManager2.getInstance().postForm(ServerUrls.requestJoinCircleUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                logger.infoToFile(logTag, "requestJoinCircle#onResponse: " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int errorCode = json.getInt("errcode");
                    if(errorCode == 0) {
                        logger.infoToFile(logTag, "requestJoinCircle#CIRCLE_REQUEST_CIRCLE_SUCCESS");
                        RpCircleState event = new RpCircleState(50);
                        event.setCircleId(circleId);
                        postEvent(event);
                    } else {
                        String errorMessage = json.getString("msg");
                        postEventWithIdAndMessage(new RpCircleState(51), circleId, errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    postEventWithIdAndMessage(new RpCircleState(51), circleId, null);
                }
            }
        }, new RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                logger.infoToFile(logTag, "requestJoinCircle#onErrorResponse.");
                e.printStackTrace();
                postEventWithIdAndMessage(new RpCircleState(51), circleId, null);
            }
        });
    }
    /////////////请求加入圈子/////////////////////////////////////////////////////////////////////////////////////////




    /////////////接受加入请求///////////////////////////////////////////////////////////////////////////////////////////

    public void acceptJoinCircleRequest(final long circleId, final UserEntity user) {
        logger.infoToFile(logTag, "acceptJoinCircleRequest. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        // The user must carry a role; its role id and the user's peer id are what the server needs
        // to admit them.
        RoleEntity role = user.getRole();
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("role_id", String.valueOf(role.getRoleId()));
        params.put("uid", String.valueOf(user.getPeerId()));
        HttpManager2.getInstance().postForm(ServerUrls.acceptJoinRequestUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                logger.infoToFile(logTag, "acceptJoinCircleRequest#onResponse: " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int errorCode = json.getInt("errcode");
                    if(errorCode == 0) {
                        logger.infoToFile(logTag, "acceptJoinCircleRequest#CIRCLE_ACCEPT_JOIN_REQUEST_SUCCESS");
                        // The local system notice is written before the success event, so
                        // subscribers can already find it.
                        sendJoinAcceptedMessage(circleId, user);
                        RpCircleState event = new RpCircleState(60);
                        event.setCircleId(circleId);
                        postEvent(event);
                    } else {
                        String errorMessage = json.getString("msg");
                        postEventWithIdAndMessage(new RpCircleState(61), circleId, errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    postEventWithIdAndMessage(new RpCircleState(61), circleId, null);
                }
            }
        }, new RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                logger.infoToFile(logTag, "acceptJoinCircleRequest#onErrorResponse.");
                e.printStackTrace();
                postEventWithIdAndMessage(new RpCircleState(61), circleId, null);
            }
        });
    }

    /**
     * Builds a silent system-notification message from the user to the circle. Its body has type
     * 1201 and JSON holding the user's role name, and it is routed through RpCircleMessageManager
     * like an incoming message.
     */
    final void sendJoinAcceptedMessage(long circleId, UserEntity user) {
        RpCircleMessageEntity message = RpCircleMessageEntity.createCircleSilent(user.getPeerId(), circleId, MessageType.SYSNOTIFICATION, user);
        JSONObject json = new JSONObject();
        try {
            json.put("role_name", user.getRole().getRoleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ErrorMessageBody body = new ErrorMessageBody(1201, json.toString());
        message.setMessageBody(body);
        RpCircleMessageManager.getInstance().handleMessage(message);
    }

    /////////////接受加入请求///////////////////////////////////////////////////////////////////////////////////////////


    /////////////接收方拒绝加入圈子///////////////////////////////////////////////////////////////////////////////////////

    public void rejectJoinCircleRequest(final long circleId, int roleId, long userId, final String content) {
        logger.infoToFile(logTag, "rejectJoinCircleRequest. circleId: " + circleId + " uid: " + userId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("role_id", String.valueOf(roleId));
        params.put("uid", String.valueOf(userId));
        // The reason is optional and is left out of the form when null.
        if(content != null)
            params.put("reason", content);
        // Rejections report 90 on success and 91 on failure.
        HttpManager2.getInstance().postForm(ServerUrls.rejectJoinCircleUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                logger.infoToFile(logTag, "rejectJoinCircleRequest#onResponse: " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int errorCode = json.getInt("errcode");
                    if(errorCode == 0) {
                        logger.infoToFile(logTag, "rejectJoinCircleRequest#CIRCLE_RECEPT_JOIN_REQUEST_SUCCESS");
                        RpCircleState event = new RpCircleState(90);
                        event.setCircleId(circleId);
                        postEvent(event);
                    } else {
                        String errorMessage = json.getString("msg");
                        postEventWithIdAndMessage(new RpCircleState(91), circleId, errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    postEventWithIdAndMessage(new RpCircleState(91), circleId, null);
                }
            }
        }, new RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                logger.infoToFile(logTag, "rejectJoinCircleRequest#onErrorResponse.");
                e.printStackTrace();
                postEventWithIdAndMessage(new RpCircleState(91), circleId, null);
            }
        });
    }

    /////////////接收方拒绝加入圈子///////////////////////////////////////////////////////////////////////////////////////




    /////////////退出圈子//////////////////////////////////////////////////////////////////////////////////////////

    public void leaveCircle(final long circleId) {
        logger.infoToFile(logTag, "leaveCircle. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));

        HttpManager2.getInstance().postForm(ServerUrls.leaveCircleUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                logger.infoToFile(logTag, "leaveCircle#onResponse: " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int errorCode = json.getInt("errcode");
                    if(errorCode == 0) {
                        // The status is written before the circle is read back, so the circle
                        // stays in the database and its session key can still be taken from it.
                        DbInterface.getInstance().updateRpCircleStatus(circleId, 1024);
                        // The circle leaves memory at once, so getCircles and getCircleById stop
                        // returning it.
                        circleCache.remove(circleId);
                        RpCircleEntity circle = DbInterface.getInstance().getRpCircle(circleId);
                        String sessionKey = circle.getSessionKey();
                        // Messages are cleared by session key and then the local session is
                        // removed, so no chat view is left for the circle.
                        DbInterface.getInstance().clearRpCircleMessagesBySession(sessionKey);
                        SessionManager.getInstance().removeLocalSession(sessionKey);
                        postEvent(new RpCircleState(20));
                        logger.infoToFile(logTag, "leaveCircle#CIRCLE_LEAVE_SUCCESS");
                    } else {
                        postEvent(new RpCircleState(21));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    postEvent(new RpCircleState(21));
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                    postEvent(new RpCircleState(21));
                }
            }
        }, new RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                logger.infoToFile(logTag, "leaveCircle#onErrorResponse.");
                e.printStackTrace();
                postEvent(new RpCircleState(21));
            }
        });
    }

    /////////////退出圈子//////////////////////////////////////////////////////////////////////////////////////////


    /////////////设置/取消免打扰//////////////////////////////////////////////////////////////////////////////////////////

    public void setCircleMute(final long circleId, boolean isMute) {
        logger.infoToFile(logTag, "requestCircleMuteOrNotify. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        // The server takes 1 for muting and 2 for unmuting.
        final int  muteNotify;
        if(isMute) {
            muteNotify = 1;
        } else {
            muteNotify = 2;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("circle_id", String.valueOf(circleId));
        params.put("mute_notify", String.valueOf(muteNotify));
        // The listener gets the numeric value sent, so it can apply the same setting locally.
        HttpManager2.getInstance().postForm(ServerUrls.updateCircleMuteUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new MuteOrNotifyResponseListener(CircleManager.this, circleId, muteNotify), new MuteOrNotifyErrorListener(CircleManager.this, circleId));
    }

    /**
     * Saves the circle's chat session again if one exists; nothing happens otherwise.
     */
    private void removeCircleRecord(RpCircleEntity circle) {
        ChatSession session = SessionManager.getInstance().getSession(circle.getSessionKey());
        if(null != session) {
            SessionManager.getInstance().saveSession(session);
        }
    }
    /////////////设置/取消免打扰//////////////////////////////////////////////////////////////////////////////////////////


    public void deleteUsers(final long circleId, final List<RpCircleMemberEntity> members) {
        logger.infoToFile(logTag, "deleteUsers. circleId: " + circleId);
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        // User ids are joined as in createCircle, each followed by a comma: ids 11 and 12 give
        // "11,12,". members must not be null.
        int size = members.size();
        StringBuilder sb = new StringBuilder(size * 30);
        for (int i = 0; i < size; i++) {
            sb.append(members.get(i).getUserId()).append(",");
        }
        String userIds = sb.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", userIds);
        params.put("circle_id", String.valueOf(circleId));
        // The listener receives the removed members and the circle id, so the local copies can be
        // updated once the server agrees.
        HttpManager2.getInstance().postForm(ServerUrls.deleteCircleUsersUrl, headers, params, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new DeleteUsersResponseListener(CircleManager.this, members, circleId), new DeleteUsersErrorListener(CircleManager.this, circleId));
    }

    /** Announces a changed circle (202, as for a member joining), so its session row is redrawn. */
    void notifyCircleUpdated(RpCircleEntity circle) {
        // A null circle posts nothing.
        if (circle != null) {
            RpCircleState state = new RpCircleState(202);
            state.setCircleId(circle.getCircleId());
            state.setEntity(circle);
            postEvent(state);
        }
    }

    /**
     * message may be null; failure paths pass null when there is no server text.
     */
    void postEventWithIdAndMessage(RpCircleState state, long circleId, String message) {
        state.setCircleId(circleId);
        state.setName(message);
        postEvent(state);
    }


    /**
     * 更新圈子成员数量
     */
    public void adjustCircleCount(RpCircleEntity circle, int membersSize, boolean add) throws DBInitialFailedException {
        // Example: a count of 10 with three members gives 13 when adding and 7 when removing.
        int count = circle.getUsersCount();
        if(add) {
            count += membersSize;
        } else {
            count -= membersSize;
        }
        circle.setUsersCount(count);
        // Stored through cacheCircle, so the new count reaches the database as well as memory.
        cacheCircle(circle.getCircleId(), circle);
    }


    /**
     * 从服务器请求配置
     */
    public void requestConfigFromServer() {
        logger.infoToFile(logTag, "requestConfigFromServer.");
        final String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        // The request carries only the token header and no parameters.
        HashMap<String, String> parameters = new HashMap<String, String>();
        HttpManager2.getInstance().getRequest(ServerUrls.circleConfigUrl, headers, parameters, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new ConfigResponseListener(CircleManager.this), new ConfigErrorListener(CircleManager.this));
    }

    /**
     * 存储配置的版本号
     */
    void storeConfigVersion(int version) {
        // Writes the shared preference that loadConfigVersion reads, the one behind the max invite
        // role count accessors.
        SystemConfigPrefs.setCircleMaxInviteRoleCount(context, version);
    }


    /**
     * 从存储中读配置的版本号
     */
    public int loadConfigVersion(int defaultValue) {
       // Returns defaultValue when nothing has been stored yet.
       return SystemConfigPrefs.getCircleMaxInviteRoleCount(context, defaultValue);
    }


    /**
     * 存储配置的取值
     */
    public void storeConfigValue(int value) {
        // Pairs with loadConfigValue through the enable-create preference.
        SystemConfigPrefs.setCircleEnableCreate(context, value);
    }

    /**
     * 从存储中读配置的取值，默认为-1
     */
    public int loadConfigValue() {
        // Returns -1 when nothing has been stored yet.
        return SystemConfigPrefs.getCircleEnableCreate(context, -1);
    }

    /**
     * 存储创建通道的URL地址
     */
    void storeConfigName(String url) {
        // Pairs with loadConfigName through the passway URL preference.
        SystemConfigPrefs.setCirclePasswayUrl(context, url);
    }

    /**
     * 获取创建通道的URL地址
     */
    public String loadConfigName() {
        return SystemConfigPrefs.getCirclePasswayUrl(context);
    }





}
