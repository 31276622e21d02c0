/*
 * Holds one DAO per table for a single session. The constructor clones each DAO config from the
 * master's map and, for each config, sets its identity scope to the requested type. It then builds
 * the DAO on that config and registers the DAO under its entity class, so that the base session's
 * generic methods can find it. The getters return those same DAO instances for the whole life of
 * the session.
 */
package com.prirara.msg.db.dao;

import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ChatSession;
import unnamed.GroupInvite;
import unnamed.MomentMsgEntity;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; cloning lets each session carry its own identity
     * scope without altering the configs the master shares.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig invitationDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupBriefDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig groupMessageDaoConfig;
    private final DaoConfig momentMessageDaoConfig;
    private final DaoConfig rpCircleMessageDaoConfig;
    private final DaoConfig rpCircleDaoConfig;
    private final DaoConfig rpCircleMemberDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of the getters.
     */
    private final UserDao userDao;
    private final MessageDao messageDao;
    private final SessionDao sessionDao;
    private final InvitationDao invitationDao;
    private final GroupDao groupDao;
    private final GroupBriefDao groupBriefDao;
    private final GroupMemberDao groupMemberDao;
    private final GroupMessageDao groupMessageDao;
    private final MomentMessageDao momentMessageDao;
    private final RpCircleDao rpCircleDao;
    private final RpCircleMemberDao rpCircleMemberDao;
    private final RpCircleMessageDao rpCircleMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Map.get returns null for a DAO class the master never registered, and clone would then
        // throw, so every class looked up here must be registered in DaoMaster.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // With IdentityScopeType.None no entity cache is created; other scope types make repeated
        // loads of one key return the same object.
        userDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        invitationDaoConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupBriefDaoConfig = daoConfigMap.get(GroupBriefDao.class).clone();
        groupBriefDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        groupMessageDaoConfig = daoConfigMap.get(GroupMessageDao.class).clone();
        groupMessageDaoConfig.initIdentityScope(type);

        momentMessageDaoConfig = daoConfigMap.get(MomentMessageDao.class).clone();
        momentMessageDaoConfig.initIdentityScope(type);

        rpCircleMessageDaoConfig = daoConfigMap.get(RpCircleMessageDao.class).clone();

        rpCircleDaoConfig = daoConfigMap.get(RpCircleDao.class).clone();
        rpCircleDaoConfig.initIdentityScope(type);

        rpCircleMemberDaoConfig = daoConfigMap.get(RpCircleMemberDao.class).clone();
        rpCircleMemberDaoConfig.initIdentityScope(type);

        // Each DAO receives its prepared config and this session, so the configs must be ready
        // before this point.
        userDao = new UserDao(userDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        invitationDao = new InvitationDao(invitationDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupBriefDao = new GroupBriefDao(groupBriefDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        groupMessageDao = new GroupMessageDao(groupMessageDaoConfig, this);
        momentMessageDao = new MomentMessageDao(momentMessageDaoConfig, this);
        rpCircleDao = new RpCircleDao(rpCircleDaoConfig, this);
        rpCircleMemberDao = new RpCircleMemberDao(rpCircleMemberDaoConfig, this);
        rpCircleMessageDao = new RpCircleMessageDao(rpCircleMessageDaoConfig, this);

        // Keys are entity classes; the base session uses this map to route calls such as insert or
        // load for an entity object to its DAO, and registering a second DAO for the same class
        // would replace the first.
        registerDao(UserEntity.class, userDao);
        registerDao(MessageEntity.class, messageDao);
        registerDao(ChatSession.class, sessionDao);
        registerDao(GroupInvite.class, invitationDao);
        registerDao(GroupEntity.class, groupDao);
        registerDao(GroupBriefEntity.class, groupBriefDao);
        registerDao(GroupMemberEntity.class, groupMemberDao);
        registerDao(GroupMessageEntity.class, groupMessageDao);
        registerDao(MomentMsgEntity.class, momentMessageDao);
        registerDao(RpCircleEntity.class, rpCircleDao);
        registerDao(RpCircleMemberEntity.class, rpCircleMemberDao);
        registerDao(RpCircleMessageEntity.class, rpCircleMessageDao);
    }

    /**
     * Getters return the instances built in the constructor, never new ones.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupBriefDao getGroupBriefDao() {
        return groupBriefDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public GroupMessageDao getGroupMessageDao() {
        return groupMessageDao;
    }

    public MomentMessageDao getMomentMessageDao() {
        return momentMessageDao;
    }

    public RpCircleDao getRpCircleDao() {
        return rpCircleDao;
    }

    public RpCircleMemberDao getRpCircleMemberDao() {
        return rpCircleMemberDao;
    }

    public RpCircleMessageDao getRpCircleMessageDao() {
        return rpCircleMessageDao;
    }
}
