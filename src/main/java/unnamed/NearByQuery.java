/*
 * Holds one latitude and longitude pair, set at construction and never changed; neither value is
 * range-checked.
 */
package unnamed;

/**
 * The place a nearby search is made around.
 */
public class NearByQuery {

    private final double latitude;
    private final double longitude;

    public NearByQuery(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
