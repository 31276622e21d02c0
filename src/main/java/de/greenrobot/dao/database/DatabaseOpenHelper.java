/*
 * Bridges Android's SQLiteOpenHelper to the AbstractDatabaseOpenHelper callbacks. An inner Adapter
 * receives the platform's create, upgrade and open callbacks and forwards each to this class after
 * passing the SQLiteDatabase through wrap, so subclasses only see the Database abstraction. The
 * getters and close all delegate to that one Adapter.
 */
package de.greenrobot.dao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** {@link AbstractDatabaseOpenHelper} backed by Android's {@link SQLiteOpenHelper}. */
public abstract class DatabaseOpenHelper extends AbstractDatabaseOpenHelper {
    private SQLiteOpenHelper delegate;

    /**
     * A non-static inner class, so its callbacks can reach the outer helper's abstract methods and
     * wrap.
     */
    class Adapter extends SQLiteOpenHelper {
        public Adapter(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DatabaseOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            DatabaseOpenHelper.this.onOpen(wrap(db));
        }
    }

    /**
     * A null factory makes SQLiteOpenHelper use its default cursor factory.
     */
    public DatabaseOpenHelper(Context context, String name, int version) {
        delegate = new Adapter(context, name, null, version);
    }

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        delegate = new Adapter(context, name, factory, version);
    }

    public Database getWritableDatabase() {
        // SQLiteOpenHelper opens the database lazily, so onCreate or onUpgrade run during the
        // first call here; each call returns a new wrapper.
        return wrap(delegate.getWritableDatabase());
    }

    public Database getReadableDatabase() {
        return wrap(delegate.getReadableDatabase());
    }

    public void close() {
        delegate.close();
    }

    /** Override this method in special cases, e.g. for database encryption. */
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return new StandardDatabase(sqLiteDatabase);
    }
}
