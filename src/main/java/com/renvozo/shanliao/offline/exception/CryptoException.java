/*
 * Unchecked, so it passes through callers without throws clauses; the cause keeps the underlying
 * error.
 */
package com.renvozo.shanliao.offline.exception;

/**
 * A crypto callback failed to encrypt or decrypt a stored offline request.
 */
public class CryptoException extends RuntimeException {

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
