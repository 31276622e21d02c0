/*
 * Base callbacks for creating, upgrading and opening a Database; onOpen does nothing by default.
 */
package de.greenrobot.dao.database;

public abstract class AbstractDatabaseOpenHelper {


    public abstract void onCreate(Database db);


    public abstract void onUpgrade(Database db, int oldVersion, int newVersion);


    public void onOpen(Database db) {
    }
}
