/*
 * Base checked exception for database errors, with or without a message.
 */
package com.prirara.msg.db.exception;

public class DBException extends Exception {
    public DBException() {}
    public DBException(String message) {
        super(message);
    }
}
