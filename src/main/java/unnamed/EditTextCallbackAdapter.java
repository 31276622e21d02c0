package unnamed;

import com.renvozo.shanliao.app.mycircles.details.widget.InterceptEmojiEditText;

/**
 * Cut on the edit text is forwarded to the presenter's loadMore, while copy and paste do nothing
 * here.
 */
class EditTextCallbackAdapter implements InterceptEmojiEditText.CutCopyPasteListener {
    final CircleDetailView owner;

    EditTextCallbackAdapter(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onCut() {
        owner.presenter.loadMore();
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onPaste() {
    }
}
