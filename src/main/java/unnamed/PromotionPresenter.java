/*
 * Drives the promotion list. hideLoading first shows the cached list from the repository, then
 * starts a network refresh. PromotionRefreshCallback compares, saves and shows the result,
 * reaching the view and repository through this object's package-visible fields.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public class PromotionPresenter implements PromotionListContract.PromotionListPresenter {

    /**
     * The token passed in is overwritten by every loadPromotions call, so it only matters until
     * the first load.
     */
    public PromotionPresenter(Context context, PromotionListContract.PromotionListView view, @NonNull String token) {
        this.view = view;
        this.accessToken = token;
        this.context = context;
        view.setPresenter(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 主要的数据刷新口
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void loadPromotions() {
        // Reads the current token on each call, so every refresh uses the signed-in user's latest
        // token.
        accessToken = UserManager.getInstance().getAccessToken();
        repository.fetchPromotions(context, accessToken, new PromotionRefreshCallback(this));
    }

    PromotionListContract.PromotionListView view;
    /**
     * Package-visible, like view, so PromotionRefreshCallback can read the cache, save new data
     * and show results.
     */
    PromotionDataSource repository = new PromotionRepositoryImpl();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Retrieval methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void renderCachedPromotions() {
        view.showCachedPromotions(repository.getCachedPromotions());
    }

    @Override
    public void hideLoading() {
        // 初始化优先加载持久化存储的数据（快速加载）
        renderCachedPromotions();
        // 而后执行加载新数据
        loadPromotions();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance fields
    ////////////////////////////////////////////////////////////////////////////////////////////////
    static final String TAG = PromotionPresenter.class.getSimpleName();

    private String accessToken;
    private Context context;
}
