/*
 * Posted to the main thread by the presenter to set the item's icon and title from the bean's
 * platform string.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShareIconUpdater implements Runnable {
    final ShareItemPresenterImpl presenter;

    ShareIconUpdater(ShareItemPresenterImpl presenter){
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Each of the five known platform strings selects its own icon and title; any other value
        // gets the refresh icon and the unknown title. A switch on a String calls hashCode, so the
        // platform must not be null. The bean is read when this runs, not when it is posted.
        switch (presenter.shareBean.getPlatform()) {
            case "weixin_zone":
                presenter.view.setIcon(R.drawable.promotion_wechat_moments_share_icon);
                presenter.view.setTitle(R.string.share_wechat_moment);
                break;
            case "weibo":
                presenter.view.setIcon(R.drawable.promotion_weibo_share_icon);
                presenter.view.setTitle(R.string.share_weibo);
                break;
            case "weixin_friends":
                presenter.view.setIcon(R.drawable.promotion_wechat_share_icon);
                presenter.view.setTitle(R.string.share_wechat_friend);
                break;
            case "qq_zone":
                presenter.view.setIcon(R.drawable.promotion_qqzone_share_icon);
                presenter.view.setTitle(R.string.share_qq_zone);
                break;
            case "qq_friends":
                presenter.view.setIcon(R.drawable.promotion_qq_share_icon);
                presenter.view.setTitle(R.string.share_qq_friend);
                break;
            default:
                presenter.view.setIcon(R.drawable.promotion_refresh_btn);
                presenter.view.setTitle(R.string.unknown);
                break;
        }
    }
}
