/*
 * Handles the server's category response. When errcode is 0 it parses the data array, tags each
 * category by comparing its version with the stored one, and hands the list to onLoaded. Any other
 * code goes to onError with the msg field, and malformed JSON goes to onError with the exception
 * message.
 */
package unnamed;

import unnamed.TextureThemeDataSource.ErrorListCallback;
import android.support.v4.util.LongSparseArray;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeCategoryResponseListener implements VolleyListeners.ResponseListener<String> {
    final ThemeRepositoryImpl repository;
    final ErrorListCallback<TextureCategoryEntity> callback;

    ThemeCategoryResponseListener(ThemeRepositoryImpl themeRepo,
                                  ErrorListCallback<TextureCategoryEntity> c) {
        repository = themeRepo;
        callback = c;
    }

    /**
     * 按版本号标记分类专题的状态，并回调给调用方
     *
     * @param response 响应json字符串
     */
    @Override
    public void onResponse(String response) {
        try {
            final JSONObject json = new JSONObject(response);
            final int errCode = json.getInt("errcode");
            if (errCode == 0) {
                // 更新分类
                final JSONArray array = json.optJSONArray("data");
                List<TextureCategoryEntity> response5 = TextureEntityParser.parseCategoryArray(
                        array);
                List<TextureCategoryEntity> dbData = TextureThemeDbManager.getInstance().loadCategories();
                // 给每个对应分类的最新版本号标上标签
                if (dbData != null && dbData.size() > 0) {
                    final int max = dbData.size();
                    // Indexes the stored categories by id so each received category needs only one
                    // lookup; if two share an id, the later one wins.
                    LongSparseArray<TextureCategoryEntity> categoryMap = new LongSparseArray<>(max);
                    for (int i = 0; i < max; i++) {
                        TextureCategoryEntity category = dbData.get(i);
                        categoryMap.put(category.getCategoryId(), category);
                    }
                    for (int i = 0, size = response5.size(); i < size; i++) {
                        TextureCategoryEntity entity = response5.get(i);
                        TextureCategoryEntity oldEntity = categoryMap.get(entity.getCategoryId());
                        // Stored version 3 and received version 3 gives 1000, meaning no update. A
                        // received version 4, or an id not in the database, gives 2000. longValue
                        // makes this a numeric comparison, not a Long reference comparison.
                        if (oldEntity != null && entity.getVersion().longValue() == oldEntity.getVersion().longValue()) {
                            // 无新版本更新
                            entity.setState(1000);
                        } else {
                            // 有版本更新
                            entity.setState(2000);
                        }
                    }
                }
                // Called with the parsed list whether or not it was tagged.
                callback.onLoaded(response5);
            } else {
                final String errMsg = json.optString("msg");
                callback.onError(errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }
}
