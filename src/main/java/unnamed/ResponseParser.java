/*
 * parse forwards to transform by default, and transform returns params unchanged. A parser that
 * overrides only transform is reached through parse; one that overrides neither passes the body
 * through as it is.
 */
package unnamed;

import java.util.Map;

/**
 * Fills the body of the next queued offline request from the server's response to the one
 * before it (e.g. the new comment's id). Parsers implement parse; those written as transforms
 * are reached through it.
 */
public interface ResponseParser<T> {

    default Map<String, String> parse(Map<String, String> params, T response) {
        return transform(params, response);
    }

    /** The body unchanged, for a parser that implements neither. */
    default Map<String, String> transform(Map<String, String> params, T response) {
        return params;
    }
}
