/*
 * PermitDataSource backed by preferences. Each request cancels the previous one by its tag, and a
 * valid response is cached as raw JSON. getPermitItems parses that JSON on every call, or falls
 * back to the built-in per-brand table when nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class PermitDataManager implements PermitDataSource {

    static final String TAG = "PermitPathDataManager";

    private Object requestTag;

    void cachePermitData(String resultJson) {
        // An empty response is not written, so an earlier cached configuration stays in place.
        if (!TextUtils.isEmpty(resultJson)) {
            CommonPreferences.setPermissionGuideConfig(resultJson);
            Logger3.debug(TAG, "权限引导 request 保存成功!");
        }
    }

    @Override
    public void requestPermitData(String accessToken, Callback callback) {
        cancelPreviousRequest();
        // A fresh tag for each request lets the next call cancel exactly this one.
        requestTag = new Object();
        PermitDataApi.requestPermitData(accessToken, requestTag,
                new PermitDataResponseListener(this, callback),
                new PermitDataErrorListener(this, callback));
    }

    @Override
    public List<PermitItem> getPermitItems(Context context) {
        String cacheJson = CommonPreferences.getPermissionGuideConfig("");
        Logger3.debug(TAG, "权限引导 cache = " + cacheJson);
        // When the cache is non-empty, the parser's result is returned as is, including null.
        return TextUtils.isEmpty(cacheJson) ? new ManufacturerPermitConfigs(context).getPermitItems()
                : PermitJsonParser.parsePermitItems(cacheJson);
    }

    private void cancelPreviousRequest() {
        if (requestTag != null) {
            PermitDataApi.cancelRequest(requestTag);
        }
    }
}
