/*
 * Plain holder for one device's camera tuning values, parsed from the configuration asset.
 */
package unnamed;

public class CameraDeviceConfig {
    public String deviceModel;
    public int frontPreviewValue;
    public int frontPictureValue;
    public int backPreviewValue;
    public int backPictureValue;
    public boolean supportsEffectMode;

    public CameraDeviceConfig() {
    }
}
