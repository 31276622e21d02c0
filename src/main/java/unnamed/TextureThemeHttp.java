/*
 * Builds the two Volley POST requests for theme data and cancels them by tag; each request sends
 * the access token as a header. Category requests carry the tag http_tag_theme_category and no
 * parameters. Theme requests carry http_tag_theme and the requested category ids, so each cancel
 * method drops only its own kind of request.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureThemeHttp {

    public static void fetchCategories(String accessToken,
                                       VolleyListeners.ResponseListener<String> listener,
                                       VolleyListeners.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", accessToken);
        Map<String, String> params = new HashMap<>();
        HttpRequestHelper.postWithParamsTag(StickerPaths.STICKER_CATEGORY_LIST_PATH,
                headers, params, "http_tag_theme_category", listener, errorListener);
    }

    public static void fetchThemes(String accessToken,
                                   List<Long> categoryIds,
                                   VolleyListeners.ResponseListener<String> listener,
                                   VolleyListeners.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", accessToken);
        Map<String, String> params = new HashMap<>();
        // category_ids is comma-joined with no trailing comma: [3, 8, 12] becomes "3,8,12", and an
        // empty list becomes an empty string.
        int size = categoryIds.size();
        StringBuilder idsBuilder = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            idsBuilder.append(categoryIds.get(i));
            if (i != (size - 1)) {
                idsBuilder.append(",");
            }
        }
        params.put("category_ids", idsBuilder.toString());
        HttpRequestHelper.postWithParamsTag(StickerPaths.STICKER_TOPICS_PATH,
                headers, params, "http_tag_theme", listener, errorListener);
    }

    /**
     * Cancelling depends on these tags matching the ones passed by the fetch methods above.
     */
    public static void cancelCategoryRequests() {
        HttpRequestHelper.cancelRequest("http_tag_theme_category");
    }

    public static void cancelThemeRequests() {
        HttpRequestHelper.cancelRequest("http_tag_theme");
    }
}
