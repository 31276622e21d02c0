/*
 * Keeps the signed-in user's groups in step across the server, the local database and an in-memory
 * cache, and turns membership and group-info changes into local notice messages. Public calls such
 * as createGroup, inviteMembers, updateMemberInfo or fetchAllGroups read the login token, send a
 * form POST or a GET through HttpManager2, and pass this manager to listener objects that receive
 * the response. The package-private handle and on methods take those results: they write through
 * DbInterface, update groupCache, build tip messages for GroupMessageManager and post GroupEvent
 * objects on the default EventBus. Two guards stop duplicate fetches: isGettingGroupList for the
 * paged group list and FetchingGroups for per-group detail requests, and reset clears both along
 * with the cache. Static helpers convert between users, members, briefs and groups, and edit the
 * short JSON member lists kept as encrypted group names.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton: the constructor is private, so getInstance is the only way to get one. The context
 * used for HTTP and preferences is inherited from BaseManager.
 */
public class GroupManager extends BaseManager
{
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed manager.
	 */
	private static volatile GroupManager instance = null;
	private SdkLogger logger = SdkLoggerFactory.getLoggerFor(GroupManager.class);
	/**
	 * Staging list for a full group-list fetch; onGetGroupListAllSuccess saves it and sets it back
	 * to null, and onGetGroupListAllFailed discards it.
	 */
	List<GroupBriefEntity> groupBriefList;
	/**
	 * Staging list of full groups for the same fetch, released the same way as groupBriefList.
	 */
	List<GroupEntity> groupList;
	/**
	 * Set by fetchAllGroups and cleared by the success or failure callback or by reset; while it
	 * is true, further fetchAllGroups calls only log and return.
	 */
	private boolean isGettingGroupList = false;
	/**
	 * Keyed by group id. getGroups fills it with every stored brief, flagged ones included, while
	 * onGetGroupListAllSuccess stores only unflagged copies.
	 */
	LongSparseArray<GroupEntity> groupCache = new LongSparseArray<>();
	/**
	 * Ids of groups with a detail request in flight, checked by fetchGroupInfoAndUsers and
	 * released by its success and failure callbacks.
	 */
	private GroupManager.FetchingGroups fetchingGroups = new GroupManager.FetchingGroups();

