/*
 * This refreshes the rule counter on each edit: it shows the halved length out of 1000 and uses
 * the exceed color once the raw length passes 2000, then re-evaluates submit.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class RuleTextWatcher implements TextChangeListener {
    final RpCircleCreateFragment fragment;

    RuleTextWatcher(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged() {
        NameEditText ruleEdit = this.fragment.ruleEdit;
        int length = NameEditText.getNameLength(this.fragment.ruleEdit.getEditableText().toString());
        this.fragment.ruleLimitTips.setText(this.fragment.buildLimitText(length, 1000));
        // A raw length of 2000 displays as 1000, and 2001 displays as 1001, so the color flips
        // exactly when the shown count passes its maximum.
        this.fragment.setCountColor(this.fragment.ruleLimitTips, -65536, this.fragment.getResources().getColor(R.color.common_edit_hint_text_color), length, 2000);
        this.fragment.updateSubmitState();
    }
}
