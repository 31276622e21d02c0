// Stand-in for Baidu location's request options (com.baidu.location.LocationClientOption, not
// served), under the name the first commit uses: holds what the caller sets.
package unnamed;

/**
 * Setters only store values that nothing here reads back, unlike Baidu's LocationClientOption,
 * which also offers getters for them.
 */
public class BaiduLocateOption {
    private boolean openGps;
    private String addressType;
    private String coordinateType;
    private int scanSpan;
    private boolean needAddress;
    private boolean useCache;
    private int timeout;
    private int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
