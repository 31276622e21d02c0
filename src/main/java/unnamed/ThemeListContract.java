/*
 * View and presenter contract for a theme list: the view reacts to a selection and filter
 * stepping, and the presenter fills and selects items.
 */
package unnamed;

import java.util.List;

public interface ThemeListContract {

  interface ThemeListView extends LoadingView {
    void onThemeSelected(ThemeItem item, int position, boolean scrollIntoView);

    void nextFilter();

    void previousFilter();

    void randomFilter();
  }

  interface ThemeListPresenter extends PresenterBindableView<ThemeListView> {

    void setAdapter(List<ThemeItem> items);

    void selectTheme(int index);
  }
}