	private GroupManager()
	{
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from building two managers.
	 */
	public static GroupManager getInstance()
	{
		if(instance == null)
		{
			synchronized(GroupManager.class)
			{
				if(instance == null)
				{
					instance = new GroupManager();
				}
			}
		}

		return instance;
	}

	@Override
	public void onStart()
	{
	}

	/**
	 * Resets only in-memory state; stored groups, briefs and members stay in the database.
	 */
	public void reset()
	{
		this.isGettingGroupList = false;
		this.fetchingGroups.clearFetching();
		this.clearCache();
	}

	void postEvent(GroupEvent event)
	{
		EventBus.getDefault().post(event);
	}

	/**
	 * Each post helper fills the event's fields first and then posts it, so subscribers always see
	 * a fully set event.
	 */
	private void postEventWithMessage(GroupEvent event, String message)
	{
		event.setDescription(message);
		EventBus.getDefault().post(event);
	}

	void postEventWithGroup(GroupEvent event, GroupEntity group)
	{
		event.setGroup(group);
		EventBus.getDefault().post(event);
	}

	void postEventWithMembers(GroupEvent event, List<UserEntity> users)
	{
		event.setUsers(users);
		EventBus.getDefault().post(event);
	}

	void postEventWithGroupAndMembers(GroupEvent event, GroupEntity group, List<UserEntity> users)
	{
		event.setGroup(group);
		event.setUsers(users);
		EventBus.getDefault().post(event);
	}

	void postEventWithMap(GroupEvent event, Map<String, String> params)
	{
		event.setExtras(params);
		EventBus.getDefault().post(event);
	}

	void postEventWithMapAndMessage(GroupEvent event, Map<String, String> params, String description)
	{
		event.setExtras(params);
		event.setDescription(description);
		EventBus.getDefault().post(event);
	}

	/**
	 * The group id travels in the event's timestamp field, as it does in the info-update events
	 * built inline in this class.
	 */
	private void postEventWithUid(GroupEvent event, long groupId)
	{
		event.setTimestamp(groupId);
		EventBus.getDefault().post(event);
	}

	private void postEventWithUidAndMembers(GroupEvent event, long groupId, List<GroupMemberEntity> members)
	{
		event.setTimestamp(groupId);
		event.setMembers(members);
		EventBus.getDefault().post(event);
	}

	/**
	 * Returns the users whose peer id appears in the comma-separated ids, in the order of the ids.
	 * Example: ids "5,3" gives user 5 and then user 3; a trailing comma as in "5,3," adds nothing,
	 * because String.split drops trailing empty strings. A user listed twice in users is added
	 * twice.
	 */
	public static List<UserEntity> filterUsersByIds(List<UserEntity> users, String ids)
	{
		if(!TextUtils.isEmpty(ids) && users != null)
		{
			try
			{
				ArrayList<UserEntity> filteredUsers = new ArrayList<>();
				String[] idArray = ids.split(",");
				if(idArray.length > 0)
				{
					for(String idStr : idArray)
					{
						// Any id that is not a number, as in "5,x", throws here; the catch below
						// then makes the whole call return null, not a partial list.
						long id = Long.parseLong(idStr);

						for(UserEntity user : users)
						{
							if(user.getPeerId() == id)
							{
								filteredUsers.add(user);
							}
						}
					}

					// No match gives null rather than an empty list, matching the null returned
					// for empty ids or a null users list.
					if(filteredUsers.size() > 0)
					{
						return filteredUsers;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns a copy of curSelectedUsers without any user whose peer id matches one in
	 * removingUsers. Either list being null gives null; the inputs are not modified.
	 */
	public static List<UserEntity> excludeUsers(List<UserEntity> curSelectedUsers, List<UserEntity> removingUsers)
	{
		if(removingUsers != null && curSelectedUsers != null && removingUsers.size() >= 0)
		{
			ArrayList<UserEntity> result = new ArrayList<>(curSelectedUsers);
			int size = curSelectedUsers.size();
			int removeSize = removingUsers.size();

			// Walking from the end lets result.remove(listIdx) use the index from
			// curSelectedUsers: removing a later entry never shifts the earlier ones still to be
			// checked. Example: removing indexes 3 and then 1 from a copy of four users hits the
			// right users, while going forward would shift the second index.
			for(int listIdx = size - 1; listIdx >= 0; --listIdx)
			{
				UserEntity listUser = curSelectedUsers.get(listIdx);

				for(int removeIdx = 0; removeIdx < removeSize; ++removeIdx)
				{
					UserEntity removeUser = removingUsers.get(removeIdx);
					if(listUser.getPeerId() == removeUser.getPeerId())
					{
						result.remove(listIdx);
						break;
					}
				}
			}

			return result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Same walk as excludeUsers, but the ids to remove are strings that are parsed once for every
	 * user in curSelectedUsers. Either argument being null gives null.
	 */
	public static List<UserEntity> excludeUsersByIdStrings(List<UserEntity> curSelectedUsers, String[] removingUserIds)
	{
		if(removingUserIds != null && curSelectedUsers != null)
		{
			ArrayList<UserEntity> result = new ArrayList<>(curSelectedUsers);
			int size = curSelectedUsers.size();
			int removeSize = removingUserIds.length;

			for(int listIdx = size - 1; listIdx >= 0; --listIdx)
			{
				UserEntity listUser = curSelectedUsers.get(listIdx);

				for(int removeIdx = 0; removeIdx < removeSize; ++removeIdx)
				{
					long removeId = 0;

					try
					{
						// Ids are parsed as long, matching the peer id type.
						// A string that fails to parse leaves removeId at 0, which then matches a
						// user whose peer id is 0.
						removeId = Long.parseLong(removingUserIds[removeIdx]);
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}

					if(listUser.getPeerId() == (long)removeId)
					{
						result.remove(listIdx);
						break;
					}
				}
			}

			return result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Copies a user's identity and profile fields into a new member record; a null user gives
	 * null.
	 */
	public static GroupMemberEntity toGroupMember(long groupId, UserEntity user)
	{
		if(user == null)
		{
			return null;
		}
		else
		{
			GroupMemberEntity gm = new GroupMemberEntity();
			// The group id is stored through setJoinTime, not in a separate group-id field.
			gm.setJoinTime(groupId);
			gm.setUserId(user.getPeerId());
			gm.setMainName(user.getMainName());
			String nickname = user.getNickName();
			gm.setNickName(nickname);
			// The note is the pinyin initial of the nickname, then replaced by the remark's
			// initial when a non-empty remark exists. Example: nickname "Li" with remark "" keeps
			// the nickname's initial, and the empty remark is still stored.
			if(!TextUtils.isEmpty(nickname))
			{
				gm.setNote(PinyinHelper.toPinyinInitial(nickname));
			}

			String remark = user.getRemark();
			if(remark != null)
			{
				gm.setRemark(remark);
				if(!TextUtils.isEmpty(remark))
				{
					gm.setNote(PinyinHelper.toPinyinInitial(remark));
				}
			}

			String avatar = user.getAvatar();
			if(avatar != null)
			{
				gm.setAvatar(avatar);
			}

			gm.setBackgroundColor(user.getBackgroundColor());
			gm.setGender(user.getGender());
			gm.setBirthday(user.getBirthday());
			return gm;
		}
	}

	/**
	 * Passes -1 as the owner id, so no member gets the owner role unless its peer id is -1.
	 */
	public static List<GroupMemberEntity> toGroupMembers(long groupId, List<UserEntity> users)
	{
		return toGroupMembersWithOwner(groupId, -1L, users);
	}

	/**
	 * Converts each user with toGroupMember and marks the user whose peer id equals ownerId as
	 * group owner. Null users gives null.
	 */
	public static List<GroupMemberEntity> toGroupMembersWithOwner(long groupId, long ownerId, List<UserEntity> users)
	{
		ArrayList<GroupMemberEntity> groupMembers = null;
		if(users != null)
		{
			groupMembers = new ArrayList<>();

			for(UserEntity u : users)
			{
				GroupMemberEntity gm = toGroupMember(groupId, u);
				if(ownerId == u.getPeerId())
				{
					gm.setRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
				}

				groupMembers.add(gm);
			}

			// An empty input list also gives null, so callers see null for both empty and missing
			// input.
			if(groupMembers.size() <= 0)
			{
				groupMembers = null;
			}
		}

		return groupMembers;
	}

	/**
	 * Copies the nine fields a brief shares with a group; toGroupEntity copies the same nine back,
	 * so a round trip keeps only those fields.
	 */
	public static GroupBriefEntity toBrief(GroupEntity group)
	{
		GroupBriefEntity brief = new GroupBriefEntity();
		brief.setServerId(group.getServerId());
		brief.setId(group.getId());
		brief.setCreateTime(group.getCreateTime());
		brief.setMaxMembers(group.getMaxMembers());
		brief.setName(group.getName());
		brief.setMemberCount(group.getMemberCount());
		brief.setNameType(group.getNameType());
		brief.setEncryptedName(group.getEncryptedName());
		brief.setFlags(group.getFlags());
		return brief;
	}

	public static GroupEntity toGroupEntity(GroupBriefEntity brief)
	{
		GroupEntity group = new GroupEntity();
		group.setServerId(brief.getServerId());
		group.setId(brief.getId());
		group.setCreateTime(brief.getCreateTime());
		group.setMaxMembers(brief.getMaxMembers());
		group.setName(brief.getName());
		group.setMemberCount(brief.getMemberCount());
		group.setNameType(brief.getNameType());
		group.setEncryptedName(brief.getEncryptedName());
		group.setFlags(brief.getFlags());
		return group;
	}

	/**
	 * Creates a group with no name; the server request omits the name field.
	 */
	public void createGroup(List<UserEntity> users)
	{
		String accessToken = LoginManager2.getInstance().getLoginToken();
		this.requestCreateGroup(accessToken, users, (String)null);
	}

	/**
	 * The uids field lists every peer id followed by a comma, so users 7 and 9 give "7,9,". The
	 * StringBuilder capacity only sets its starting size.
	 */
	private void requestCreateGroup(String accessToken, List<UserEntity> users, String groupName)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		StringBuilder uids = new StringBuilder(users.size());

		for(UserEntity user : users)
		{
			uids.append(String.valueOf(user.getPeerId()));
			uids.append(",");
		}

		data.put("uids", uids.toString());
		if(groupName != null)
		{
			data.put("name", groupName);
		}

		HttpManager2.getInstance().postForm(ServerUrls.createGroupUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupCreateResponseListener(this, users), new GenericErrorListener(this));
	}

	void onCreateGroupFailed(String msg)
	{
		this.postEventWithMessage(new GroupEvent(GroupEvent.Type2.GROUP_CREATE_FAILED), msg);
	}

	/**
	 * Builds a tip message with notice code 2000 and no content, saves it, and then hands it to
	 * GroupMessageManager.
	 */
	final void sendGroupCreatedMessage(long groupId) throws DBInitialFailedException
	{
		GroupMessageEntity groupMessage = GroupMessageEntity.createTipMessage(LoginManager2.getInstance().getUserId(), groupId, MessageType.NOTIFICATION_GROUP);
		groupMessage.setMessageBody(new NoticeMessageBody(2000, (String)null));
		DbInterface.getInstance().saveGroupMessage(groupMessage);
		GroupMessageManager.getInstance().handleGroupMessage(groupMessage);
	}

	/**
	 * Writes a notice of type msgType naming the added members, and adds them to the group's
	 * encrypted-name JSON when the group uses one. Nothing happens when insertedMembers is null or
	 * empty.
	 */
	void handleMembersAdded(int msgType, long groupId, List<GroupMemberEntity> insertedMembers, GroupEntity group) throws DBInitialFailedException
	{
		String names = null;
		String originalName = null;
		if(group != null)
		{
			names = group.getEncryptedName();
			originalName = names;
		}

		if(insertedMembers != null && insertedMembers.size() > 0)
		{
			long myUid = LoginManager2.getInstance().getUserId();
			GroupMessageEntity groupMessage = GroupMessageEntity.createTipMessage(LoginManager2.getInstance().getUserId(), groupId, MessageType.NOTIFICATION_GROUP);
			JSONObject msgContent = new JSONObject();
			StringBuilder names2 = new StringBuilder();
			JSONArray uids = new JSONArray();
			int length = insertedMembers.size();

			for(int i = 0; i < length; ++i)
			{
				GroupMemberEntity member = insertedMembers.get(i);
				if(member != null)
				{
					long uid = member.getPeerId();
					String u_name = member.getNickName();
					// The signed-in user is left out of the notice text and uids array, but is
					// still considered below for the encrypted name.
					if(uid != myUid)
					{
						// Display name preference: remark, then group nickname, then nickname
						String name_note = member.getRemark();
						UserEntity friend = FriendManager.getInstance().getCachedUser(uid);
						if(friend != null)
						{
							name_note = friend.getRemark();
						}

						String group_alias = member.getGroupNickname();
						if(!TextUtils.isEmpty(name_note))
						{
							names2.append(name_note);
						}
						else if(!TextUtils.isEmpty(group_alias))
						{
							names2.append(group_alias);
						}
						else
						{
							names2.append(u_name);
						}

						if(i < length - 1)
						{
							names2.append("、");
						}

						try
						{
							JSONObject entry = new JSONObject();
							entry.put("id", uid);
							entry.put("nickname", u_name);
							uids.put(entry);
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
					}

					// The membership check is a plain substring test on the JSON text;
					// addUserToJson adds an entry only while the list has fewer than five.
					if(group != null && group.usesEncryptedName() && !TextUtils.isEmpty(names) && !names.contains(String.valueOf(uid)))
					{
						names = addUserToJson(names, uid, u_name);
					}
				}
			}

			// Cache, database and the info-update event are touched only when the encrypted name
			// actually changed from its starting value.
			if(group != null && group.usesEncryptedName() && !TextUtils.isEmpty(originalName) && !originalName.equals(names))
			{
				group.setEncryptedName(names);
				this.updateGroupCache(group);
				GroupEvent event = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
				event.setTimestamp(groupId);
				this.postEvent(event);
			}

			try
			{
				msgContent.put("local_text", names2.toString());
				msgContent.put("uids", uids);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			// The notice holds local_text, the joined display names, and uids, an array of id and
			// nickname pairs; the message is saved before it is handled.
			NoticeMessageBody msgBody = new NoticeMessageBody(msgType, msgContent.toString());
			groupMessage.setMessageBody(msgBody);
			DbInterface.getInstance().saveGroupMessage(groupMessage);
			GroupMessageManager.getInstance().handleGroupMessage(groupMessage);
		}

	}

	/**
	 * Sends one notice with code 2007 for each user, holding id, username, nickname and optional
	 * remark. These messages go to GroupMessageManager only and are not saved here.
	 */
	void sendMemberInfoMessages(List<UserEntity> insertedUsers, long groupId) throws DBInitialFailedException
	{
		if(insertedUsers != null && insertedUsers.size() > 0)
		{
			for(UserEntity u : insertedUsers)
			{
				GroupMessageEntity groupMessage = GroupMessageEntity.createTipMessage(LoginManager2.getInstance().getUserId(), groupId, MessageType.NOTIFICATION_GROUP);
				JSONObject msgContent = new JSONObject();

				try
				{
					msgContent.put("id", u.getPeerId());
					msgContent.put("username", u.getMainName());
					msgContent.put("nickname", u.getNickName());
					// remark_name is left out when the user has no remark, rather than stored as
					// null.
					if(u.getRemark() != null)
					{
						msgContent.put("remark_name", u.getRemark());
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

				NoticeMessageBody msgBody = new NoticeMessageBody(2007, msgContent.toString());
				groupMessage.setMessageBody(msgBody);
				GroupMessageManager.getInstance().handleGroupMessage(groupMessage);
			}
		}

	}

	public void inviteMembers(GroupEntity group, List<UserEntity> users)
	{
		String accessToken = LoginManager2.getInstance().getLoginToken();
		this.requestInviteMembers(accessToken, group, users);
	}

	/**
	 * The uids field uses the same comma-terminated format as group creation; the listener also
	 * receives the group, its id and the invited users.
	 */
	private void requestInviteMembers(String accessToken, GroupEntity group, List<UserEntity> users)
	{
		long groupId = group.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("group_id", String.valueOf(groupId));
		StringBuilder uids = new StringBuilder(users.size());

		for(UserEntity user : users)
		{
			uids.append(String.valueOf(user.getPeerId()));
			uids.append(",");
		}

		data.put("uids", uids.toString());
		HttpManager2.getInstance().postForm(ServerUrls.inviteGroupUsersUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupInviteResponseListener(this, groupId, users, group), new GroupInviteErrorListener(this));
	}

	void onInviteFailed(String msg)
	{
		this.postEventWithMessage(new GroupEvent(GroupEvent.Type2.GROUP_INVITE_FAILED), msg);
	}

	public void removeMembers(GroupEntity group, List<GroupMemberEntity> delMembers)
	{
		String accessToken = LoginManager2.getInstance().getLoginToken();
		this.requestRemoveMembers(accessToken, group, delMembers);
	}

	/**
	 * Sends the members' peer ids in the same comma-terminated uids format; the listener receives
	 * the members, the group and its id.
	 */
	private void requestRemoveMembers(String accessToken, GroupEntity group, List<GroupMemberEntity> members)
	{
		long groupId = group.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("group_id", String.valueOf(groupId));
		StringBuilder uids = new StringBuilder();

		for(GroupMemberEntity member : members)
		{
			uids.append(String.valueOf(member.getPeerId()));
			uids.append(",");
		}

		data.put("uids", uids.toString());
		HttpManager2.getInstance().postForm(ServerUrls.deleteGroupUserUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupDeleteUserResponseListener(this, members, groupId, group), new GroupDeleteUserErrorListener(this));
	}

	/**
	 * Mirror of handleMembersAdded for removals, with notice code 2005 and the array under
	 * delete_uids. Every non-null member is named, the signed-in user included. delMembers must
	 * not be null, because its size is read with no check.
	 */
	void handleMembersRemoved(long groupId, List<GroupMemberEntity> delMembers, GroupEntity group) throws DBInitialFailedException
	{
		String names = null;
		String originalName = null;
		if(group != null)
		{
			names = group.getEncryptedName();
			originalName = names;
		}

		GroupMessageEntity groupMessage = GroupMessageEntity.createTipMessage(LoginManager2.getInstance().getUserId(), groupId, MessageType.NOTIFICATION_GROUP);
		JSONObject msgContent = new JSONObject();
		StringBuilder names2 = new StringBuilder();
		JSONArray uids = new JSONArray();
		int length = delMembers.size();

		for(int i = 0; i < length; ++i)
		{
			GroupMemberEntity member = delMembers.get(i);
			if(member != null)
			{
				String name_note = member.getRemark();
				long uid = member.getPeerId();
				UserEntity friend = FriendManager.getInstance().getCachedUser(uid);
				if(friend != null)
				{
					name_note = friend.getRemark();
				}

				String group_alias = member.getGroupNickname();
				String username = member.getNickName();
				if(!TextUtils.isEmpty(name_note))
				{
					names2.append(name_note);
				}
				else if(!TextUtils.isEmpty(group_alias))
				{
					names2.append(group_alias);
				}
				else
				{
					names2.append(username);
				}

				if(i < length - 1)
				{
					names2.append("、");
				}

				try
				{
					JSONObject entry = new JSONObject();
					entry.put("id", uid);
					entry.put("nickname", username);
					uids.put(entry);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

				// Removal from the encrypted-name JSON uses the same substring test on the JSON
				// text as the add path; removeUserFromJson then drops every entry with that uid.
				if(group != null && group.usesEncryptedName() && !TextUtils.isEmpty(names) && names.contains(String.valueOf(uid)))
				{
					names = removeUserFromJson(names, uid);
				}
			}
		}

		if(group != null && group.usesEncryptedName() && !TextUtils.isEmpty(originalName) && !originalName.equals(names))
		{
			group.setEncryptedName(names);
			this.updateGroupCache(group);
			GroupEvent event = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
			event.setTimestamp(groupId);
			this.postEvent(event);
		}

		try
		{
			msgContent.put("local_text", names2.toString());
			msgContent.put("delete_uids", uids);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		NoticeMessageBody msgBody = new NoticeMessageBody(2005, msgContent.toString());
		groupMessage.setMessageBody(msgBody);
		DbInterface.getInstance().saveGroupMessage(groupMessage);
		GroupMessageManager.getInstance().handleGroupMessage(groupMessage);
	}

	/**
	 * Sends only group_id, to the leave-group URL; the listener receives the group and its id.
	 */
	public void removeMemberById(GroupEntity group, long memberId)
	{
		String accessToken = LoginManager2.getInstance().getLoginToken();
		this.requestRemoveMemberById(accessToken, group, memberId);
	}

	private void requestRemoveMemberById(String accessToken, GroupEntity group, long memberId)
	{
		long groupId = group.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("group_id", String.valueOf(groupId));
		HttpManager2.getInstance().postForm(ServerUrls.leaveGroupUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupLeaveCallback(this, group, groupId), new GroupLeaveErrorListener(this));
	}

	public void updateMemberInfo(GroupEntity group, GroupMemberEntity me, Map<String, String> params)
	{
		String accessToken = LoginManager2.getInstance().getLoginToken();
		this.requestUpdateMemberInfo(accessToken, group, me, params);
	}

	/**
	 * group_id is put first and updatedParams are copied over it, so a caller key named group_id
	 * would replace the real id. The error listener also receives the params.
	 */
	private void requestUpdateMemberInfo(String accessToken, GroupEntity group, GroupMemberEntity me, Map<String, String> updatedParams)
	{
		long groupId = group.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("group_id", String.valueOf(groupId));
		data.putAll(updatedParams);
		HttpManager2.getInstance().postForm(ServerUrls.updateGroupUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupUpdateResponseListener(this, group, updatedParams, me, groupId), new GroupUpdateErrorListener(this, updatedParams));
	}

	/**
	 * A change containing mute_notify only re-saves the group's session and writes no notice. Any
	 * other change writes a code 2003 notice whose sub_code is 1 for a name change, 2 for a lucky
	 * color, and -1 otherwise.
	 */
	void handleGroupInfoChanged(long groupId, Map<String, String> updatedParams) throws DBInitialFailedException
	{
		int subCode = -1;
		// The session is looked up through the group loaded from the database, not through the
		// cache.
		if(updatedParams.get("mute_notify") != null)
		{
			GroupEntity group = DbInterface.getInstance().getGroup(groupId);
			if(group != null)
			{
				ChatSession session = SessionManager.getInstance().getSession(group.getSessionKey());
				if(session != null)
				{
					SessionManager.getInstance().saveSession(session);
				}
			}
		}
		else
		{
			GroupMessageEntity groupMessage = GroupMessageEntity.createTipMessage(LoginManager2.getInstance().getUserId(), groupId, MessageType.NOTIFICATION_GROUP);
			JSONObject changedData = new JSONObject();
			String localText = null;

			// When several recognised keys are present, local_text holds the value of whichever
			// the map visits last.
			for(String key : updatedParams.keySet())
			{
				if(key.equals("name"))
				{
					subCode = 1;
					localText = updatedParams.get("name");

					try
					{
						changedData.put("name", updatedParams.get(key));
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if(key.equals("description"))
				{
					localText = updatedParams.get("description");
				}
				else if(key.equals("notice"))
				{
					localText = updatedParams.get("notice");
				}
				else if(key.equals("lucky_color"))
				{
					subCode = 2;
					localText = updatedParams.get("lucky_color");
					int color = 0;

					try
					{
						// A lucky_color that is not an integer is stored as 0 in the notice, while
						// local_text keeps the raw string.
						color = Integer.parseInt(updatedParams.get(key));
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}

					try
					{
						changedData.put("lucky_color", color);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if(key.equals("alias_name"))
				{
					localText = updatedParams.get("alias_name");
				}
			}

			try
			{
				// Putting a null localText removes the key in org.json, so local_text is absent
				// when no recognised key was present.
				changedData.put("local_text", localText);
				changedData.put("sub_code", subCode);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			NoticeMessageBody msgBody = new NoticeMessageBody(2003, changedData.toString());
			groupMessage.setMessageBody(msgBody);
			DbInterface.getInstance().saveGroupMessage(groupMessage);
			GroupMessageManager.getInstance().handleGroupMessage(groupMessage);
		}

	}

	/**
	 * Only status 1 counts as success.
	 */
	public static boolean isStatusOk(int status)
	{
		return status == 1;
	}

	/**
	 * Returns the cached groups with neither flag 8 nor flag 1024 set. Always returns a list,
	 * which is empty when the cache is empty.
	 */
	private List<GroupEntity> getCachedGroups()
	{
		int size = this.groupCache.size();
		ArrayList<GroupEntity> groups = new ArrayList<>(size);

		for(int i = 0; i < size; ++i)
		{
			GroupEntity group = this.groupCache.valueAt(i);
			if(!group.isFlag8Set() && !group.isFlag1024Set())
			{
				groups.add(group);
			}
		}

		return groups;
	}

	/**
	 * Serves from the cache when it yields at least one visible group; otherwise it rebuilds the
	 * cache from stored briefs. Example: an empty cache and three stored briefs, one with flag 8,
	 * return two groups and cache all three. Returns null only on a database failure.
	 */
	public List<GroupEntity> getGroups()
	{
		List<GroupEntity> groups = this.getCachedGroups();
		if(groups == null || groups.size() <= 0)
		{
			// Cache is empty: rebuild it from the stored group briefs
			try
			{
				groups = new ArrayList<>();
				List<GroupBriefEntity> briefs = this.loadGroupBriefs();
				if(briefs != null)
				{
					// The cache is cleared only when briefs were loaded, so a null result leaves
					// it as it was.
					this.groupCache.clear();

					for(GroupBriefEntity brief : briefs)
					{
						GroupEntity group = toGroupEntity(brief);
						if(!group.isFlag8Set() && !group.isFlag1024Set())
						{
							groups.add(group);
						}

						// Flagged groups are cached too, so getGroup can find them even though
						// they are hidden from the list.
						this.groupCache.put(group.getId(), group);
					}
				}
			}
			catch(DBInitialFailedException e)
			{
				e.printStackTrace();
				groups = null;
			}
		}

		return groups;
	}

	public void clearCache()
	{
		if(this.groupCache != null)
		{
			this.groupCache.clear();
		}

	}

	/**
	 * The cache is written before the database; if the database write fails, the error is only
	 * printed and the cache keeps the new value.
	 */
	public void updateGroupCache(GroupEntity group)
	{
		this.groupCache.put(group.getId(), group);

		try
		{
			DbInterface.getInstance().updateGroup(group);
		}
		catch(DBInitialFailedException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Updates the cache only; the database is not touched.
	 */
	public void putGroupCache(GroupEntity group)
	{
		this.groupCache.put(group.getId(), group);
	}

	/**
	 * Starts a paged fetch of the whole group list at page 1, unless one is already running.
	 */
	public void fetchAllGroups()
	{
		this.logger.infoToFile("IMGroupManager", "getGroupListFromServer# ------------begin---------------------");
		if(this.isGettingGroupList)
		{
			this.logger.infoToFile("IMGroupManager", "getGroupListFromServer# ------------ mIsGettingGroupListAll = true, return!---------------------");
		}
		else
		{
			this.isGettingGroupList = true;
			String accessToken = LoginManager2.getInstance().getLoginToken();
			int page = 1;
			this.fetchGroupPage(accessToken, page);
		}

	}

	/**
	 * Requests 50 groups per page; the listener is given the token and page number along with this
	 * manager.
	 */
	void fetchGroupPage(String accessToken, int page)
	{
		this.logger.infoToFile("IMGroupManager", "getGroupListInnerLimitByDefaultCount# page:" + page);
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("page", String.valueOf(page));
		data.put("count", String.valueOf(50));
		HttpManager2.getInstance().getRequest(ServerUrls.groupListUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupListPageListener(this, accessToken, page), new GroupListErrorListener(this));
	}

	/**
	 * Replaces the stored briefs and groups with the staged lists, rebuilds the cache, and then
	 * clears the fetch guard.
	 */
	final void onGetGroupListAllSuccess() throws DBInitialFailedException
	{
		this.logger.infoToFile("IMGroupManager", "onGetGroupListAllSuccess# ");
		// Stored briefs are cleared before the staged list is checked, so a null or empty staged
		// list leaves no briefs stored.
		DbInterface.getInstance().clearGroupBriefs();
		if(this.groupBriefList != null)
		{
			if(this.groupBriefList.size() > 0)
			{
				DbInterface.getInstance().saveGroupBriefs(this.groupBriefList);
			}

			this.groupBriefList.clear();
			this.groupBriefList = null;
		}

		this.groupCache.clear();
		if(this.groupList != null)
		{
			if(this.groupList.size() > 0)
			{
				DbInterface.getInstance().saveGroups(this.groupList);

				for(GroupEntity group : this.groupList)
				{
					if(!group.isFlag8Set() && !group.isFlag1024Set())
					{
						// The cache gets copies of only the unflagged groups, not the objects that
						// were just saved.
						this.groupCache.put(group.getId(), group.copyAsGroup());
					}
				}
			}

			this.groupList.clear();
			this.groupList = null;
		}

		// The success event is posted while isGettingGroupList is still true; it is cleared right
		// after.
		this.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_GET_GROUP_LIST_ALL_SUCCESS));
		this.isGettingGroupList = false;
	}

	/**
	 * Posts the failure event, drops both staged lists and clears the guard, so a later
	 * fetchAllGroups can start again.
	 */
	final void onGetGroupListAllFailed()
	{
		this.logger.infoToFile("IMGroupManager", "onGetGroupListAllFailed# ");
		this.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_GET_GROUP_LIST_ALL_FAILED));
		if(this.groupBriefList != null)
		{
			this.groupBriefList.clear();
			this.groupBriefList = null;
		}

		if(this.groupList != null)
		{
			this.groupList.clear();
			this.groupList = null;
		}

		this.isGettingGroupList = false;
	}

	/**
	 * Starts a paged fetch of one group's info and members unless a fetch for that id is already
	 * in flight. The stored group count and total are sent as flag_group and flag_users.
	 */
	public void fetchGroupInfoAndUsers(long groupId)
	{
		this.logger.infoToFile("IMGroupManager", "getGroupInfoAndUsersAll# groupId: " + groupId);
		if(this.fetchingGroups.isFetching(groupId))
		{
			this.logger.infoToFile("IMGroupManager", "getGroupInfoAndUsersAll# already fired! groupId: " + groupId);
		}
		else
		{
			this.fetchingGroups.markFetching(groupId);
			String accessToken = LoginManager2.getInstance().getLoginToken();
			long groupFlag = DbInterface.getInstance().getGroupCount(groupId);
			long usersFlag = DbInterface.getInstance().getGroupTotal(groupId);
			// One list collects members across pages; it must be an ArrayList because the success
			// callback clones it as one.
			ArrayList<GroupMemberEntity> dstMembers = new ArrayList<>();
			int curPage = 1;
			this.requestGroupInfoAndUsers(accessToken, groupId, curPage, groupFlag, usersFlag, dstMembers);
		}
	}

	/**
	 * Each page asks for 50 members; the listener receives the shared member list, the token and
	 * the current page.
	 */
	final void requestGroupInfoAndUsers(String accessToken, long groupId, int curPage, long groupFlag, long usersFlag, List<GroupMemberEntity> dstMembers)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		HashMap<String, String> data = new HashMap<>();
		data.put("group_id", String.valueOf(groupId));
		data.put("page", String.valueOf(curPage));
		data.put("count", String.valueOf(50));
		data.put("flag_group", String.valueOf(groupFlag));
		data.put("flag_users", String.valueOf(usersFlag));
		HttpManager2.getInstance().getRequest(ServerUrls.groupInfoUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupDetailResponseListener(this, groupId, dstMembers, accessToken, curPage), new GroupDetailErrorListener(this, groupId));
	}

	/**
	 * Replaces the group's stored members with the fetched ones, refreshes the cached session's
	 * peer, posts the members, and stores a short JSON list of top members as the group text.
	 */
	void onGetGroupInfoAndUsersSuccess(long groupId, List<GroupMemberEntity> newMembers) throws DBInitialFailedException
	{
		this.logger.infoToFile("IMGroupManager", "onGetGroupInfoAndUsersAllSuccess# groupId:" + groupId);
		List<GroupMemberEntity> resultMembers = null;
		if(newMembers != null && newMembers.size() > 0)
		{
			// Stored members are replaced only when the fetch returned some; an empty result keeps
			// what is stored.
			DbInterface.getInstance().deleteGroupMembers(groupId);
			DbInterface.getInstance().saveGroupMembers(newMembers);
			// The event gets a clone, so clearing the shared collection list right after does not
			// empty the list sent with the event.
			resultMembers = (List<GroupMemberEntity>)((ArrayList<GroupMemberEntity>)newMembers).clone();
			newMembers.clear();
		}

		if(this.groupCache != null)
		{
			GroupEntity group = this.groupCache.get(groupId);
			if(group != null)
			{
				// The cached session is pointed at the cached group object, when both exist.
				ChatSession session = SessionManager.getInstance().getCachedSession(group.getSessionKey());
				if(session != null)
				{
					session.setPeer(group);
				}
			}
		}

		// resultMembers is null when nothing was fetched. The in-flight mark is removed only after
		// the event is posted.
		this.postEventWithUidAndMembers(new GroupEvent(GroupEvent.Type2.GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS), groupId, resultMembers);
		this.fetchingGroups.unmarkFetching(groupId);
		// Members are read with type 5 and passed to buildUserJson, which stores at most five of
		// them as the group text.
		List<GroupMemberEntity> users = DbInterface.getInstance().getGroupMembersByType(groupId, 5);
		if(users != null && users.size() > 0)
		{
			String usersText = buildUserJson(users);

			try
			{
				DbInterface.getInstance().setGroupText(groupId, usersText);
				GroupEvent event = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
				event.setTimestamp(groupId);
				this.postEvent(event);
			}
			catch(DBInitialFailedException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Calls touchGroup and releaseGroup with 0, refreshes the cached session's peer, releases the
	 * in-flight mark, and posts the failure event with the group id.
	 */
	final void onGetGroupInfoAndUsersFailed(long groupId)
	{
		this.logger.infoToFile("IMGroupManager", "onGetGroupInfoAndUsersAllFailed# groupId:" + groupId);

		try
		{
			// Each database call has its own try, so a failure in touchGroup does not skip
			// releaseGroup.
			DbInterface.getInstance().touchGroup(groupId, 0L);
		}
		catch(DBInitialFailedException e)
		{
			e.printStackTrace();
		}

		try
		{
			DbInterface.getInstance().releaseGroup(groupId, 0L);
		}
		catch(DBInitialFailedException e)
		{
			e.printStackTrace();
		}

		if(this.groupCache != null)
		{
			GroupEntity group = this.groupCache.get(groupId);
			if(group != null)
			{
				ChatSession session = SessionManager.getInstance().getCachedSession(group.getSessionKey());
				if(session != null)
				{
					session.setPeer(group);
				}
			}
		}

		this.fetchingGroups.unmarkFetching(groupId);
		GroupEvent event = new GroupEvent(GroupEvent.Type2.GROUP_GET_GROUP_INFO_AND_USERS_ALL_FAILED);
		this.postEventWithUid(event, groupId);
	}

	/**
	 * Sends no data fields beyond the token; errors go to NoopErrorListener.
	 */
	public void fetchGroupBriefs()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", LoginManager2.getInstance().getLoginToken());
		HashMap<String, String> data = new HashMap<>();
		HttpManager2.getInstance().getRequest(ServerUrls.groupConfigUrl, params, data, "IMSDKHttpTag", this.context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new GroupConfigResponseListener(this), new NoopErrorListener(this));
	}

	/**
	 * The flag is stored through SystemConfigPrefs as the group config max count; getStoredFlag
	 * returns defFlag when none is stored.
	 */
	public void setStoredFlag(int flag)
	{
		SystemConfigPrefs.setGroupConfigMaxCount(this.context, flag);
	}

	public int getStoredFlag(int defFlag)
	{
		return SystemConfigPrefs.getGroupConfigMaxCount(this.context, defFlag);
	}

	public List<GroupBriefEntity> loadGroupBriefs() throws DBInitialFailedException
	{
		return DbInterface.getInstance().loadAllGroupBriefs();
	}

	/**
	 * Checks the cache first and falls back to the database, which may also return null.
	 */
	public GroupEntity getGroup(long groupId) throws DBInitialFailedException
	{
		if(this.groupCache != null)
		{
			GroupEntity group = this.groupCache.get(groupId);
			if(group != null)
			{
				return group;
			}
		}

		return DbInterface.getInstance().getGroup(groupId);
	}

	/**
	 * The member role is set before the group owner; if the first call throws, the second is
	 * skipped and the error is only printed.
	 */
	public void setMemberOwner(long groupId, long uid)
	{
		try
		{
			DbInterface.getInstance().setGroupMemberRole(groupId, uid, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
			DbInterface.getInstance().setGroupOwner(groupId, uid);
		}
		catch(DBInitialFailedException e)
		{
			e.printStackTrace();
		}

	}

	public List<GroupMemberEntity> getGroupMembers(long groupId) throws DBInitialFailedException
	{
		return DbInterface.getInstance().getGroupMembers(groupId);
	}

	public void updateUser(UserEntity mainUser) throws DBInitialFailedException
	{
		DbInterface.getInstance().saveUserRecord(mainUser);
	}

	public void updateMember(GroupMemberEntity me) throws DBInitialFailedException
	{
		DbInterface.getInstance().saveGroupMember(me);
	}

	/**
	 * Deletes the group's stored messages and, when the session exists, clears its last message,
	 * sets its message id to 0 and saves it.
	 */
	public void clearConversation(long groupId, String sessionKey) throws DBInitialFailedException
	{
		DbInterface.getInstance().deleteGroupMessagesOf(groupId);
		ChatSession session = SessionManager.getInstance().getSession(sessionKey);
		if(session != null)
		{
			session.setLastMessage((MessageEntity)null);
			session.setMessageId(Long.valueOf(0L));
			SessionManager.getInstance().saveSession(session);
		}

	}

	/**
	 * Goes through updateGroupMessage, not the saveGroupMessage used by the notice paths above.
	 */
	public void saveGroupMessage(GroupMessageEntity message) throws DBInitialFailedException
	{
		DbInterface.getInstance().updateGroupMessage(message);
	}

	// Serializes at most the first five members as [{"uid", "nickname"}]
	public static String buildUserJson(List<? extends UserEntity> members)
	{
		// Null or empty input gives null rather than "[]".
		if(members != null && members.size() != 0)
		{
			JSONArray users = new JSONArray();
			int length = members.size();

			for(int i = 0; i < length; ++i)
			{
				UserEntity user = members.get(i);
				if(user != null)
				{
					JSONObject entry = new JSONObject();

					try
					{
						entry.put("uid", user.getPeerId());
						entry.put("nickname", user.getNickName());
						users.put(entry);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}

				// The stop is based on the index, not on entries written, so null users among the
				// first five reduce how many are kept.
				if(i >= 4)
				{
					break;
				}
			}

			return users.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Rewrites server entries from id and nickname into uid and nickname, keeping the first five
	 * slots. A malformed item is skipped but still uses a slot. A null array gives null.
	 */
	public static String normalizeUserJson(JSONArray usersJsonArr)
	{
		if(usersJsonArr != null)
		{
			JSONArray array = new JSONArray();
			int length = usersJsonArr.length();

			for(int i = 0; i < length; ++i)
			{
				try
				{
					JSONObject item = usersJsonArr.getJSONObject(i);
					JSONObject uJson = new JSONObject();
					// The id is read with Json2JavaBean.parseLongFromString, not with a plain
					// JSONObject getter.
					long uid = Json2JavaBean.parseLongFromString(item, "id");
					String nickname = item.optString("nickname");
					uJson.put("uid", uid);
					uJson.put("nickname", nickname);
					array.put(uJson);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

				if(i >= 4)
				{
					break;
				}
			}

			return array.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the JSON list without every entry whose uid equals uidRemoved. Empty text is
	 * returned unchanged.
	 */
	public static String removeUserFromJson(String uidsText, long uidRemoved)
	{
		if(TextUtils.isEmpty(uidsText))
		{
			return uidsText;
		}
		else
		{
			JSONArray uidsJson = null;

			try
			{
				uidsJson = new JSONArray(uidsText);
				ArrayList<JSONObject> kept = new ArrayList<>();

				for(int i = 0; i < uidsJson.length(); ++i)
				{
					JSONObject json = uidsJson.optJSONObject(i);
					// An entry with no uid reads as 0, so it is kept unless uidRemoved is 0.
					long uid = json.optLong("uid");
					if(uid != uidRemoved)
					{
						kept.add(json);
					}
				}

				// Text that fails to parse is returned exactly as it came in, because uidsText is
				// reassigned only after parsing succeeds.
				uidsJson = new JSONArray(kept);
				uidsText = uidsJson.toString();
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			return uidsText;
		}
	}

	/**
	 * Appends a uid and nickname entry only while the list holds fewer than five, so a list of
	 * five is returned unchanged. Empty or unparsable text is also returned unchanged.
	 */
	public static String addUserToJson(String uidsText, long uidAdded, String nickname)
	{
		if(TextUtils.isEmpty(uidsText))
		{
			return uidsText;
		}
		else
		{
			JSONArray uidsJson = null;

			try
			{
				uidsJson = new JSONArray(uidsText);
				if(uidsJson.length() < 5)
				{
					JSONObject entry = new JSONObject();
					entry.put("uid", uidAdded);
					entry.put("nickname", nickname);
					uidsJson.put(entry);
				}

				uidsText = uidsJson.toString();
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			return uidsText;
		}
	}

	/**
	 * Joins the nicknames from the JSON list with "、", using a friend's non-empty remark in place
	 * of the nickname, for at most the first five entries. Empty or unparsable text gives null.
	 */
	public static String resolveUserNames(String uidsText)
	{
		if(!TextUtils.isEmpty(uidsText))
		{
			try
			{
				JSONArray array = new JSONArray(uidsText);
				StringBuilder names = new StringBuilder();

				for(int i = 0; i < array.length(); ++i)
				{
					JSONObject json = array.optJSONObject(i);
					long uid = Json2JavaBean.parseLongFromString(json, "uid");
					String name = json.optString("nickname");
					UserEntity user = FriendManager.getInstance().getCachedUser(uid);
					if(user != null && !TextUtils.isEmpty(user.getRemark()))
					{
						name = user.getRemark();
					}

					names.append(name);
					// With six or more entries, the fifth name still gets a separator before the
					// loop stops, so the text ends with "、".
					if(i < array.length() - 1 && i < 5)
					{
						names.append("、");
					}

					if(i >= 4)
					{
						break;
					}
				}

				return names.toString();
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	// Ids of groups whose info request is currently in flight
	public static class FetchingGroups
	{
		/**
		 * A plain list; duplicates are possible only if markFetching is called without a prior
		 * isFetching check.
		 */
		private List<Long> groupIds = new ArrayList<>();

		private boolean isFetching(long groupId)
		{
			return this.groupIds.contains(Long.valueOf(groupId));
		}

		private void markFetching(long groupId)
		{
			this.groupIds.add(Long.valueOf(groupId));
		}

		private void unmarkFetching(long groupId)
		{
			// Boxing to Long selects List.remove(Object), which removes the first entry equal to
			// groupId; a bare long would call remove(int) and treat the id as an index.
			this.groupIds.remove(Long.valueOf(groupId));
		}

		private void clearFetching()
		{
			this.groupIds.clear();
		}
	}
}
