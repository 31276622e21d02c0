/*
 * Process-wide singleton that keeps one greenDAO database per user, stored in a file named after
 * the user ID. It lazily creates one writable session and one read session on top of that
 * database, and it offers moment, comment and circle-user reads and writes. open must run first.
 * Every data method checks isClosed and returns null, 0 or nothing while no helper exists. Moments
 * are soft-deleted by setting status to 1, and the list and lookup queries filter on status 0.
 * Comments are removed with hard deletes. Several sync methods compare a server-supplied ID list
 * with a local ID range and mark or delete the local rows that are absent from the list.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.mycircles.data.db.dao.CircleUserDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.CommentDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class MyCirclesDbManager {
    private static final String TAG = MyCirclesDbManager.class.getSimpleName();

    /**
     * Created on first getInstance call; the class-level lock around the second null check stops
     * two threads from each building an instance on that first call.
     */
    private static MyCirclesDbManager instance;

    /**
     * Non-null exactly while a database is open; isClosed and every data method key off this
     * field.
     */
    private MyCirclesDaoMaster.MyCirclesOpenHelper dbHelper;
    /**
     * Both sessions are cached per open database and cleared in close, so a later open builds new
     * ones bound to the new helper's connection.
     */
    private MyCirclesDaoSession writableSession;
    private MyCirclesDaoSession readableSession;
    /**
     * User ID whose file is open; reset to -1 on close, which no positive userId passed to isOpen
     * can match.
     */
    private long dbId;

    private MyCirclesDbManager() {
    }

    public static MyCirclesDbManager getInstance() {
        if (instance == null) {
            synchronized (MyCirclesDbManager.class) {
                if (instance == null) {
                    instance = new MyCirclesDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * A userId of 0 or below is ignored and leaves any current database open. Opening for a
     * different user first closes the previous helper and drops its cached sessions. The helper is
     * only constructed here; the file itself is opened on the first getWritableDb or getReadableDb
     * call inside the session getters.
     */
    public void open(Context context, long userId) {
        if (userId > 0) {
            if (isOpen(userId)) {
                Logger2.d(TAG, "mycircles_" + userId + ".db already initialized.");
                return;
            }
            close();
            dbId = userId;
            // DevOpenHelper drops all tables when the stored schema version differs from
            // SCHEMA_VERSION, so a version bump discards this user's cached moments and comments.
            dbHelper = new MyCirclesDaoMaster.DevOpenHelper(context, "mycircles_" + dbId + ".db", null);
        }
    }

    public boolean isOpen(long userId) {
        return dbHelper != null && dbId == userId;
    }

    private synchronized boolean isClosed() {
        return dbHelper == null;
    }

    /**
     * Safe to call repeatedly, because only the first call after an open finds a helper and resets
     * dbId and both sessions.
     */
    public synchronized void close() {
        Logger2.d(TAG, "try to close DB.");
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
            dbId = -1;
            writableSession = null;
            readableSession = null;
            Logger2.d(TAG, "DB closed.");
        }
    }

    /**
     * Requires dbHelper to be non-null, which every caller ensures through its isClosed check.
     * Otherwise this line would throw NullPointerException.
     */
    private MyCirclesDaoSession getWritableSession() {
        if (writableSession == null) {
            writableSession = new MyCirclesDaoMaster(dbHelper.getWritableDb()).createSession();
        }
        return writableSession;
    }

    /**
     * A separate master and session over the readable database. Because createSession uses
     * IdentityScopeType.None, neither session caches entities, so reads through this session see
     * rows written through the writable one.
     */
    private MyCirclesDaoSession getReadableSession() {
        if (readableSession == null) {
            readableSession = new MyCirclesDaoMaster(dbHelper.getReadableDb()).createSession();
        }
        return readableSession;
    }

    /**
     * 更新动态
     */
    public void updateMoment(MomentEntity entity) {
        if (entity == null || isClosed()) {
            Logger2.d(TAG, "updateMoment fail, entity = null");
            return;
        }
        getWritableSession().getMomentDao().update(entity);
    }

    /**
     * 批量更新动态
     */
    public void updateMoments(List<MomentEntity> moments) {
        if (moments == null || isClosed()) {
            Logger2.d(TAG, "updateMoment fail, entity = null");
            return;
        }
        // updateInTx writes the whole list in one transaction, so either every row is updated or
        // none are.
        getWritableSession().getMomentDao().updateInTx(moments);
    }

    /**
     * 新增动态
     */
    public void insertMoment(MomentEntity entity) {
        if (entity == null || isClosed()) {
            Logger2.d(TAG, "insertMoment fail, entity = null");
            return;
        }
        getWritableSession().getMomentDao().insert(entity);
    }

    /**
     * 新增动态, 如果存在则更新
     */
    public void insertOrReplaceMoment(MomentEntity entity) {
        if (entity == null || isClosed()) {
            Logger2.d(TAG, "insertOrUpdateMoment fail, entity = null");
            return;
        }
        getWritableSession().getMomentDao().insertOrReplace(entity);
    }

    public void insertOrReplaceMoments(List<MomentEntity> list) {
        // An empty list is skipped as well as null, so no empty transaction is opened.
        if (list != null && list.size() != 0 && !isClosed()) {
            getWritableSession().getMomentDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * 动态的占位ID总是小于0, 所以有内容的动态ID最小也就是0
     */
    public long getMinPendingMomentId() {
        if (isClosed()) {
            return 0;
        }
        // Selects placeholder rows (moment ID ≤ -1) in ascending order and takes the first, which
        // is the most negative ID. For example, with placeholders -1 and -3 the method returns -3,
        // and with no placeholder it returns 0.
        List<MomentEntity> entityList = getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.le(-1))
                .orderAsc(MomentDao.Properties.momentIdProperty)
                .limit(1)
                .list();
        return entityList == null || entityList.size() == 0 ? 0 : entityList.get(0).getMomentId();
    }

    /**
     * 评论的占位ID总是等于0, 所以有内容的评论ID最小也就是1
     */
    public long getMinCommentId() {
        if (isClosed()) {
            return 0;
        }
        // Includes 0 in the range, so stored comments whose IDs are only 0 give 0, the same value
        // as an empty table. Example: IDs 0 and -2 give -2.
        List<CommentEntity> entityList = getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.le(0))
                .orderAsc(CommentDao.Properties.commentIdProperty)
                .limit(1)
                .list();
        return entityList == null || entityList.size() == 0 ? 0 : entityList.get(0).getCommentId();
    }

    /**
     * 获取最大的评论local_id.
     */
    public long getMaxCommentLocalId() {
        if (isClosed()) {
            return 0;
        }
        // Descending order with limit 1 gives the largest positive local ID. For example, rows
        // with local IDs 3 and 8 give 8; rows with no positive local ID give 0.
        List<CommentEntity> list = getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.localIdProperty.gt(0))
                .orderDesc(CommentDao.Properties.localIdProperty)
                .limit(1)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getLocalId();
    }

    /**
     * 获取最大的动态local_id.
     */
    public long getMaxMomentLocalId() {
        if (isClosed()) {
            return 0;
        }
        List<MomentEntity> list = getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.localIdProperty.gt(0))
                .orderDesc(MomentDao.Properties.localIdProperty)
                .limit(1)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getLocalId();
    }

    /**
     * 获取local_id最大的非占位动态的ID.
     */
    public long getMaxMomentId() {
        if (isClosed()) {
            return 0;
        }
        // Filters on moment ID but sorts on local ID, so the result is the moment ID of the most
        // recently stored synced row, not the largest moment ID. For example, rows (local 5,
        // moment 100) and (local 7, moment 90) give 90.
        List<MomentEntity> list = getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.gt(0))
                .orderDesc(MomentDao.Properties.localIdProperty)
                .limit(1)
                .list();
        return list == null || list.size() == 0 ? 0 : list.get(0).getMomentId();
    }

    /**
     * 读取最近一段时间的moments
     */
    public List<MomentEntity> getMoments(int limit) {
        if (isClosed()) {
            return null;
        }
        // A limit of 0 or below falls back to 20 rows. The same default is used in every paged
        // moment query below.
        if (limit <= 0) {
            limit = 20;
        }
        // Only rows with status 0 are returned, newest local ID first. The order of the limit and
        // orderDesc calls on the builder does not change the SQL result.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.statusProperty.eq(0))
                .limit(limit)
                .orderDesc(MomentDao.Properties.localIdProperty)
                .list();
    }

    /**
     * 读取指早于等于某个ID的moments
     */
    public List<MomentEntity> getMomentsBeforeId(long id, int limit) {
        if (isClosed()) {
            return null;
        }
        if (limit <= 0) {
            limit = 20;
        }
        // The cut-off is on moment ID and inclusive, but the page is ordered by local ID. Because
        // placeholders have negative IDs, they always satisfy a cut-off of 0 or higher.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.le(id), MomentDao.Properties.statusProperty.eq(0))
                .orderDesc(MomentDao.Properties.localIdProperty).limit(limit).list();
    }

    /**
     * 读取指定本地ID之前的moments
     */
    public List<MomentEntity> getMomentsBeforeLocalId(long localId, int limit) {
        if (isClosed()) {
            return null;
        }
        if (limit <= 0) {
            limit = 20;
        }
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.localIdProperty.le(localId), MomentDao.Properties.statusProperty.eq(0))
                .orderDesc(MomentDao.Properties.localIdProperty).limit(limit).list();
    }

    /**
     * 读取圈子的moments
     */
    public List<MomentEntity> getCircleMoments(long userId, int limit) {
        if (isClosed()) {
            return null;
        }
        if (limit <= 0) {
            limit = 20;
        }
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.userIdProperty.eq(userId), MomentDao.Properties.statusProperty.eq(0))
                .orderDesc(MomentDao.Properties.localIdProperty).limit(limit).list();
    }

    /**
     * 获取指早于等于某个本地ID的该用户圈子动态
     */
    public List<MomentEntity> getCircleMomentsBeforeLocalId(long userId, long localId, int limit) {
        if (isClosed()) {
            return null;
        }
        if (limit <= 0) {
            limit = 20;
        }
        // All three conditions are ANDed, giving this user's active moments with local ID ≤
        // localId, newest local ID first, at most limit rows.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.userIdProperty.eq(userId), MomentDao.Properties.localIdProperty.le(localId), MomentDao.Properties.statusProperty.eq(0))
                .orderDesc(MomentDao.Properties.localIdProperty).limit(limit).list();
    }

    /**
     * 获取moment
     */
    public MomentEntity getMomentById(long momentId) {
        if (isClosed()) {
            return null;
        }
        // unique returns null when no row matches and throws when more than one row matches, so
        // more than one row with the same moment ID makes this call fail. A soft-deleted moment
        // reads as null here.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.eq(momentId), MomentDao.Properties.statusProperty.eq(0))
                .unique();
    }

    /**
     * 获取moment
     */
    public MomentEntity getMomentByIdAnyStatus(long momentId) {
        if (isClosed()) {
            return null;
        }
        // Same lookup without the status filter, so a moment marked deleted (status 1) is still
        // found.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.eq(momentId))
                .unique();
    }

    /**
     * 获取moment
     */
    public MomentEntity findMomentByPrimaryKey(long _id) {
        if (isClosed()) {
            return null;
        }
        // Looks up the table's own primary key rather than the server moment ID.
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.idProperty.eq(_id))
                .unique();
    }

    /**
     * 获取moment
     */
    public MomentEntity findActiveMomentByPrimaryKey(long _id) {
        if (isClosed()) {
            return null;
        }
        return getReadableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.idProperty.eq(_id), MomentDao.Properties.statusProperty.eq(0))
                .unique();
    }

    /**
     * 删除所有占位动态.
     */
    public void deleteLocalMoments() {
        if (isClosed()) {
            return;
        }
        // Removes placeholder moments (moment ID ≤ -1) as real rows. Because the sessions keep no
        // identity scope, skipping entity detachment leaves nothing cached to go stale.
        getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.le(-1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有非占位动态
     */
    public void deleteSyncedMoments() {
        if (isClosed()) {
            return;
        }
        // gt(-1) selects moment ID 0 and above, the exact complement of deleteLocalMoments, so
        // calling both empties the table.
        getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.gt(-1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 标记删除moment
     */
    public void markMomentDeleted(MomentEntity entity) {
        if (entity == null || isClosed()) {
            return;
        }
        // Soft delete: the caller's entity object itself is changed to status 1 and then written
        // back, so the status-0 reads above no longer return it.
        entity.setStatus(1);
        updateMoment(entity);
    }

    /**
     * 标记删除该用户的非占位圈子动态
     */
    public void markCircleMomentsDeleted(long userId) {
        if (isClosed()) {
            return;
        }

        // Runs raw SQL on the writable connection outside the DAO sessions. This touches all of
        // the user's synced rows in a single statement without loading any entities.
        Database database = dbHelper.getWritableDb();
        database.beginTransaction();
        try {
            // The table name MOMENT is written out by hand while column names come from the DAO
            // properties. The condition moment ID > -1 leaves placeholders untouched.
            database.execSQL("UPDATE MOMENT SET " +
                    MomentDao.Properties.statusProperty.columnName + " = 1 WHERE" +
                    " " + MomentDao.Properties.userIdProperty.columnName + " = " + userId + " AND " +
                    MomentDao.Properties.momentIdProperty.columnName + " > -1");
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 标记区间(startId, endId]内不在指定列表中的本地数据为"已删除".
     */
    public void markMomentsMissingInRange(long startId, long endId, List<MomentEntity> entities) {
        if (entities == null || isClosed()) {
            return;
        }

        // Reduces the entities to their moment IDs, the only field the range query compares
        // against.
        List<Long> momentIds = new ArrayList<>(entities.size());
        for (int i = 0, size = entities.size(); i < size; i++) {
            momentIds.add(entities.get(i).getMomentId());
        }

        markMomentsMissingInRangeByIds(startId, endId, momentIds);
    }

    public void markMomentsMissingInRangeByIds(long startId, long endId, List<Long> momentIds) {
        if (isClosed()) {
            return;
        }
        List<MomentEntity> toDelete;
        // Selects rows whose moment ID is in (startId, endId] and not in the list. For example,
        // with startId 10, endId 20 and server IDs [12, 15], local rows 11, 12, 15 and 20 lead to
        // 11 and 20 being marked. Rows that already have status 1 are selected again and rewritten
        // unchanged.
        toDelete = getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.gt(startId),
                        MomentDao.Properties.momentIdProperty.le(endId),
                        MomentDao.Properties.momentIdProperty.notIn(momentIds))
                .list();
        if (toDelete != null && toDelete.size() > 0) {
            for (int i = 0, size = toDelete.size(); i < size; i++) {
                toDelete.get(i).setStatus(1);
            }
            // The status changes exist only in memory until this single-transaction update writes
            // them back.
            updateMoments(toDelete);
        }
    }

    /**
     * 同上, 圈子版
     */
    public void markCircleMomentsMissingInRange(long uid, long startId, long endId, List<MomentEntity> entities) {
        if (entities == null || isClosed()) {
            return;
        }

        List<Long> momentIds = new ArrayList<>(entities.size());
        for (int i = 0, size = entities.size(); i < size; i++) {
            momentIds.add(entities.get(i).getMomentId());
        }

        markCircleMomentsMissingInRangeByIds(uid, startId, endId, momentIds);
    }

    public void markCircleMomentsMissingInRangeByIds(long uid, long startId, long endId, List<Long> momentIds) {
        if (isClosed()) {
            return;
        }
        List<MomentEntity> toDelete;
        // Same range reconciliation with an extra user filter, so other users' moments in the same
        // ID range keep their status.
        toDelete = getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.userIdProperty.eq(uid),
                        MomentDao.Properties.momentIdProperty.gt(startId),
                        MomentDao.Properties.momentIdProperty.le(endId),
                        MomentDao.Properties.momentIdProperty.notIn(momentIds))
                .list();
        if (toDelete != null && toDelete.size() > 0) {
            for (int i = 0, size = toDelete.size(); i < size; i++) {
                toDelete.get(i).setStatus(1);
            }
            updateMoments(toDelete);
        }
    }

    /**
     * 标记ID在区间(-1, endId]内不在指定列表中的动态为"已删除".
     */
    public void markMomentsMissingUpTo(long endId, List<MomentEntity> entities) {
        if (entities == null || isClosed()) {
            return;
        }

        List<Long> momentIds = new ArrayList<>(entities.size());
        for (int i = 0, size = entities.size(); i < size; i++) {
            momentIds.add(entities.get(i).getMomentId());
        }

        markMomentsMissingUpToByIds(endId, momentIds);
    }

    /**
     * Unlike the moment reconcilers, this one removes comment rows outright rather than marking
     * them.
     */
    public void deleteCommentsMissingAfter(long afterLocalId, List<CommentEntity> comments) {
        if (comments == null || isClosed()) {
            return;
        }

        List<Long> commentIds = new ArrayList<>(comments.size());
        for (int i = 0, size = comments.size(); i < size; i++) {
            commentIds.add(comments.get(i).getCommentId());
        }

        deleteCommentsMissingAfterByIds(afterLocalId, commentIds);
    }

    public void markMomentsMissingUpToByIds(long endId, List<Long> momentIds) {
        if (isClosed()) {
            return;
        }

        List<MomentEntity> toDelete;
        // The lower bound -1 is exclusive, so the range is moment IDs 0 through endId and
        // placeholders are never marked.
        toDelete = getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.momentIdProperty.gt(-1),
                        MomentDao.Properties.momentIdProperty.le(endId),
                        MomentDao.Properties.momentIdProperty.notIn(momentIds))
                .list();
        if (toDelete != null && toDelete.size() > 0) {
            for (int i = 0, size = toDelete.size(); i < size; i++) {
                toDelete.get(i).setStatus(1);
            }
            updateMoments(toDelete);
        }
    }

    public void deleteCommentsMissingAfterByIds(long afterLocalId, List<Long> commentIds) {
        if (isClosed()) {
            return;
        }

        // The range is taken on local ID while membership is checked on comment ID. Any comment
        // stored after afterLocalId whose ID is not in the list is deleted, and this includes
        // placeholder comments with ID ≤ 0.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.localIdProperty.gt(afterLocalId),
                        CommentDao.Properties.commentIdProperty.notIn(commentIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 同上, 圈子版.
     */
    public void markCircleMomentsMissingUpTo(long uid, long endId, List<MomentEntity> entities) {
        if (entities == null || isClosed()) {
            return;
        }

        List<Long> momentIds = new ArrayList<>(entities.size());
        for (int i = 0, size = entities.size(); i < size; i++) {
            momentIds.add(entities.get(i).getMomentId());
        }

        markCircleMomentsMissingUpToByIds(uid, endId, momentIds);
    }

    public void markCircleMomentsMissingUpToByIds(long uid, long endId, List<Long> momentIds) {
        if (isClosed()) {
            return;
        }

        List<MomentEntity> toDelete;
        // Combines the user filter with the 0..endId range, so only that user's synced moments
        // missing from the list are marked.
        toDelete = getWritableSession().getMomentDao().queryBuilder()
                .where(MomentDao.Properties.userIdProperty.eq(uid),
                        MomentDao.Properties.momentIdProperty.gt(-1),
                        MomentDao.Properties.momentIdProperty.le(endId),
                        MomentDao.Properties.momentIdProperty.notIn(momentIds))
                .list();
        if (toDelete != null && toDelete.size() > 0) {
            for (int i = 0, size = toDelete.size(); i < size; i++) {
                toDelete.get(i).setStatus(1);
            }
            updateMoments(toDelete);
        }
    }

    /**
     * 标记ID大于指定ID的全部moments已删除(不包含ID=id)
     */
    public void markMomentsAfterId(long id) {
        if (isClosed()) {
            return;
        }

        Database database = dbHelper.getWritableDb();
        database.beginTransaction();
        try {
            // Strict greater-than leaves the row with moment ID equal to id unchanged. No user or
            // status filter applies, and any exception propagates after endTransaction rolls the
            // update back.
            database.execSQL("UPDATE MOMENT SET "
                    + MomentDao.Properties.statusProperty.columnName + " = 1"
                    + " WHERE " + MomentDao.Properties.momentIdProperty.columnName + " > " + id);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 删除local_id小于等于指定值的全部评论
     */
    public void deleteCommentsUpToLocalId(long localId) {
        if (isClosed()) {
            return;
        }
        // Hard-deletes every comment up to and including that local ID, whatever its moment or
        // comment ID.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.localIdProperty.le(localId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 标记该用户动态ID大于指定ID的圈子动态已删除(不包含该ID)
     */
    public void markCircleMomentsAfterLocalId(long uid, long localId) {
        if (isClosed()) {
            return;
        }

        Database database = dbHelper.getWritableDb();
        database.beginTransaction();
        try {
            // The value passed as localId is compared against the moment ID column, not against
            // local ID.
            database.execSQL("UPDATE MOMENT SET "
                    + MomentDao.Properties.statusProperty.columnName + " = 1"
                    + " WHERE " + MomentDao.Properties.momentIdProperty.columnName + " > " + localId + " AND "
                    + MomentDao.Properties.userIdProperty.columnName + " = " + uid);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 新增评论, 如果存在则更新
     */
    public void insertOrReplaceComment(CommentEntity entity) {
        if (entity == null || isClosed()) {
            Logger2.d(TAG, "insertOrUpdateComment fail, entity = null");
            return;
        }

        getWritableSession().getCommentDao().insertOrReplace(entity);
    }

    /**
     * 删除评论
     */
    public void deleteCommentById(long commentId) {
        if (isClosed()) {
            return;
        }

        // Deletes every row with this comment ID. Passing 0 would therefore remove all comments
        // stored with ID 0.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.eq(commentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除评论
     */
    public void deleteCommentsByMomentId(long momentId) {
        if (isClosed()) {
            return;
        }
        // The comment ID > 0 condition keeps placeholder comments on this moment while its synced
        // comments are removed.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.gt(0),
                        CommentDao.Properties.momentIdProperty.eq(momentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有占位评论.
     */
    public void deletePendingComments() {
        if (isClosed()) {
            return;
        }

        // Removes comments with ID ≤ 0, the same rows getMinCommentId inspects.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.le(0))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteComment(CommentEntity comment) {
        if (isClosed()) {
            return;
        }

        // Unlike the other writers there is no null check on the argument; the DAO deletes by the
        // entity's key.
        getWritableSession().getCommentDao().delete(comment);
    }

    /**
     * 查找指定评论ID的评论
     */
    public CommentEntity findCommentById(long id) {
        if (isClosed()) {
            return null;
        }

        // unique returns null for no match and throws if several rows carry this comment ID.
        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.eq(id))
                .unique();
    }

    /**
     * 查找某条动态的评论
     */
    public List<CommentEntity> findCommentsByMomentId(long momentId) {
        if (isClosed()) {
            return null;
        }

        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.momentIdProperty.eq(momentId))
                .list();
    }

    /**
     * 通过表主键查询数据
     */
    public CommentEntity findCommentByPrimaryKey(long _id) {
        if (isClosed()) {
            return null;
        }
        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.idProperty.eq(_id))
                .unique();
    }

    /**
     * 获取某个ID的MomentId的评论
     */
    public List<CommentEntity> getCommentsByMomentId(long momentId, int limit) {
        if (isClosed()) {
            return null;
        }
        // The limit is passed through as given, with no default, and rows come oldest local ID
        // first.
        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.momentIdProperty.eq(momentId))
                .orderAsc(CommentDao.Properties.localIdProperty)
                .limit(limit)
                .list();
    }

    /**
     * 获取某个ID的MomentId的评论(可指定起始comment id)
     */
    public List<CommentEntity> getCommentsByMomentIdFrom(long fromId, long momentId, int limit) {
        if (isClosed()) {
            return null;
        }
        // fromId is inclusive and the order here is by comment ID rather than local ID. With
        // fromId ≤ 0, placeholder comments are included and come first.
        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.momentIdProperty.eq(momentId), CommentDao.Properties.commentIdProperty.ge(fromId))
                .orderAsc(CommentDao.Properties.commentIdProperty)
                .limit(limit)
                .list();
    }

    /**
     * 获取本地评论数
     */
    public long countCommentsByMomentId(long momentId) {
        if (isClosed()) {
            return 0;
        }
        // count ignores the ordering clause and counts every stored comment on the moment,
        // placeholders included.
        return getReadableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.momentIdProperty.eq(momentId))
                .orderAsc(CommentDao.Properties.localIdProperty)
                .count();
    }

    /**
     * 删除区间(startId, endId]内不在指定列表中的本地评论.
     */
    public void deleteCommentsMissingInRange(long startId, long endId, List<CommentEntity> comments) {
        if (comments == null || isClosed()) {
            return;
        }

        List<Long> commentIds = new ArrayList<>(comments.size());
        for (int i = 0, size = comments.size(); i < size; i++) {
            commentIds.add(comments.get(i).getCommentId());
        }

        deleteCommentsMissingInRangeByIds(startId, endId, commentIds);
    }

    public void deleteCommentsMissingInRangeByIds(long startId, long endId, List<Long> commentIds) {
        if (isClosed()) {
            return;
        }

        // Hard-deletes comments whose ID lies in (startId, endId] and is absent from the list. For
        // example, startId 5, endId 9 and IDs [6, 8] remove local 7 and 9.
        getWritableSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.commentIdProperty.gt(startId),
                        CommentDao.Properties.commentIdProperty.le(endId),
                        CommentDao.Properties.commentIdProperty.notIn(commentIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 新增用户, 如果存在则更新
     */
    public void insertOrReplaceCircleUser(CircleUserEntity entity) {
        if (entity == null || isClosed()) {
            Logger2.d(TAG, "insertOrUpdateCircleUser fail, entity = null");
            return;
        }

        getWritableSession().getCircleUserDao().insertOrReplace(entity);
    }

    public void insertOrReplaceCircleUsers(List<CircleUserEntity> list) {
        // Unlike insertOrReplaceMoments, an empty list is not filtered out and reaches
        // insertOrReplaceInTx.
        if (list != null && !isClosed()) {
            getWritableSession().getCircleUserDao().insertOrReplaceInTx(list);
        }
    }

    public CircleUserEntity findCircleUserById(long id) {
        if (isClosed()) {
            return null;
        }

        // Reads through the writable session and matches on the DAO's id property; it returns null
        // if no user matches.
        return (CircleUserEntity) getWritableSession().getCircleUserDao().queryBuilder()
                .where(CircleUserDao.Properties.idProperty.eq(id))
                .unique();
    }
}
