/*
 * Friend-related results, each constant also holding a user entity, user id, main name and error
 * text set through setters. Enum constants are single shared instances, so each post overwrites
 * what an earlier post of the same constant carried, and readers must take the values when the
 * event arrives. getSearchResult, getAcceptedUser and getUser all return the same entity, and
 * getMessage returns the same text as getErrorMessage.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * Results of friend requests, searches, remarks and mutes, posted on the event bus. The value
 * carries the user, the user id and the error text of its latest post.
 */
public enum FriendRequestEvent {
    INVITATION_SENT, INVITATION_SENT_FAIL, INVITATION_LIMIT, INVITATION_ACCEPTED, ALREADY_FRIEND,
    DATA_ERROR, NET_ERROR, DELETE_SUCCESS, DELETE_FAILED,
    SEARCH_UNIQUE_READY, SEARCH_UNIQUE_NONE, NOT_SELF, ACCEPT_INVITATION, GET_USER_LIST_SUCCESS,
    SET_FRIEND_REMARK_SUCCESS, SET_FRIEND_REMARK_FAILED, SET_MUTE_STATUS_SUCCESS, SET_MUTE_STATUS_FAILED;

    /**
     * Nothing clears these fields, so one a post does not set keeps the value from an earlier
     * post.
     */
    private UserEntity userEntity;
    private String userId;
    private String mainName;
    private String errorMessage;

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /** The user a search found. */
    public UserEntity getSearchResult() {
        return userEntity;
    }

    /** The user who accepted the invitation. */
    public UserEntity getAcceptedUser() {
        return userEntity;
    }

    public UserEntity getUser() {
        return userEntity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }
}
