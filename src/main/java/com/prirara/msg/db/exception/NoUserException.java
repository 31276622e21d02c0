/*
 * Checked exception with no message or state of its own.
 */
package com.prirara.msg.db.exception;

public class NoUserException extends Exception {
}
