/*
 * Connects the filter list to the video preview through FilterManager. List taps, next, previous
 * and random picks all go through one selection path, which updates the manager's current index,
 * applies the item to the video view and highlights its row. Next and previous pass true for
 * delayedSwitch, while a random pick passes false. Only FilterManager.FilterItem items are acted
 * on.
 */
package unnamed;

public class TextureFilterPresenter implements ThemeListContract.ThemeListView {

    private static final String TAG = TextureFilterPresenter.class.getSimpleName();

    private final ThemeListContract.ThemeListPresenter view;
    private final FilterManager filterManager;
    private final VideoPreviewContract.VideoPreviewView videoView;

    public TextureFilterPresenter(final ThemeListContract.ThemeListPresenter view,
                                  final VideoPreviewContract.VideoPreviewView videoView,
                                  final FilterManager filterManager) {
        this.view = view;
        this.filterManager = filterManager;
        this.view.setPresenter(this);
        this.videoView = videoView;
    }

    @Override
    public void onThemeSelected(ThemeItem item, int themeIndex, boolean delayedSwitch) {
        if (item instanceof FilterManager.FilterItem) {
            filterManager.setCurrentIndex(themeIndex);
            // The delayedSwitch flag reaches the video view unchanged.
            videoView.applyTheme(item, delayedSwitch);
            view.selectTheme(themeIndex);
        }
    }

    @Override
    public void nextFilter() {
        Logger3.debug(TAG, "nextFilter");
        ThemeItem next = filterManager.next();
        onThemeSelected(next, filterManager.getCurrentIndex(), true);
    }

    @Override
    public void previousFilter() {
        Logger3.debug(TAG, "lastFilter");
        ThemeItem previous = filterManager.previous();
        onThemeSelected(previous, filterManager.getCurrentIndex(), true);
    }

    @Override
    public void randomFilter() {
        ThemeItem themeItem = filterManager.randomFilter();
        onThemeSelected(themeItem, filterManager.getCurrentIndex(), false);
    }

    @Override
    public void hideLoading() {
        // Once loading ends, the list view receives the manager's items.
        view.setAdapter(filterManager.getItems());
    }
}
