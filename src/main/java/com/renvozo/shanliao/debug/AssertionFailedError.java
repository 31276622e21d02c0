/*
 * Unchecked Error subclass that can be thrown with or without a message.
 */
package com.renvozo.shanliao.debug;

public class AssertionFailedError extends Error {
    public AssertionFailedError() {
        super();
    }

    public AssertionFailedError(String message) {
        super(message);
    }
}
