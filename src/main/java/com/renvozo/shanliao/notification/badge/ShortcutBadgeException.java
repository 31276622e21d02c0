/*
 * A checked exception that carries only a message, with no cause.
 */
package com.renvozo.shanliao.notification.badge;

/** A launcher badge count that could not be set. */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
