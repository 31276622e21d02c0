/*
 * Keeps a single shared instance that prunes stored comments of a moment against a fetched page
 * and caches circle users read from MyCirclesDbManager. getInstance creates the instance and the
 * user map together, so it must run before getUser; clearCache empties the map but keeps the
 * instance.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 动态评论内存缓存
 */
public class CommentCache {

    private static CommentCache instance;
    /**
     * 用户内存缓存的缓存
     */
    private static HashMap<Long, CircleUserEntity> userCache;

    /**
     * 私有化构造函数
     */
    private CommentCache() {

    }

    /**
     * 单例模式取得实例
     */
    public final static CommentCache getInstance() {
        // Taking the class lock on each call stops two threads from each creating an instance and
        // its own user map.
        synchronized (CommentCache.class) {
            if (instance == null) {
                instance = new CommentCache();
                userCache = new HashMap<Long, CircleUserEntity>();
            }
        }
        return instance;
    }

    /**
     * 删除在同步列表中不存在的评论数据
     */
    public void loadComments(long start, long end, int pageSize, List<CommentEntity> commentList,
            long momentId) {
        // A null list deletes nothing, but an empty list still goes through the branches below.
        if (commentList == null) {
            return;
        }

        // Both bounds zero marks the first page. With pageSize 20, a list of 5 comments deletes
        // every stored comment of momentId, while 20 comments prune only up to the last id and
        // inside the first-to-last range.
        if (start == 0 && end == 0) {
            if (commentList.size() < pageSize) {
                MyCirclesDbManager.getInstance().deleteCommentsByMomentId(momentId);
            } else {
                long lastMomentId = commentList.get(commentList.size() - 1).getCommentId();
                long firstMomentId = commentList.get(0).getCommentId();
                MyCirclesDbManager.getInstance().deleteCommentsUpToLocalId(lastMomentId);
                MyCirclesDbManager.getInstance().deleteCommentsMissingInRange(firstMomentId,
                        lastMomentId, commentList);
            }
        } else {
            if (start < 0 || end <= 0) {
                MyCirclesDbManager.getInstance().deleteCommentsMissingInRange(start, end,
                        commentList);
            } else {
                int len = commentList.size();
                // A short page prunes after its first id, an empty page prunes after end, and a
                // full page prunes between end and its last id; momentId plays no part in this
                // branch.
                if (len > 0 && len < pageSize) {
                    long lastMomentId = commentList.get(0).getCommentId();
                    MyCirclesDbManager.getInstance().deleteCommentsMissingAfter(lastMomentId,
                            commentList);
                } else if (len == 0) {
                    MyCirclesDbManager.getInstance().deleteCommentsMissingAfter(end, commentList);
                } else {
                    long lastMomentId = commentList.get(len - 1).getCommentId();
                    MyCirclesDbManager.getInstance().deleteCommentsMissingInRange(end,
                            lastMomentId, commentList);
                }
            }
        }
    }

    /**
     * 取得用户，如果有缓存则直接返回，没有则重新读取
     * 
     * @param userId
     * @return
     */
    public CircleUserEntity getUser(Long userId) {
        // Only non-null lookups are stored, so a user missing from the database is queried again
        // on every call.
        CircleUserEntity entity = userCache.get(userId);
        if (entity == null) {
            entity = MyCirclesDbManager.getInstance().findCircleUserById(userId);
            if (entity != null) {
                userCache.put(userId, entity);
            }
        }
        return entity;
    }

    /**
     * 清理缓存内映射，释放空间
     */
    public void clearCache() {
        // Guards against clearCache running before getInstance has created the map.
        if (userCache != null) {
            userCache.clear();
        }
    }

}
