// Stand-in for Baidu location's listener (com.baidu.location.BDLocationListener, not served), under
// the name the first commit uses.
package unnamed;

import com.baidu.location.BDLocation;

public interface BaiduLocateListener {
    void onReceiveLocation(BDLocation location);
}
