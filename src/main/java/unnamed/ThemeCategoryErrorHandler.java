/*
 * Adapts a Volley error to the data-source callback by passing VolleyError.getMessage(), which can
 * be null, to onError.
 */
package unnamed;

import com.android.volley.VolleyError;

class ThemeCategoryErrorHandler implements VolleyListeners.ErrorListener {

    final ThemeRepositoryImpl owner;
    final TextureThemeDataSource.ErrorListCallback errorListener;

    ThemeCategoryErrorHandler(ThemeRepositoryImpl owner, TextureThemeDataSource.ErrorListCallback errorListener) {
        this.owner = owner;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        errorListener.onError(error.getMessage());
    }
}
