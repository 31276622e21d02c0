/*
 * Drives the image filter list. It registers itself with the list view and turns list taps and
 * next or previous requests into a selected FilterManager2 item, which it applies through the base
 * presenter. Selection updates the manager's cursor first, then applies the filter, then
 * highlights the row, so the list and the manager agree.
 */
package unnamed;

public class FilterPresenter implements ThemeListContract.ThemeListView {

    private static final String TAG = FilterPresenter.class.getSimpleName();

    private final ThemeListContract.ThemeListPresenter view;
    private final FilterManager2 filterManager;
    private final FilterContract.FilterPresenterBase basePresenter;

    public FilterPresenter(final ThemeListContract.ThemeListPresenter view,
                           final FilterContract.FilterPresenterBase basePresenter,
                           final FilterManager2 filterManager) {
        this.view = view;
        this.filterManager = filterManager;
        this.view.setPresenter(this);
        this.basePresenter = basePresenter;
    }

    @Override
    public void onThemeSelected(ThemeItem item, int themeIndex, boolean delayedSwitch) {
        // Any other ThemeItem type is ignored.
        if (item instanceof FilterManager2.FilterItem) {
            filterManager.setIndex(themeIndex);
            basePresenter.applyTheme(item);
            view.selectTheme(themeIndex);
        }
    }

    @Override
    public void nextFilter() {
        Logger3.debug(TAG, "nextFilter");
        ThemeItem next = filterManager.moveToNext();
        // getIndex returns the position moveToNext just read through getFilterAt, so the index
        // matches the item; e.g. from the last filter this selects position 0.
        onThemeSelected(next, filterManager.getIndex(), true);
    }

    @Override
    public void previousFilter() {
        Logger3.debug(TAG, "lastFilter");
        ThemeItem previous = filterManager.moveToPrevious();
        onThemeSelected(previous, filterManager.getIndex(), true);
    }

    @Override
    public void randomFilter() {
    }

    @Override
    public void hideLoading() {
        view.setAdapter(filterManager.getFilters());
    }
}
