/*
 * Opens a tapped promotion, either in the in-app browser or through a system view intent, after
 * logging a banner click with the item's status.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

class PromotionItemClickListener implements PromotionAdapter.PromotionClickListener {
    final MainExploreFragment fragment;

    PromotionItemClickListener(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPromotionClick(ShareItemInfo promotion) {
        // Ignores a tap when CommonUtils.isWithinInterval(500L) reports that it came too soon
        // after the last one, so a quick double tap opens one screen.
        if (CommonUtils.isWithinInterval(500L)) {
            return;
        }

        String url = promotion.getUrl();
        StatisticsReporter.reportDiscoverBannerClick(String.valueOf(promotion.getStatus()));
        if (promotion.getLevel() == 1) {
            if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                url = "http://" + url;
            }
            fragment.startActivity(BrowserActivity.createPromotionIntent(fragment.getActivity(), url, promotion));
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        }
    }
}
