/*
 * Serializable holder for one located point: the coordinates are fixed at construction, and the
 * address is optional and can be set later.
 */
package unnamed;

import java.io.Serializable;

public class LocationInfo2 implements Serializable {
    private static final long serialVersionUID = -1408893279000208508L;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Takes latitude first and longitude second.
     */
    public LocationInfo2(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
