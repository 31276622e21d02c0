/*
 * Maps Author objects to and from rows of a four-column table for greenDAO. On writes, bindValues
 * clears the statement and binds id, username, nickname and avatar to parameters 1 to 4. On reads,
 * readEntity fills an Author from cursor columns offset to offset + 3, in the same order. After an
 * insert, the row id is written back into the entity's id, so Properties, bind indexes and cursor
 * offsets must change together.
 */
package com.renvozo.shanliao.app.emoticon.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.emoticon.widget.model.Author;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AuthorDAO extends AbstractDao<Author, Long> {
    public static final String TABLENAME = "Author";

    /**
     * Column metadata: ordinal n is read at offset + n and bound at index n + 1. For example,
     * NICKNAME is ordinal 2, read at offset + 2 and bound at 3.
     */
    public static final class Properties {
        public static final Property ID = new Property( 0, Long.class, "id", true, "_id" );
        public static final Property USERNAME = new Property( 1, String.class, "username", false, "_username" );
        public static final Property NICKNAME = new Property( 2, String.class, "nickname", false, "_nickname" );
        public static final Property AVATAR = new Property( 3, String.class, "avatar", false, "_avatar" );
    }


    @Override
	protected boolean isEntityUpdateable() {
		return true;
	}
    
    /**
     * Passes no DaoConfig to the base class, and being protected it can only be called from this
     * package or a subclass.
     */
    protected AuthorDAO() {
        super( null );
    }
    
	@Override
	protected void bindValues(SQLiteStatement stmt, Author entity) {
		bindAuthor(stmt, entity);
	}

	@Override
	protected void bindValues(DatabaseStatement stmt, Author entity) {
		bindAuthor(stmt, entity);
	}
	
    /**
     * Null strings are skipped, and because clearBindings runs first, a skipped parameter is NULL
     * instead of a value left from the statement's last use.
     */
    protected void bindAuthor( DatabaseStatement stmt, Author entity ) {
        stmt.clearBindings();

        stmt.bindLong( 1, entity.getId() );
 
        String username = entity.getUsername();
        if ( username != null ) {
            stmt.bindString( 2, username );
        }
 
        String nickname = entity.getNickname();
        if ( nickname != null ) {
            stmt.bindString( 3, nickname );
        }
 
        String avatar = entity.getAvatar();
        if ( avatar != null ) {
            stmt.bindString( 4, avatar );
        }
    }
    
	
    /**
     * Same binding for greenDAO's SQLiteStatement path; keep both versions in step.
     */
    protected void bindAuthor( SQLiteStatement stmt, Author entity ) {
        stmt.clearBindings();
 
        stmt.bindLong( 1, entity.getId() );
 
        String username = entity.getUsername();
        if ( username != null ) {
            stmt.bindString( 2, username );
        }
 
        String nickname = entity.getNickname();
        if ( nickname != null ) {
            stmt.bindString( 3, nickname );
        }
 
        String avatar = entity.getAvatar();
        if ( avatar != null ) {
            stmt.bindString( 4, avatar );
        }
    }
	@Override
	protected  Long updateKeyAfterInsert(Author entity, long rowId) {
		return updateAuthorId(entity, rowId);
	}
	/**
	 * Stores the SQLite row id as the Author's id and returns it as the key.
	 */
	protected Long updateAuthorId(Author entity, long rowId) {
        entity.setId( rowId );
        return rowId;
    }

	@Override
	protected Long getKey(Author entity) {
		return getAuthorKey(entity);
	}
	 /**
	  * A null entity gives a null key instead of an exception.
	  */
	 protected Long getAuthorKey(Author entity) {
	        if ( entity != null ) {
	            return entity.getId();
	        } else {
	            return null;
	        }
	    }
	 
	@Override
	 protected boolean hasKey(Author entity) {
		return hasAuthorKey(entity);
	}
	 /**
	  * Reports every Author, new ones included, as already having a key.
	  */
	 protected boolean hasAuthorKey(Author entity) {
	        return true;
	    }
		
	@Override
	protected  Long readKey(Cursor cursor, int offset) {
		return readLongKey(cursor, offset);
	}
	protected  Long readLongKey(Cursor cursor, int offset) {
        // The key is the row's first column; NULL there gives a null key.
        return cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 );

    }
	
	protected Author readAuthor( Cursor cursor, int offset ) {
        Author entity = new Author();
        fillAuthorFields( cursor, entity, offset );
        return entity;
    }
	@Override
	protected void readEntity(Cursor cursor, Author entity, int offset) {
		fillAuthor( cursor, entity, offset );
	}
	@Override
	protected  Author readEntity(Cursor cursor, int offset) {
		return readAuthor(cursor,offset);
	}
    protected void fillAuthor( Cursor cursor, Author entity, int offset ) {
    	fillAuthorFields( cursor, entity, offset );
    }

    private void fillAuthorFields( Cursor cursor, Author entity, int offset ) {
        // A NULL id reads as -1, while NULL text columns stay null.
        entity.setId( cursor.isNull( offset + 0 ) ? -1 : cursor.getLong( offset + 0 ) );
        entity.setUsername( cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ) );
        entity.setNickname( cursor.isNull( offset + 2 ) ? null : cursor.getString( offset + 2 ) );
        entity.setAvatar( cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ) );
    }
    
  
 
}
