/*
 * Volley error callback for the last-access-id update request; it only writes a log line through
 * the manager, and the error object is not used.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * 更新最新消息id 返回错误数据监听
 */
class LastAccessIdErrorListener implements RequestCallbacks.ErrorListener {
    final WebcamManager manager;

    LastAccessIdErrorListener(WebcamManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info("IMWebcamManager", "setLastAccessId#set last access id volly Failure");
    }
}
