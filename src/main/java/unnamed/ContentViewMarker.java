/*
 * Marker subtype of ContentView that adds no methods of its own.
 */
package unnamed;

public interface ContentViewMarker extends ContentContract.ContentView {
}
