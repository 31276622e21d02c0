/*
 * Marker subtype of ContentView that adds no methods of its own.
 */
package unnamed;

public interface MomentContentView extends ContentContract.ContentView {
}
