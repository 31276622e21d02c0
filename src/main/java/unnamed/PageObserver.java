/*
 * Callback contract for page start and stop, identified only by the page name.
 */
package unnamed;

public interface PageObserver {
    void onPageStart(String pageName);

    void onPageStop(String pageName);
}
