package unnamed;

import android.content.Context;

import java.util.List;

public interface PromotionDataSource {
    /**
     * 刷新活动列表数据，对持久化存储的数据无影响
     * @param token 用户认证token
     * @param callback 刷新回调
     */
    void fetchPromotions(Context context, String token, PromotionCallbacks.RefreshCallback callback);

    /**
     * 返回缓存的活动列表
     */
    List<ShareItemInfo> getCachedPromotions();

    /**
     * 保存活动列表缓存，若无更新则不进行缓存操作
     * @return 如果有变化返回true，否则false
     */
    boolean saveCache(String promotions);
}
