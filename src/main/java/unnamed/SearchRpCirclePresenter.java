/*
 * Connects the circle search page to RpCircleModel. The constructor sets itself as the view's
 * presenter, and search trims the key and shows the model's result.
 */
package unnamed;

/**
 * Binds the circle search page to its model.
 */
public class SearchRpCirclePresenter {

    final SearchRpCircleFragment view;
    final RpCircleModel model;

    public SearchRpCirclePresenter(SearchRpCircleFragment view, RpCircleModel model) {
        this.view = view;
        this.model = model;
        view.presenter = this;
    }

    /** A blank key lists every circle. */
    public void search(String key) {
        // key must not be null. Because of trim, "  " acts the same as "".
        view.showCircles(model.search(key.trim()));
    }
}
