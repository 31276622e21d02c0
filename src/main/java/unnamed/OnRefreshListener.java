/*
 * Single-method callback that the list calls for a pull-to-refresh reload.
 */
package unnamed;

public interface OnRefreshListener {
    void onRefresh();
}
