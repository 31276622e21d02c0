/*
 * Stored circle moment row used with greenDAO (MomentDao, DaoException), holding identity,
 * visibility, counts, a like list and the content body. Likes are kept as JSON array text of user
 * ids in likeIdList: isUserLiked scans it, and updateLikeStatus rewrites it and adjusts likeCount.
 * delete, update and refresh work only after __setDaoSession has bound a non-null session.
 * writeToParcel and the Parcel constructor share one fixed field order, while commentList,
 * isNomalText and the DAO references are not parcelled. equals checks ids, status and counts and
 * hands the content fields to shallowEquals.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppForegroundTracker;
import unnamed.DebugHelper;
import unnamed.Logger3;
import unnamed.MyCirclesDaoSession;

public class MomentEntity extends CircleBaseEntity {

    /**
     * STATUS_LIKED and STATUS_DELETE are both 1 but apply to different fields (likeStatus and
     * status).
     */
    public static final int STATUS_LIKED = 1;
    public static final int STATUS_UNLIKE = 0;
    public static final int STATUS_DELETE = 1;
    public static final int DEFAULT_VISIBLE = 1;
    public static final int DEFAULT_STATUS_NORMAL = 0;
    public static final long DEFAULT_CREATE_TIME = 0L;
    public static final int DEFAULT_LIKE_COUNT = 0;
    public static final int DEFAULT_COMMENT_COUNT = 0;

    /**
     * 离线状态
     */
    public static final int OFFLINE_MOMENT_ID = -1;

    private static final String TAG = MomentEntity.class.getSimpleName();

    private Long id;

    /**
     * 圈子动态Id
     */
    private Long momentId;
    /**
     * 本地主键
     */
    private Long localId;
    /**
     * 是否显示(1-显示，0-不显示)
     */
    private Integer visible = DEFAULT_VISIBLE;
    /**
     * 动态类型(1-图文（美拍），2-图片，3-文字，4-涂鸦，5-语音)
     */
    private Integer type;
    /**
     * 动态状态(0-正常，1-删除)
     */
    private Integer status = DEFAULT_STATUS_NORMAL;
    /**
     * 动态发起者用户Id
     */
    private Long userId;
    /**
     * 创建时间（ms）
     */
    private Long createTime = DEFAULT_CREATE_TIME;
    /**
     * 点赞数量
     */
    private Integer likeCount = DEFAULT_LIKE_COUNT;
    /**
     * 点赞列表是否有下一页数据(1-有，0-无)
     */
    private Integer likeHasNextPage;
    /**
     * updateLikeStatus changes likeCount and likeIdList but not this field, so callers set it
     * separately.
     */
    private Integer likeStatus = STATUS_UNLIKE;
    /**
     * 点赞的用户列表
     */
    private String likeIdList ;
    /**
     * 评论数量
     */
    private Integer commentCount = DEFAULT_COMMENT_COUNT;
    /**
     * 评论列表是否有下一页数据(1-有，0-无)
     */
    private Integer commentHasNextPage = 1;
    /**
     * 评论的数组
     */
    private List<CommentEntity> commentList;
    /**
     * 动态内容：String，body里的内容，根据type区分子项，
     */
    private String content;
    /**
     * 本地文件文件夹，云相册中上传一条动态，在上传到服务器之前，在本地保存有未上传的文件。
     */
    private String fileLocalPath;
    /**
     * 扩展子段
     */
    private String ext;

    /**
     * Not parcelled and not in the full constructor, yet compared in equals.
     */
    private boolean isNomalText;

    /**
     * Used to resolve relations
     */
    private transient MyCirclesDaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MomentDao myDao;

    public MomentEntity() {
    }

    public MomentEntity(Long id) {
        this.id = id;
    }

    /**
     * likeHasNextPage, commentHasNextPage and commentList are not assigned here, and passing null
     * overrides the field defaults.
     */
    public MomentEntity(Long id, Long momentId, Integer type, String content,
                        Long userId, Long createTime, Integer likeCount, Integer likeStatus,
                        String likeIdList, Integer commentCount, Integer visible, Integer status,
                        Long localId, String fileLocalPath, String ext) {
        this.id = id;
        this.momentId = momentId;
        this.type = type;
        this.content = content;
        this.userId = userId;
        this.createTime = createTime;
        this.likeCount = likeCount;
        this.likeStatus = likeStatus;
        this.likeIdList = likeIdList;
        this.commentCount = commentCount;
        this.visible = visible;
        this.status = status;
        this.localId = localId;
        this.fileLocalPath = fileLocalPath;
        this.ext = ext;
    }


    public MomentEntity(Parcel in) {
        // super(in) reads nothing, so the first value read is id.
        super(in);
        id = (Long) in.readValue(Long.class.getClassLoader());
        momentId = (Long) in.readValue(Long.class.getClassLoader());
        visible = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        content = in.readString();
        // readValue returns the boxed type from the tag writeValue stored, so the Long class
        // loader still yields an Integer; the same holds at commentCount.
        likeCount = (Integer) in.readValue(Long.class.getClassLoader());
        likeHasNextPage = (Integer) in.readValue(Integer.class.getClassLoader());
        likeStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        likeIdList = in.readString();
        commentCount = (Integer) in.readValue(Long.class.getClassLoader());
        commentHasNextPage = (Integer) in.readValue(Integer.class.getClassLoader());
        localId = (Long) in.readValue(Long.class.getClassLoader());
        // Read with readValue to match writeValue in writeToParcel; each read must sit at the same
        // position as its write.
        fileLocalPath = (String) in.readValue(String.class.getClassLoader());
        ext = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Binds this entity to a DAO session, enabling delete, update and refresh.
     */
    public void __setDaoSession(MyCirclesDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the active-entity methods throw.
        myDao = daoSession != null ? daoSession.getMomentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMomentId() {
        return momentId;
    }

    public void setMomentId(Long momentId) {
        this.momentId = momentId;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLikeHasNextPage() {
        return likeHasNextPage;
    }

    public void setLikeHasNextPage(Integer likeHasNextPage) {
        this.likeHasNextPage = likeHasNextPage;
    }

    public Integer getCommentHasNextPage() {
        return commentHasNextPage;
    }

    public void setCommentHasNextPage(Integer commentHasNextPage) {
        this.commentHasNextPage = commentHasNextPage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getLikeIdList() {
        return likeIdList;
    }

    public void setLikeIdList(String likeIdList) {
        this.likeIdList = likeIdList;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public boolean isNomalText() {
        return isNomalText;
    }

    public void setIsNomalText(boolean isNomalText) {
        this.isNomalText = isNomalText;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * 判断当前用户是否已经点赞
     */
    public boolean isUserLiked(long userId) {
        if (likeIdList != null) {
            try {
                // Example: likeIdList "[5,7]" with userId 7 matches at index 1 and returns true;
                // malformed text is printed and yields false.
                JSONArray likeJSonArray = new JSONArray(likeIdList);
                int length = likeJSonArray.length();
                for (int index = 0; index < length; index++) {
                    long likeId = likeJSonArray.getLong(index);
                    if (likeId == userId) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 更新点赞状态
     */

    public void updateLikeStatus(boolean like, long userId) {
        JSONArray jsonArray = null;
        if (likeIdList != null) {
            //likeIdList!=null表示 点赞列表不为空
            try {
                // A parse failure leaves jsonArray null, so the check below logs and returns
                // without touching likeCount.
                jsonArray = new JSONArray(likeIdList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //表示点赞列表为空
            jsonArray = new JSONArray();
        }

        if (jsonArray == null) {
            Logger3.error(TAG, "jsonArray is null ");
            return;
        }

        if (like) {
            //自己点的赞
            likeCount++;
            jsonArray.put(userId);
            likeIdList = jsonArray.toString();
        } else {
            //取消自己的赞
            likeCount--;
            try {
                JSONArray removeJsonArray = new JSONArray();
                int len = jsonArray.length();
                long uid;
                for (int i = 0; i < len; i++) {
                    uid = jsonArray.getLong(i);
                    if (uid != userId) {
                        removeJsonArray.put(uid);
                    }
                }
                likeIdList = removeJsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // __setDaoSession must have been called with a non-null session first; update and refresh
        // below have the same precondition.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: the Parcel constructor reads the same fields in the
        // same order, so a new field must be added at the same position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeValue(id);
        dest.writeValue(momentId);
        dest.writeValue(visible);
        dest.writeValue(type);
        dest.writeValue(status);
        dest.writeValue(userId);
        dest.writeValue(createTime);
        dest.writeString(content);
        dest.writeValue(likeCount);
        dest.writeValue(likeHasNextPage);
        dest.writeValue(likeStatus);
        dest.writeString(likeIdList);
        dest.writeValue(commentCount);
        dest.writeValue(commentHasNextPage);
        dest.writeValue(localId);
        dest.writeValue(fileLocalPath);
        dest.writeValue(ext);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MomentEntity) {
            // id, localId, status, likeCount and commentCount on this side must be non-null, since
            // equals is called on them. For the like list, "[1]" against null is unequal, while
            // two identical strings are equal.
            MomentEntity moment = (MomentEntity) obj;
            // a missing like list counts the same as an empty one
            boolean result = id.equals(moment.id)
                    && localId.equals(moment.localId)
                    && status.equals(moment.status)
                    && isNomalText == moment.isNomalText
                    && shallowEquals(moment)
                    && likeCount.equals(moment.likeCount)
                    && ((likeIdList == null && (moment.likeIdList == null || moment.likeIdList.equals("[]")))
                    || (moment.likeIdList == null && likeIdList.equals("[]"))
                    || ((likeIdList != null) && (likeIdList.equals(moment.likeIdList))))
                    && commentCount.equals(moment.commentCount);
            return result;
        }
        return false;
    }

    /**
     * 判断目标动态的内容是否与当前动态一致
     *
     */
    public boolean shallowEquals(Object obj) {
        if (obj instanceof MomentEntity) {
            MomentEntity moment = (MomentEntity) obj;
            // A null momentId shows a debug toast and returns false, so such a moment never equals
            // anything, not even itself through equals.
            if (momentId == null) {
                DebugHelper.showToast(AppForegroundTracker.getApplication(), "shallowEquals# momentId is null");
                return false;
            }
            // Compares momentId, visible, type, userId, createTime and content; each must be
            // non-null on this side.
            return !(!momentId.equals(moment.momentId)||
                    !visible.equals(moment.visible) ||
                    !type.equals(moment.type) ||
                    !userId.equals(moment.userId) ||
                    !createTime.equals(moment.createTime) ||
                    !content.equals(moment.content));
        }
        return false;
    }

    @Override
    public String toString() {
        // Includes commentList and the DAO references, so the output grows with the comment list.
        return "MomentEntity{" +
                "id=" + id +
                ", momentId=" + momentId +
                ", localId=" + localId +
                ", visible=" + visible +
                ", type=" + type +
                ", status=" + status +
                ", userId=" + userId +
                ", createTime=" + createTime +
                ", content=" + '\'' + content + '\'' +
                ", likeCount=" + likeCount +
                ", likeHasNextPage=" + likeHasNextPage +
                ", likeStatus=" + likeStatus +
                ", likeIdList=" + '\'' + likeIdList + '\'' +
                ", commentCount=" + commentCount +
                ", commentHasNextPage=" + commentHasNextPage +
                ", commentList=" + commentList +
                ", fileLocalPath=" + '\'' + fileLocalPath + '\'' +
                ", ext=" + '\'' + ext + '\'' +
                ", isNomalText=" + isNomalText +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    public static final Parcelable.Creator<MomentEntity> CREATOR = new Parcelable.Creator<MomentEntity>() {
        @Override
        public MomentEntity createFromParcel(Parcel in) {
            return new MomentEntity(in);
        }

        @Override
        public MomentEntity[] newArray(int size) {
            return new MomentEntity[size];
        }
    };
}
