/*
 * A mutable holder that Builder fills and the getters read back. The key fields link requests by
 * string only: nothing here looks another request up, so a key that matches no stored request is
 * just kept. build merges the URL parameters under the body and copies the result into originBody.
 * Later edits to the body map, through getBody or getParams, don't reach originBody, since it is a
 * separate map.
 */
package com.renvozo.shanliao.offline.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A request kept by the offline module until it has been sent. Its body is a string map; the
 * original body is kept so a group can be reverted. Chains are described by keys: a request
 * names the key of its next request, or of the parent it depends on, or of the parent whose
 * result cancels it (mutex), together with the ResponseParser class that fills its body from the
 * finished request's JSON response. Built with {@link Builder}; the builder's setter names vary
 * between callers and several map onto one field.
 */
public class OfflineRequest {

    /**
     * Null until setId assigns it; build never sets it.
     */
    private Long id;
    private Long userId;
    private String method;
    private String url;
    private Map<String, String> body;
    private Map<String, String> originBody;
    private Map<String, String> headers;
    private Map<String, String> bodyExtra;
    /**
     * Starts empty, and setExtras never stores null, so putExtra and getExtra need no null check.
     */
    private Map<String, String> extras = new HashMap<>();
    private String requestKey;
    /**
     * Set by setCallback with replace or by setCancelKey, whichever runs last.
     */
    private String discardKey;
    private String fallbackKey;
    private String group;
    /**
     * Class names are stored instead of objects, so only the type of a checker or callback is
     * kept, never its instance or state.
     */
    private String checkerClassName;
    private String callbackClassName;
    private String nextRequestKey;
    private String nextParserClassName;
    private String dependentRequestKey;
    private String dependentParserClassName;
    private String mutexRequestKey;
    private String mutexParserClassName;
    /**
     * True unless the builder turns it off.
     */
    private boolean readyToRequest = true;
    /**
     * The builder never sets it, so it stays 0 until setRequestTime.
     */
    private long requestTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, String> getBody() { return body; }
    public void setBody(Map<String, String> body) { this.body = body; }
    /** The body as sent: the same map as getBody. */
    public Map<String, String> getParams() { return body; }
    public Map<String, String> getOriginBody() { return originBody; }
    public void setOriginBody(Map<String, String> originBody) { this.originBody = originBody; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public Map<String, String> getBodyExtra() { return bodyExtra; }
    public void setBodyExtra(Map<String, String> bodyExtra) { this.bodyExtra = bodyExtra; }
    public Map<String, String> getExtras() { return extras; }
    /**
     * Null becomes a fresh empty map. Any other map is stored as given, so later changes to it
     * show here.
     */
    public void setExtras(Map<String, String> extras) { this.extras = extras != null ? extras : new HashMap<String, String>(); }
    public String getRequestKey() { return requestKey; }
    public void setRequestKey(String requestKey) { this.requestKey = requestKey; }
    /**
     * Same value as getRequestKey.
     */
    public String getKey() { return requestKey; }
    public String getDiscardKey() { return discardKey; }
    public void setDiscardKey(String discardKey) { this.discardKey = discardKey; }
    public String getFallbackKey() { return fallbackKey; }
    public void setFallbackKey(String fallbackKey) { this.fallbackKey = fallbackKey; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    /** Requests added together by addRequests share one batch key, which is their group. */
    public void setBatchKey(String batchKey) { this.group = batchKey; }
    /**
     * An empty string counts as no group, just like null.
     */
    public boolean isGrouped() { return group != null && group.length() > 0; }
    public String getCheckerClassName() { return checkerClassName; }
    public void setCheckerClassName(String checkerClassName) { this.checkerClassName = checkerClassName; }
    public String getCallbackClassName() { return callbackClassName; }
    public void setCallbackClassName(String callbackClassName) { this.callbackClassName = callbackClassName; }
    /**
     * Only the key decides; the parser name is not checked.
     */
    public boolean hasNextRequest() { return nextRequestKey != null; }
    public String getNextRequestKey() { return nextRequestKey; }
    public void setNextRequestKey(String nextRequestKey) { this.nextRequestKey = nextRequestKey; }
    public String getNextParserClassName() { return nextParserClassName; }
    public void setNextParserClassName(String name) { this.nextParserClassName = name; }
    public String getDependentRequestKey() { return dependentRequestKey; }
    public void setDependentRequestKey(String key) { this.dependentRequestKey = key; }
    public String getDependentParserClassName() { return dependentParserClassName; }
    public void setDependentParserClassName(String name) { this.dependentParserClassName = name; }
    public String getMutexRequestKey() { return mutexRequestKey; }
    public void setMutexRequestKey(String key) { this.mutexRequestKey = key; }
    public String getMutexParserClassName() { return mutexParserClassName; }
    public void setMutexParserClassName(String name) { this.mutexParserClassName = name; }
    public boolean isReadyToRequest() { return readyToRequest; }
    public void setReadyToRequest(boolean readyToRequest) { this.readyToRequest = readyToRequest; }
    public long getRequestTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }

    /** Extras travel with the request for the response handlers; values are kept as strings. */
    public void putExtra(String key, Object value) {
        // String.valueOf turns e.g. 42 into "42". A null value is stored as null, so getExtra
        // returns null both for a missing key and for a null value.
        extras.put(key, value == null ? null : String.valueOf(value));
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public String toString() {
        // The body, headers and extras are left out.
        return "OfflineRequest{id=" + id + ", key=" + requestKey + ", method=" + method + ", url=" + url
                + ", group=" + group + ", ready=" + readyToRequest + "}";
    }

    public static class Builder {
        /**
         * Each builder fills one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final OfflineRequest request = new OfflineRequest();
        private Map<String, String> urlParams;

        /**
         * Stores the caller's map itself; build swaps in a copy only when URL parameters are set.
         */
        public Builder setParams(Map<String, String> params) { request.body = params; return this; }
        public Builder params(Map<String, String> params) { return setParams(params); }
        public Builder setData(Map<String, String> data) { return setParams(data); }
        /** Merged into the body on build, whatever order the setters run in. */
        public Builder setUrlParams(Map<String, String> params) { urlParams = params; return this; }
        public Builder setHeaders(Map<String, String> headers) { request.headers = headers; return this; }
        public Builder headers(Map<String, String> headers) { return setHeaders(headers); }
        public Builder setMethod(String method) { request.method = method; return this; }
        public Builder method(String method) { return setMethod(method); }
        public Builder setUrl(String url) { request.url = url; return this; }
        public Builder url(String url) { return setUrl(url); }
        public Builder setUserId(Long userId) { request.userId = userId; return this; }
        public Builder userId(Long userId) { return setUserId(userId); }
        /** A ResponseChecker class; its check decides whether the response counts or is retried. */
        public Builder setResponseClass(Class<?> checker) { request.checkerClassName = checker.getName(); return this; }
        public Builder responseHandler(Class<?> checker) { return setResponseClass(checker); }

        /**
         * The request key is the key parts joined. With replace set, a stored request that has not
         * started yet and carries the same key is dropped in favour of this one.
         */
        public Builder setCallback(boolean replace, Object callback, String... keyParts) {
            // Parts are joined with no separator, so ("ab","c") and ("a","bc") both give "abc",
            // and no parts give an empty key.
            StringBuilder key = new StringBuilder();
            for (String part : keyParts) {
                key.append(part);
            }
            request.requestKey = key.toString();
            if (replace) {
                // Without replace, any discard key set earlier by setCancelKey stays.
                request.discardKey = request.requestKey;
            }
            // Only the callback's class name is kept, or null when there is no callback.
            request.callbackClassName = callback == null ? null : callback.getClass().getName();
            return this;
        }

        public Builder mergeKey(boolean replace, Object callback, String key) {
            return setCallback(replace, callback, key);
        }

        public Builder mergeKeyWithLabel(boolean replace, Object callback, String key, String label) {
            // The key and label are appended with no separator, e.g. "chat" and "42" give
            // "chat42".
            return setCallback(replace, callback, key, label);
        }

        /** A stored request with this key is dropped when this one is added. */
        public Builder setCancelKey(String key) { request.discardKey = key; return this; }
        public Builder cancelKey(String key) { return setCancelKey(key); }
        public Builder setLocalKey(String key) { request.fallbackKey = key; return this; }

        public Builder setNextRequest(String nextKey, Class<?> parser) {
            // The parser must be non-null, since its name is read here; the next key alone makes
            // hasNextRequest true.
            request.nextRequestKey = nextKey;
            request.nextParserClassName = parser.getName();
            return this;
        }

        /** Waits for the request keyed parentKey; the parser fills this body from its response. */
        public Builder setParent(String parentKey, Class<?> parser) {
            // setParent, dependsOn and setParser all land here, so the last call wins.
            request.dependentRequestKey = parentKey;
            request.dependentParserClassName = parser.getName();
            return this;
        }

        public Builder dependsOn(String parentKey, Class<?> parser) { return setParent(parentKey, parser); }
        public Builder setParser(String parentKey, Class<?> parser) { return setParent(parentKey, parser); }

        /** The parent's result decides, through the parser, what becomes of this request. */
        public Builder setDeleteParent(String parentKey, Class<?> parser) {
            // Fills the mutex fields, which are separate from the dependent ones, so a request can
            // have both kinds of parent.
            request.mutexRequestKey = parentKey;
            request.mutexParserClassName = parser.getName();
            return this;
        }

        /**
         * Sets bodyExtra, not the extras map that putExtra uses.
         */
        public Builder setExtras(Map<String, String> bodyExtra) { request.bodyExtra = bodyExtra; return this; }
        /** False keeps the request stored until a parent's response makes it ready. */
        public Builder setRunImmediately(boolean ready) { request.readyToRequest = ready; return this; }
        public Builder setReady(boolean ready) { return setRunImmediately(ready); }
        public Builder setSendNow(boolean ready) { return setRunImmediately(ready); }
        public Builder checkpoint(boolean ready) { return setRunImmediately(ready); }

        public OfflineRequest build() {
            // Body entries win over URL parameters with the same key, because the URL map is
            // copied first and the body is put on top: url {a=1,b=2} with body {b=3} gives
            // {a=1,b=3}.
            if (urlParams != null) {
                Map<String, String> body = new HashMap<>(urlParams);
                if (request.body != null) {
                    body.putAll(request.body);
                }
                request.body = body;
            }
            // originBody is a separate copy made here, so later edits to the body don't reach it;
            // with no body it stays null.
            if (request.body != null) {
                request.originBody = new HashMap<>(request.body);
            }
            return request;
        }
    }
}
