package com.renvozo.whee.common.debug.assertion;

/**
 * An {@link Error} that indicates an assertion error.
 */
public class AssertionFailedError extends Error {
    public AssertionFailedError() {
        super();
    }

    public AssertionFailedError(String detailMessage) {
        super(detailMessage);
    }
}
