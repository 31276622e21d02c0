/*
 * Deprecated view contract for binding a marker, setting data, refreshing click state and
 * unregistering.
 */
package unnamed;

@Deprecated
public interface LegacyView {
    void refreshClickState();

    void bind(LegacyViewMarker marker);

    void setData(Object object);

    @Deprecated
    void unregister();
}
