package de.greenrobot.dao.database;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Database over SQLCipher's encrypted SQLiteDatabase.
 */
public class EncryptedDatabase implements Database {

    private final SQLiteDatabase delegate;

    public EncryptedDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return delegate.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        final SQLiteStatement statement = delegate.compileStatement(sql);
        return new DatabaseStatement() {
            @Override
            public void execute() {
                statement.execute();
            }

            @Override
            public long simpleQueryForLong() {
                return statement.simpleQueryForLong();
            }

            @Override
            public void bindNull(int index) {
                statement.bindNull(index);
            }

            @Override
            public long executeInsert() {
                return statement.executeInsert();
            }

            @Override
            public void bindString(int index, String value) {
                statement.bindString(index, value);
            }

            @Override
            public void bindBlob(int index, byte[] value) {
                statement.bindBlob(index, value);
            }

            @Override
            public void bindLong(int index, long value) {
                statement.bindLong(index, value);
            }

            @Override
            public void clearBindings() {
                statement.clearBindings();
            }

            @Override
            public void bindDouble(int index, double value) {
                statement.bindDouble(index, value);
            }

            @Override
            public void close() {
                statement.close();
            }
        };
    }

    @Override
    public Object getRawDatabase() {
        return delegate;
    }
}
