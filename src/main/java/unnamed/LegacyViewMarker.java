/*
 * Deprecated empty marker type that LegacyView.bind accepts.
 */
package unnamed;

@Deprecated
public interface LegacyViewMarker {

}
