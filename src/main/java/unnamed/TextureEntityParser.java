/*
 * Turns JSON into category and theme entities. parseCategories reads a whole document with nested
 * themes, rewrites each cover to a file URI under baseUrl and gives each theme state 2000.
 * parseCategoryArray and parseThemeMap read flatter payloads; the second is keyed by category id
 * and gives each theme state 1000.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureEntityParser {

    /**
     * Returns null for null content or for any JSONException, including a missing category or
     * themes array; a category array that is present but empty yields an empty list.
     */
    public static List<TextureCategoryEntity> parseCategories(String content, String baseUrl) {
        if (null == content) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(content);
            JSONArray categoryArray = object.getJSONArray("category");
            int categoryCount = categoryArray.length();
            List<TextureCategoryEntity> categories = new ArrayList<>(categoryCount);
            for (int i = 0; i < categoryCount; i++) {
                JSONObject categoryObject = categoryArray.getJSONObject(i);
                TextureCategoryEntity category = parseCategory(categoryObject);
                JSONArray themeArray = categoryObject.getJSONArray("themes");
                int themeCount = themeArray.length();
                List<TextureThemeEntity> themes = new ArrayList<>(themeCount);
                for (int j = 0; j < themeCount; j++) {
                    JSONObject themeObject = themeArray.getJSONObject(j);
                    // State 2000 is the value TextureThemePresenter.isThemeDownloaded treats as
                    // downloaded, so themes parsed from this document start out downloaded.
                    TextureThemeEntity theme = parseTheme(themeObject, category.getCategoryId(), 2000);
                    theme.setCoverUrl(ImageDownloader.Scheme.FILE.wrap(baseUrl + File.separator + theme.getCoverUrl()));
                    themes.add(theme);
                }
                category.setThemes(themes);
                categories.add(category);
            }
            return categories;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike parseCategories, a null array gives an empty list and JSON errors propagate to the
     * caller; themes are not read here.
     */
    public static List<TextureCategoryEntity> parseCategoryArray(JSONArray array) throws JSONException {
        List<TextureCategoryEntity> categories = new ArrayList<>();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                categories.add(parseCategory(array.getJSONObject(i)));
            }
        }
        return categories;
    }

    private static TextureCategoryEntity parseCategory(JSONObject object) {
        long cid = JsonUtils.getLong(object, "id");
        String name = object.optString("name");
        long version = JsonUtils.getLong(object, "version");
        TextureCategoryEntity c = new TextureCategoryEntity();
        c.setCategoryId(cid);
        c.setName(name);
        c.setVersion(version);
        return c;
    }

    /**
     * Each key of object is a category id string whose value is an array of themes. Long.parseLong
     * throws NumberFormatException on a non-numeric key, which is not a JSONException. Themes from
     * all categories end up in one flat list, each tagged with its key's id and state 1000.
     */
    public static List<TextureThemeEntity> parseThemeMap(JSONObject object) throws JSONException {
        List<TextureThemeEntity> themes = new ArrayList<>();
        if (null != object) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String categoryId = keys.next();
                long cid = Long.parseLong(categoryId);
                JSONArray array = object.getJSONArray(categoryId);
                for (int i = 0; i < array.length(); i++) {
                    themes.add(parseTheme(array.getJSONObject(i), cid, 1000));
                }
            }
        }
        return themes;
    }

    /**
     * optString yields an empty string for a missing name or URL; defaultState is written without
     * looking at the JSON.
     */
    private static TextureThemeEntity parseTheme(JSONObject object, long categoryId, int defaultState) {
        long themeId = JsonUtils.getLong(object, "id");
        String name = object.optString("name");
        String coverUrl = object.optString("cover_url");
        String packageUrl = object.optString("package_url");
        Long packageSize = JsonUtils.getLong(object, "package_size");
        TextureThemeEntity t = new TextureThemeEntity();
        t.setThemeId(themeId);
        t.setName(name);
        t.setCoverUrl(coverUrl);
        t.setPackageUrl(packageUrl);
        t.setPackageSize(packageSize);
        t.setCategoryIdValue(categoryId);
        t.setState(defaultState);
        return t;
    }

}
