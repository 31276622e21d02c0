/*
 * Loads the promotion list over HTTP and caches the raw response JSON in CommonPreferences.
 * fetchPromotions POSTs the access token and routes the reply to PromotionResponseListener or
 * PromotionErrorListener. parsePromotions turns that JSON into ShareItemInfo objects, for both
 * cached and fresh data. Only the latest request is tracked, through requestTag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionRepositoryImpl implements PromotionDataSource {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 主要的列表数据获取方法
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public List<ShareItemInfo> getCachedPromotions() {
        // An empty stored string means no cache and gives null; JSON that fails to parse also
        // gives null.
        String cache = CommonPreferences.getPromotionData("");
        return TextUtils.isEmpty(cache) ? null : parsePromotions(cache);
    }

    @Override
    public boolean saveCache(String data) {
        // Null is stored as empty text, so neither the comparison nor storage ever sees null.
        if (data == null) {
            data = "";
        }
        String old = CommonPreferences.getPromotionData("");
        boolean changed = !old.equals(data);
        if (changed) {
            CommonPreferences.setPromotionData(data);
        }
        return changed;
    }

    @Override
    public void fetchPromotions(Context context, String token, PromotionCallbacks.RefreshCallback callback) {
        // The callback is told the network is down, and execution then continues to the request
        // below in either case.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetworkUnavailable();
        }


        // An earlier request is cancelled through HttpRequestHelper by its tag, then a fresh tag
        // object is made for the new request.
        if (requestTag != null) {
            HttpRequestHelper.cancelRequest(requestTag);
        }
        requestTag = new Object();

        Map<String, String> paramsForPost = new HashMap<>();
        paramsForPost.put("access_token", token);
        // The token goes in the POST parameter map; the second map is passed empty.
        HashMap<String, String> params = new HashMap<>();

        HttpRequestHelper.postWithParamsTag(MomentApi.activityConfigUrl, paramsForPost, params, requestTag,
                new PromotionResponseListener(this, callback),
                new PromotionErrorListener(this, callback));
    }

    private Object requestTag;

    /**
     * Returns null for empty input, a nonzero or missing errcode, missing or non-array data, or
     * malformed JSON. A JSONException partway through the array also discards the items parsed so
     * far.
     */
    public static List<ShareItemInfo> parsePromotions(String promotionStr) {
        List<ShareItemInfo> promotions = null;
        if (!TextUtils.isEmpty(promotionStr)) {
            try {
                JSONObject response = new JSONObject(promotionStr);
                final int errCode = response.getInt("errcode");
                if (errCode == 0) {
                    String dataStr = response.optString("data");
                    JSONArray data = response.optJSONArray("data");
                    if (dataStr != null && data != null) {
                        // The capacity of 6 is only a sizing hint; longer arrays grow the list.
                        List<ShareItemInfo> parsed = new ArrayList<>(6);
                        int size = data.length();
                        for (int i = 0; i < size; i++) { // 处理返回数据，不影响原始数据存储
                            ShareItemInfo promotion = parsePromotion(data.getJSONObject(i));
                            if (promotion == null) {
                                continue;
                            }
                            parsed.add(promotion);
                        }
                        promotions = parsed;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return promotions;
    }

    /**
     * Maps id to status, pic_url to title, jump_url to url and open_type to level. Missing keys
     * give 0 or empty text from the opt getters instead of failing.
     */
    private static ShareItemInfo parsePromotion(JSONObject json) {
        ShareItemInfo promotion = new ShareItemInfo();
        try {
            promotion.setStatus(json.optInt("id"));
            promotion.setTitle(json.optString("pic_url"));
            promotion.setUrl(json.optString("jump_url"));
            promotion.setLevel(json.optInt("open_type"));
        } catch (Exception e) {
            e.printStackTrace();
            promotion = null;
        }
        return promotion;
    }
}
