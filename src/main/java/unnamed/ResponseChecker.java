/*
 * Subclasses are created by class name in passesFilter; a false from check makes the request
 * retry.
 */
package unnamed;

import android.support.annotation.WorkerThread;

import java.util.Map;

/**
 * 判断返回结果是否正确，是否需要重试
 */
public abstract class ResponseChecker<T> {

    public abstract @WorkerThread boolean check(T response, String url, Map<String, String> body);
}
