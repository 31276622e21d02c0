/*
 * This refreshes the intro counter on each edit: it shows the halved length out of 300 and uses
 * the exceed color once the raw length passes 600, then re-evaluates submit.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class IntroTextWatcher implements TextChangeListener {
    final RpCircleCreateFragment fragment;

    IntroTextWatcher(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged() {
        NameEditText introEdit = this.fragment.introEdit;
        int length = NameEditText.getNameLength(this.fragment.introEdit.getEditableText().toString());
        this.fragment.introLimitTips.setText(this.fragment.buildLimitText(length, 300));
        // A raw length of 600 displays as 300, so the color flips just as the shown count passes
        // its maximum.
        this.fragment.setCountColor(this.fragment.introLimitTips, -65536, this.fragment.getResources().getColor(R.color.common_edit_hint_text_color), length, 600);
        this.fragment.updateSubmitState();
    }
}
