/*
 * Connects the my-circles fragment to a cached circle source. It registers itself with the view
 * when built, and start pulls the circles synchronously and shows them.
 */
package unnamed;

/** Shows the circles of a source in the "my circles" list. */
public class RpCircleListPresenter {
    private final MyRpCirclesFragment view;
    private final CachedRpCircleSource source;

    public RpCircleListPresenter(MyRpCirclesFragment view, CachedRpCircleSource source) {
        this.view = view;
        this.source = source;
        view.setPresenter(this);
    }

    public void start() {
        view.showCircles(source.loadCircles());
    }
}
