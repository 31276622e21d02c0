/*
 * Reads and writes local group data in four tables (GroupBrief, GroupInfo, GroupMember and
 * GroupMessage) through either a greenDAO DaoSession or a raw Database handle that the caller
 * passes in on every call. The helper holds no database state itself, only a logger, and one
 * shared instance is handed out by getInstance. Entity inserts, key deletes and filtered reads go
 * through the generated DAO query builders. Single-column updates are built as SQL text and run
 * inside begin, setTransactionSuccessful and endTransaction blocks, so a statement that throws
 * rolls back. Most message reads skip rows flagged deleted and filter on the IsCached column, and
 * the paging read returns rows oldest first while setting the session's active flag.
 */
package unnamed;

import android.database.SQLException;

import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.GroupBriefDao;
import com.prirara.msg.db.dao.GroupDao;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.dao.GroupMessageDao;
import com.prirara.msg.db.dao.MessageDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Package-private class whose methods are mostly protected, so callers sit in this package or a
 * subclass.
 */
class GroupDbHelper {

  /**
   * Declared volatile so that a thread which reads a non-null reference in the double-checked lock
   * also sees a fully built helper.
   */
  private static volatile GroupDbHelper instance;

  private SdkLogger logger = SdkLoggerFactory.getLogger(DbInterface.class.getSimpleName());

  private GroupDbHelper() {}

  /**
   * The first null check skips locking once the instance exists. The second check, inside the
   * lock, stops two threads that both passed the first check from each creating a helper.
   */
  public static GroupDbHelper getInstance() {
    if (instance == null) {
      synchronized (GroupDbHelper.class) {
        if (instance == null) {
          instance = new GroupDbHelper();
        }
      }
    }
    return instance;
  }

  // ################################ GroupBrief ############################################

  protected void insertOrReplaceGroupBrief(DaoSession daoSession, GroupBriefEntity groupBrief) {
    // insertOrReplace writes the row under the entity's primary key and overwrites an existing row
    // with that key instead of failing.
    daoSession.getGroupBriefDao().insertOrReplace(groupBrief);
  }

  protected void insertGroupBriefs(DaoSession daoSession, List<GroupBriefEntity> list) {
    // The whole list is written in one transaction, so if one row fails, none of the list is
    // stored.
    daoSession.getGroupBriefDao().insertOrReplaceInTx(list);
  }

