/*
 * Handler that refreshClickState sets while an update download runs (state 2 with the update
 * flag). It calls startDownload with the update label and isUpdate true, which cancels the
 * download, returns the emotion to state 3 and posts a -3 event.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.R;

class UpdateClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;
    final Context context;

    UpdateClickListener(EmoticonItemPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        CharSequence charSequence = presenter.itemView.getView().getContext().getResources().getText(R.string.emoticon_update);
        presenter.startDownload(context, charSequence.toString(), true);
    }
}
