package de.greenrobot.dao.database;

import android.database.Cursor;

/**
 * A database as the DAOs see it, plain (StandardDatabase) or encrypted (EncryptedDatabase).
 */
public interface Database {

    Cursor rawQuery(String sql, String[] selectionArgs);

    void execSQL(String sql);

    DatabaseStatement compileStatement(String sql);

    Object getRawDatabase();
}
