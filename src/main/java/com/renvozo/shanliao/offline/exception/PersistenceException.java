/*
 * Wraps the underlying storage error as its cause, with a message saying what failed.
 */
package com.renvozo.shanliao.offline.exception;

/**
 * A stored offline request could not be written or read. Unchecked: the queue calls the DAO on
 * paths that do not declare it.
 */
public class PersistenceException extends RuntimeException {

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
