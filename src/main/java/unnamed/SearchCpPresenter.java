package unnamed;

/**
 * Binds the pairing search page to its model.
 */
public class SearchCpPresenter {

    final SearchCpFragment view;
    final SearchCpModel model;

    public SearchCpPresenter(SearchCpFragment view, SearchCpModel model) {
        this.view = view;
        this.model = model;
        view.presenter = this;
    }
}
