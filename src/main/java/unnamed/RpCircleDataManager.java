/*
 * Wraps the greenDAO tables for circles, circle members and circle messages behind one lazily
 * created instance. Every method takes the caller's DaoSession or Database, so the caller owns the
 * session and its lifetime. Status and flag changes are written as raw SQL against the RpCircle,
 * RpCircleMember and RpCircleMessage tables using the DAO column names, some inside explicit
 * transactions. Message reads share one pattern: filter by session key, skip rows with DeleteFlag
 * 1, keep LIKE messages apart from the rest, and order by server time, then creation time, then
 * id.
 */
package unnamed;

import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.RpCircleDao;
import com.prirara.msg.db.dao.RpCircleMemberDao;
import com.prirara.msg.db.dao.RpCircleMessageDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/*package*/ class RpCircleDataManager {

    private static final String TAG = RpCircleDataManager.class.getSimpleName();
    private SdkLogger logger = SdkLoggerFactory.getLogger(TAG);

    private static RpCircleDataManager mInstance;

    /**
     * Double-checked locking. The outer null test avoids the lock once an instance exists, and the
     * inner test stops two threads that both passed the first check from creating two instances.
     */
    public static RpCircleDataManager getInstance() {
        if (null == mInstance) {
            synchronized (RpCircleDataManager.class) {
                if (null == mInstance) {
                    mInstance = new RpCircleDataManager();
                }
            }
        }
        return mInstance;
    }

    private RpCircleDataManager() {
    }

    public List<RpCircleEntity> listCircles(DaoSession daoSession) {
        return daoSession.getRpCircleDao().queryBuilder().build().list();
    }

    public List<RpCircleEntity> listCirclesByOwner(DaoSession daoSession, long uid) {
        return daoSession.getRpCircleDao().queryBuilder().where(RpCircleDao.Properties.OwnerId.eq(uid)).build().list();
    }

    /**
     * Members whose Status is 1 are left out of the list.
     */
    public List<RpCircleMemberEntity> listCircleMembers(DaoSession daoSession, long circleId) {
        return daoSession.getRpCircleMemberDao().queryBuilder()
                .where(RpCircleMemberDao.Properties.CircleId.eq(circleId)
                        , RpCircleMemberDao.Properties.Status.notEq(1))
                .list();
    }

    /**
     * unique() returns null when no row matches the circle and peer pair, and throws greenDAO's
     * DaoException if several do, so the pair is expected to identify at most one member.
     */
    public RpCircleMemberEntity getCircleMember(DaoSession daoSession, long circleId, long memberId) {
        return daoSession.getRpCircleMemberDao().queryBuilder()
                .where(RpCircleMemberDao.Properties.CircleId.eq(circleId)
                        , RpCircleMemberDao.Properties.PeerId.eq(memberId))
                .unique();
    }

    /**
     * Same unique() rule: null when no circle has this id, an exception when several rows do.
     */
    public RpCircleEntity getCircle(DaoSession daoSession, long id) {
        return daoSession.getRpCircleDao().queryBuilder().where(RpCircleDao.Properties.CircleId.eq(id)).build()
                .unique();
    }

    public void saveCircle(DaoSession daoSession, RpCircleEntity rpCircle) {
        // insertOrReplace overwrites any row with the same primary key instead of failing on it.
        daoSession.getRpCircleDao().insertOrReplace(rpCircle);
    }

    public void saveCircles(DaoSession daoSession, List<RpCircleEntity> rpCircles) {
        // The InTx variant writes the whole list in one transaction, so a failure part-way leaves
        // none of the rows written.
        daoSession.getRpCircleDao().insertOrReplaceInTx(rpCircles);
    }

    /**
     * Both values are numeric and concatenated straight into the SQL; for example, circleId 5 and
     * status 2 give UPDATE RpCircle SET <status column> = 2 WHERE <circle id column> = 5. If
     * execSQL throws, setTransactionSuccessful is skipped, endTransaction in finally rolls the
     * change back, and the exception still propagates.
     */
    public void updateCircleStatus(Database database, long circleId, int status) {
        database.beginTransaction();
        try {
            String sql = "UPDATE RpCircle SET "
                    + RpCircleDao.Properties.Status.columnName + " = " + status
                    + " WHERE " + RpCircleDao.Properties.CircleId.columnName + " = " + circleId;
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveCircleMembers(DaoSession daoSession, List<RpCircleMemberEntity> rpCircleMembers) {
        daoSession.getRpCircleMemberDao().insertOrReplaceInTx(rpCircleMembers);
    }

    public void saveCircleMember(DaoSession daoSession, RpCircleMemberEntity rpCircleMember) {
        daoSession.getRpCircleMemberDao().insertOrReplace(rpCircleMember);
    }

    /**
     * Deletes in SQL without detaching entities, so member objects already loaded through this
     * session's identity scope stay cached even though their rows are gone.
     */
    public void deleteCircleMembers(DaoSession daoSession, long circleId) {
        daoSession.getRpCircleMemberDao().queryBuilder()
                .where(RpCircleMemberDao.Properties.CircleId.eq(circleId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void updateCircleMembers(DaoSession daoSession, List<RpCircleMemberEntity> rpCircleMembers) {
        // Unlike saveCircleMembers, this only updates existing rows by primary key and inserts
        // nothing.
        daoSession.getRpCircleMemberDao().updateInTx(rpCircleMembers);
    }

    /**
     * Sets the status of the member row chosen by circle and peer id, in its own transaction, with
     * the same rollback rule as updateCircleStatus.
     */
    public void updateMemberStatus(Database database, long circleId, long memberId, int status) {
        database.beginTransaction();
        try {
            String sql = "UPDATE RpCircleMember SET "
                    + RpCircleMemberDao.Properties.Status.columnName + " = " + status
                    + " WHERE " + RpCircleMemberDao.Properties.CircleId.columnName + " = " + circleId
                    + " AND " + RpCircleMemberDao.Properties.PeerId.columnName + " = " + memberId;
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Copies a user's display fields onto every RpCircleMember row with that peer id, across all
     * circles, in one UPDATE. Text values become quoted SQL literals: nulls turn into empty
     * strings and each single quote is doubled, so the nickname O'Neil is written as 'O''Neil'.
     * Any exception is caught and printed; setTransactionSuccessful is then skipped, so the update
     * is rolled back instead of rethrown.
     */
    protected void updateMemberUserInfo(Database database, UserEntity userEntity) {
        database.beginTransaction();
        try {
            long uid = userEntity.getPeerId();
            String nickName = userEntity.getNickName();
            if (null == nickName) {
                nickName = "";
            } else {
                nickName = nickName.replace("'", "''");
            }
            String initial = userEntity.getInitial();
            if (null == initial) {
                initial = "";
            } else {
                initial = initial.replace("'", "''");
            }
            // The avatar is read here but escaped only after the role block, because a role can
            // replace it.
            String avatar = userEntity.getAvatar();

            StringBuilder sb = new StringBuilder();
            sb.append("UPDATE ").append("RpCircleMember");
            sb.append(" SET ");
            // Every SET clause ends with a comma except the avatar clause, which always comes last
            // without one, so the list stays valid whether or not the role clauses are added.
            sb.append(RpCircleMemberDao.Properties.NickName.columnName).append(" = '").append(nickName).append("',");
            sb.append(RpCircleMemberDao.Properties.UserNameFirstLetter.columnName).append(" = '").append(initial).append("',");

            RoleEntity roleEntity = userEntity.getRole();
            if (null != roleEntity) {
                // a role's avatar takes the place of the user's
                avatar = roleEntity.getRoleAvatar();
                sb.append(RpCircleMemberDao.Properties.RoleId.columnName).append(" = '").append(roleEntity.getRoleId()).append("',");

                String roleName = roleEntity.getRoleName();
                if (null == roleName) {
                    roleName = "";
                } else {
                    roleName = roleName.replace("'", "''");
                }
                sb.append(RpCircleMemberDao.Properties.RoleName.columnName).append(" = '").append(roleName).append("',");
                String roleDesc = roleEntity.getDescription();
                if (null == roleDesc) {
                    roleDesc = "";
                } else {
                    roleDesc = roleDesc.replace("'", "''");
                }
                sb.append(RpCircleMemberDao.Properties.RoleDescription.columnName).append(" = '").append(roleDesc).append("',");
                sb.append(RpCircleMemberDao.Properties.RoleDestroyed.columnName).append(" = '").append(roleEntity.getDestroyFlag()).append("',");
            }

            // This runs after the role block, so a null avatar from either source, including a
            // null role avatar, becomes an empty string.
            if (null == avatar) {
                avatar = "";
            } else {
                avatar = avatar.replace("'", "''");
            }

            sb.append(RpCircleMemberDao.Properties.Avatar.columnName).append(" = '").append(avatar).append("' ");

            sb.append(" WHERE ").append(RpCircleMemberDao.Properties.PeerId.columnName).append(" = ").append(uid);
            database.execSQL(sb.toString());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes only the RpCircle row; member rows stay until deleteCircleMembers is called for the
     * same circle.
     */
    public void deleteCircle(DaoSession daoSession, long circleId) {
        daoSession.getRpCircleDao().queryBuilder().where(RpCircleDao.Properties.CircleId.eq(circleId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    protected void saveMessage(DaoSession daoSession, RpCircleMessageEntity rpCircleMessage) {
        daoSession.getRpCircleMessageDao().insertOrReplace(rpCircleMessage);
    }

    protected void saveMessages(DaoSession daoSession, List<RpCircleMessageEntity> rpCircleMessages) {
        daoSession.getRpCircleMessageDao().insertOrReplaceInTx(rpCircleMessages);
    }

    /**
     * Deletes the session's rows with IsCached 0 and leaves rows flagged as cached in place.
     */
    protected void deleteCachedMessages(DaoSession daoSession, String sessionKey) {
        daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.IsCached.eq(0))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    protected void deleteMessage(DaoSession daoSession, long id) {
        daoSession.getRpCircleMessageDao().queryBuilder().where(RpCircleMessageDao.Properties.Id.eq(id)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    protected void deleteMessages(DaoSession daoSession, List<RpCircleMessageEntity> rpCircleMessages) {
        daoSession.getRpCircleMessageDao().deleteInTx(rpCircleMessages);
    }

    /**
     * Soft delete: the row stays but gets DeleteFlag 1, which several reads below filter out. It
     * runs without an explicit transaction.
     */
    protected void markMessageDeleted(Database database, long id) {
        String sql = "UPDATE RpCircleMessage SET "
                + RpCircleMessageDao.Properties.DeleteFlag.columnName + " = '1'"
                + " WHERE " + RpCircleMessageDao.Properties.Id.columnName + " = " + id;
        database.execSQL(sql);
    }

    protected void updateMessage(DaoSession daoSession, RpCircleMessageEntity rpCircleMessage) {
        // update matches by primary key, so the entity must already be stored.
        daoSession.getRpCircleMessageDao().update(rpCircleMessage);
    }

    /**
     * unique() gives null when no row has this message id and throws if several do; soft-deleted
     * rows are included.
     */
    protected RpCircleMessageEntity getMessageByMessageId(DaoSession daoSession, long messageId) {
        RpCircleMessageEntity rpCircleMessage = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.MessageId.eq(messageId)).unique();
        return null != rpCircleMessage ? rpCircleMessage : null;
    }

    /**
     * Looks up by primary key, soft-deleted rows included.
     */
    protected RpCircleMessageEntity getMessageById(DaoSession daoSession, long id) {
        RpCircleMessageEntity rpCircleMessage = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.Id.eq(id)).unique();
        return null != rpCircleMessage ? rpCircleMessage : null;
    }

    /**
     * Takes a list and returns its first row, so several live rows with one local id give the
     * first one found instead of an exception. Rows with any DeleteFlag other than 0 are skipped.
     */
    protected RpCircleMessageEntity getMessageByLocalId(DaoSession daoSession, long localId) {
        List<RpCircleMessageEntity> rpCircleMessages = daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.LocalMessageId.eq(localId)
                        , RpCircleMessageDao.Properties.DeleteFlag.eq(0))
                .list();
        return null != rpCircleMessages && rpCircleMessages.size() > 0 ? rpCircleMessages.get(0) : null;
    }

    protected List<RpCircleMessageEntity> listAllMessages(DaoSession daoSession) {
        return daoSession.getRpCircleMessageDao().queryBuilder().list();
    }

    /**
     * Newest visible non-LIKE message. ServerTime decides first, MessageCreatedTime breaks ties
     * between equal server times, and Id breaks any tie left, so the pick is deterministic.
     * limit(1) means unique() never sees more than one row; null means the session has no such
     * message.
     */
    protected RpCircleMessageEntity getLatestMessage(DaoSession daoSession, String sessionKey) {
        RpCircleMessageEntity entity = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.DeleteFlag.notEq(1)
                        , RpCircleMessageDao.Properties.MessageType.notEq(MessageType.LIKE.getValue()))
                .orderDesc(RpCircleMessageDao.Properties.ServerTime)
                .orderDesc(RpCircleMessageDao.Properties.MessageCreatedTime)
                .orderDesc(RpCircleMessageDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
        return entity;
    }

    /**
     * Oldest visible non-LIKE message, the counterpart of getLatestMessage in ascending order.
     */
    protected RpCircleMessageEntity getFirstMessage(DaoSession daoSession, String sessionKey) {
        RpCircleMessageEntity entity = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.DeleteFlag.notEq(1)
                        , RpCircleMessageDao.Properties.MessageType.notEq(MessageType.LIKE.getValue()))
                .orderAsc(RpCircleMessageDao.Properties.ServerTime)
                .orderAsc(RpCircleMessageDao.Properties.MessageCreatedTime)
                .orderAsc(RpCircleMessageDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
        return entity;
    }

    /**
     * Same filters and tie-breaking as getLatestMessage, narrowed to messages sent by fromId.
     */
    protected RpCircleMessageEntity getLatestMessageFrom(DaoSession daoSession, String sessionKey, long fromId) {
        RpCircleMessageEntity entity = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.FromId.eq(fromId)
                        , RpCircleMessageDao.Properties.DeleteFlag.notEq(1)
                        , RpCircleMessageDao.Properties.MessageType.notEq(MessageType.LIKE.getValue()))
                .orderDesc(RpCircleMessageDao.Properties.ServerTime)
                .orderDesc(RpCircleMessageDao.Properties.MessageCreatedTime)
                .orderDesc(RpCircleMessageDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
        return entity;
    }

    /**
     * The mirror of getLatestMessage: only LIKE messages qualify, so this returns the newest LIKE
     * message in the session.
     */
    protected RpCircleMessageEntity getLatestNotification(DaoSession daoSession, String sessionKey) {
        RpCircleMessageEntity entity = (RpCircleMessageEntity) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.DeleteFlag.notEq(1)
                        , RpCircleMessageDao.Properties.MessageType.eq(MessageType.LIKE.getValue()))
                .orderDesc(RpCircleMessageDao.Properties.ServerTime)
                .orderDesc(RpCircleMessageDao.Properties.MessageCreatedTime)
                .orderDesc(RpCircleMessageDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
        return entity;
    }

    /**
     * Counts messages in this session and circle that are not displayed, not cached and not sent
     * by the given role. The long count is cast to int.
     */
    public int countUnreadMessages(DaoSession daoSession, String sessionKey, long role, long circle) {
        int count = (int) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.CircleId.eq(circle)
                        , RpCircleMessageDao.Properties.FromId.notEq(role)
                        , RpCircleMessageDao.Properties.IsDisplayed.eq(0)
                        , RpCircleMessageDao.Properties.IsCached.eq(0))
                .buildCount()
                .count();
        return count;
    }

    /**
     * The same count without the circle filter, so every circle sharing the session key is
     * included.
     */
    public int countUnreadFromOthers(DaoSession daoSession, String sessionKey, long roleId) {
        int count = (int) daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey)
                        , RpCircleMessageDao.Properties.FromId.notEq(roleId)
                        , RpCircleMessageDao.Properties.IsDisplayed.eq(0)
                        , RpCircleMessageDao.Properties.IsCached.eq(0))
                .buildCount()
                .count();
        return count;
    }

    /**
     * The session key is passed as a bind argument rather than spliced into the SQL text. Only
     * undisplayed, uncached rows change, so cached rows are never marked displayed here.
     */
    public void markSessionDisplayed(DaoSession daoSession, String sessionKey) {
        String sql = "update RpCircleMessage"
                + " set " + RpCircleMessageDao.Properties.IsDisplayed.columnName + "=1"
                + " where " + RpCircleMessageDao.Properties.IsDisplayed.columnName + "=0"
                + " and " + RpCircleMessageDao.Properties.IsCached.columnName + "=0"
                + " and " + RpCircleMessageDao.Properties.SessionKey.columnName + " = ?";
        Database db = daoSession.getDatabase();
        db.execSQL(sql, new Object[]{sessionKey});
    }

    /**
     * Applies the same displayed update to every session at once.
     */
    public void markAllDisplayed(DaoSession daoSession) {
        String sql = "update RpCircleMessage"
                + " set " + RpCircleMessageDao.Properties.IsDisplayed.columnName + "=1"
                + " where " + RpCircleMessageDao.Properties.IsDisplayed.columnName + "=0"
                + " and " + RpCircleMessageDao.Properties.IsCached.columnName + "=0";
        Database db = daoSession.getDatabase();
        db.execSQL(sql);
    }

    /**
     * Pages backwards in time. It fetches up to limit + 1 visible, uncached non-LIKE rows with
     * ServerTime at or before timeStamp, newest first. The extra row only signals that older
     * messages exist and is dropped, and the rest is reversed to oldest-first. For example, with
     * limit 20, finding 21 rows sets hasMoreMessages true and returns the 20 newest in ascending
     * order, while finding 15 sets it false and returns all 15.
     */
    public List<RpCircleMessageEntity> getMessagesBySection(DaoSession daoSession, ChatSession session, long timeStamp,
                                                            int limit) throws DBInitialFailedException {
        List<RpCircleMessageEntity> rpCircleMessages = daoSession.getRpCircleMessageDao().queryBuilder()
                .where(RpCircleMessageDao.Properties.SessionKey.eq(session.getKey()),
                        RpCircleMessageDao.Properties.ServerTime.le(timeStamp),
                        RpCircleMessageDao.Properties.IsCached.eq(0),
                        RpCircleMessageDao.Properties.DeleteFlag.notEq(1)
                        , RpCircleMessageDao.Properties.MessageType.notEq(MessageType.LIKE.getValue()))
                .orderDesc(RpCircleMessageDao.Properties.ServerTime)
                .orderDesc(RpCircleMessageDao.Properties.MessageCreatedTime)
                .orderDesc(RpCircleMessageDao.Properties.Id)
                .limit(limit + 1)
                .list();
        if (null != rpCircleMessages) {
            if (rpCircleMessages.size() == (limit + 1)) {
                session.setHasMoreMessages(true);//true代表会话SessionKey下还有频道消息未加载
                // The list is still in descending order here, so the last element is the oldest
                // fetched row.
                rpCircleMessages.remove(rpCircleMessages.size() - 1);
            } else {
                session.setHasMoreMessages(false);//false代表已经到达SessionKey频道消息的终点
            }
            // Reversing after trimming ensures the dropped row is the oldest one, not the newest.
            Collections.reverse(rpCircleMessages);
            return rpCircleMessages;
        } else {
            logger.infoToFile(TAG, "getRpCircleMsgBySection #msgList is null");
            return null;
        }
    }

    /**
     * Returns rows with MessageStatus 1 sent by fromId whose DeleteFlag is 0.
     */
    public List<RpCircleMessageEntity> getPendingMessages(DaoSession daoSession, long fromId) throws DBInitialFailedException {
        return daoSession.getRpCircleMessageDao().queryBuilder().where(RpCircleMessageDao.Properties.MessageStatus.eq(1),
                RpCircleMessageDao.Properties.FromId.eq(fromId),
                RpCircleMessageDao.Properties.DeleteFlag.eq(0))
                .build()
                .list();
    }

    public List<RpCircleMessageEntity> getCachedMessages(DaoSession daoSession) {
        // A null session yields null rather than an exception.
        return null == daoSession ? null : daoSession.getRpCircleMessageDao().queryBuilder().where(RpCircleMessageDao.Properties.IsCached
                .eq(1))
                .build().list();
    }

    /**
     * The query has no ordering clause, so the last list element is whichever row the database
     * returns last. The result is null when nothing matches or the session is null.
     */
    public RpCircleMessageEntity getNotificationMessage(DaoSession daoSession, long friend, long circle) {
        RpCircleMessageEntity entity = null;
        if (null != daoSession) {
            List<RpCircleMessageEntity> notificationMessages = daoSession.getRpCircleMessageDao().queryBuilder()
                    .where(RpCircleMessageDao.Properties.MessageType.eq(MessageType.NOTIFICATION_CIRCLE.getValue()),
                            RpCircleMessageDao.Properties.FromId.eq(friend),
                            RpCircleMessageDao.Properties.CircleId.eq(circle))
                    .build()
                    .list();
            entity = null != notificationMessages && notificationMessages.size() > 0 ? notificationMessages.get(notificationMessages.size() - 1) : null;
        }
        return entity;
    }


}
