/*
 * Provides the Emotion reads and writes, each scoped to the user id that UserManager reports at
 * call time. Callers pass a DAOSession, plus the Database for updates, and every method works
 * through that session's EmotionDAO or through raw SQL on the Emotion table. Writes stamp the
 * current user id on the object first. Lookups match the emotion id in _emotionid together with
 * _userId, which keeps each user's rows apart. The class is a lazily built singleton with no state
 * of its own.
 */
package com.renvozo.shanliao.app.emoticon.db;

import com.renvozo.shanliao.app.emoticon.widget.model.Author;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.Logger3;
import unnamed.UserManager;

public class EmotionDBInterfaceImpl {

    public static final String TAG = "EmotionDBInterfaceImpl";

    /**
     * volatile makes sure the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static EmotionDBInterfaceImpl instance;

    private EmotionDBInterfaceImpl() {
    }

    /**
     * Checks once without the lock and again inside it, so threads racing on first use still
     * create only one instance.
     */
    public static EmotionDBInterfaceImpl getInstance() {
        if (instance == null) {
            synchronized (EmotionDBInterfaceImpl.class) {
                if (instance == null) {
                    instance = new EmotionDBInterfaceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Insert emotion into db
     */
    public void saveEmotion(DAOSession session, Emotion emotion) {
        EmotionDAO dao = session.getEmotionDao();
        // Stamps the current user before writing; insertOrReplace replaces the row with a matching
        // keyId when one is set and otherwise inserts a new row.
        emotion.setUserId(UserManager.getInstance().getUserId());
        dao.insertOrReplace(emotion);
    }

    /**
     * Insert unique emotion into database
     */

    public void insertOrUpdateUnique(DAOSession session, List<Emotion> list) {
        EmotionDAO dao = session.getEmotionDao();
        for (Emotion emotion : list) {
            // Looks each emotion up by its id and the current user; unique() returns null when
            // nothing matches and throws greenDAO's DaoException when several rows do.
            Emotion dbEntity = dao
                    .queryBuilder()
                    .where(new WhereCondition.StringCondition(EmotionDAO.Properties.EID.columnName + "=" + emotion.getId() +
                            " AND " + EmotionDAO.Properties.USERID.columnName + "=" + UserManager.getInstance().getUserId()))
                    .build().unique();
            // Only unseen emotions are written; they get the current user and, when an author is
            // attached, the author's id as uid.
            if (dbEntity == null) {

                emotion.setUserId(UserManager.getInstance().getUserId());
                Author author = emotion.getAuthor();
                if (author != null) {
                    emotion.setUid(author.getId());
                }
                dao.insertOrReplace(emotion);
            } else {
                // A stored emotion is not rewritten; instead the in-memory object takes the stored
                // keyId and download state, so callers see the stored values rather than the
                // incoming ones.
                emotion.setKeyId(dbEntity.getKeyId());
                emotion.setDownloadState(dbEntity.getDownloadState());
            }
            Logger3.debug("insertOrUpdateUnique after:", emotion.getId() + "," + emotion.getKeyId());

        }
    }

    /**
     * Update emotion
     */
    public void updateEmotion(Database database, Emotion emotion, DAOSession session) {
        // The transaction commits only if setTransactionSuccessful is reached; if building or
        // running the statement throws, endTransaction in finally rolls it back.
        database.beginTransaction();
        try {
            emotion.setUserId(UserManager.getInstance().getUserId());
            // Rewrites every column except _id, matching on emotion id and user. Numbers go in as
            // quoted literals and text goes through escapeSql, so a name of it's becomes 'it''s'
            // and a null source becomes NULL.
            StringBuilder updateSql = new StringBuilder();
            updateSql.append("UPDATE Emotion ")
                    .append("SET ").append(EmotionDAO.Properties.EID.columnName).append(" = '").append(emotion.getId()).append("', ")
                    .append(EmotionDAO.Properties.UID.columnName).append(" = '").append(emotion.getUid()).append("', ")
                    .append(EmotionDAO.Properties.NAME.columnName).append(" = ").append(escapeSql(emotion.getName())).append(", ")
                    .append(EmotionDAO.Properties.COVERURL.columnName).append(" = ").append(escapeSql(emotion.getCoverUrl())).append(", ")
                    .append(EmotionDAO.Properties.ZIPURL.columnName).append(" = ").append(escapeSql(emotion.getZipUrl())).append(", ")
                    .append(EmotionDAO.Properties.SHORTDESC.columnName).append(" = ").append(escapeSql(emotion.getShortDesc())).append(", ")
                    .append(EmotionDAO.Properties.STATUS.columnName).append(" = '").append(emotion.getStatus()).append("', ")
                    .append(EmotionDAO.Properties.ISHOT.columnName).append(" = '").append(emotion.isHot()).append("', ")
                    .append(EmotionDAO.Properties.ISSLIDE.columnName).append(" = '").append(emotion.isSlide()).append("', ")
                    .append(EmotionDAO.Properties.DESCRIPTION.columnName).append(" = ").append(escapeSql(emotion.getDescription())).append(", ")
                    .append(EmotionDAO.Properties.AUTHORID.columnName).append(" = '").append(emotion.getAuthorId()).append("', ")
                    .append(EmotionDAO.Properties.EMOTIONCOUNT.columnName).append(" = '").append(emotion.getEmoCount()).append("', ")
                    .append(EmotionDAO.Properties.ZIPSIZE.columnName).append(" = '").append(emotion.getZipSize()).append("', ")
                    .append(EmotionDAO.Properties.SOURCE.columnName).append(" = ").append(escapeSql(emotion.getSource())).append(", ")
                    .append(EmotionDAO.Properties.CREATEAT.columnName).append(" = '").append(emotion.getCreateAt()).append("', ")
                    .append(EmotionDAO.Properties.DOWNLOADSTATE.columnName).append(" = '").append(emotion.getDownloadState()).append("', ")
                    .append(EmotionDAO.Properties.DOWNLOADTS.columnName).append(" = '").append(emotion.getDownloadTs()).append("', ")
                    .append(EmotionDAO.Properties.USERID.columnName).append(" = '").append(emotion.getUserId()).append("', ")
                    .append(EmotionDAO.Properties.VER.columnName).append(" = '").append(emotion.getVer()).append("'  ")
                    .append("WHERE ").append(EmotionDAO.Properties.EID.columnName).append(" = ").append(emotion.getId())
                    .append(" AND ").append(EmotionDAO.Properties.USERID.columnName).append(" = ").append(emotion.getUserId());
            Logger3.debug("update:", emotion.getId() + "," + emotion.getName() + "," + emotion.getDownloadState());
            database.execSQL(updateSql.toString());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the value as a quoted SQL string literal with single quotes doubled, or NULL when the value is null.
     */
    private static String escapeSql(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }


    /**
     * Query downloaded emotion
     */
    public List<Emotion> queryDownloadedEmotions(DAOSession session) {
        // Downloaded means _downloadState is 1 for the current user; results are ordered newest
        // download timestamp first.
        return session.getEmotionDao().queryBuilder()
                .where(new WhereCondition.StringCondition("_downloadState=1 AND " + EmotionDAO.Properties.USERID.columnName + "=" + UserManager.getInstance().getUserId()))
                .orderDesc(EmotionDAO.Properties.DOWNLOADTS)
                .build().list();
    }

    public Emotion queryDownloadedEmotionById(long id, DAOSession session) {
        // Same filter plus the emotion id; returns null when that emotion is not downloaded, and
        // unique() throws if several rows match.
        return session.getEmotionDao().queryBuilder()
                .where(new WhereCondition.StringCondition("_downloadState=1 AND " + EmotionDAO.Properties.USERID.columnName + "=" + UserManager.getInstance().getUserId() + " AND " + EmotionDAO.Properties.EID.columnName + "=" + id))
                .build().unique();
    }

    /**
     * Query emotion
     */
    public Emotion queryEmotion(DAOSession session, Emotion emotion) {
        // Uses bound property conditions rather than SQL text to match the emotion id and current
        // user; returns null when no row matches.
        Emotion emotionn = session.getEmotionDao().queryBuilder()
                .where(EmotionDAO.Properties.EID.eq(emotion.getId()), EmotionDAO.Properties.USERID.eq(UserManager.getInstance().getUserId()))
                .build().unique();
        return emotionn;
    }
}
