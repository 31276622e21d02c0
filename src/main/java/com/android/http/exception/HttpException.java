package com.android.http.exception;

/** A failed HTTP transfer (download or upload), handed to the transfer's failure callback. */
public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
