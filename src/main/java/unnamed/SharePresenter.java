/*
 * Loads the share list from its data manager and hands it to the view.
 */
package unnamed;

import android.content.Context;

public class SharePresenter implements ShareContract.Presenter {
    public static final String TAG = SharePresenter.class.getSimpleName();

    private ShareContract.View2 view;

    private ShareDataManager model;

    public SharePresenter(Context context, ShareContract.View2 view) {
        this.view = view;
        this.model = new ShareDataManager(context);
    }

    @Override
    public void hideLoading() {
        // Hiding loading is the trigger: it loads the share list and shows it on the view at once.
        loadShareBeans();
    }

    public void loadShareBeans() {
        this.view.showShareBeans(this.model.getShareList());
    }
}