  protected void deleteGroupBrief(DaoSession daoSession, long groupId) {
    // Deletes every GroupBrief row for this group directly in SQL. Entities of that group already
    // loaded into the session's identity scope are not detached.
    daoSession.getGroupBriefDao().queryBuilder().where(
            GroupBriefDao.Properties.GroupId.eq(groupId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
  }

  protected void clearGroupBriefs(Database db) {
    db.beginTransaction();
    try {
      db.execSQL("DELETE FROM GroupBrief");
      try {
        // Clearing this row resets the AUTOINCREMENT counter so new rows number from 1 again.
        // SQLite only creates SQLITE_SEQUENCE once some table uses AUTOINCREMENT, so a failure
        // here is printed and ignored, and the table wipe still commits.
        String sql = "DELETE FROM SQLITE_SEQUENCE WHERE name = 'GroupBrief'";
        db.execSQL(sql);
      } catch (SQLException e) {
        e.printStackTrace();
      }
      // Reached only if the DELETE above succeeded. If it threw, this call is skipped,
      // endTransaction rolls back and the exception propagates.
      db.setTransactionSuccessful();
    }finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefSubject(Database db, long groupId, String subject) {
    db.beginTransaction();
    try {
      // Doubling single quotes keeps the value inside the SQL string literal: a subject of Tom's
      // group is written as 'Tom''s group'. A null subject throws NullPointerException here,
      // before any SQL runs, and the empty transaction is ended.
      subject = subject.replace("'", "''");
      String sql =  "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.GroupSubject.columnName + " = '" + subject + "'"
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefTopMember(Database db, long groupId, String topUserName) {
    db.beginTransaction();
    try {
      // Uses the same quote doubling as the subject update, so topUserName must be non-null.
      topUserName = topUserName.replace("'", "''");
      String sql =  "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.TopMember.columnName + " = '" + topUserName + "'"
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefAutoName(Database db, long groupId, boolean isAutoName) {
    db.beginTransaction();
    try {
      // 1 = automatic name, 2 = manually set name
      int isAuto = isAutoName ? 1 : 2;
      // Matches by group id only. If no row has that id, the UPDATE changes nothing and still
      // commits.
      String sql =  "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.AutoName.columnName + " = " + isAuto
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefLuckColor(Database db, long groupId, int luckColor) {
    db.beginTransaction();
    try {
      // Integer values are appended to the SQL text directly, so no quoting or escaping is
      // involved.
      String sql =  "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.GroupLuckColor.columnName + " = " + luckColor
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefOwnerId(Database db, long groupId, long ownerId) {
    db.beginTransaction();
    try {
      String sql =  "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.GroupOwnerId.columnName + " = " + ownerId
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupBriefStatus(Database db, long groupId, int status) {
    db.beginTransaction();
    try {
      String sql = "UPDATE GroupBrief SET "
              + GroupBriefDao.Properties.Status.columnName + " = " + status
              + " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * unique() returns null when no row matches and throws greenDAO's DaoException when more than
   * one does. The if/else below returns the same value either way.
   */
  protected GroupBriefEntity getGroupBrief(DaoSession daoSession, long groupId) {
    GroupBriefEntity briefEntity = daoSession.getGroupBriefDao().queryBuilder()
            .where(GroupBriefDao.Properties.GroupId.eq(groupId))
            .unique();

    if (briefEntity != null)  {
      return briefEntity;
    } else {
      return null;
    }
  }

  protected List<GroupBriefEntity> getAllGroupBriefs(DaoSession daoSession) {
    // Returns every brief row, with no filter and no ordering.
    return daoSession.getGroupBriefDao().queryBuilder().build().list();
  }
  //############################# GroupInfo ###################################

  protected void insertOrReplaceGroup(DaoSession daoSession, GroupEntity group) {
    // Same insert-or-replace by primary key as for briefs, on the GroupInfo table.
    daoSession.getGroupDao().insertOrReplace(group);
  }

  protected void insertGroups(DaoSession daoSession, List<GroupEntity> list) {
    daoSession.getGroupDao().insertOrReplaceInTx(list);
  }

  /**
   * Deletes the group's GroupInfo rows without detaching cached entities, as in the brief delete.
   */
  protected void deleteGroup(DaoSession daoSession, long groupId) {
    daoSession.getGroupDao()
        .queryBuilder()
        .where(GroupDao.Properties.GroupId.eq(groupId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  protected void updateGroupSubject(Database db, long groupId, String subject) {
    db.beginTransaction();
    try {
      // GroupInfo counterpart of the brief subject update, with the same quote doubling. Only
      // GroupInfo changes here; the GroupBrief copy is left untouched.
      subject = subject.replace("'", "''");
      String sql =  "UPDATE GroupInfo SET "
              + GroupDao.Properties.GroupSubject.columnName + " = '" + subject + "'"
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupTopMember(Database db, long groupId, String topUserName) {
    db.beginTransaction();
    try {
      // topUserName must be non-null for replace to run.
      topUserName = topUserName.replace("'", "''");
      String sql =  "UPDATE GroupInfo SET "
              + GroupDao.Properties.TopMember.columnName + " = '" + topUserName + "'"
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupAutoName(Database db, long groupId, boolean isAutoName) {
    db.beginTransaction();
    try {
      // 1 = automatic name, 2 = manually set name
      int isAuto = isAutoName ? 1 : 2;
      String sql =  "UPDATE GroupInfo SET "
              + GroupDao.Properties.AutoName.columnName + " = " + isAuto
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupLuckColor(Database db, long groupId, int luckColor) {
    db.beginTransaction();
    try {
      String sql =  "UPDATE GroupInfo SET "
              + GroupDao.Properties.GroupLuckColor.columnName + " = " + luckColor
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupOwnerId(Database db, long groupId, long ownerId) {
    db.beginTransaction();
    try {
      String sql =  "UPDATE GroupInfo SET "
              + GroupDao.Properties.GroupOwnerId.columnName + " = " + ownerId
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupStatus(Database db, long groupId, int status) {
    db.beginTransaction();
    try {
      String sql = "UPDATE GroupInfo SET "
              + GroupDao.Properties.Status.columnName + " = " + status
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected GroupEntity getGroup(DaoSession daoSession, long groupId) {
    GroupEntity group = daoSession.getGroupDao().queryBuilder()
        .where(GroupDao.Properties.GroupId.eq(groupId))
        .unique();

    if (group != null)  {
      return group;
    } else {
      return null;
    }
  }

  /**
   * Writes the FlagGroupInfoVersion column of the group's row.
   */
  protected void updateGroupInfoVersion(Database db, long groupId, long infoVersion){
    db.beginTransaction();
    try {
      String sql = "UPDATE GroupInfo SET "
              + GroupDao.Properties.FlagGroupInfoVersion.columnName + " = " + infoVersion
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected long getGroupInfoVersion(DaoSession daoSession, long groupId) {
    GroupEntity group = daoSession.getGroupDao().queryBuilder()
        .where(GroupDao.Properties.GroupId.eq(groupId))
        .unique();

    // Returns the entity's last update time, or 0 when the group has no GroupInfo row, so an
    // unknown group also yields 0.
    return group != null ? group.getLastUpdateTime() : 0;
  }

  protected void updateGroupMemberInfoVersion(Database db, long groupId, long infoVersion){
    db.beginTransaction();
    try {
      // Writes the FlagMemberInfoVersion column of the group's row.
      String sql = "UPDATE GroupInfo SET "
              + GroupDao.Properties.FlagMemberInfoVersion.columnName + " = " + infoVersion
              + " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected long getGroupMemberInfoVersion(DaoSession daoSession, long groupId) {
    GroupEntity group = daoSession.getGroupDao().queryBuilder()
            .where(GroupDao.Properties.GroupId.eq(groupId))
            .unique();
    // Returns the entity's expire time, or 0 when no GroupInfo row exists for the group.
    return group != null ? group.getExpireTime() : 0;
  }

  //############################# GroupMember ###################################

  protected void insertGroupMembers(DaoSession daoSession, List<GroupMemberEntity> list) {
    // Bulk insert-or-replace in one transaction, keyed by each member entity's primary key.
    daoSession.getGroupMemberDao().insertOrReplaceInTx(list);
  }

  protected void deleteGroupMembers(Database db, long groupId) {
    db.beginTransaction();
    try {
      // Removes every member row of the group, including rows with the outcast role that the reads
      // below hide.
      String sql = "DELETE FROM GroupMember" +
              " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected List<GroupMemberEntity> getGroupMembers(DaoSession daoSession, long groupId) {
    // Members whose role code equals the outcast role are left out.
    List<GroupMemberEntity> list = daoSession.getGroupMemberDao().queryBuilder()
            .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                    GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode()))
            .list();
    // An empty result is turned into null, so callers must test for null rather than for an empty
    // list.
    if (list != null && list.size() > 0) {
      return list;
    } else return null;
  }

  protected List<GroupMemberEntity> getGroupMembersWithLimit(DaoSession daoSession, long groupId, int limit) {
    // Same filter, capped at limit rows. There is no ordering clause, so SQLite decides which
    // members fill the limit.
    List<GroupMemberEntity> list = daoSession.getGroupMemberDao().queryBuilder()
            .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                    GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode()))
            .limit(limit)
            .list();
    if (list != null && list.size() > 0) {
      return list;
    } else return null;
  }

  protected GroupMemberEntity getGroupMember(DaoSession daoSession, long groupId, long peerId) {
    // Finds one non-outcast member by group and peer. unique() throws if more than one such row
    // matches.
    GroupMemberEntity groupMember = daoSession.getGroupMemberDao().queryBuilder()
            .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                    GroupMemberDao.Properties.PeerId.eq(peerId),
                    GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode()))
            .unique();

    if (groupMember != null)  {
      return groupMember;
    } else {
      return null;
    }
  }

  protected void updateGroupMember(DaoSession daoSession, GroupMemberEntity groupMember) {
    // update() writes every column of the entity under its primary key, so the entity is expected
    // to come from an earlier read.
    daoSession.getGroupMemberDao().update(groupMember);
  }

  protected void updateGroupMemberRole(Database db, long groupId, long peerId, GroupMemberDao.GroupMemberRole role) {
    db.beginTransaction();
    try {
      // Unlike the reads, this matches the row whatever its current role, so it can set the
      // outcast role or replace it.
      String sql =  "UPDATE GroupMember SET "
              + GroupMemberDao.Properties.UserRole.columnName + " = " + role.getCode()
              + " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId
              + " AND " + GroupMemberDao.Properties.PeerId.columnName + " = " + peerId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void updateGroupMembersRole(Database db, long groupId, List<Long> members, GroupMemberDao.GroupMemberRole role) {
    db.beginTransaction();
    try {
      // Runs one UPDATE per peer id inside a single transaction, so all role changes commit
      // together or, if one statement throws, none do. An empty list commits with no change.
      for (Long peerId : members) {
        String sql =  "UPDATE GroupMember SET "
                + GroupMemberDao.Properties.UserRole.columnName + " = " + role.getCode()
                + " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId
                + " AND " + GroupMemberDao.Properties.PeerId.columnName + " = " + peerId;
        db.execSQL(sql);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // 更新群成员的个人信息
  protected void updateGroupMemberUserInfo(Database db, UserEntity userInfo) {
    db.beginTransaction();
    try {
      long peerId = userInfo.getPeerId();
      String nickName = userInfo.getNickName();
      // Null strings are stored as empty strings, so every bound argument is a non-null string.
      if (nickName == null) {
        nickName = "";
      }
      String remark = userInfo.getRemark();
      if (remark == null) {
        remark = "";
      }
      String firstName = userInfo.getInitial();
      if (firstName == null) {
        firstName = "";
      }
      String avatar = userInfo.getAvatar();
      if (avatar == null) {
        avatar = "";
      }
      // Colour and gender are ints and go into the SQL text directly. The five string columns are
      // bound as arguments further down.
      int luckyColor = userInfo.getBackgroundColor();
      String birthday = userInfo.getBirthday();
      if (birthday == null) {
        birthday = "";
      }
      int gender = userInfo.getGender();
      StringBuilder sb = new StringBuilder();
      sb.append("UPDATE ").append("GroupMember").append(" SET ");
      sb.append(GroupMemberDao.Properties.UserNickName.columnName).append(" = ?,");
      sb.append(GroupMemberDao.Properties.UserRemark.columnName).append(" = ?,");
      sb.append(GroupMemberDao.Properties.UserAvatar.columnName).append(" = ?,");
      sb.append(GroupMemberDao.Properties.UserLuckyColor.columnName).append(" = ").append(luckyColor).append(",");
      sb.append(GroupMemberDao.Properties.UserGender.columnName).append(" = ").append(gender).append(",");
      sb.append(GroupMemberDao.Properties.UserBirthday.columnName).append(" = ?,");
      sb.append(GroupMemberDao.Properties.UserNameFirstLetter.columnName).append(" = ? ");

      // Matches on peer id alone, so the user's details are updated in every group where that user
      // has a member row.
      sb.append(" WHERE ").append(GroupMemberDao.Properties.PeerId.columnName).append(" = ").append(peerId);
      // Arguments are bound in placeholder order: nickname, remark, avatar, birthday, then the
      // initial for the first-letter column.
      db.execSQL(sb.toString(), new Object[] {nickName, remark, avatar, birthday, firstName});
      db.setTransactionSuccessful();
    } catch (Exception e) {
      // Any failure is printed and swallowed. The transaction rolls back, nothing is rethrown, and
      // the caller gets no sign that the update failed.
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  //########################### GroupMessage ####################################

  protected void insertOrReplaceGroupMessage(DaoSession daoSession, GroupMessageEntity groupMessage) {
    // Insert-or-replace of one message row under its primary key.
    daoSession.getGroupMessageDao().insertOrReplace(groupMessage);
  }

  protected void insertGroupMessages(DaoSession daoSession, List<GroupMessageEntity> list) {
    // All messages are written in one transaction.
    daoSession.getGroupMessageDao().insertOrReplaceInTx(list);
  }

  protected void deleteCachedGroupMessages(Database db, long groupId) {
    db.beginTransaction();
    try {
      // Deletes only this group's rows whose IsCached column is 0. Rows with IsCached 1 stay.
      String sql = "DELETE FROM GroupMessage"
              + " WHERE " + GroupMessageDao.Properties.GroupId.columnName
              + " = " + groupId
              + " AND " + GroupMessageDao.Properties.IsCached.columnName
              + " = 0";
      db.execSQL(sql);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  protected void deleteGroupMessage(DaoSession daoSession, long dbId) {
    // Matches the row's database id, not the server message id.
    daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.Id.eq(dbId))
            .buildDelete().executeDeleteWithoutDetachingEntities();
  }

  protected void deleteGroupMessages(DaoSession daoSession, List<GroupMessageEntity> list) {
    // deleteInTx removes each entity by its key within one transaction.
    daoSession.getGroupMessageDao().deleteInTx(list);
  }

  protected void markGroupMessageDeleted(Database db, long dbId) {
    // Soft delete: the row stays and only DeleteFlag changes, so readers that filter on DeleteFlag
    // stop returning it. Unlike the other updates, this runs without a transaction of its own.
    String stmt = "UPDATE GroupMessage" +
            " SET " + GroupMessageDao.Properties.DeleteFlag.columnName + " = '1'" +
            " WHERE " + GroupMessageDao.Properties.Id.columnName + " = " + dbId;
    db.execSQL(stmt);
  }

  protected void updateGroupMessage(DaoSession daoSession, GroupMessageEntity groupMessage) {
    daoSession.getGroupMessageDao().update(groupMessage);
  }

  protected GroupMessageEntity getGroupMessageByMessageId(DaoSession daoSession, long messageId) {
    GroupMessageEntity groupMessage = daoSession.getGroupMessageDao().queryBuilder()
        .where(GroupMessageDao.Properties.MessageId.eq(messageId)).unique();
    if (groupMessage != null)  {
      return groupMessage;
    } else {
      return null;
    }
  }

  protected GroupMessageEntity getGroupMessageById(DaoSession daoSession, long dbId) {
    GroupMessageEntity groupMessage = daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.Id.eq(dbId)).unique();
    if (groupMessage != null)  {
      return groupMessage;
    } else {
      return null;
    }

  }

  protected GroupMessageEntity getGroupMessageByLocalId(DaoSession daoSession, long localMessageId) {
    // Fetches a list and takes its first element, so duplicate local ids do not throw as unique()
    // would. Only rows with DeleteFlag 0 count, and with no ordering the first element is
    // whichever row SQLite returns first.
    List<GroupMessageEntity> list = daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.LocalMessageId.eq(localMessageId),
                    GroupMessageDao.Properties.DeleteFlag.eq(0)).list();
    if (list != null && list.size() > 0) {
      return list.get(0);
    } else return null;
  }

  protected List<GroupMessageEntity> getAllGroupMessages(DaoSession daoSession) {
    // Returns every row, including those flagged deleted and those with either IsCached value.
    return daoSession.getGroupMessageDao().queryBuilder().list();
  }

  protected GroupMessageEntity getLatestGroupMessage(DaoSession daoSession, String sessionKey) {
    // Picks the newest row by server time, breaking ties by creation time and then by row id.
    // limit(1) keeps unique() from throwing, and null comes back for a session with no row whose
    // DeleteFlag differs from 1.
    return daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.SessionKey.eq(sessionKey),GroupMessageDao.Properties.DeleteFlag.notEq(1))
            .orderDesc(GroupMessageDao.Properties.ServerTime)
            .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
            .orderDesc(GroupMessageDao.Properties.Id)
            .limit(1).build().unique();
  }

  protected GroupMessageEntity getLatestGroupMessageFromUser(DaoSession daoSession, String sessionKey, long fromId) {
    // Same ordering and limit as the session-wide read, narrowed to one sender.
    return daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.SessionKey.eq(sessionKey),
                    GroupMessageDao.Properties.FromId.eq(fromId),
                    GroupMessageDao.Properties.DeleteFlag.notEq(1))
            .orderDesc(GroupMessageDao.Properties.ServerTime)
            .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
            .orderDesc(GroupMessageDao.Properties.Id)
            .limit(1).build().unique();
  }

  public int countUnreadGroupMessages(DaoSession daoSession,
                                      String sessionKey,
                                      long peerId,
                                      long groupId) {
    // Counts this session's messages that another member sent and that are not yet displayed,
    // excluding rows with IsCached 1. Rows flagged deleted are not filtered out. The long count is
    // narrowed to int.
    return (int) daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.SessionKey.eq(sessionKey),
                    GroupMessageDao.Properties.GroupId.eq(groupId),
                    GroupMessageDao.Properties.FromId.notEq(peerId),
                    GroupMessageDao.Properties.IsDisplayed.eq(0),
                    GroupMessageDao.Properties.IsCached.eq(0))
            .buildCount().count();
  }

  public void markGroupMessagesDisplayed(DaoSession daoSession, String sessionKey) {
    // Sets IsDisplayed to 1 on the session's undisplayed rows that have IsCached 0, the same rows
    // the unread count looks at apart from its sender and group filters. The session key is bound
    // as an argument rather than concatenated. It runs without an explicit transaction.
    String sql = "update "
            + daoSession.getGroupMessageDao().getTablename()
            + " set "
            + GroupMessageDao.Properties.IsDisplayed.columnName
            + "=1"
            + " where "
            + MessageDao.Properties.IsDisplayed.columnName
            + "=0"
            + " and "
            + GroupMessageDao.Properties.IsCached.columnName
            + "=0"
            + " and "
            + GroupMessageDao.Properties.SessionKey.columnName
            + " = ?";
    daoSession.getDatabase().execSQL(sql, new Object[] {sessionKey});
  }

  public void markAllGroupMessagesDisplayed(DaoSession daoSession) throws DBInitialFailedException {
    // Same update as the per-session version, applied to every session, so it takes no arguments.
    String sql = "update "
            + daoSession.getGroupMessageDao().getTablename()
            + " set "
            + GroupMessageDao.Properties.IsDisplayed.columnName
            + "=1"
            + " where "
            + MessageDao.Properties.IsDisplayed.columnName
            + "=0"
            + " and "
            + GroupMessageDao.Properties.IsCached.columnName
            + "=0";
    daoSession.getDatabase().execSQL(sql);
  }

  public List<GroupMessageEntity> getGroupMessagesBySection(DaoSession daoSession,
                                                            ChatSession session,
                                                            long sectionEdge,
                                                            int sectionCount)
          throws DBInitialFailedException {
    // Asks for the newest sectionCount + 1 visible rows whose server time is at or below
    // sectionEdge (inclusive), newest first, with the same tie-breaks as getLatestGroupMessage.
    List<GroupMessageEntity> msgList = daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.SessionKey
                            .eq(session.getKey()),
                    GroupMessageDao.Properties.ServerTime
                            .le(sectionEdge),
                    GroupMessageDao.Properties.IsCached.eq(0),
                    GroupMessageDao.Properties.DeleteFlag.notEq(1))
            .orderDesc(GroupMessageDao.Properties.ServerTime)
            .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
            .orderDesc(GroupMessageDao.Properties.Id)
            .limit(sectionCount + 1).list();

    if (msgList != null) {
      // one extra row was fetched to tell whether more messages remain beyond this section
      if (msgList.size() == sectionCount + 1) {
        // Example: with sectionCount 20 and 21 rows found, the flag is set and the 21st row, the
        // oldest since the order is descending, is dropped, leaving 20. With 7 rows found, the
        // flag is cleared and all 7 are kept. With sectionCount 0 and one row found, the result is
        // an empty list with the flag set.
        session.setActive(true);
        msgList.remove(msgList.size() - 1);
      } else {
        session.setActive(false);
      }
      // Reversed so the caller receives the section oldest first.
      Collections.reverse(msgList);
    } else {
      // The null branch logs and returns null, leaving the session's active flag unchanged.
      logger.infoToFile("GroupDBInterface", "getGroupMsgBySection #msgList is null");
      msgList = null;
    }
    return msgList;
  }

  public List<GroupMessageEntity> getGroupMessagesFromUser(DaoSession daoSession, long userId) throws DBInitialFailedException {
    // Returns the user's rows with MessageStatus 1 that are not flagged deleted, in no set order.
    return daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.MessageStatus.eq(1),
                    GroupMessageDao.Properties.FromId.eq(userId),
                    GroupMessageDao.Properties.DeleteFlag.eq(0))
            .build().list();
  }

  public List<GroupMessageEntity> getUncachedGroupMessages(DaoSession daoSession) {
    // A null session yields null instead of throwing.
    if (daoSession == null) return null;
    // Returns rows whose IsCached column is 1, across all sessions and including rows flagged
    // deleted.
    return daoSession.getGroupMessageDao().queryBuilder()
            .where(GroupMessageDao.Properties.IsCached.eq(1))
            .build()
            .list();
  }

}
