/*
 * Works like the standard helper but over SQLCipher's SQLiteOpenHelper, whose open methods take a
 * password as a String or a char array. The inner Adapter forwards the create, upgrade and open
 * callbacks with the database wrapped as an EncryptedDatabase. The constructor loads the native
 * libraries unless loadLibs is false.
 */
package de.greenrobot.dao.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class EncryptedDatabaseOpenHelper extends AbstractDatabaseOpenHelper {
    private SQLiteOpenHelper delegate;

    class Adapter extends SQLiteOpenHelper {
        public Adapter(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            EncryptedDatabaseOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            EncryptedDatabaseOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            EncryptedDatabaseOpenHelper.this.onOpen(wrap(db));
        }


    }

    public EncryptedDatabaseOpenHelper(Context context, String name, int version) {
        // Uses the default cursor factory and always loads the native libraries.
        this(context, name, null, version, true);
    }


    /**
     * factoryObject must be null or a SQLCipher CursorFactory; any other type throws
     * ClassCastException at the cast.
     */
    public EncryptedDatabaseOpenHelper(Context context, String name, Object factoryObject, int version,
                                       boolean loadLibs) {
        if (loadLibs) {
            // Loaded before the Adapter is built, because SQLCipher needs its native libraries
            // before it can open any database.
            SQLiteDatabase.loadLibs(context);
        }
        SQLiteDatabase.CursorFactory factory = (SQLiteDatabase.CursorFactory) factoryObject;
        delegate = new Adapter(context, name, factory, version);
    }

    public Database getWritableDatabase(String password) {
        return wrap(delegate.getWritableDatabase(password));
    }

    public Database getWritableDatabase(char[] password) {
        return wrap(delegate.getWritableDatabase(password));
    }

    public Database getReadableDatabase(String password) {
        return wrap(delegate.getReadableDatabase(password));
    }

    public Database getReadableDatabase(char[] password) {
        return wrap(delegate.getReadableDatabase(password));
    }

    public void close() {
        delegate.close();
    }

    /**
     * Every callback and getter uses this, so overriding it changes the wrapper type everywhere.
     */
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return new EncryptedDatabase(sqLiteDatabase);
    }
}
