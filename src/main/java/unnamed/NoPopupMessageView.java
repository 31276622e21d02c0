/*
 * Message presenter for rows without an action menu: inflateContent is empty, so this class never
 * creates a popup.
 */
package unnamed;

import android.content.Context;

// 不支持长按操作的ViewHolder
public class NoPopupMessageView extends AbsMessagePresenter {

    public NoPopupMessageView(ChatMediaContract.Presenter view,
                              boolean selectable,
                              MessageListView.ItemStatusListener listener) {
        super(view, selectable, listener);
    }

    @Override
    protected void inflateContent(Context context) {
        // nothing to do
    }
}
