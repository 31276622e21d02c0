/*
 * Binds a share dialog view to a ShareModel. The constructor gives the view its QR code and
 * registers itself as the presenter. hideLoading and onShareAction both redraw the share list from
 * the model, and onShareAction shares first so the redraw reflects the new state.
 */
package unnamed;

public class SharePresenter2 implements ShareDialogContract.DialogPresenter {

    private ShareModel model;
    private ShareDialogContract.DialogView view;

    public SharePresenter2(ShareDialogContract.DialogView view, ShareModel model) {
        this.view = view;
        this.model = model;
        this.view.setQrcode(this.model.getQrcodeBean());
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        refreshView();
    }

    public void refreshView() {
        view.showShares(model.getShareList());
    }

    @Override
    public void onShareAction(String target) {
        model.shareTo(target);
        refreshView();
    }
}
