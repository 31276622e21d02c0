/*
 * Runs on each rule edit: measures the text with NameEditText.getNameLength, shows it against 1000
 * in the counter, passes 2000 (the bound SubmitClickListener2 rejects above) to setCountColor,
 * then re-checks whether submit is allowed.
 */
package unnamed;

import android.graphics.Color;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class RuleTextWatcher2 implements TextChangeListener {
    RuleTextWatcher2(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    final RpCircleEditFragment fragment;

    @Override
    public void onTextChanged() {
        int nameLength = NameEditText.getNameLength(fragment.ruleEdit.getEditableText().toString());
        fragment.ruleLimitTips.setText(fragment.buildLimitText(nameLength, 1000));
        fragment.setCountColor(fragment.ruleLimitTips, Color.RED, fragment.getResources().getColor(R.color.common_edit_hint_text_color), nameLength, 2000);
        fragment.updateSubmitState();
    }
}
