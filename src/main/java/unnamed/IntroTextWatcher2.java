/*
 * Runs on each intro edit: measures the text with NameEditText.getNameLength, shows it against 300
 * in the counter, passes 600 (the bound SubmitClickListener2 rejects above) to setCountColor, then
 * re-checks whether submit is allowed.
 */
package unnamed;

import android.graphics.Color;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class IntroTextWatcher2 implements TextChangeListener {
    IntroTextWatcher2(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    final RpCircleEditFragment fragment;

    @Override
    public void onTextChanged() {
        int nameLength = NameEditText.getNameLength(fragment.introEdit.getEditableText().toString());
        fragment.introLimitTips.setText(fragment.buildLimitText(nameLength, 300));
        fragment.setCountColor(fragment.introLimitTips, Color.RED, fragment.getResources().getColor(R.color.common_edit_hint_text_color), nameLength, 600);
        fragment.updateSubmitState();
    }
}
