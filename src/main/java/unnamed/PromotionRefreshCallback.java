/*
 * Handles the outcome of a promotion list refresh for a PromotionPresenter. On success it parses
 * the new JSON and compares item ids with the cached list to decide whether to post an
 * unread-count event. It then saves the raw JSON as the new cache and shows the parsed list.
 * onNoData shows a null list; the other outcomes only log.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

class PromotionRefreshCallback implements PromotionCallbacks.RefreshCallback {
    PromotionRefreshCallback(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String data) {
        // Read before saveCache below, so it holds the previous refresh's data.
        List<ShareItemInfo> oldPromotions = presenter.repository.getCachedPromotions();

        boolean needNewDot = false;
        List<ShareItemInfo> newPromotions = PromotionRepositoryImpl.parsePromotions(data);
        // When neither list parses, nothing is saved or shown.
        if (newPromotions == null && oldPromotions == null) {
            return;
        }

        // An empty cache counts as new. A null new list with a non-null old one posts no event,
        // but the JSON is still saved and null is shown.
        if (oldPromotions == null) {
            needNewDot = true;
        } else if (newPromotions != null) {
            // A longer list always counts as new, without any id comparison.
            if (newPromotions.size() > oldPromotions.size()) {
                needNewDot = true;
            } else {
                // getStatus holds the promotion id set by parsePromotion. Both id arrays are
                // sorted and then walked together like a merge.
                int newIds[] = new int[newPromotions.size()];
                int oldIds[] = new int[oldPromotions.size()];
                for (int i = newPromotions.size() - 1; i >= 0; i--) {
                    newIds[i] = newPromotions.get(i).getStatus();
                }
                for (int i = oldPromotions.size() - 1; i >= 0; i--) {
                    oldIds[i] = oldPromotions.get(i).getStatus();
                }
                Arrays.sort(oldIds);
                Arrays.sort(newIds);
                int oldIndex = 0;
                int newIndex = 0;

                // Example: old [1,2,4] and new [2,3]. 1<2 skips, 2=2 advances both, then 4>3 shows
                // 3 is new, so the dot is set. With old [1,2,3] and new [2,3], every new id is
                // matched and no dot is set.
                while (oldIndex < oldIds.length && newIndex < newIds.length) {
                    if (oldIds[oldIndex] < newIds[newIndex]) {
                        // 老id小，跳过，不标记有新活动
                        oldIndex++;
                        continue;
                    } else if (oldIds[oldIndex] > newIds[newIndex]) {
                        // 旧id大，新id不在旧列表中，标记有新活动
                        needNewDot = true;
                        break;
                    } else {
                        // 相等，遵循规则推动向下
                        oldIndex++;
                        newIndex++;
                    }
                }
                // New ids left over after the old ids run out are unmatched. For example, old
                // [1,2] and new [2,5] end with 5 unread, so the dot is set.
                if (newIndex < newIds.length) {
                    needNewDot = true;
                }
            }
        }

        if (needNewDot) {
            UnreadCountEvent event = new UnreadCountEvent(8);
            EventBus.getDefault().post(event);
        }

        // The raw JSON is cached, not the parsed list, whether or not an event was posted.
        presenter.repository.saveCache(data);
        presenter.view.showPromotions(newPromotions);
    }

    @Override
    public void onNoData() {
        presenter.view.showPromotions(null);
    }

    @Override
    public void onRefreshFailed(String error) {
        Logger3.error(PromotionPresenter.TAG, "ExplorePromotionPresenter refresh failed:" + error);
    }

    @Override
    public void onNetworkUnavailable() {
        Logger3.debug(PromotionPresenter.TAG, "Network not available.");
    }

    @Override
    public void onNetworkException(String error) {
        Logger3.error(PromotionPresenter.TAG, "onNetworkException:" + error);
    }

    final PromotionPresenter presenter;
}
