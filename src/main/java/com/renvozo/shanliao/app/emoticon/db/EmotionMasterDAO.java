/*
 * Opens the emotion database at schema version 1000 and creates sessions over it. The constructor
 * registers EmotionDAO so that its config is in daoConfigMap, which DAOSession requires. The open
 * helpers create the table on first open, and EmotionHelper drops and recreates it on a version
 * change, which discards all stored rows.
 */
package com.renvozo.shanliao.app.emoticon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class EmotionMasterDAO extends AbstractDaoMaster{

	public static final int SCHEMA_VERSION = 1000;
	
	@Override
	public AbstractDaoSession newSession() {
		return createSession();
	}

	@Override
	public AbstractDaoSession newSession(IdentityScopeType type) {
		return createSession(type);
	}

	public EmotionMasterDAO(Database db){
		
		super(db, SCHEMA_VERSION);
		registerDaoClass(EmotionDAO.class);
	}
	
    /**
     * Leaves onUpgrade to subclasses; EmotionHelper is the concrete one.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper{

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			EmotionDAO.createTable(db, false);
		}
    	
    }
    public static class EmotionHelper extends OpenHelper{

		public EmotionHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			EmotionDAO.dropTable(db, false);
			EmotionDAO.createTable(db, false);
		}
    	
    }

	public DAOSession createSession() {
		// Sessions built here use no identity scope, so each query returns new Emotion objects
		// instead of cached ones.
		return new DAOSession(db, IdentityScopeType.None, daoConfigMap);
	}

	public DAOSession createSession(IdentityScopeType type) {
		return new DAOSession(db,type,daoConfigMap);
	}
	
}
