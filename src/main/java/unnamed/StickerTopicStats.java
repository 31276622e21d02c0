/*
 * Posts the topic id as the id parameter, with the access token as an access_token header, to the
 * statistics endpoint under the API host. The success and error handlers are both empty, so
 * nothing happens on either outcome.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a sticker topic (a texture theme) was downloaded, as the emoticon group
 * download is counted. The reply is not used.
 */
public class StickerTopicStats {

    public static void downloadStickerTopic(String accessToken, long topicId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", accessToken);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(topicId));
        HttpRequestHelper.postWithParamsTag(ServerConfig.getApiSslHost() + "/statistics/download_sticker_topic.json",
                params, headers, "sticker_topic_download_tag", response -> { }, error -> { });
    }
}
