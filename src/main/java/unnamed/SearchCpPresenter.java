/*
 * Links itself into the fragment when built and runs each search synchronously. The key is trimmed
 * first, so spaces alone act as an empty key.
 */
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

    /** A blank key lists every cp. */
    public void search(String key) {
        view.showCpList(model.search(key.trim()));
    }
}
