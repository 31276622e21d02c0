/*
 * Keeps moment notifications (new posts, likes, comments and their removals) in the local database
 * through DbInterface and reports changes as MomentEvent2 posts on the default EventBus. Pushed
 * protobuf messages enter through onRecvMessage, which stores the message, acknowledges it over
 * the socket and posts an event. A paged HTTP pull starts at fetchLatest; the listener classes
 * call back into handleMsgListResponse, which stores one page and requests the next until the
 * server reports no more. The fetching flag guards that pull and is cleared only in finishRefresh;
 * most remaining methods are single database reads or writes.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.protobuf.Moment;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MomentEvent2.MomentEventType;

public class MomentMsgManager extends BaseManager {
    /**
     * Eagerly created instance returned by getInstance; the public constructor still allows other
     * instances, each with its own flags.
     */
    private static MomentMsgManager instance = new MomentMsgManager();
    /**
     * Package-visible so that the listener classes can log through it.
     */
    SdkLogger logger = SdkLoggerFactory.getLoggerFor(IMMessageManager.class);
    /** 朋友圈是否正在刷新*/
    private boolean loading = false;
    /** 防止重复拉取*/
    private boolean fetching = false;
    
    public MomentMsgManager() {
    }
    
    public static MomentMsgManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void release() {
    }
    public void postEvent(MomentEvent2 event){
        EventBus.getDefault().post(event);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** 朋友圈时刻服务器拉去消息列表 */
    public void fetchLatest() {
        if (!fetching){//防止重复提交
            fetching = true;
            // Passing -1 sends no max_id, so the first request asks for the newest page.
            requestFromServer(-1);
        }
    }

    private void requestFromServer(long sectionId) {
        Map<String, String> headers = new HashMap<>();
        String token = LoginManager2.getInstance().getLoginToken();
        headers.put("access_token", token);

        Map<String, String> params = new HashMap<>();
        // Only a positive id is sent as max_id, so 0 and -1 both request the first page.
        if (sectionId > 0) {
            params.put("max_id", String.valueOf(sectionId));
        }
        // The reply goes to MomentListResponseListener or MomentListErrorListener, and both call
        // back into this manager.
        HttpManager2.getInstance().getRequest(ServerUrls.momentsMessageUrl, headers, params, "IMSDKHttpTag",
                context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new MomentListResponseListener(this), new MomentListErrorListener(
                        this));
    }

    public void onRecvMessage(Moment.MomentMsg momentMsg) {

        // Stays null for types that have no case in the switch below, so nothing is posted for
        // them.
        MomentEvent2 event = null;
        if (momentMsg == null) {
            logger.infoToFile("IMMomentMsgManager", "onRecvMessage#decodeMomentMsg failed,cause by is null");
        } else {
            MomentMsgEntity entity;

            logger.infoToFile("IMMomentMsgManager",
                    "onRecvMessage# momentMsg: fromId|msgId|momentId   " + momentMsg.getFromUser().getUserId() + "|"
                            + momentMsg.getMsgId() + "|" + momentMsg.getMomentId());
            entity = ProtoBuf2JavaBean.getMomentMsgEntity(momentMsg);
            // A message from a sender that FriendManager does not return is dropped before
            // anything is stored, and it is not acknowledged.
            UserEntity fromUser = FriendManager.getInstance().getUser(entity.getFromId());
            if (fromUser != null) {
                entity.setFromUser(fromUser);
            } else {
                logger.infoToFile("IMMomentMsgManager", "onRecvMessage# Not Friend, return!");
                return;
            }

            MomentMsgType msgType = entity.getMomentMsgType();
            // 随事件发送的消息
            MomentMsgEntity eventMsg;
            // RM_MOMENT is not stored itself; removeMomentMsg updates the stored moment by moment
            // id, and the removal message itself goes out with the event.
            if (msgType == MomentMsgType.RM_MOMENT) {
                // 如果是删除，不入库存库，直接删除已存库
                removeMomentMsg(entity.getMomentId());
                eventMsg = entity;
            } else if (msgType == MomentMsgType.UNCOMMENT) {
                // UNCOMMENT flags the stored message found by this one's source id as deleted.
                // When there is none, the UNCOMMENT itself is saved, so that a later COMMENT with
                // the same source id in parseMsgList can find it, and the event then carries no
                // message.
                eventMsg = findMomentMsg(entity.getSourceId());
                if (eventMsg != null) {
                    eventMsg.setIsMsgDeleted(1);
                    DbInterface.getInstance().updateMomentMessage(eventMsg);
                } else {
                    DbInterface.getInstance().saveMomentMessage(entity);
                    eventMsg = null;
                }
            } else if (msgType == MomentMsgType.UNLIKE) {
                // 取消赞暂不做处理
                eventMsg = null;
            } else {
                DbInterface.getInstance().saveMomentMessage(entity);
                eventMsg = entity;
            }
            // ack，不管是否为自己发的消息，都要回ack
            ackReceiveMsg(entity);
            switch (msgType) {
                case NEW_MOMENT:
                    event = new MomentEvent2(MomentEventType.MOMENT_NEW_MOMENT);
                    break;
                case RM_MOMENT:
                    event = new MomentEvent2(MomentEventType.MOMENT_RM_MOMENT);
                    break;
                case LIKE:
                    event = new MomentEvent2(MomentEventType.MOMENT_LIKE);
                    break;
                case UNLIKE:
                    event = new MomentEvent2(MomentEventType.MOMENT_UNLIKE);
                    break;
                case COMMENT:
                    event = new MomentEvent2(MomentEventType.MOMENT_COMMENT);
                    break;
                case UNCOMMENT:
                    event = new MomentEvent2(MomentEventType.MOMENT_UNCOMMENT);
                    break;
                default:
                    break;
            }
            if (event != null) {
                // eventMsg may be null here: for UNLIKE, or for an UNCOMMENT with no stored match.
                event.setMsg(eventMsg);
                postEvent(event);
            }
        }
    }

    public void ackReceiveMsg(MomentMsgEntity entity) {
        long fromId = entity.getFromId();
        long toId = entity.getToId();
        // Non-positive ids are only reported; the ack below is still sent with them.
        if (fromId <= 0 || toId <= 0) {
            SessionErrorReporter.reportInvalidUid(context, "loginId=" + LoginManager2.getInstance().getUserId() + entity.toString());
        }
        logger.infoToFile("IMMomentMsgManager","ackReceiveMsg -> msg:" + entity.getMomentMsgId() + " fromId:" + entity.getFromId() + " toId:" + entity.getToId());
        Moment.MomentMsgReceivedAck.Builder moment = Moment.MomentMsgReceivedAck.newBuilder();
        // The ack carries the message id and the receiving user, taken from toId.
        Moment.MomentMsgReceivedAck send = moment.setMsgId(entity.getMomentMsgId()).setUserId(entity.getToId()).build();
        SocketManager.getInstance().sendRequest(send, 7, 1282);
    }

    /** 全部设置为已读,删除已存库缓存消息*/
    public void flushPendingMsgs() {
        // 1.本地全部设置为已读
        DbInterface.getInstance().markLikeCommentDisplayed();
        // 2.删除被清理的moments
        List<MomentMsgEntity> entities = DbInterface.getInstance().loadRmMoments();
        // loadRmMoments may return null; deleteMoments runs only for a non-empty list.
        if (entities != null && entities.size() > 0) {
            DbInterface.getInstance().deleteMoments(entities);
        }
    }

    public void clearLocalMsgs() {
        DbInterface.getInstance().markPostsDisplayed();
    }

    /**
     * 解析返回json数据
     */
    void handleMsgListResponse(JSONObject data){
        // Stays null when data or msg_list is missing, and the final refresh event then carries
        // null.
        List<MomentMsgEntity> momentList = null;
        if (data != null) {
            long sectionId = 0;
            boolean hasMore = data.optBoolean("has_more");
            JSONArray msgList = data.optJSONArray("msg_list");
            JSONObject userMap = data.optJSONObject("user_map");
            // user_map keys are user ids as strings, and parseMsgList matches them with
            // String.valueOf(fromId).
            Map<String, UserEntity> usersLs = userMap != null ? parseUserMap(userMap):null;
            if (msgList != null) {
                momentList = parseMsgList(msgList, usersLs);
                if (momentList != null && momentList.size() > 0) {
                    logger.infoToFile("IMMomentMsgManager","reqMomentMsgFromServer# momentMsgList size:" + momentList.size());
                    // The last parsed entry's message id becomes the next max_id: a page ending in
                    // id 5012 asks for max_id=5012 next. This uses the full parsed list, including
                    // entries that were already stored.
                    sectionId = momentList.get(momentList.size() - 1).getMomentMsgId();
                }
            }
            logger.infoToFile("IMMomentMsgManager","reqMomentMsgFromServer# hasMore:" + hasMore);
            // Paging continues only while has_more is true and a positive id was found. The next
            // page's listener calls this method again, so finishRefresh, markHttpMsgReaded and the
            // refresh event run once, on the final page. Only the final page's list is posted.
            if (hasMore && sectionId > 0) {
                requestFromServer(sectionId);
            } else {
                finishRefresh();
                // sectionId is 0 when the final page was empty, and markHttpMsgReaded then returns
                // without sending a request.
                markHttpMsgReaded(sectionId);
                MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
                event.setMsgList(momentList);
                postEvent(event);
                logger.infoToFile("IMMomentMsgManager","reqSessionsFromServer# process over");
            }
        } else {
            logger.infoToFile("IMMomentMsgManager","reqSessionsFromServer#get moment msg list Failure, data is null");
            finishRefresh();
            MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
            postEvent(event);
        }
    }

    private Map<String,UserEntity> parseUserMap(JSONObject userMap) {
        Map<String,UserEntity> users = new HashMap<>();
        // A JSONException on any entry ends the loop and returns the users parsed so far.
        Iterator<String> uIds = userMap.keys();
        try {
            while (uIds.hasNext()) {
                String uid = uIds.next();
                UserEntity user = Json2JavaBean.getUserEntity(userMap.getJSONObject(uid));
                users.put(uid, user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /** 解析并存储moment消息 */
    private List<MomentMsgEntity> parseMsgList(JSONArray msgList, Map<String, UserEntity> userMapList) {
        List<MomentMsgEntity> momentList = null;
        try {
            momentList = Json2JavaBean.getMomentMsgEntityList(msgList);
            if (momentList != null && momentList.size() > 0) {
                // needHandlMoments为需要存库的消息，removeMoments为需要删除或修改的消息
                List<MomentMsgEntity> needHandlMoments = new ArrayList<>();
                List<MomentMsgEntity> removeMoments = new ArrayList<>();

                int size = momentList.size();
                MomentMsgEntity temp;
                MomentMsgType type;

                for (int i = 0; i < size; i++) {
                    temp = momentList.get(i);
                    // A message id that is already stored is skipped entirely, so overlapping
                    // pages neither store it again nor apply it again.
                    if (getMomentMsg(temp.getMomentMsgId()) != null) {
                        // 已经有的消息，不做操作
                        continue;
                    }
                    type = temp.getMomentMsgType();
                    // Removal types are collected and applied only after the batch save below, so
                    // a removal acts on messages from the same page that have already been
                    // written.
                    if (type == MomentMsgType.UNCOMMENT || type == MomentMsgType.UNLIKE || type == MomentMsgType.RM_MOMENT) {
                        removeMoments.add(temp);
                        continue;
                    }
                    // The sender comes from FriendManager first and then from the page's user_map;
                    // if neither has it, it stays unset, or null when the map lacks the key.
                    UserEntity cache = FriendManager.getInstance().getUser(temp.getFromId());
                    if (cache != null) {
                        temp.setFromUser(cache);
                    } else if (userMapList != null) {
                        temp.setFromUser(userMapList.get(String.valueOf(temp.getFromId())));
                    }
                    needHandlMoments.add(temp);
                    // A COMMENT whose source id matches a stored UNCOMMENT is saved with its
                    // deleted flag set.
                    if (type == MomentMsgType.COMMENT) {
                        MomentMsgEntity delComment = findMomentMsg(temp.getSourceId());
                        if (delComment != null && delComment.getMomentMsgType() == MomentMsgType.UNCOMMENT) {
                            temp.setIsMsgDeleted(1);
                            saveMomentMsg(delComment);
                        }
                    }
                }
                // 处理普通的，需要存起来的消息
                if (needHandlMoments.size() > 0) {
                    DbInterface.getInstance().saveMomentMessages(needHandlMoments);
                }
                // 处理需要删除或修改的消息
                int removeSize = removeMoments.size();
                if (removeSize > 0) {
                    for (int i = 0; i < removeSize; i++) {
                        temp = removeMoments.get(i);
                        type = temp.getMomentMsgType();
                        // RM_MOMENT updates the stored moment by moment id, UNCOMMENT flags the
                        // stored message with the same source id as deleted, and UNLIKE changes
                        // nothing.
                        if (type == MomentMsgType.RM_MOMENT) {
                            removeMomentMsg(temp.getMomentId());
                        } else if (type == MomentMsgType.UNCOMMENT) {
                            MomentMsgEntity comment = findMomentMsg(temp.getSourceId());
                            if (comment != null) {
                                comment.setIsMsgDeleted(1);
                                DbInterface.getInstance().updateMomentMessage(comment);
                            }
                        } else if (type == MomentMsgType.UNLIKE) {
                            // 取消赞暂不做处理
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during parsing or storing is swallowed. The list is still returned as
            // parsed, or null if parsing itself failed, so paging goes on.
            e.printStackTrace();
        }
        return momentList;
    }

    /** 拉去消息结束，重置已存库缓存标志位 */
    final void finishRefresh(){
        // Called at the end of every pull, whether it succeeded or failed; setting fetching to
        // false is what lets fetchLatest start the next pull.
        DbInterface.getInstance().clearMomentCachedFlags();
        fetching = false;
    }


    /** 通知服务器，当前已读取到最大sectionId*/
    public void markHttpMsgReaded(final long sectionId) {
        logger.infoToFile("IMMomentMsgManager", "markHttpMsgReaded# max_id :" + sectionId);
        // A non-positive id, as from an empty final page, skips the request.
        if (sectionId <= 0) return;
        String token = LoginManager2.getInstance().getLoginToken();
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap<>();
        params.put("max_id", String.valueOf(sectionId));
        // Sent as a form POST; the reply goes to MarkReadedResponseListener or
        // MarkReadedErrorListener.
        HttpManager2.getInstance().postForm(ServerUrls.markMomentsReadUrl, headers, params, "IMSDKHttpTag", context,SdkConfig.getStage(), SdkConfig.getSdkVersion(), new MarkReadedResponseListener(this),
                new MarkReadedErrorListener(this));
    }


    /**
     * Looks up by message id and returns null both when the message is absent and when the
     * database failed to initialise.
     */
    public MomentMsgEntity getMomentMsg(long id) {
        MomentMsgEntity entity = null;
        try {
            entity = DbInterface.getInstance().getMomentByMomentMsgId(id);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Same pattern as getMomentMsg, but matches on source id; used to pair COMMENT and UNCOMMENT
     * messages.
     */
    private MomentMsgEntity findMomentMsg(long id) {
        MomentMsgEntity entity = null;
        try {
            entity = DbInterface.getInstance().getMomentBySourceId(id);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**************** Moments基于存库操作************************************************************/
    public int getUnreadBubbleCount() {
        // Returns 0 when the database failed to initialise, like the other counters below.
        int id = 0;
        try {
            id = DbInterface.getInstance().countUndisplayedMoments();
        } catch (DBInitialFailedException e) {
            logger.infoToFile("IMMomentMsgManager", "getMomentMsgUnreadBubbleCount# DBInitialFailedException");
        }
        return id;
    }

    public int getUnreadMsgCount() {
        int id = 0;
        try {
            id = DbInterface.getInstance().countUncachedMoments();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return id;
    }

    /** 获取本地缓存的未读消息列表 */
    public List<MomentMsgEntity> getUnreadMsgs() {
        List<MomentMsgEntity> entities = null;
        try {
            entities = DbInterface.getInstance().loadUndisplayedPosts();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /** 未读新增posts数*/
    public int getNewMsgCount() {
        int id = 0;
        try {
            id = DbInterface.getInstance().countUndisplayedPosts();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return id;
    }

    /** 加载未读，发送未读列表给模块*/
    public List<MomentMsgEntity> loadMomentList() {
        List<MomentMsgEntity> entities = null;
        try {
            // Both posts MOMENT_LIST_READY with the list and returns it. If the database failed to
            // initialise, no event is posted and null is returned.
            entities = DbInterface.getInstance().loadUndisplayedMoments();
            MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_READY);
            event.setMsgList(entities);
            postEvent(event);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entities;
    }

    public List<MomentMsgEntity> getMomentMsgPage(long sectionId, int pageSize) {
        List<MomentMsgEntity> entities = null;
        try {
            // sectionId and pageSize go straight to DbInterface; the result is null if the
            // database failed to initialise.
            entities = DbInterface.getInstance().getMomentMessagesBySection(sectionId, pageSize);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * 删除点赞评论消息，发送刷新列表
     */
    public void deleteAllMsgs() {
        DbInterface.getInstance().deleteLikeCommentMoments();
        // Posted right after the delete call, without checking any result.
        MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_DELETE_SUCCESS);
        postEvent(event);
    }


    /** 存储moment消息*/
    public void saveMomentMsg(MomentMsgEntity entity) {
        DbInterface.getInstance().deleteMoment(entity);
    }

    /** 删除moment消息*/
    private void removeMomentMsg(long id) {
        DbInterface.getInstance().markMomentRead(id);
    }

    /** Deletes every stored message about a moment the user removed. */
    public void deleteByMomentId(long momentId) {
        DbInterface.getInstance().deleteMomentsByMomentId(momentId);
    }

    public void deleteMomentMsg(long id){
        DbInterface.getInstance().markMomentRead(id);

        // The event carries the id that was passed in as its event id, so listeners can tell which
        // moment it concerns.
        MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_BE_DELETED);
        event.setEventId(id);
        postEvent(event);
    }

    /**
     * 动态界面查看通告单个消息历史
     */
    public List<MomentMsgEntity> getMomentMsgsByUser(long userId) {
        return DbInterface.getInstance().getLikeCommentMoments(userId);
    }

    public long getLastMsgId() {
        // Returns 0 when the database failed to initialise.
        long lastId = 0;
        try {
            lastId = DbInterface.getInstance().getMaxMomentId();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return lastId;
    }

    
}
