// Stand-in for Baidu location's BDLocation (Baidu's location SDK, which no registry here serves),
// with the short method names its callers use: one fix of the device's position.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String address;

    public BDLocation(int locType, double latitude, double longitude, String address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** Latitude. */
    public double c() {
        return latitude;
    }

    /** Longitude. */
    public double d() {
        return longitude;
    }

    /** How the fix was made. */
    public int f() {
        return locType;
    }

    /** Address of the place. */
    public String i() {
        return address;
    }
}
