/*
 * Groups the callback type through which a promotion list refresh reports success with raw JSON,
 * an empty data field, or one of its failure kinds.
 */
package unnamed;

public interface PromotionCallbacks {
    /**
     * 活动列表数据刷新回调
     */
    interface RefreshCallback {
        void onSuccess(String data);
        void onNoData();
        void onNetworkUnavailable();
        void onRefreshFailed(String errorCode);
        void onNetworkException(String error);
    }
}
