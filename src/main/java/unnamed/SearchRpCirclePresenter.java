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
}
