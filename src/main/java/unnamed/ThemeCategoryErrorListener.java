/*
 * Volley error listener for the category fetch in loadCategories. It passes the error's message,
 * which may be null, to the callback's onError.
 */
package unnamed;

import unnamed.TextureThemeDataSource.ErrorListCallback;
import com.android.volley.VolleyError;

class ThemeCategoryErrorListener implements VolleyListeners.ErrorListener {
    final ThemeRepositoryImpl repository;
    final ErrorListCallback callback;

    ThemeCategoryErrorListener(ThemeRepositoryImpl themeRepo, ErrorListCallback c) {
        repository = themeRepo;
        callback = c;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error.getMessage());
    }
}
