/*
 * Holds one greenDAO session that builds and exposes the Emotion DAO from the config map supplied
 * by the DAO master.
 */
package com.renvozo.shanliao.app.emoticon.db;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DAOSession extends AbstractDaoSession{
	
	private final DaoConfig emotionDaoConfig;
	
	private final EmotionDAO emotionDao;
	
	public DAOSession(Database db,IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		super(db);
		// Clones the shared config so the identity scope set from type applies to this session
		// alone; the map must hold EmotionDAO, or get returns null and this line throws.
		emotionDaoConfig = daoConfigMap.get(EmotionDAO.class).clone();
		emotionDaoConfig.initIdentityScope(type);
		emotionDao = new EmotionDAO(emotionDaoConfig,this);
		registerDao(Emotion.class, emotionDao);
	}
	
	public EmotionDAO getEmotionDao(){
		return emotionDao;
	}
	
}
