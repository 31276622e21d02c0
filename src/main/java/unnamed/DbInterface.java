/*
 * Singleton gateway to one user's encrypted greenDAO database, used for users, invitations, chat
 * sessions, messages, moments, groups and circles. init opens a file named after the user id,
 * using a password from DataGuard, and builds the single DaoSession that every other method reads
 * through requireSession. close drops the helper, so isInitOk turns false and later calls fail
 * until init runs again. Methods that declare DBInitialFailedException pass that failure to the
 * caller; the rest catch it, print the stack trace and return a fallback (null, -1, 0) or do
 * nothing. Group and circle work is handed to GroupDbHelper and RpCircleDataManager, which get the
 * same DaoSession or its Database.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.db.dao.DaoMaster;
import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.dao.GroupMessageDao;
import com.prirara.msg.db.dao.InvitationDao;
import com.prirara.msg.db.dao.MessageDao;
import com.prirara.msg.db.dao.MomentMessageDao;
import com.prirara.msg.db.dao.RpCircleMessageDao;
import com.prirara.msg.db.dao.SessionDao;
import com.prirara.msg.db.dao.UserDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 管理dao的创建和销毁
 */
public final class DbInterface {
	/**
	 * Every debug line from this class goes through this logger and carries the "DBInterface" tag.
	 */
	private Logger logger = LogFactory.getLogger("DBInterface");
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built object, so a
	 * thread that sees a non-null reference also sees its initialised fields.
	 */
	private static volatile DbInterface instance = null;
	/**
	 * A non-null helper is the only sign of an open database: isInitOk tests it and close nulls
	 * it. requireSession checks it before it returns daoSession.
	 */
	private DaoMaster.OpenHelper openHelper;
	/**
	 * The session built over the open encrypted database, replaced on each re-init. close leaves
	 * it set, but requireSession checks openHelper first, so the old session is never handed out
	 * after close.
	 */
	private DaoSession daoSession;
	/**
	 * The user whose file is open. It starts at 0 and close resets it to -1. init compares it with
	 * the requested id to decide whether to reopen.
	 */
	private long currentUserId;
	/**
	 * 单例
	 */
	private DbInterface(){

	}
	/**
	 * 获取单例
	 * @return
	 */
	public static DbInterface getInstance(){
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building an instance.
		if(instance == null) {
			synchronized (DbInterface.class) {
				if(instance == null) {
					instance = new DbInterface();
				}
			}
		}
		return instance;
	}
	/**
	 * 关闭数据库
	 */
	public void close() {
		// Safe to call repeatedly: with no open helper it only logs, so a second close or a close
		// before init changes nothing.
		logger.debug("DBInterface", "close potential!");
		if (openHelper != null) {
			logger.debug("DBInterface", "DB closed!");
			openHelper.close();
			openHelper = null;
			// Resetting the id to -1 means no positive user id can match it. Together with the
			// nulled helper, the next init must open a file.
			currentUserId = -1;
		}
	}
	/**
	 * 初始化Dbinterface
	 * @param userId
	 */
	public void init(Context context, long userId) {
		// Rejects a null context or a non-positive id before anything is closed. An id of 0 or
		// below can never name a database file, and the open database, if any, stays untouched.
		if (context == null || userId <= 0) {
			throw new RuntimeException("#DBInterface# init DB exception!");
		}
		logger.debug("DBInterface", "DB initializing! Original mUserId=" + currentUserId + ", userId = " + userId);
		// Reopens only when nothing is open or the user changed. Example: with Msg42 open,
		// init(ctx, 42) just logs, while init(ctx, 43) closes Msg42 and opens Msg43.
		if (!isInitOk() || userId != currentUserId) {
			// The previous user's helper must be closed before a new one is built, because
			// openHelper holds only one database at a time.
			close();
			String userIdStr = String.valueOf(userId);
			// DataGuard is set up with the id string for both arguments before getPassword is read
			// below. Reading the password first would use whatever DataGuard held beforehand.
			DataGuard.getInstance().init(userIdStr, userIdStr);
			logger.debug("DBInterface", "DB  initialize! DB name = " + userId);
			currentUserId = userId;
			// The file name comes from the id alone. Example: userId 42 gives "Msg42.db", so each
			// account keeps its own data file.
			String DbName = "Msg" + userIdStr + ".db";
			// greenDAO's DevOpenHelper handles a schema version upgrade by dropping and recreating
			// all tables, so stored rows do not survive such an upgrade.
			openHelper = new DaoMaster.DevOpenHelper(context, DbName);

			String password = DataGuard.getInstance().getPassword();
			// The database is opened in encrypted writable mode with the DataGuard password. The
			// session built on it serves every query in this class until the next re-init.
			Database db = openHelper.getEncryptedWritableDb(password);
			daoSession = new DaoMaster(db).newSession();
		} else {
			logger.debug("DBInterface", "DB already initialized!");
		}
	}

	/**
	 * 获取DaoSession
	 * @return
	 */
	private DaoSession requireSession() throws DBInitialFailedException {
		// The single gate for all data access. It throws rather than returning null, so callers
		// that declare the exception fail loudly, and callers that catch it keep their local
		// session null and skip their work.
		if (!isInitOk()) {
			throw new DBInitialFailedException();
		} else {
			return daoSession;
		}
	}
    /**
     * 是否初始化过
     * @return
     */
	public boolean isInitOk() {
		// Only the open helper is checked. The result is logged only when false, so frequent
		// successful checks add no log noise.
		boolean result = openHelper != null;
		if (!result) {
			logger.debug("DBInterface", "DBInterface# isInitOk? " + result);
		}
		return result;
	}

