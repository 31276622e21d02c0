/*
 * Keeps one shared instance holding a greenDAO helper, database, DAO and session for the emoticon
 * database file, plus an in-memory map of Emotion objects keyed by id. The first call to
 * getInstance creates the instance and runs init under a lock. The database methods hand the
 * shared session, and for updates the database, to EmotionDBInterfaceImpl. The map methods work
 * only in memory and take no lock.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.db.DAOSession;
import com.renvozo.shanliao.app.emoticon.db.EmotionDBInterfaceImpl;
import com.renvozo.shanliao.app.emoticon.db.EmotionMasterDAO;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class EmoticonCache {

	/**
	 * All state is static, so every caller shares it; until init runs, the map, helper, database,
	 * DAO and session are null.
	 */
	private static HashMap<Long, Emotion> emotionMap;
	private static EmotionMasterDAO.EmotionHelper helper;
	private static Database database;
	private static EmotionMasterDAO dao;
	private static EmoticonCache instance = null;
	private static DAOSession session;

	private static final Object lock = new Object();

	/**
	 * Creation and init share one synchronized block, so a second thread waits until init has
	 * finished before it can see the instance.
	 */
	public static EmoticonCache getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new EmoticonCache();
				init();
			}
		}
		return instance;
	}

	/**
	 * Each call opens a new helper, database and session and replaces the map with an empty one,
	 * so any cached entries are dropped.
	 */
	public static void init() {
		helper = new EmotionMasterDAO.EmotionHelper(AppForegroundTracker.getApplication(), "emoticon_2.db", null);
		database = helper.getWritableDb();
		dao = new EmotionMasterDAO(database);
		session = dao.createSession();
		emotionMap = new HashMap<Long, Emotion>();
	}

	public void saveEmotion(Emotion emotion) {
		EmotionDBInterfaceImpl.getInstance().saveEmotion(session, emotion);
	}

	public void saveEmotions(List<Emotion> emotions) {
		EmotionDBInterfaceImpl.getInstance().insertOrUpdateUnique(session, emotions);
	}

	public void updateEmotion(Emotion emotion) {
		EmotionDBInterfaceImpl.getInstance().updateEmotion(database, emotion, session);
	}

	public Emotion queryEmotion(Emotion emotion) {
		return EmotionDBInterfaceImpl.getInstance().queryEmotion(session, emotion);
	}

	public List<Emotion> queryDownloadedEmotions() {
		return EmotionDBInterfaceImpl.getInstance().queryDownloadedEmotions(session);
	}

	public Emotion getEmotionById(long id) {
		return EmotionDBInterfaceImpl.getInstance().queryDownloadedEmotionById(id, session);
	}

	/**
	 * An entry with the same id is replaced.
	 */
	public void cacheEmotion(Emotion emotion) {
		emotionMap.put(emotion.getId(), emotion);
	}

	public Emotion getCachedEmotion(Emotion emotion) {
		return emotionMap.get(emotion.getId());
	}

	/**
	 * Only download state and progress are copied onto the cached object, and only when an entry
	 * with that id is present; otherwise nothing changes.
	 */
	public void updateCachedEmotion(Emotion emotion) {
		Emotion cached = emotionMap.get(emotion.getId());
		if (cached != null) {
			cached.setDownloadState(emotion.getDownloadState());
			cached.setProcess(emotion.getProcess());
		}
	}

	public void removeCachedEmotion(Emotion emotion) {
		emotionMap.remove(emotion.getId());
	}

	public void clearCache() {
		// The null check lets clearCache run before init without throwing.
		if (emotionMap != null)
			emotionMap.clear();
	}

}
