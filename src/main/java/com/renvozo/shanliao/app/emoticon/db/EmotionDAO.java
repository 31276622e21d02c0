/*
 * Maps Emotion objects to and from a twenty-column SQLite table for greenDAO, and creates or drops
 * that table. The row key is keyId, stored in the autoincrement _id column, which is separate from
 * the emotion's own id stored in _emotionid. Writes go through bindValues into bindEmotion, which
 * fills parameters 1 to 20. Reads go through readEntity into fillEmotionFields, which reads
 * offsets 0 to 19. createTable's column order, the Properties ordinals, the bind indexes and the
 * cursor offsets all follow one sequence, so any column change must touch all four.
 */
package com.renvozo.shanliao.app.emoticon.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EmotionDAO extends AbstractDao<Emotion, Long>{
    public static final String TABLENAME = "Emotion";

	@Override  
    protected boolean isEntityUpdateable() {  
        return true;
    }  
	
	/**
	 * Receives the cloned config and its owning session from DAOSession's constructor.
	 */
	public EmotionDAO(DaoConfig config,AbstractDaoSession daoSession) {
		super(config, daoSession);
	}
	
	@Override
	protected void bindValues(SQLiteStatement stmt, Emotion entity) {
		bindEmotion(stmt, entity);
	}

	@Override
	protected void bindValues(DatabaseStatement stmt, Emotion entity) {
		bindEmotion(stmt, entity);
	}

	/**
	 * Follows Properties order, with ordinal n bound at index n + 1. Null strings are skipped and
	 * stay NULL because clearBindings runs first.
	 */
	protected void bindEmotion( DatabaseStatement stmt, Emotion entity ) {
        stmt.clearBindings();

		// A null keyId leaves parameter 1 NULL, so SQLite assigns the next autoincrement _id on
		// insert. When keyId is set, insertOrReplace replaces the row with that _id.
		if ( entity.getKeyId() != null ) {
			stmt.bindLong( 1, entity.getKeyId() );
		}
        stmt.bindLong( 2, entity.getId() );
        stmt.bindLong( 3, entity.getUid() );
 
        String name = entity.getName();
        if ( name != null ) {
            stmt.bindString( 4, name );
        }
 
        String coverUrl = entity.getCoverUrl();
        if ( coverUrl != null ) {
            stmt.bindString( 5, coverUrl );
        }
 
        String zipUrl = entity.getZipUrl();
        if ( zipUrl != null ) {
            stmt.bindString( 6, zipUrl );
        }
 
        String shortDesc = entity.getShortDesc();
        if ( shortDesc != null ) {
            stmt.bindString( 7, shortDesc );
        }
 
        stmt.bindLong( 8, entity.getStatus() );

        // The hot and slide flags are bound as numbers, matching the INTEGER columns that
        // fillEmotionFields reads back with getInt.
        stmt.bindLong( 9, entity.isHot() );
 
        stmt.bindLong( 10, (entity.isSlide()) );
 
        String desc = entity.getDescription();
        if ( desc != null ) {
            stmt.bindString( 11, desc );
        }
 
        stmt.bindLong( 12, entity.getAuthorId());
        stmt.bindLong( 13, entity.getEmoCount() );
        stmt.bindLong( 14, entity.getZipSize() );
        String source = entity.getSource();
        if ( source != null ) {
            stmt.bindString( 15, source );
        }
        stmt.bindLong( 16, entity.getCreateAt() );
        stmt.bindLong( 17, entity.getDownloadState() );
        stmt.bindLong( 18, entity.getDownloadTs() );
        stmt.bindLong( 19, entity.getUserId() );
        stmt.bindLong( 20, entity.getVer());
    }
	
    /**
     * Same binding for greenDAO's SQLiteStatement path; both versions must use the same indexes.
     */
    protected void bindEmotion( SQLiteStatement stmt, Emotion entity ) {
        stmt.clearBindings();
 
		if ( entity.getKeyId() != null ) {
			stmt.bindLong( 1, entity.getKeyId() );
		}
        stmt.bindLong( 2, entity.getId() );
        stmt.bindLong( 3, entity.getUid() );
 
        String name = entity.getName();
        if ( name != null ) {
            stmt.bindString( 4, name );
        }
 
        String coverUrl = entity.getCoverUrl();
        if ( coverUrl != null ) {
            stmt.bindString( 5, coverUrl );
        }
 
        String zipUrl = entity.getZipUrl();
        if ( zipUrl != null ) {
            stmt.bindString( 6, zipUrl );
        }
 
        String shortDesc = entity.getShortDesc();
        if ( shortDesc != null ) {
            stmt.bindString( 7, shortDesc );
        }
 
        stmt.bindLong( 8, entity.getStatus() );

        stmt.bindLong( 9, entity.isHot() );
 
        stmt.bindLong( 10, (entity.isSlide()) );
 
        String desc = entity.getDescription();
        if ( desc != null ) {
            stmt.bindString( 11, desc );
        }
 
        stmt.bindLong( 12, entity.getAuthorId());
        stmt.bindLong( 13, entity.getEmoCount() );
        stmt.bindLong( 14, entity.getZipSize() );
        String source = entity.getSource();
        if ( source != null ) {
            stmt.bindString( 15, source );
        }
        stmt.bindLong( 16, entity.getCreateAt() );
        stmt.bindLong( 17, entity.getDownloadState() );
        stmt.bindLong( 18, entity.getDownloadTs() );
        stmt.bindLong( 19, entity.getUserId() );
        stmt.bindLong( 20, entity.getVer());
    }
    
	@Override
	protected  Long updateKeyAfterInsert(Emotion entity, long rowId) {
		return updateEmotionKeyId(entity, rowId);
	}
	/**
	 * After an insert, copies the row id SQLite assigned into keyId and returns it, so a later
	 * insertOrReplace of the same object targets that row.
	 */
	protected Long updateEmotionKeyId(Emotion entity, long rowId) {
        entity.setKeyId( rowId );
        return rowId;
    }
 
	@Override
	protected Long getKey(Emotion entity) {
		return getEmotionKey(entity);
	}
	 /**
	  * The greenDAO key is keyId, not the emotion's id; a null entity gives null.
	  */
	 protected Long getEmotionKey(Emotion entity) {
	        if ( entity != null ) {
	            return entity.getKeyId();
	        } else {
	            return null;
	        }
	    }
	@Override
	protected boolean hasKey(Emotion entity) {
		return hasEmotionKey(entity);
	}
	/**
	 * An Emotion whose keyId is still null, as before its first insert, counts as keyless.
	 */
	protected boolean hasEmotionKey(Emotion entity) {
        return  entity.getKeyId() != null ;
    }
	@Override
	protected  Long readKey(Cursor cursor, int offset) {
		return readLongKey(cursor, offset);
	}
	protected  Long readLongKey(Cursor cursor, int offset) {
        // The key comes from the row's first column, _id.
        return cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 );
    }
	/**
	 * Builds a fresh Emotion for a loaded row and fills every field from the cursor.
	 */
	protected Emotion readEmotion( Cursor cursor, int offset ) {
        Emotion entity = new Emotion();
        fillEmotionFields( cursor, entity, offset );
        return entity;
    }

	@Override
	protected void readEntity(Cursor cursor, Emotion entity, int offset) {
		// Refills an existing Emotion object from the current row instead of creating a new one.
		fillEmotion( cursor, entity, offset );
	}
	
	@Override
	protected  Emotion readEntity(Cursor cursor, int offset) {
		return readEmotion(cursor, offset);
	}
	
    protected void fillEmotion( Cursor cursor, Emotion entity, int offset ) {
    	fillEmotionFields(cursor,entity,offset);
    }
    
    private void fillEmotionFields( Cursor cursor, Emotion entity, int offset ) {
        // NULL columns get fixed fallbacks: -1 for keyId, id, uid, authorId, createAt, downloadTs,
        // userId and ver; 0 for status, the two flags, emoCount, zipSize and downloadState; and
        // null for text. For example, a row with NULL _zipSize reads as zipSize 0.
        entity.setKeyId(cursor.isNull( offset + 0 ) ? -1L : cursor.getLong( offset + 0 ));// keyId
        entity.setId( cursor.isNull( offset + 1 ) ? -1 : cursor.getLong( offset + 1 ) ); // id
        entity.setUid(cursor.isNull( offset + 2 ) ? -1 : cursor.getLong( offset + 2 ) ); // uid
        entity.setName( cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ) ); // name
        entity.setCoverUrl( cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ) ); // coverUrl
        entity.setZipUrl( cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ) ); // zipUrl
        entity.setShortDesc( cursor.isNull( offset + 6 ) ? null : cursor.getString( offset + 6 ) ); // shortDesc
        entity.setStatus(cursor.isNull( offset + 7 ) ? 0 :  cursor.getInt( offset + 7 )); // status
        entity.setIsHot(cursor.isNull( offset + 8 ) ? 0 :  cursor.getInt( offset + 8 )); // isHot
        entity.setIsSlide(cursor.isNull( offset + 9 ) ? 0 :  cursor.getInt( offset + 9 )); // isSlide
        entity.setDescription( cursor.isNull( offset + 10 ) ? null : cursor.getString( offset + 10 ) ); // description
        entity.setAuthorId( cursor.isNull( offset + 11 ) ? -1 : cursor.getLong( offset + 11 ) ); // authorId
        entity.setEmoCount( cursor.isNull( offset + 12 ) ? 0 :  cursor.getInt( offset + 12 )); // emoCount
        entity.setZipSize( cursor.isNull( offset + 13 ) ? 0 :  cursor.getInt( offset + 13 )); // zipSize
        entity.setSource( cursor.isNull( offset + 14 ) ? null : cursor.getString( offset + 14 ) ); // source
        entity.setCreateAt( cursor.isNull( offset + 15 ) ? -1 :  cursor.getLong( offset + 15 )); // createAt
        entity.setDownloadState( cursor.isNull( offset + 16 ) ? 0 :  cursor.getInt( offset + 16 )); // downloadState
        entity.setDownloadTs( cursor.isNull( offset + 17 ) ? -1 :  cursor.getLong( offset + 17 )); // downloadTs
        entity.setUserId( cursor.isNull( offset + 18 ) ? -1 : cursor.getLong( offset + 18 ));
        entity.setVer(cursor.isNull( offset + 19 ) ? -1 : cursor.getInt( offset + 19 ));
    }
    
    
	/**
	 * Builds the CREATE TABLE statement from the Properties column names in ordinal order. With
	 * ifNotExists, an existing table is left alone; without it, SQLite reports an error if the
	 * table exists. Because _id is AUTOINCREMENT, SQLite does not reuse ids of deleted rows.
	 */
	public static void createTable(Database db,boolean ifNotExists){
		java.lang.String constraint = ifNotExists ? "IF NOT EXISTS " : " ";
		db.execSQL("CREATE TABLE " + constraint + "Emotion ("
        		+Properties.KEYID.columnName+" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        		+Properties.EID.columnName+" INTEGER ,"
        		+Properties.UID.columnName+" INTEGER ,"
        		+Properties.NAME.columnName+" TEXT ,"
                +Properties.COVERURL.columnName+" TEXT ,"  
                +Properties.ZIPURL.columnName+" TEXT ,"
                +Properties.SHORTDESC.columnName+" TEXT,"
                +Properties.STATUS.columnName+" INTEGER ,"
                +Properties.ISHOT.columnName+" INTEGER ,"
                +Properties.ISSLIDE.columnName+" INTEGER ,"
                +Properties.DESCRIPTION.columnName+" TEXT ,"
                +Properties.AUTHORID.columnName+" INTEGER  ,"
                +Properties.EMOTIONCOUNT.columnName+" INTEGER ,"
                +Properties.ZIPSIZE.columnName+" INTEGER ,"
                +Properties.SOURCE.columnName+" TEXT ,"
                +Properties.CREATEAT.columnName+" INTEGER ,"
                +Properties.DOWNLOADSTATE.columnName+" INTEGER ,"
                +Properties.DOWNLOADTS.columnName+" INTEGER, "
                +Properties.USERID.columnName+" INTERGER, "
                +Properties.VER.columnName+" INTERGER);");
    
    }
      

	/**
	 * With ifExists false, SQLite fails if the table is missing; with true, a missing table is a
	 * no-op.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : " ") + "Emotion";
		db.execSQL(sql);
	}
 
    /**
     * Column metadata: ordinal n is read at offset + n and bound at n + 1. For example, ZIPURL is
     * ordinal 5, read at offset + 5 and bound at 6. KEYID is the primary key in _id, and EID holds
     * the emotion's own id.
     */
    public static final class Properties {
    	public static final Property KEYID = new Property( 0, Long.class, "id", true, "_id" );
    	public static final Property EID = new Property( 1, Long.class, "emotionid", false, "_emotionid" );
    	public static final Property UID = new Property( 2, Long.class, "uid", false, "_uid" );
    	public static final Property NAME = new Property( 3, String.class, "name", false, "_name" );
    	public static final Property COVERURL = new Property( 4, String.class, "coverUrl", false, "_coverUrl" );
    	public static final Property ZIPURL = new Property( 5, String.class, "zipUrl", false, "_zipUrl" );
    	public static final Property SHORTDESC = new Property( 6, String.class, "shortDesc", false, "_shortDesc" );
    	public static final Property STATUS = new Property( 7, Integer.class, "status", false, "_status" );
    	public static final Property ISHOT = new Property( 8, Integer.class, "isHot", false, "_isHot" );
    	public static final Property ISSLIDE = new Property( 9, Integer.class, "isSlide", false, "_isSlide" );
    	public static final Property DESCRIPTION = new Property( 10, String.class, "description", false, "_description" );
    	public static final Property AUTHORID = new Property( 11, Long.class, "authorID", false, "_authorID" );
    	public static final Property EMOTIONCOUNT = new Property( 12, Integer.class, "EmotionCount", false, "_EmotionCount" );
    	public static final Property ZIPSIZE = new Property( 13, Integer.class, "zipSize", false, "_zipSize" );
    	public static final Property SOURCE = new Property( 14, String.class, "source", false, "_source" );
    	public static final Property CREATEAT = new Property( 15, Long.class, "createAt", false, "_createAt" );
    	public static final Property DOWNLOADSTATE = new Property( 16, Integer.class, "downloadState", false, "_downloadState" );
    	public static final Property DOWNLOADTS = new Property( 17, Long.class, "downloadTs", false, "_downloadTs" );
    	public static final Property USERID = new Property( 18, Long.class, "userId", false, "_userId" );
    	public static final Property VER = new Property( 19, Integer.class, "ver", false, "_ver" );
    } 
    
}
