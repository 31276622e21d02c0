package de.greenrobot.dao.database;

/**
 * A compiled SQL statement, so DAOs can bind values the same way over a plain or an encrypted
 * database. Bind indexes are 1-based.
 */
public interface DatabaseStatement {

    void execute();

    long simpleQueryForLong();

    void bindNull(int index);

    long executeInsert();

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void bindLong(int index, long value);

    void clearBindings();

    void bindDouble(int index, double value);

    void close();
}
