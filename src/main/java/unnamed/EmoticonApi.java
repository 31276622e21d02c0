/*
 * Sends the emoticon-related HTTP requests. Each method builds an endpoint URL on the host from
 * ServerConfig.getApiSslHost() and puts the current user's access token from UserManager into a
 * header map. It turns its arguments into a string parameter map and hands everything, with the
 * caller's success and error listeners, to HttpRequestHelper. The class holds no state, so callers
 * such as EmoticonSectionAdapter create a new instance for each request. Results reach the caller
 * only through the two listeners.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理发送请求的接口
 *
 */
public class EmoticonApi {

    /**
     * Request hot groups.
     *
     * @param maxId           最新网络数据
     * @param count           数量
     * @param page            页码
     * @param responseListener 成功回调
     * @param errorListener    失败回调
     */
    public void requestHotGroups(final long maxId,
                                 final int count,
                                 final int page,
                                 final int isSlide,
                                 final VolleyListeners.ResponseListener<String> responseListener,
                                 final VolleyListeners.ErrorListener errorListener) {
        // The path is appended to whatever host ServerConfig returns, so all five requests follow
        // a change of API host.
        String url = ServerConfig.getApiSslHost() + "/emoticons/hot_groups.json";
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read at call time, so a request made after login or a token refresh carries
        // the newer value.
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> params = new HashMap<String, String>();
        // Every parameter is sent as its decimal string: a maxId of 0 becomes "0", and a page of 2
        // becomes "2".
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        // EmoticonSectionAdapter passes its sort argument here, always 0, so its paging requests
        // send is_slide "0".
        params.put("is_slide", String.valueOf(isSlide));
        // The method returns nothing, and success or failure is reported only through the
        // listeners passed in.
        HttpRequestHelper.postWithParams(url, headers, params, responseListener, errorListener);
    }

    /**
     * 根据表情套装的id获取详细的套装内容.
     *
     * @param responseListener 成功回调
     * @param errorListener    失败回调
     */
    public void requestGroupDetail(final long groupId,
                                   final VolleyListeners.ResponseListener<String> responseListener,
                                   final VolleyListeners.ErrorListener errorListener) {
        String url = ServerConfig.getApiSslHost() + "/emoticons/group.json";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(groupId));
        // The detail and other_groups flags are always sent as "1", and the caller has no way to
        // change them.
        params.put("detail", String.valueOf(1));
        params.put("other_groups", String.valueOf(1));
        HttpRequestHelper.postWithParams(url, headers, params, responseListener, errorListener);
    }

    /**
     * 根据表情id请求单个表情.
     *
     * @param responseListener 成功回调
     * @param errorListener    失败回调
     */
    public void requestEmoticonItem(final long emoticonId, final VolleyListeners.ResponseListener<String> responseListener,
                                    final VolleyListeners.ErrorListener errorListener) {
        String url = ServerConfig.getApiSslHost() + "/emoticons/item.json";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> params = new HashMap<String, String>();
        // This is the only parameter, so the server looks up a single emoticon by its id.
        params.put("id", String.valueOf(emoticonId));
        HttpRequestHelper.postWithParams(url, headers, params, responseListener, errorListener);
    }

    /**
     * 请求推送的最新表情.
     *
     * @param responseListener 成功回调
     * @param errorListener    失败回调
     */
    public void requestLatestGroups(final long maxId,
                                    final int count,
                                    final int page,
                                    final VolleyListeners.ResponseListener<String> responseListener,
                                    final VolleyListeners.ErrorListener errorListener) {

        String url = ServerConfig.getApiSslHost() + "/emoticons/latest_groups.json";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> params = new HashMap<String, String>();
        // The latest-groups request sends the same paging fields as requestHotGroups but has no
        // is_slide flag.
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        HttpRequestHelper.postWithParams(url, headers, params, responseListener, errorListener);
    }

    /**
     * 请求表情下载的统计.
     *
     * @param responseListener 成功回调
     * @param errorListener    失败回调
     */
    public void requestDownloadStat(final long emoticonId, final VolleyListeners.ResponseListener<String> responseListener,
                                    final VolleyListeners.ErrorListener errorListener) {
        // Unlike the other methods, this one targets the statistics path rather than /emoticons.
        String url = ServerConfig.getApiSslHost() + "/statistics/download_emoticon_group.json";
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        params.put("id", String.valueOf(emoticonId));
        // This call goes through requestWithParamsTag with the fixed tag "hot_group_tag" instead
        // of postWithParams.
        HttpRequestHelper.requestWithParamsTag(url, headers, params, "hot_group_tag", responseListener, errorListener);
    }
}