    /********************************User相关数据库操作********************************/
	public List<UserEntity> loadAllUsers() throws DBInitialFailedException {
		// The exception from requireSession propagates, so callers must handle an uninitialised
		// database. The null branch below is reached only if the stored session itself is null.
		DaoSession session = requireSession();
		if (session != null) {
            QueryBuilder<UserEntity> qb = session.getUserDao().queryBuilder();
            // All users come back sorted ascending by the Initial column.
            List<UserEntity> result = qb.orderAsc(UserDao.Properties.Initial).build().list();
            return result;
        } else {
        	return null;
        }
	}
	/**
	 * Swallows the init failure: callers get null both when the database is closed and when no row
	 * has this peer id.
	 */
	public UserEntity getUserByPeerId(long peerId) {
		DaoSession session = null;
		UserEntity result = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			// greenDAO's unique() returns null for no match and throws if more than one row
			// matches, so peer ids are expected to be unique in the User table.
			result = session.getUserDao().queryBuilder().where(UserDao.Properties.PeerId.eq(peerId)).unique();
		}
		return result;
	}
	public UserEntity getUserByMainName(String mainName) throws DBInitialFailedException {
		DaoSession session = requireSession();

		UserEntity result = null;
		if (session != null) {
			result = session.getUserDao().queryBuilder().where(UserDao.Properties.MainName.eq(mainName)).unique();
		}
		return result;
	}
	/**
	 * insertOrReplace overwrites any row with the same primary key. When the database is closed,
	 * the call does nothing and no error reaches the caller.
	 */
	public void saveUser(UserEntity entity) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			session.getUserDao().insertOrReplace(entity);
		}
	}
	public void saveUsers(List<UserEntity> entityList) {
		// An empty list returns before the database is touched. The list must not be null, since
		// size() is called first.
		if (entityList.size() > 0) {
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				session.getUserDao().insertOrReplaceInTx(entityList);
			}
		}
	}
	public void deleteUserByMainName(String mainName) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			// executeDeleteWithoutDetachingEntities removes the rows in SQL but leaves matching
			// entity objects in greenDAO's identity scope. A later load by key may still return
			// the in-memory copy.
			DeleteQuery<UserEntity> buildDelete = session.getUserDao().queryBuilder().where(UserDao.Properties.MainName.eq(mainName))
					.buildDelete();
			buildDelete.executeDeleteWithoutDetachingEntities();
		}
	}
	public void updateUserStatus(UserEntity userEntity, boolean isDownLoadSuccess) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			UserDao userDao = session.getUserDao();
			// updateStatus 0 marks a successful download and 1 marks a failed one.
			// loadUsersNeedUpdate selects exactly the rows left at 1.
			if (isDownLoadSuccess) {
				userEntity.setUpdateStatus(0);
			} else {
				userEntity.setUpdateStatus(1);
			}
			// update() writes by primary key, so the entity must already have been stored. It
			// changes the caller's object as well as the row.
			userDao.update(userEntity);
		}
	}
	public List<UserEntity> loadUsersNeedUpdate() throws DBInitialFailedException {
		DaoSession session = requireSession();
		if (session != null) {
            QueryBuilder<UserEntity> qb = session.getUserDao().queryBuilder();
            // Returns every user whose last download attempt set updateStatus to 1, in no set
            // order.
            List<UserEntity> list = qb.where(UserDao.Properties.updateStatus.eq(1)).build().list();
            return list;
        } else {
        	return null;
        }
	}
    /********************************Invitation相关数据库操作********************************/
	public GroupInvite getInvitationByUsername(String username) throws DBInitialFailedException {
		DaoSession session = requireSession();

		GroupInvite result = null;
		if (session != null) {
			// Uses unique(), so a username stored on two invitation rows makes the lookup throw
			// instead of returning one of them.
			result = session.getInvitationDao().queryBuilder().where(InvitationDao.Properties.Username.eq(username)).unique();
		}
		return result;
	}
	public GroupInvite getInvitationByPeerId(long peerId) throws DBInitialFailedException {
		DaoSession session = requireSession();

		GroupInvite result = null;
		if (session != null) {
			result = session.getInvitationDao().queryBuilder().where(InvitationDao.Properties.PeerId.eq(peerId)).unique();
		}
		return result;
	}
	public void updateInvitation(GroupInvite contactItem) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			// A plain update by primary key. Use saveInvitation for an entity that may not exist
			// yet.
			session.getInvitationDao().update(contactItem);
		}
	}
	public void saveInvitation(GroupInvite contactItem) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			session.getInvitationDao().insertOrReplace(contactItem);
		}
	}
	public void markInvitationAccepted(long peerId) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			StringBuilder sb = new StringBuilder();
			// Raw UPDATE assembled from the DAO's own table and column names. It sets Status to
			// the ACCEPTING code on every invitation row with this peer id, with the id bound as a
			// parameter.
			sb.append("update ").append(session.getInvitationDao().getTablename()).append(" set ")
					.append(InvitationDao.Properties.Status.columnName).append("=")
					.append(GroupInvite.InviteStatus.ACCEPTING.getCode()).append(" where ")
					.append(InvitationDao.Properties.PeerId.columnName).append("=?");
			// This bypasses greenDAO entities, so GroupInvite objects already loaded in memory
			// keep their old status until they are reloaded.
			session.getDatabase().execSQL(sb.toString(), new Object[] { peerId });
		}
	}
	public void saveInvitations(List<GroupInvite> entityList) {
		// An empty list is skipped, and a null list is not allowed, because size() is called
		// before any database work.
		if (entityList.size() > 0) {
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				session.getInvitationDao().insertOrReplaceInTx(entityList);
			}
		}
	}
	public List<Integer> loadInvitationPeerIds() throws DBInitialFailedException {
		DaoSession session = requireSession();

		List<Integer> result = null;
		if (session != null) {
            Database db = session.getInvitationDao().getDatabase();
			// The table name is written as the literal "Invitation" here, while the column name
			// comes from the DAO properties.
			String sql = "select " + InvitationDao.Properties.PeerId.columnName + " from " + "Invitation";
			Cursor cursor = db.rawQuery(sql, new String[] {});
            result = new ArrayList<Integer>();
            try {
                // An empty table makes moveToFirst false, so the result is an empty list, not
                // null. Each peer id is read as a 32-bit int into an Integer.
                if (cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getInt(cursor.getColumnIndex(InvitationDao.Properties.PeerId.columnName)));
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even when a read inside the loop throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

		}
		return result;
	}
	public int countInvitedPending() throws DBInitialFailedException {
		DaoSession session = requireSession();

		int result = -1;
		if (session != null) {
			result = 0;
			// The count comes from loading every matching entity and taking the list size, not
			// from a COUNT query. It counts rows with INVITED status and IsDeleted equal to 0.
			List<GroupInvite> pending = session.getInvitationDao().queryBuilder().where(InvitationDao.Properties.Status.eq(GroupInvite.InviteStatus.INVITED.getCode()), InvitationDao.Properties.IsDeleted.eq(0)).build().list();
			if (pending != null) {
				result = pending.size();
			}
		}
		return result;
	}
	public List<GroupInvite> loadActiveInvitations() throws DBInitialFailedException {
		DaoSession session = requireSession();
		if (session != null) {
            QueryBuilder<GroupInvite> qb = session.getInvitationDao().queryBuilder();
            // Returns invitations that are not deleted, newest InvitedAt first.
            List<GroupInvite> list = qb.where(InvitationDao.Properties.IsDeleted.eq(0)).orderDesc(InvitationDao.Properties.InvitedAt).build().list();
            return list;
        } else {
        	return null;
        }
	}
	/********************************Session相关数据库操作********************************/
	public List<ChatSession> loadLocalSessions() throws DBInitialFailedException {
		logger.debug("DBInterface", "loadLocalSessions# loadAllSession ------- begin ---------");
		DaoSession session = requireSession();
		List<ChatSession> entityList = null;
		if (session != null) {
            SessionDao sessionDao = session.getSessionDao();
		    QueryBuilder<ChatSession> qb = sessionDao.queryBuilder();
		    // Loads only sessions whose NEED_DELETE is 0, most recently Updated first. This order
		    // is kept in the returned list.
		    entityList = qb.where(SessionDao.Properties.NEED_DELETE.eq(0))
                    .orderDesc(SessionDao.Properties.Updated).list();
            // Broken sessions are collected here and removed after the loop, so the indexed walk
            // over entityList never sees its size change.
            List<ChatSession> removeList = new ArrayList<>();
            if (entityList != null && entityList.size() > 0) {
                int groupCount = entityList.size();
                for (int i = 0; i < groupCount; i++) {
                    ChatSession chatSession = entityList.get(i);
                    Long peerEntityId = chatSession.getPeerEntityId();
                    SessionType sessionType = chatSession.getSessionType();
                    // For single chats, a missing or non-positive peer id marks the session as
                    // broken, and no message lookup is done for it.
                    if (sessionType == SessionType.SESSION_TYPE_SINGLE) {
                        if (peerEntityId == null || peerEntityId <= 0) {
                            removeList.add(chatSession);
                        } else {
                            // The peer from getPeer is stored back with setPeer. A null peer marks
                            // the session for removal, but the last-message lookup below still
                            // runs for it.
                            PeerEntity peerEntity = chatSession.getPeer();
                            if (peerEntity != null) {
                                chatSession.setPeer(peerEntity);
                            } else {
                                removeList.add(chatSession);
                            }
                            // The last message is found by its stored server message id when
                            // present. Otherwise the newest visible message in the session is
                            // used. If the lookup finds nothing, the session is kept with no last
                            // message attached.
                            Long messageId = chatSession.getMessageId();
                            MessageEntity messageEntity = null;
                            if (messageId != null) {
                                messageEntity = getMessageByMsgId(messageId);
                            } else {
                                messageEntity = getLastMessageBySession(chatSession.getKey());
                            }
                            if (messageEntity != null) {
                                chatSession.setLastMessage(messageEntity);
                            }
                        }
                    } else if (sessionType == SessionType.SESSION_TYPE_GROUP) {
                        // Group sessions follow the same rules as single chats, but read from the
                        // group message table through GroupDbHelper.
                        if (peerEntityId == null || peerEntityId <= 0) {
                            removeList.add(chatSession);
                        } else {
                            PeerEntity peerEntity = chatSession.getPeer();
                            if (peerEntity != null) {
                                chatSession.setPeer(peerEntity);
                            } else {
                                removeList.add(chatSession);
                            }

                            GroupMessageEntity groupMessageEntity = null;
                            if (chatSession.getMessageId() != null) {
                                groupMessageEntity = getGroupMessageByMsgId(chatSession.getMessageId());
                            } else {
                                groupMessageEntity = getGroupMessageBySessionKey(chatSession.getKey());
                            }

                            if (groupMessageEntity != null) {
                                chatSession.setLastMessage(groupMessageEntity);
                            }
                        }
                    }else if (sessionType == SessionType.SESSION_TYPE_FUNCTION) {
                        // Function sessions are told apart by comparing the key with two keys from
                        // FunctionSessionManager. A key matching neither gets no last message.
                        // Function sessions are never put on the remove list, and the key must not
                        // be null.
                        String sessionKey = chatSession.getKey();
                        if (sessionKey.equals(FunctionSessionManager.getInstance().getMessageSessionKey())) {
                            MessageEntity messageEntity = null;
                            Long msgId = chatSession.getMessageId();
                            if (msgId != null) {
                                messageEntity = getMessageByMsgId(msgId);
                            } else {
                                messageEntity = getLastMessageBySession(chatSession.getKey());
                            }
                            if (messageEntity != null) {
                                chatSession.setLastMessage(messageEntity);
                            }
                        } else if (sessionKey.equals(FunctionSessionManager.getInstance().getRpCircleSessionKey())) {
                            // The circle function session takes its last message from the RpCircle
                            // message table, by message id or else by session key.
                            RpCircleMessageEntity messageEntity = null;
                            Long msgId = chatSession.getMessageId();
                            if (msgId != null) {
                                messageEntity = getRpCircleMessageByMsgId(msgId);
                            } else {
                                messageEntity = getRpCircleMessageBySessionKey(chatSession.getKey());
                            }
                            if (messageEntity != null) {
                                chatSession.setLastMessage(messageEntity);
                            }
                        }
                    } else if (sessionType == SessionType.SESSION_TYPE_CIRCLE) {
                        // Circle sessions skip the peer-id check. A missing peer removes the
                        // session, and continue skips the message lookup for it.
                        PeerEntity peerEntity = chatSession.getPeer();
                        if (peerEntity != null) {
                            chatSession.setPeer(peerEntity);
                        } else {
                            removeList.add(chatSession);
                            continue;
                        }

                        RpCircleMessageEntity messageEntity = null;
                        if (chatSession.getMessageId() != null) {
                            messageEntity = getRpCircleMessageByMsgId(chatSession.getMessageId());
                        } else {
                            messageEntity = getRpCircleMessageBySessionKey(chatSession.getKey());
                        }

                        if (messageEntity != null) {
                            chatSession.setLastMessage(messageEntity);
                        }
                    }
                }
                // Broken sessions are dropped from the returned list and also deleted from the
                // Session table. Example: 5 sessions loaded and one single chat with peerEntityId
                // 0 gives 4 returned and 1 row deleted.
                if (removeList.size() > 0) {
                    for (ChatSession session1 : removeList) {
                        entityList.remove(session1);
                        logger.debug("DBInterface", "loadAllSession#have error entity, remove it! sessionKey " + session1.getKey());
                    }
                    deleteSessions(removeList);
                }
            }

			logger.debug("DBInterface", "loadLocalSessions# loadAllSession ------- end ---------");
		}
		// Returns an empty list when no session qualifies. A message lookup inside the loop can
		// throw DBInitialFailedException and stop the whole load.
		return entityList;
	}

	/**
	 * Fills in the peer and last message for one session using the same rules as
	 * loadLocalSessions. Nothing is ever removed or deleted here: an invalid peer id just leaves
	 * the session as it was.
	 */
	public ChatSession loadSessionDetails(ChatSession chatSession) throws DBInitialFailedException {
		if (chatSession == null) return null;
        chatSession.setState(chatSession.getState());
        Long peerEntityId = chatSession.getPeerEntityId();
        SessionType sessionType = chatSession.getSessionType();
        if (sessionType == SessionType.SESSION_TYPE_SINGLE) {
            // A missing or non-positive peer id leaves this single chat without a peer or last
            // message.
            if (peerEntityId == null || peerEntityId <= 0) {
            } else {
                PeerEntity peerEntity = chatSession.getPeer();
                if (peerEntity != null) {
                    chatSession.setPeer(peerEntity);
                }
                Long messageId = chatSession.getMessageId();
                MessageEntity messageEntity = null;
                if (messageId != null) {
                    messageEntity = getMessageByMsgId(messageId);
                } else {
                    messageEntity = getLastMessageBySession(chatSession.getKey());
                }
                if (messageEntity != null) {
                    chatSession.setLastMessage(messageEntity);
                }
            }
        } else if (sessionType == SessionType.SESSION_TYPE_GROUP) {
            if (peerEntityId == null || peerEntityId <= 0) {
            } else {
                PeerEntity peerEntity = chatSession.getPeer();
                if (peerEntity != null) {
                    chatSession.setPeer(peerEntity);
                }

                GroupMessageEntity groupMessageEntity = null;
                if (chatSession.getMessageId() != null) {
                    groupMessageEntity = getGroupMessageByMsgId(chatSession.getMessageId());
                } else {
                    groupMessageEntity = getGroupMessageBySessionKey(chatSession.getKey());
                }

                if (groupMessageEntity != null) {
                    chatSession.setLastMessage(groupMessageEntity);
                }
            }
        }else if (sessionType == SessionType.SESSION_TYPE_FUNCTION) {
            String sessionKey = chatSession.getKey();
            if (sessionKey.equals(FunctionSessionManager.getInstance().getMessageSessionKey())) {
                MessageEntity messageEntity = null;
                Long msgId = chatSession.getMessageId();
                if (msgId != null) {
                    messageEntity = getMessageByMsgId(msgId);
                } else {
                    messageEntity = getLastMessageBySession(chatSession.getKey());
                }
                if (messageEntity != null) {
                    chatSession.setLastMessage(messageEntity);
                }
            } else if (sessionKey.equals(FunctionSessionManager.getInstance().getRpCircleSessionKey())) {
                RpCircleMessageEntity messageEntity = null;
                Long msgId = chatSession.getMessageId();
                if (msgId != null) {
                    messageEntity = getRpCircleMessageByMsgId(msgId);
                } else {
                    messageEntity = getRpCircleMessageBySessionKey(chatSession.getKey());
                }
                if (messageEntity != null) {
                    chatSession.setLastMessage(messageEntity);
                }
            }
        } else if (sessionType == SessionType.SESSION_TYPE_CIRCLE) {
            // Unlike loadLocalSessions, a circle session with no peer still gets its last message
            // looked up.
            PeerEntity peerEntity = chatSession.getPeer();
            if (peerEntity != null) {
                chatSession.setPeer(peerEntity);
            }

            RpCircleMessageEntity messageEntity = null;
            if (chatSession.getMessageId() != null) {
                messageEntity = getRpCircleMessageByMsgId(chatSession.getMessageId());
            } else {
                messageEntity = getRpCircleMessageBySessionKey(chatSession.getKey());
            }

            if (messageEntity != null) {
                chatSession.setLastMessage(messageEntity);
            }
        }
        return chatSession;
	}

	/**
	 * Returns the row id from insertOrReplace, or -1 when the database is not open.
	 */
	public long saveSession(ChatSession entity) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		long result = -1;
		if (session != null) {
            SessionDao sessionDao = session.getSessionDao();
            result = sessionDao.insertOrReplace(entity);
        }
		return result;
	}
	public void saveSessions(List<ChatSession> entityList) {
		// An empty list is skipped before the database is touched. The list must not be null.
		if (entityList.size() > 0) {
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
                SessionDao sessionDao = session.getSessionDao();
				sessionDao.insertOrReplaceInTx(entityList);
			}
		}
	}
	public void deleteSessionByKey(String sessionKey) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            SessionDao sessionDao = session.getSessionDao();
			// Deletes every Session row with this key directly in SQL. Cached ChatSession objects
			// stay attached in greenDAO's identity scope.
			DeleteQuery<ChatSession> buildDelete = sessionDao.queryBuilder().where(SessionDao.Properties.SessionKey.eq(sessionKey)).buildDelete();
			buildDelete.executeDeleteWithoutDetachingEntities();
		}
	}
	public void deleteSessions(List<ChatSession> entityList) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            SessionDao sessionDao = session.getSessionDao();
			// deleteInTx removes rows by each entity's primary key in one transaction.
			// loadLocalSessions uses it to purge the broken sessions it found.
			sessionDao.deleteInTx(entityList);
		}
	}
	public ChatSession getSessionByKey(String sessionKey) {
		DaoSession session = null;
		ChatSession result = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			QueryBuilder<ChatSession> qb = session.getSessionDao().queryBuilder();
			// Uses unique(), so two rows sharing a session key make this throw rather than pick
			// one.
			result = qb.where(SessionDao.Properties.SessionKey.eq(sessionKey)).build().unique();
		}
		return result;
	}
	public String getSessionDraft(String sessionKey) throws DBInitialFailedException {
		DaoSession session = requireSession();

		String result = null;
		if (session != null) {
			QueryBuilder<ChatSession> qb = session.getSessionDao().queryBuilder();
			ChatSession entity = qb.where(SessionDao.Properties.SessionKey.eq(sessionKey)).build().unique();
			// Null means either that no session has this key or that the stored draft text is
			// null.
			result = entity == null ? null : entity.getDraftText();
		}
		return result;
	}

    /********************************Message相关数据库操作********************************/
	public MessageEntity getLastMessageBySession(String sessionKey) throws DBInitialFailedException {
		DaoSession session = requireSession();

		MessageEntity entity = null;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Skips soft-deleted rows (DeleteFlag 1) and LIKE messages. ServerTime sorts first,
			// with Created and then Id breaking ties. Example: two rows at ServerTime 1000 with
			// Created 5 and 7 give the row with Created 7.
			entity = qb.where(MessageDao.Properties.SessionKey.eq(sessionKey),
					MessageDao.Properties.DeleteFlag.notEq(1),
					MessageDao.Properties.MsgType.notEq(MessageType.LIKE.getCode()))
					.orderDesc(MessageDao.Properties.ServerTime, MessageDao.Properties.Created, MessageDao.Properties.Id)
					.limit(1).build().unique();
		}
		return entity;
	}
	public MessageEntity getLastMessageFromUser(String sessionKey, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();

		MessageEntity entity = null;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Same ordering and filters as getLastMessageBySession, narrowed to messages sent by
			// userId.
			entity = qb.where(MessageDao.Properties.SessionKey.eq(sessionKey),
					MessageDao.Properties.FromId.eq(userId),
					MessageDao.Properties.DeleteFlag.notEq(1),
					MessageDao.Properties.MsgType.notEq(MessageType.LIKE.getCode()))
					.orderDesc(MessageDao.Properties.ServerTime, MessageDao.Properties.Created, MessageDao.Properties.Id)
					.limit(1).build().unique();
		}
		return entity;
	}
	public List<MessageEntity> getSessionMessagesBySection(ChatSession chatSession, long serverTime, int limitNum) throws DBInitialFailedException {
		logger.debug("DBInterface", "getSessionMsgBySection# serverTime:" + serverTime + " count:" + limitNum);
		DaoSession session = requireSession();
		List<MessageEntity> msgList = null;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Pages backwards from serverTime. The bound is inclusive (le), cached and
			// soft-deleted rows and LIKE messages are excluded, and one row more than requested is
			// fetched to detect older pages.
			msgList = qb.where(
					MessageDao.Properties.SessionKey.eq(chatSession.getKey()),
					MessageDao.Properties.ServerTime.le(serverTime),
					MessageDao.Properties.IsCached.eq(0),
					MessageDao.Properties.DeleteFlag.notEq(1),
					MessageDao.Properties.MsgType.notEq(MessageType.LIKE.getCode())
					).orderDesc(
							MessageDao.Properties.ServerTime,
							MessageDao.Properties.Created,
							MessageDao.Properties.Id
					).limit(limitNum + 1).list();
			if (msgList != null) {
				// When the extra row comes back, the session is flagged as having more messages
				// and that oldest row is dropped. Example: limitNum 20 with 21 rows gives 20 rows
				// and true; 15 rows gives 15 and false.
				if (msgList.size() == limitNum + 1) {
					chatSession.setHasMoreMessages(true);
					msgList.remove(msgList.size() - 1);
				} else {
					chatSession.setHasMoreMessages(false);
				}
				// The query returns newest first; reversing it hands the caller the page oldest
				// first.
				Collections.reverse(msgList);
				logger.debug("DBInterface", "getSessionMsgBySection# end");
			} else {
				logger.debug("DBInterface", "getSessionMsgBySection #msgList is null");
			}
		}
		return msgList;
	}
	public int countUndisplayedMessages(String sessionKey, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();

		int result = -1;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Counts messages sent to userId by someone else that are neither displayed nor
			// cached. The long count is narrowed to int.
			CountQuery<MessageEntity> query = qb.where(
					MessageDao.Properties.SessionKey.eq(sessionKey),
					MessageDao.Properties.ToId.eq(userId),
					MessageDao.Properties.FromId.notEq(userId),
					MessageDao.Properties.IsDisplayed.eq(0),
					MessageDao.Properties.IsCached.eq(0)
			).buildCount();
			result = (int) query.count();
		}
		return result;
	}
	public long saveMessage(MessageEntity entity) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		long result = -1;
		if (session != null) {
			MessageDao messageDao = session.getMessageDao();
			// Returns the row id assigned or kept by insertOrReplace, or -1 when the database is
			// closed.
			result = messageDao.insertOrReplace(entity);
        }
		return result;
	}
	public void updateMessage(MessageEntity entity){
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			MessageDao messageDao = session.getMessageDao();
			// update() matches on primary key, so the entity must come from an earlier save or
			// load.
			messageDao.update(entity);
		}
	}
	public void saveMessages(List<MessageEntity> list) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            MessageDao messageDao = session.getMessageDao();
            messageDao.insertOrReplaceInTx(list);
        }
	}
    public void updateMessages(List<MessageEntity> entityList){
        DaoSession session = null;
        try {
            session = requireSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            MessageDao messageDao = session.getMessageDao();
            // Updates every entity by primary key inside one transaction.
            messageDao.updateInTx(entityList);
        }
    }
	/** 将某个会话中尚无特殊标记的消息标记特殊标记，包括已读和未读的消息 */
	public void markSpecialFlag(String sessionKey, int flag) throws DBInitialFailedException {
		// Unlike most writers here, an unopened database throws to the caller instead of being
		// skipped.
		DaoSession session = requireSession();

		Database db = session.getMessageDao().getDatabase();
		// The statement runs inside a transaction. If execSQL throws, setTransactionSuccessful is
		// never reached and endTransaction in finally rolls the change back.
		db.beginTransaction();
		try {
			// 某个会话下面，只对没有加特殊标记的消息设置 specialFlag
			db.execSQL("UPDATE Message SET " + MessageDao.Properties.SpecialFlag.columnName + " = " + flag
					+ " WHERE " + MessageDao.Properties.SessionKey.columnName + " = ?"
					+ " AND " + MessageDao.Properties.SpecialFlag.columnName + " = '0'", new Object[] { sessionKey });
			// Marks the transaction for commit. Without this call, endTransaction would roll back
			// the update.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	public void deleteMessageByKey(long key) {
		// Non-positive keys are ignored. A valid key is wrapped in a one-element set so the batch
		// delete path can be reused.
		if(key > 0){
			Set<Long> set = new TreeSet<>();
			set.add(key);
			deleteMessagesByKeys(set);
		}
	}

	/**
	 * 标记消息删除属性
	 * @param id
     */
	public void markMessageDeleted(long id){
		if(id > 0){
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				Database db = session.getDatabase();
				// Soft delete: the row stays and only DeleteFlag becomes 1. The message queries in
				// this class then skip it with DeleteFlag notEq(1) or eq(0). The id is written
				// into the SQL text.
				db.execSQL("update Message set " + MessageDao.Properties.DeleteFlag.columnName + "= '1' where " + MessageDao.Properties.Id.columnName + "= '" + id + "'");
			}
		}
	}
	/**
	 * 清空整个会话的聊天记录
	 * @param sessionKey
     */
	public void clearSessionMessages(String sessionKey){
		if(sessionKey != null){
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				// The session type is decoded from the key itself, and the type decides which
				// table or tables are cleared.
				int type = EntityChangeEngine.getSessionType(sessionKey);
				if (type == SessionType.SESSION_TYPE_SINGLE.getCode() || type == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
					// Single and anonymous chats delete their Message rows. Rows with IsCached 1
					// are kept.
					DeleteQuery<MessageEntity> query = session.getMessageDao().queryBuilder()
							.where(MessageDao.Properties.SessionKey.eq(sessionKey), MessageDao.Properties.IsCached.eq(0))
							.buildDelete();
					query.executeDeleteWithoutDetachingEntities();
				}
				else if (type == SessionType.SESSION_TYPE_GROUP.getCode()) {
					// Group sessions are cleared through GroupDbHelper, using the group id decoded
					// from the key. A failure there is printed and swallowed.
					long id = EntityChangeEngine.getPeerId(sessionKey);
					try {
						this.deleteGroupMessagesOf(id);
					} catch (DBInitialFailedException e) {
						e.printStackTrace();
					}
				}
				else if(type == SessionType.SESSION_TYPE_FUNCTION.getCode()) {
					// Function sessions can hold both plain and circle messages, so the uncached
					// Message rows are deleted and then clearRpCircleMessagesBySession clears the
					// circle side.
					DeleteQuery<MessageEntity> query = session.getMessageDao().queryBuilder()
							.where(MessageDao.Properties.SessionKey.eq(sessionKey),  MessageDao.Properties.IsCached.eq(0))
							.buildDelete();
					query.executeDeleteWithoutDetachingEntities();

					this.clearRpCircleMessagesBySession(sessionKey);
				}
				else if(type == SessionType.SESSION_TYPE_CIRCLE.getCode()){
					// Circle sessions keep their messages in the RpCircleMessage table, so only
					// uncached rows there are deleted.
					DeleteQuery<RpCircleMessageEntity> query = session.getRpCircleMessageDao().queryBuilder()
							.where(RpCircleMessageDao.Properties.SessionKey.eq(sessionKey),  RpCircleMessageDao.Properties.IsCached.eq(0))
							.buildDelete();
					query.executeDeleteWithoutDetachingEntities();
				}
				else {
					// Any other session type falls back to deleting uncached Message rows for the
					// key.
					DeleteQuery<MessageEntity> query = session.getMessageDao().queryBuilder()
							.where(MessageDao.Properties.SessionKey.eq(sessionKey),  MessageDao.Properties.IsCached.eq(0))
							.buildDelete();
					query.executeDeleteWithoutDetachingEntities();
				}
			}
		}
	}
	/**
	 * 批量删除聊天消息
	 * @param idSet
     */
	public void deleteMessagesByKeys(Set<Long> idSet){
		// An empty set is skipped and a null set is not allowed. deleteByKeyInTx deletes by
		// primary key in one transaction.
		if(idSet.size() > 0){
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				session.getMessageDao().deleteByKeyInTx(idSet);
			}
		}
	}
	/**
	 * 批量删除聊天消息
	 * @param messageEntities
     */
	public void deleteMessages(List<MessageEntity> messageEntities){
		// Null or empty input returns at once, unlike the other batch methods, which only check
		// for empty.
		if (messageEntities == null || messageEntities.size() == 0) {
			return;
		}
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			session.getMessageDao().deleteInTx(messageEntities);
		}
	}
	/**
	 * 消息删除
	 * @param msgId
	 */
	public void deleteMessagesByMsgId(long msgId){
		if(msgId > 0){
			DaoSession session = null;
			try {
				session = requireSession();
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (session != null) {
				// Matches the server MsgId column, not the primary key, so every local row
				// carrying that msgId is deleted.
				DeleteQuery<MessageEntity> query = session.getMessageDao().queryBuilder()
						.where(MessageDao.Properties.MsgId.eq(msgId))
						.buildDelete();
				query.executeDeleteWithoutDetachingEntities();
			}
		}
	}
	public MessageEntity getMessageByMsgId(long msgId) throws DBInitialFailedException {
		MessageEntity messageEntity = null;
		DaoSession session = requireSession();
		if (session != null) {
			// Uses unique(), so the server msgId must occur on at most one row or the lookup
			// throws.
			messageEntity = session.getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(msgId)).build().unique();
		}
		return messageEntity;
	}
	public MessageEntity getMessageById(long id) throws DBInitialFailedException {
		MessageEntity result = null;
		DaoSession session = requireSession();
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// where() changes the builder in place, so the unique() call below runs with this
			// condition.
			qb.where(MessageDao.Properties.Id.eq(id));
			result = qb.unique();
		}
		return result;
	}
	public MessageEntity getMessageByLocalId(long localMsgId) throws DBInitialFailedException {
		MessageEntity result = null;
		DaoSession session = requireSession();
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Reads a list and takes the first match, so duplicate local ids do not throw as
			// unique() would. Soft-deleted rows are excluded.
			List<MessageEntity> msgList = qb.where(MessageDao.Properties.LocalMsgId.eq(localMsgId), MessageDao.Properties.DeleteFlag.eq(0)).list();
			if (msgList.size() > 0) {
				result = msgList.get(0);
			}
		}
		return result;
	}
	public List<MessageEntity> loadAllMessages() throws DBInitialFailedException {
		DaoSession session = requireSession();
		List<MessageEntity> entityList = null;
		if (session != null) {
            QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
            // No filter: soft-deleted, cached and LIKE rows are all returned.
            entityList = qb.list();
        }

		return entityList;
	}
	public void markSessionMessagesDisplayed(String sessionKey, long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		if (session != null) {
			// Marks every uncached, undisplayed message in the session as displayed. Only the
			// session key is bound into the statement.
			String sql = "update " + session.getMessageDao().getTablename() + " set "
					+ MessageDao.Properties.IsDisplayed.columnName + "=1 where "
					+ MessageDao.Properties.IsDisplayed.columnName + " = 0 and "
					+ MessageDao.Properties.IsCached.columnName + " = 0 and "
					+ MessageDao.Properties.SessionKey.columnName + " = ?";
			session.getDatabase().execSQL(sql, new Object[] { sessionKey });
		}
	}
	public void markAllMessagesDisplayed() throws DBInitialFailedException {
		DaoSession session = requireSession();
		if(session != null) {
			// The same update across all sessions. Cached rows are left undisplayed.
			String sql = "update " + session.getMessageDao().getTablename() + " set "
					+ MessageDao.Properties.IsDisplayed.columnName + "=1 where "
					+ MessageDao.Properties.IsDisplayed.columnName + " = 0 and "
					+ MessageDao.Properties.IsCached.columnName + " = 0";
			session.getDatabase().execSQL(sql);
		}
	}
	public List<MessageEntity> getUnsentMessagesByFrom(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();

		List<MessageEntity> result = null;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Selects rows with Status 1 sent by this user and not soft-deleted.
			result = qb.where(MessageDao.Properties.Status.eq(1),
					MessageDao.Properties.FromId.eq(id),
					MessageDao.Properties.DeleteFlag.eq(0)
			).build().list();
		}
		return result;
	}
	public List<MessageEntity> getMessagesByBulkId(long bulkId) throws DBInitialFailedException {
		DaoSession session = requireSession();

		List<MessageEntity> result = null;
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			result = qb.where(MessageDao.Properties.BulkId.eq(bulkId)).build().list();
		}
		return result;
	}
	/**
	 * Returns -1 when the database is closed. Otherwise it returns the largest of four values,
	 * where each missing value counts as 0.
	 */
	public Long getMaxServerTime() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}

		if (session == null) {
			return -1L;
		}

		long resultMsg = 0;
		MessageDao messageDao = session.getMessageDao();
		GroupMessageDao groupMessageDao = session.getGroupMessageDao();
		RpCircleMessageDao rpCircleMessageDao = session.getRpCircleMessageDao();
		SessionDao sessionDao = session.getSessionDao();

		QueryBuilder<MessageEntity> msgQb = messageDao.queryBuilder();
		// The raw condition picks every row whose ServerTime equals the table's maximum. An empty
		// table gives no rows, so resultMsg stays 0. When rows tie, any one of them carries the
		// same value.
		msgQb.where(new WhereCondition.StringCondition(MessageDao.Properties.ServerTime.columnName + "=" + "(select max(" + MessageDao.Properties.ServerTime.columnName + ") from " + "Message" +")" ));
		List<MessageEntity> maxMsg = msgQb.build().list();
		if(maxMsg != null && maxMsg.size() > 0){
			resultMsg = maxMsg.get(0).getServerTime();
		}

		QueryBuilder<GroupMessageEntity> groupMsgQb = groupMessageDao.queryBuilder();
		groupMsgQb.where(new WhereCondition.StringCondition(GroupMessageDao.Properties.ServerTime.columnName + "=" + "(select max(" + GroupMessageDao.Properties.ServerTime.columnName + ") from " + "GroupMessage" +")"));
		List<GroupMessageEntity> maxGroupMsg = groupMsgQb.build().list();
		long resultGroupMsg = 0;
		if(maxGroupMsg != null && maxGroupMsg.size() > 0){
			resultGroupMsg = maxGroupMsg.get(0).getServerTime();
		}

		QueryBuilder<RpCircleMessageEntity> rQb = rpCircleMessageDao.queryBuilder();
		rQb.where(new WhereCondition.StringCondition(RpCircleMessageDao.Properties.ServerTime.columnName + "=" + "(select max(" + RpCircleMessageDao.Properties.ServerTime.columnName + ") from " + "RpCircleMessage" +")"));
		List<RpCircleMessageEntity> maxRMsg = rQb.build().list();
		long resultRMsg = 0;
		if(maxRMsg != null && maxRMsg.size() > 0){
			resultRMsg = maxRMsg.get(0).getServerTime();
		}

        QueryBuilder<ChatSession> sQb = sessionDao.queryBuilder();
        // The newest session is chosen by its Updated column, but the value taken is that
        // session's LastSeenId, not the Updated time.
        sQb.where(new WhereCondition.StringCondition(SessionDao.Properties.Updated.columnName + "=" + "(select max(" + SessionDao.Properties.Updated.columnName + ") from " + "Session" +")"));
        List<ChatSession> maxSession = sQb.build().list();
        long resultSession = 0;
        if(maxSession != null && maxSession.size() > 0){
            resultSession = maxSession.get(0).getLastSeenId();
        }

        List<Long> resultList = new ArrayList<>();
        resultList.add(resultMsg);
        resultList.add(resultGroupMsg);
        resultList.add(resultRMsg);
        resultList.add(resultSession);

		// Takes the largest of the four. Example: message 1700, group 1650, circle 0 and session
		// 1800 gives 1800. A fresh empty database gives 0.
		return Collections.max(resultList);
	}

    public void clearCachedFlags() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            MessageDao messageDao = session.getMessageDao();
            GroupMessageDao groupMessageDao = session.getGroupMessageDao();
            RpCircleMessageDao rpCircleMessageDao = session.getRpCircleMessageDao();
			// Each of the three statements turns IsCached from 1 back to 0 in its own message
			// table. They run one after another with no enclosing transaction in this method.
			String sql = "update " + messageDao.getTablename() + " set "
					+ MessageDao.Properties.IsCached.columnName + "=0 where "
					+ MessageDao.Properties.IsCached.columnName + "=1";
			String sql1 = "update " + groupMessageDao.getTablename() + " set "
					+ GroupMessageDao.Properties.IsCached.columnName + "=0 where "
					+ GroupMessageDao.Properties.IsCached.columnName + "=1";
			String sql2 = "update " + rpCircleMessageDao.getTablename() + " set "
					+ RpCircleMessageDao.Properties.IsCached.columnName + "=0 where "
					+ RpCircleMessageDao.Properties.IsCached.columnName + "=1";

            Database database = session.getDatabase();
			database.execSQL(sql);
			database.execSQL(sql1);
			database.execSQL(sql2);
		}
	}
	public List<MessageEntity> getCachedMessages() {
		DaoSession session = null;
		List<MessageEntity> entityList = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// Returns every plain message still flagged as cached, in no set order.
			entityList = qb.where(MessageDao.Properties.IsCached.eq(1)).build().list();
		}
		return  entityList;
	}

	public MessageEntity getLastShakeMessage(long id){
		DaoSession session = null;
		MessageEntity messageEntity = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			QueryBuilder<MessageEntity> qb = session.getMessageDao().queryBuilder();
			// The query has no ORDER BY, so the message picked is whichever shake message from
			// this sender the database returns last. Soft-deleted rows are not excluded.
			List<MessageEntity> entityList = qb.where(MessageDao.Properties.MsgType.eq(MessageType.SHAKE.getCode()), MessageDao.Properties.FromId.eq(id)).build().list();
			if(entityList != null && entityList.size() > 0){
				messageEntity = entityList.get(entityList.size() - 1);
			}
		}
		return  messageEntity;
	}
	/********************************MomentMessage相关数据库操作********************************/
	public long saveMomentMessage(MomentMsgEntity payload) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		long result = -1;
		if (session != null) {
			MomentMessageDao dao = session.getMomentMessageDao();
			// Returns the row id from insertOrReplace, or -1 when the database is closed.
			result = dao.insertOrReplace(payload);
        }
		return result;

	}
	public void updateMomentMessage(MomentMsgEntity moment){
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			MomentMessageDao dao = session.getMomentMessageDao();
			dao.update(moment);
		}
	}
	public void saveMomentMessages(List<MomentMsgEntity> list) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			MomentMessageDao dao = session.getMomentMessageDao();
			dao.insertOrReplaceInTx(list);
        }
	}
	public List<MomentMsgEntity> loadUndisplayedMoments() throws DBInitialFailedException {
		DaoSession session = requireSession();
		List<MomentMsgEntity> entityList = null;
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Selects moment messages of types 3 and 5 that are neither displayed nor cached,
            // newest Created first, with MomentMsgId breaking ties.
            entityList = qb.where(
                    MomentMessageDao.Properties.IsDisplayed.eq(0),
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentMsgType.in(
                            3,
                            5
                    )
            ).orderDesc(
                    MomentMessageDao.Properties.Created,
                    MomentMessageDao.Properties.MomentMsgId
            ).list();
        }
		return entityList;
	}
	public int countUndisplayedMoments() throws DBInitialFailedException {
		DaoSession session = requireSession();
		int result = 0;
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Counts with exactly the filter of loadUndisplayedMoments, so the badge number
            // matches the list length.
            result = (int) qb.where(
                    MomentMessageDao.Properties.IsDisplayed.eq(0),
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentMsgType.in(
                            3,
                            5
                    )
            ).count();
        }

		return result;
	}
	public int countUncachedMoments() throws DBInitialFailedException {
		DaoSession session = requireSession();
		int result = 0;
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Counts uncached moments of types 3 and 5 whether or not they have been displayed.
            result = (int) qb.where(
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentMsgType.in(
                            3,
                            5
                    )
            ).count();
        }

		return result;
	}
	public List<MomentMsgEntity> loadUndisplayedPosts() throws DBInitialFailedException {
		DaoSession session = requireSession();
		List<MomentMsgEntity> entityList = null;
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Same newest-first listing as loadUndisplayedMoments, but only for moment type 1.
            entityList = qb.where(
                    MomentMessageDao.Properties.IsDisplayed.eq(0),
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentMsgType.eq(1)
            ).orderDesc(
                    MomentMessageDao.Properties.Created,
                    MomentMessageDao.Properties.MomentMsgId
            ).list();
        }
		return entityList;
	}
	public int countUndisplayedPosts() throws DBInitialFailedException {
		DaoSession session = requireSession();
		int result = 0;
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Count matching loadUndisplayedPosts, using the same three conditions.
            result = (int) qb.where(
                    MomentMessageDao.Properties.IsDisplayed.eq(0),
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentMsgType.eq(1)
            ).count();
        }

		return result;
	}
	public MomentMsgEntity getMomentByMomentMsgId(long momentMsgId) throws DBInitialFailedException {

		DaoSession session = requireSession();
		MomentMsgEntity result = null;
		if (session != null) {
			QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
			// Uses unique(), so a momentMsgId on more than one row makes the lookup throw.
			result = qb.where(MomentMessageDao.Properties.MomentMsgId.eq(momentMsgId)).build().unique();
		}

		return result;
	}
    public MomentMsgEntity getMomentBySourceId(long sourceId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        MomentMsgEntity result = null;
        if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            result = qb.where(MomentMessageDao.Properties.SourceId.eq(sourceId)).build().unique();
        }

        return result;
    }
	public List<MomentMsgEntity> loadRmMoments(){
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		List<MomentMsgEntity> entities = null;
		if (session != null) {
			QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
			// Returns every RM_MOMENT row with no cache or display filter.
			entities = qb.where(MomentMessageDao.Properties.MomentMsgType.eq(MomentMsgType.RM_MOMENT.getCode())).build().list();
		}
		return entities;
	}
	public List<MomentMsgEntity> getMomentMessagesBySection(long maxId, int count) throws DBInitialFailedException {
		logger.debug("DBInterface", "getMomentMsgListBySection# maxId:" + maxId + " count:" + count);
		DaoSession session = requireSession();
		List<MomentMsgEntity> msgList = null;
		if (session != null) {
			QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
			// Pages backwards through LIKE and COMMENT moments by local Id (inclusive), newest
			// first, fetching one extra row to detect more pages.
			msgList = qb.where(
					MomentMessageDao.Properties.Id.le(maxId),
					MomentMessageDao.Properties.IsCached.eq(0),
					MomentMessageDao.Properties.MomentMsgType.in(
							MomentMsgType.LIKE.getCode(),
							MomentMsgType.COMMENT.getCode())
            ).orderDesc(
					MomentMessageDao.Properties.Created,
					MomentMessageDao.Properties.Id
            ).limit(count + 1).list();
			if (msgList != null) {
				// The extra-row check sets MomentMsgManager's loading flag instead of a
				// per-session flag. Unlike chat paging, the list is not reversed and stays newest
				// first.
				if (msgList.size() == count + 1) {
					MomentMsgManager.getInstance().setLoading(true);
					msgList.remove(msgList.size() - 1);
				} else {
					MomentMsgManager.getInstance().setLoading(false);
				}
				logger.debug("DBInterface", "getMomentMsgListBySection# end");
			} else{
				logger.debug("DBInterface", "getMomentMsgListBySection #msgList is null");

            }
		}
		return msgList;
	}

	public long getMaxMomentId() throws DBInitialFailedException {
        DaoSession session = requireSession();
		long result = -1;
		if (session != null) {
            // An aggregate max() query on the MomentMessage table. The else branch gives 0 when
            // the cursor has no row, and the cursor is closed in finally.
            String sql = "select max(" + MomentMessageDao.Properties.Id.columnName + ") from " + "MomentMessage";
            Cursor cursor = session.getMomentMessageDao().getDatabase().rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getLong(0);
                } else {
                    result = 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
		return result;
	}

    public void clearMomentCachedFlags() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            // Turns IsCached from 1 to 0 for every moment row with one statement.
            String sql = "update " + session.getMomentMessageDao().getTablename() + " set "
                    + MomentMessageDao.Properties.IsCached.columnName + "=0 where "
                    + MomentMessageDao.Properties.IsCached.columnName + "=1";
			session.getDatabase().execSQL(sql);
		}
	}
    public void markLikeCommentDisplayed() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            // The parentheses are needed: AND binds tighter than OR, so without them every COMMENT
            // row would be marked displayed whatever its IsDisplayed and IsCached values.
            String sql = "update " + session.getMomentMessageDao().getTablename() + " set "
                    + MomentMessageDao.Properties.IsDisplayed.columnName + "=1 where "
                    + MomentMessageDao.Properties.IsDisplayed.columnName + "=0 and "
                    + MomentMessageDao.Properties.IsCached.columnName + "=0 and ("
                    + MomentMessageDao.Properties.MomentMsgType.columnName + "=" + MomentMsgType.LIKE.getCode() + " or "
                    + MomentMessageDao.Properties.MomentMsgType.columnName + "=" + MomentMsgType.COMMENT.getCode() + ")";
			session.getDatabase().execSQL(sql);
		}
	}
    public void markPostsDisplayed() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            // Unlike the like/comment version, this marks type-1 posts displayed whether or not
            // they are cached.
            String sql = "update " + session.getMomentMessageDao().getTablename() + " set "
                    + MomentMessageDao.Properties.IsDisplayed.columnName + "=1 where "
                    + MomentMessageDao.Properties.IsDisplayed.columnName + "=0 and "
                    + MomentMessageDao.Properties.MomentMsgType.columnName + "=1";
			session.getDatabase().execSQL(sql);
		}
	}
	public void deleteLikeCommentMoments() {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
			// Deletes uncached LIKE and COMMENT moments in SQL. Entity objects already loaded stay
			// attached in greenDAO's identity scope.
			DeleteQuery<MomentMsgEntity> bd = qb.where(
					MomentMessageDao.Properties.IsCached.eq(0),
					MomentMessageDao.Properties.MomentMsgType.in(
							MomentMsgType.LIKE.getCode(),
							MomentMsgType.COMMENT.getCode())
        	).buildDelete();
			bd.executeDeleteWithoutDetachingEntities();
        }
	}
	public void deleteMoments(List list) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            MomentMessageDao dao = session.getMomentMessageDao();
			// The list is raw-typed, so any element that is not a moment entity only fails at
			// runtime inside deleteInTx.
			dao.deleteInTx(list);
        }
	}
	public void deleteMoment(MomentMsgEntity entity) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			MomentMessageDao dao = session.getMomentMessageDao();
			dao.delete(entity);
        }
	}

	public void deleteMomentsByMomentId(long momentId) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			// Deletes every moment message tied to this moment id, whatever its type or cache
			// state.
			session.getMomentMessageDao().queryBuilder()
					.where(MomentMessageDao.Properties.MomentId.eq(momentId))
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * 将某条朋友圈相关消息的状态置为1
	 * @param momentId
     */
	public void markMomentRead(long momentId){
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
			MomentMessageDao dao = session.getMomentMessageDao();
			// Sets MomentStatus to 1 on every row of the moment. The moment id is written into the
			// SQL text, not bound.
			String sql = "update MomentMessage set " + MomentMessageDao.Properties.MomentStatus.columnName + " = '1' where " + MomentMessageDao.Properties.MomentId.columnName + "= '" + momentId + "'";
			dao.getDatabase().execSQL(sql);
		}
	}
	public List<MomentMsgEntity> getLikeCommentMoments(long momentId) {
		DaoSession session = null;
		List<MomentMsgEntity> entityList = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session != null) {
            QueryBuilder<MomentMsgEntity> qb = session.getMomentMessageDao().queryBuilder();
            // Returns uncached likes and comments for one moment in no set order.
            entityList = qb.where(
                    MomentMessageDao.Properties.IsCached.eq(0),
                    MomentMessageDao.Properties.MomentId.eq(momentId),
                    MomentMessageDao.Properties.MomentMsgType.in(
                            MomentMsgType.LIKE.getCode(),
                            MomentMsgType.COMMENT.getCode())
                                          ).list();
        }
		return entityList;
	}

	/********************************group相关数据库操作********************************/
	public void saveGroupBrief(GroupBriefEntity entity) throws DBInitialFailedException {
		// Every group method from here on passes DBInitialFailedException to the caller instead of
		// swallowing it.
		DaoSession dbSession = requireSession();
		GroupDbHelper.getInstance().insertOrReplaceGroupBrief(dbSession, entity);
	}
	public void saveGroupBriefs(List<GroupBriefEntity> entities) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertGroupBriefs(session, entities);
	}
	public void deleteGroupBrief(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().deleteGroupBrief(session, id);
	}
	public void clearGroupBriefs() throws DBInitialFailedException {
		DaoSession session = requireSession();
		// The brief table is cleared through the raw Database, not the DaoSession.
		GroupDbHelper.getInstance().clearGroupBriefs(session.getDatabase());
	}
	public GroupBriefEntity getGroupBrief(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroupBrief(session, id);
	}
	public List<GroupBriefEntity> loadAllGroupBriefs() throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getAllGroupBriefs(session);
	}
	public void saveGroup(GroupEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertOrReplaceGroup(session, entity);
	}

	/**
	 * 保存群组列表信息
	 * @param entityList
     */
	public void saveGroups(List<GroupEntity> entityList) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertGroups(session, entityList);
	}
	public void deleteGroup(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().deleteGroup(session, id);
	}
	public void updateGroup(GroupEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// The brief is rebuilt from the full entity, which carries the group table's row id. The
		// existing brief's own row id is kept before saving.
		GroupBriefEntity brief = GroupManager.toBrief(entity);
		// The stored brief is found by the full entity's id. If one exists, its server id is
		// copied onto the rebuilt brief. If none exists, the brief keeps what toBrief gave it.
		GroupBriefEntity old = GroupDbHelper.getInstance().getGroupBrief(session, entity.getId());
		if (old != null) {
			brief.setServerId(old.getServerId());
		}
		// The brief is written before the full group row. If the group write throws, the brief
		// already holds the new values.
		GroupDbHelper.getInstance().insertOrReplaceGroupBrief(session, brief);
		GroupDbHelper.getInstance().insertOrReplaceGroup(session, entity);
	}
	public void setGroupName(long groupId, String gname) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Each setter here writes the same value into both the brief row and the full group row
		// through two separate helper calls, brief first.
		GroupDbHelper.getInstance().updateGroupBriefSubject(session.getDatabase(), groupId, gname);
		GroupDbHelper.getInstance().updateGroupSubject(session.getDatabase(), groupId, gname);
	}
	public void setGroupText(long groupId, String gtext) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupBriefTopMember(session.getDatabase(), groupId, gtext);
		GroupDbHelper.getInstance().updateGroupTopMember(session.getDatabase(), groupId, gtext);
	}
	public void setGroupFlag(long groupId, boolean changed) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupBriefAutoName(session.getDatabase(), groupId, changed);
		GroupDbHelper.getInstance().updateGroupAutoName(session.getDatabase(), groupId, changed);
	}
	public void setGroupStatus(long groupId, int status) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupBriefStatus(session.getDatabase(), groupId, status);
		GroupDbHelper.getInstance().updateGroupStatus(session.getDatabase(), groupId, status);
	}
	public void setGroupOwner(long groupId, long owner) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupBriefOwnerId(session.getDatabase(), groupId, owner);
		GroupDbHelper.getInstance().updateGroupOwnerId(session.getDatabase(), groupId, owner);
	}
	public void setGroupType(long groupId, int type) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// The type value is written through the helper's LuckColor updaters, into both the brief
		// and the full group.
		GroupDbHelper.getInstance().updateGroupBriefLuckColor(session.getDatabase(), groupId, type);
		GroupDbHelper.getInstance().updateGroupLuckColor(session.getDatabase(), groupId, type);
	}

	/**
	 * 获取群信息
	 * @param id
	 * @return
     */
	public GroupEntity getGroup(long id) throws DBInitialFailedException {
        DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroup(session, id);
    }

	public void touchGroup(long id, long tm) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Stores tm as the group's info version. getGroupCount reads that value back.
		GroupDbHelper.getInstance().updateGroupInfoVersion(session.getDatabase(), id, tm);
	}

	public long getGroupCount(long groupId) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		// A closed database makes this return 0 instead of throwing, so callers see the same value
		// as a group with no stored version.
		if (session == null) {
			return 0L;
		}
		return GroupDbHelper.getInstance().getGroupInfoVersion(session, groupId);
	}

	public void releaseGroup(long id, long expiredAt) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Stores expiredAt as the group's member info version. getGroupTotal reads it back and
		// returns 0 when the database is closed.
		GroupDbHelper.getInstance().updateGroupMemberInfoVersion(session.getDatabase(), id, expiredAt);
	}

	public long getGroupTotal(long id) {
		DaoSession session = null;
		try {
			session = requireSession();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (session == null) {
			return 0L;
		}
		return GroupDbHelper.getInstance().getGroupMemberInfoVersion(session, id);
	}
    /********************************groupMember相关数据库操作********************************/
	public void saveGroupMembers(List<GroupMemberEntity> members) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertGroupMembers(session, members);
	}
	public void deleteGroupMembers (long groupId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Removes the members of one group through the raw Database.
		GroupDbHelper.getInstance().deleteGroupMembers(session.getDatabase(), groupId);
	}
	public List<GroupMemberEntity> getGroupMembers(long groupId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroupMembers(session, groupId);
	}
	public List<GroupMemberEntity> getGroupMembersByType(long groupId, int role) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// The role is passed to GroupDbHelper's member query.
		return GroupDbHelper.getInstance().getGroupMembersWithLimit(session, groupId, role);
	}
	public GroupMemberEntity getGroupMember(long groupId, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroupMember(session, groupId, userId);
	}
	public void saveGroupMember(GroupMemberEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// A single member is saved through the helper's updateGroupMember, not through an insert.
		GroupDbHelper.getInstance().updateGroupMember(session, entity);
	}
	public void setGroupMemberRole(long groupId, long userId, GroupMemberDao.GroupMemberRole role) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupMemberRole(session.getDatabase(), groupId, userId, role);
	}
	public void setGroupMembersRole(long groupId, List<Long> members, GroupMemberDao.GroupMemberRole role) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupMembersRole(session.getDatabase(), groupId, members, role);
	}
	public void saveUserRecord(UserEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Pushes the user's current details into the group member rows through the raw Database.
		GroupDbHelper.getInstance().updateGroupMemberUserInfo(session.getDatabase(), entity);
	}
    /********************************groupMessage相关数据库操作********************************/
	public void saveGroupMessage(GroupMessageEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertOrReplaceGroupMessage(session, entity);
	}
	public void deleteGroupMessages(List<GroupMessageEntity> messageEntities) throws DBInitialFailedException {
		DaoSession dbSession = requireSession();
		GroupDbHelper.getInstance().deleteGroupMessages(dbSession, messageEntities);
	}
	public void deleteGroupMessagesOf(long groupId) throws DBInitialFailedException {
		DaoSession dbSession = requireSession();
		// Reached from clearSessionMessages for group sessions. The helper deletes that group's
		// cached group messages.
		GroupDbHelper.getInstance().deleteCachedGroupMessages(dbSession.getDatabase(), groupId);
	}
    public void clearGroupMessages(long groupId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Hands the group id to the helper's deleteGroupMessage on the session.
        GroupDbHelper.getInstance().deleteGroupMessage(session, groupId);
    }
	public void updateGroupMessages(List<GroupMessageEntity> groupMessages) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().insertGroupMessages(session, groupMessages);
	}
	public void cleanGroupMessage(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Goes through the helper's markGroupMessageDeleted, not a row delete.
		GroupDbHelper.getInstance().markGroupMessageDeleted(session.getDatabase(), id);
	}
	public void updateGroupMessage(GroupMessageEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().updateGroupMessage(session, entity);
	}
	public GroupMessageEntity getGroupMessageByMsgId(long msgId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// loadLocalSessions and loadSessionDetails use this for a group session's stored
		// last-message id.
		return GroupDbHelper.getInstance().getGroupMessageByMessageId(session, msgId);
	}
	public GroupMessageEntity getGroupMessageById(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroupMessageById(session, id);
	}
	public GroupMessageEntity getGroupMessageByLocalId(long localMsgId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getGroupMessageByLocalId(session, localMsgId);
	}
	public List<GroupMessageEntity> loadAllGroupMessages() throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getAllGroupMessages(session);
	}
	public GroupMessageEntity getGroupMessageBySessionKey(String sessionKey) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Fallback used by loadLocalSessions when a group session has no stored message id. The
		// helper returns the latest message for the key.
		return GroupDbHelper.getInstance().getLatestGroupMessage(session, sessionKey);
	}
	public GroupMessageEntity getGroupMessageBySessionAndFrom(String sessionKey, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getLatestGroupMessageFromUser(session, sessionKey, userId);
	}
	public int countGroupMessages(String sessionKey, long groupId, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().countUnreadGroupMessages(session, sessionKey, groupId, userId);
	}
	public void clearGroupMessagesBySession(String sessionKey) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Despite the name, the helper call made is markGroupMessagesDisplayed for the session
		// key.
		GroupDbHelper.getInstance().markGroupMessagesDisplayed(session, sessionKey);
	}
	public void cleanGroupMessageCache() throws DBInitialFailedException {
		DaoSession session = requireSession();
		GroupDbHelper.getInstance().markAllGroupMessagesDisplayed(session);
	}
	public List<GroupMessageEntity> getGroupMessagesBySection(ChatSession session, long id, int limit) throws DBInitialFailedException {
		DaoSession daoSession = requireSession();
		// The ChatSession is passed to the helper along with the paging id and limit.
		return GroupDbHelper.getInstance().getGroupMessagesBySection(daoSession, session, id, limit);
	}
	public List<GroupMessageEntity> loadGroupMessagesSince(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Delegates to the helper's getGroupMessagesFromUser with the given id.
		return GroupDbHelper.getInstance().getGroupMessagesFromUser(session, id);
	}
	public List<GroupMessageEntity> loadPendingGroupMessages() throws DBInitialFailedException {
		DaoSession session = requireSession();
		return GroupDbHelper.getInstance().getUncachedGroupMessages(session);
	}
    /********************************rpcircle相关数据库操作********************************/
	public List<RpCircleEntity> loadRpCircles() throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Circle reads and writes from here on go through RpCircleDataManager and pass
		// DBInitialFailedException to the caller.
		return RpCircleDataManager.getInstance().listCircles(session);
	}
	public List<RpCircleEntity> loadRpCirclesByOwner(long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return RpCircleDataManager.getInstance().listCirclesByOwner(session, userId);
	}
	public List<RpCircleMemberEntity> loadRpCircleMembers(long circleId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return RpCircleDataManager.getInstance().listCircleMembers(session, circleId);
	}
	public RpCircleMemberEntity getRpCircleMember(long circleId, long userId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return RpCircleDataManager.getInstance().getCircleMember(session, circleId, userId);
	}
	public RpCircleEntity getRpCircle(long circleId) throws DBInitialFailedException {
		DaoSession session = requireSession();
		return RpCircleDataManager.getInstance().getCircle(session, circleId);
	}
	public void saveRpCircle(RpCircleEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().saveCircle(session, entity);
	}
	public void saveRpCircles(List<RpCircleEntity> entities) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().saveCircles(session, entities);
	}
	public void updateRpCircleStatus(long circleId, int status) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().updateCircleStatus(session.getDatabase(), circleId, status);
	}
	public void saveRpCircleMembers(List<RpCircleMemberEntity> members) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().saveCircleMembers(session, members);
	}
	public void saveRpCircleMember(RpCircleMemberEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().saveCircleMember(session, entity);
	}
	public void deleteRpCircle(long id) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Hands the id to the manager's deleteCircleMembers.
		RpCircleDataManager.getInstance().deleteCircleMembers(session, id);
	}
	public void deleteRpCircleMembers(List<RpCircleMemberEntity> members) throws DBInitialFailedException {
		DaoSession session = requireSession();
		// Hands the list to the manager's updateCircleMembers, not to a delete call.
		RpCircleDataManager.getInstance().updateCircleMembers(session, members);
	}
	public void updateRpCircleMemberStatus(long circleId, long userId, int status) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().updateMemberStatus(session.getDatabase(), circleId, userId, status);
	}
	public void saveRpCircleUser(UserEntity entity) throws DBInitialFailedException {
		DaoSession session = requireSession();
		RpCircleDataManager.getInstance().updateMemberUserInfo(session.getDatabase(), entity);
	}
    /********************************rpcircle消息相关数据库操作********************************/
    public void clearRpCircleMessages(long circleId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Hands the circle id to the manager's deleteCircle.
        RpCircleDataManager.getInstance().deleteCircle(session, circleId);
    }
    public void saveRpCircleMessage(RpCircleMessageEntity entity) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().saveMessage(session, entity);
    }
    public void deleteRpCircleMessages(List<RpCircleMessageEntity> messageEntities) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().deleteMessages(session, messageEntities);
    }
    public void clearRpCircleMessagesBySession(String sessionKey){
    	// Unlike its neighbours, this swallows the init failure, so clearSessionMessages can call
    	// it without declaring the exception.
    	try {
			DaoSession session = requireSession();
			RpCircleDataManager.getInstance().deleteCachedMessages(session, sessionKey);
		}catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
	}
    public void removeRpCircleMessage(long id) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().deleteMessage(session, id);
    }
    public void updateRpCircleMessages(List<RpCircleMessageEntity> rpCircleMessages) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().saveMessages(session, rpCircleMessages);
    }
    public void updateRpCircleMessage(RpCircleMessageEntity entity) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().updateMessage(session, entity);
    }
    public RpCircleMessageEntity getRpCircleMessageByMsgId(long msgId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Used by session loading when a circle session has a stored message id.
        return RpCircleDataManager.getInstance().getMessageByMessageId(session, msgId);
    }
    public RpCircleMessageEntity getRpCircleMessageById(long id) throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().getMessageById(session, id);
    }
    public RpCircleMessageEntity getRpCircleMessageByLocalId(long id) throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().getMessageByLocalId(session, id);
    }
    public List<RpCircleMessageEntity> loadAllRpCircleMessages() throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().listAllMessages(session);
    }
    public RpCircleMessageEntity getRpCircleMessageBySessionKey(String sessionKey) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Fallback used by session loading when a circle session has no stored message id. The
        // manager returns the latest message for the key.
        return RpCircleDataManager.getInstance().getLatestMessage(session, sessionKey);
    }
    public RpCircleMessageEntity getFirstRpCircleMessage(String sessionKey) throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().getFirstMessage(session, sessionKey);
    }
    public RpCircleMessageEntity getRpCircleMessageBySessionAndFrom(String sessionKey, long userId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().getLatestMessageFrom(session, sessionKey, userId);
    }
    public RpCircleMessageEntity getLatestRpCircleMessage(String sessionKey) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Delegates to the manager's getLatestNotification for the session key.
        return RpCircleDataManager.getInstance().getLatestNotification(session, sessionKey);
    }
    public int countRpCircleMessages(String sessionKey, long circleId, long userId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        return RpCircleDataManager.getInstance().countUnreadMessages(session, sessionKey, circleId, userId);
    }
    public int countRpCircleMessagesOf(String sessionKey, long circleId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Delegates to the manager's countUnreadFromOthers with the session key and circle id.
        return RpCircleDataManager.getInstance().countUnreadFromOthers(session, sessionKey, circleId);
    }
    public void clearRpCircleMessageCache(String sessionKey) throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().markSessionDisplayed(session, sessionKey);
    }
    public void cleanRpCircleMessageCache() throws DBInitialFailedException {
        DaoSession session = requireSession();
        RpCircleDataManager.getInstance().markAllDisplayed(session);
    }
    public List<RpCircleMessageEntity> getRpCircleMessagesBySection(ChatSession session, long id, int limit) throws DBInitialFailedException {
        DaoSession daoSession = requireSession();
        return RpCircleDataManager.getInstance().getMessagesBySection(daoSession, session, id, limit);
    }
    public List<RpCircleMessageEntity> loadRpCircleMessagesSince(long id) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Delegates to the manager's getPendingMessages with the given id.
        return RpCircleDataManager.getInstance().getPendingMessages(session, id);
    }
    public List<RpCircleMessageEntity> loadPendingRpCircleMessages() throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Delegates to the manager's getCachedMessages.
        return RpCircleDataManager.getInstance().getCachedMessages(session);
    }
    public void deleteRpCircleMessagesOf(long circleId) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Hands the circle id to the manager's markMessageDeleted on the raw Database.
        RpCircleDataManager.getInstance().markMessageDeleted(session.getDatabase(), circleId);
    }
    public RpCircleMessageEntity getRpCircleMessage(long msgId, long sender) throws DBInitialFailedException {
        DaoSession session = requireSession();
        // Delegates to the manager's getNotificationMessage, matching by message id and sender.
        return RpCircleDataManager.getInstance().getNotificationMessage(session, msgId, sender);
    }
}
