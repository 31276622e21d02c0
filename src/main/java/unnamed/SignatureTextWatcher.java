/*
 * Text watcher for the signature field: it enables submit only for non-empty text that differs
 * from the stored signature, and it updates the counter.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class SignatureTextWatcher implements TextChangeListener {
    
    final BaseSignatureFragment fragment;
    
    SignatureTextWatcher(BaseSignatureFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onTextChanged() {
        int length = NameEditText.getNameLength(fragment.nameEditText.getEditableText().toString());
        //仅当内容非空且与原签名不同时，按钮才可以点击
        if (length > 0 && !fragment.roleDescription.equals(fragment.nameEditText.getEditableText().toString())) {
            fragment.updateSubmitState(true);
        } else {
            fragment.updateSubmitState(false);
        }
        //为个性签名计算字数
        int count = (int) Math.ceil(length / 2.0);
        // The count is half the name length rounded up: length 5 gives 3 and length 4 gives 2, and
        // that number is shown in the counter.
        fragment.countText.setText(String.format(fragment.getString(R.string.register_role_signature_count), String.valueOf(count)));

    }

}
