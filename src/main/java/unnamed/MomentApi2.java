/*
 * Static request builders for the moments service. Each one puts the user token in an access_token
 * header and fills a form body of string values. It then hands both, with the caller's success and
 * error listeners, to HttpRequestHelper against one MomentApi URL. Responses reach the caller only
 * through those listeners as raw strings; nothing is parsed here. Numeric ids are sent as decimal
 * text, and optional fields are left out of the body rather than sent empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据Api
 */
public class MomentApi2 {

    /**
     * Pages the user's own timeline between sinceId and maxId. count is added only when positive,
     * so count 0 or -5 omits the key entirely while count 20 sends "20".
     */
    public static void loadMomentsSince(String userToken, long sinceId, long maxId, int count, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        // The token travels in the header, not in the body, in every request built here.
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("since_id", String.valueOf(sinceId));
        postBody.put("max_id", String.valueOf(maxId));
        if (count > 0) {
            postBody.put("count", String.valueOf(count));
        }

        HttpRequestHelper.postWithParams(MomentApi.myTimelineUrl, headers, postBody, listener, errorListener);
    }

    /**
     * Same paging body as loadMomentsSince plus the username, posted to the per-user timeline URL
     * instead.
     */
    public static void loadUserMomentsSince(String userToken, String username, long sinceId, long maxId, int count, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("username", username);
        postBody.put("since_id", String.valueOf(sinceId));
        postBody.put("max_id", String.valueOf(maxId));
        if (count > 0) {
            postBody.put("count", String.valueOf(count));
        }

        HttpRequestHelper.postWithParams(MomentApi.userTimelineUrl, headers, postBody, listener, errorListener);
    }

    /**
     * Same body as loadMomentsSince but aimed at the friends timeline. The request is registered
     * under tag so cancelRequest with the same tag can drop it later.
     */
    public static void loadMomentsSinceWithTag(String userToken, long sinceId, long maxId, int count, Object tag, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);


        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("since_id", String.valueOf(sinceId));
        postBody.put("max_id", String.valueOf(maxId));
        if (count > 0) {
            postBody.put("count", String.valueOf(count));
        }

        HttpRequestHelper.postWithParamsTag(MomentApi.friendsTimelineUrl, headers, postBody, tag, listener, errorListener);
    }


    /**
     * Cancels whatever HttpRequestHelper has registered under tag, which here means requests
     * issued by loadMomentsSinceWithTag.
     */
    public static void cancelRequest(Object tag) {
        HttpRequestHelper.cancelRequest(tag);
    }


    /**
     * Body holds only the username; the response arrives as the raw string from the simple user
     * timeline URL.
     */
    public static void loadUserInfo(String userToken, String username, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("username", username);

        HttpRequestHelper.postWithParams(MomentApi.simpleUserTimelineUrl, headers, postBody, listener, errorListener);
    }

    /**
     * Identifies one moment by its owner uid and moment id, both required and sent as decimal
     * text.
     */
    public static void loadMomentDetail(String userToken, long momentUid, long momentId, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("moment_uid", String.valueOf(momentUid));
        postBody.put("moment_id", String.valueOf(momentId));

        HttpRequestHelper.postWithParams(MomentApi.momentDetailUrl, headers, postBody, listener, errorListener);
    }

    /**
     * Takes both id lists already joined into strings. String.valueOf turns a null argument into
     * the text "null" instead of omitting the key.
     */
    public static void loadMomentsByIds(String userToken, String momentUids, String momentIds, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("moment_uids", String.valueOf(momentUids));
        postBody.put("moment_ids", String.valueOf(momentIds));

        HttpRequestHelper.postWithParams(MomentApi.multiDetailUrl, headers, postBody, listener, errorListener);
    }

    public static void loadMomentCommentsSince(String userToken, long momentUid, long momentId, long sinceId, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("moment_uid", String.valueOf(momentUid));
        postBody.put("moment_id", String.valueOf(momentId));
        // -1 means no lower bound and leaves since_id out. Any other value, including 0, is sent,
        // so sinceId 0 still posts since_id "0".
        if (-1 != sinceId) {
            postBody.put("since_id", String.valueOf(sinceId));
        }

        HttpRequestHelper.postWithParams(MomentApi.commentsShowUrl, headers, postBody, listener, errorListener);
    }

    public static void reportMoment(String userToken, long momentId, String username, int reasonType, String reason, RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", userToken);

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("moment_id", String.valueOf(momentId));
        postBody.put("username", username);
        postBody.put("reason_type", String.valueOf(reasonType));
        // reason is optional and is added only when non-null, while reason_type is sent in every
        // case.
        if (reason != null) {
            postBody.put("reason", reason);
        }
        // Unlike the other calls, this one goes through requestWithParams rather than
        // postWithParams.
        HttpRequestHelper.requestWithParams(MomentApi.reportSpamMomentsUrl, headers, postBody, listener, errorListener);
    }
}
