/*
 * Database exception whose fixed message points to DBInterface#initDbHelp(Context, String) setup.
 */
package com.prirara.msg.db.exception;

public class DBInitialFailedException extends DBException {
    public DBInitialFailedException() {
        super("DB initialized failed! Did you call DBInterface#initDbHelp(Context, String)?");
    }
}
