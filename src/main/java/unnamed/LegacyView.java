package unnamed;

/**
 * Deprecated view contract with show, hide, update and marker.
 */
@Deprecated
public interface LegacyView {
    void show();

    void setMarker(LegacyViewMarker marker);

    void update(Object object);

    @Deprecated
    void hide();
}
