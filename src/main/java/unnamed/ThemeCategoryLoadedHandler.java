/*
 * Handles the server's theme response for the repository. On errcode 0 it parses the data object
 * into themes keyed by category id and lets the owner merge them. It then rewrites the stored
 * categories and themes, refills the owner's categories and reports them through
 * errorListener.onLoaded. A non-zero errcode reports the response's msg, and a JSONException
 * reports its message, both through onError.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeCategoryLoadedHandler implements VolleyListeners.ResponseListener<String> {

    final ThemeRepositoryImpl owner;
    final List categories;
    final TextureThemeDataSource.ListCallback callback;
    final List themes;
    final TextureThemeDataSource.ErrorListCallback errorListener;

    ThemeCategoryLoadedHandler(ThemeRepositoryImpl owner, List categories, TextureThemeDataSource.ListCallback callback, List themes, TextureThemeDataSource.ErrorListCallback errorListener) {
        this.owner = owner;
        this.categories = categories;
        this.callback = callback;
        this.themes = themes;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            int code = jsonObj.getInt("errcode");
            if (code == 0) {
                JSONObject data = jsonObj.optJSONObject("data");
                List<TextureThemeEntity> themes = TextureEntityParser.parseThemeMap(data);
                owner.mergeThemes(categories, themes, callback);
                // The category table is emptied and then filled from this.themes, so only those
                // entries remain stored.
                TextureThemeDbManager.getInstance().deleteAllCategories();
                TextureThemeDbManager.getInstance().saveCategories(this.themes);
                // 主题
                TextureThemeDbManager.getInstance().deleteThemesIn(categories);
                TextureThemeDbManager.getInstance().saveThemes(themes);
                // 填充分类
                owner.fillCategories(this.themes);
                errorListener.onLoaded(owner.categories);
            } else {
                String msg = jsonObj.optString("msg");
                errorListener.onError(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorListener.onError(e.getMessage());
        }
    }
}
