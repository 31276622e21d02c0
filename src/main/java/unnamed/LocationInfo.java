/*
 * Plain mutable holder; fields start as null and 0.0 until assigned.
 */
package unnamed;

/** Where the device is, as the analytics SDK reports it: SIM country and last known position. */
public class LocationInfo {
    public String country;
    public double latitude;
    public double longitude;
}
