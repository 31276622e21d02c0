/*
 * Extends java.lang.IllegalArgumentException under the same simple name, so catching the standard
 * one also catches this.
 */
package com.renvozo.shanliao.offline.exception;

/**
 * The offline module was used with a missing or wrong argument, or before init.
 */
public class IllegalArgumentException extends java.lang.IllegalArgumentException {

    public IllegalArgumentException(String message) {
        super(message);
    }
}
