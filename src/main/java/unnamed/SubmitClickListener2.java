/*
 * Validates the edit form before saving and stops at the first failing check with a toast: submit
 * disabled, blank intro, blank rule, no network, intro over 600, rule over 2000. Input that passes
 * shows the loading dialog and goes straight to submitInvite when both texts equal their initial
 * values, or otherwise through the presenter's sensitive-word check.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class SubmitClickListener2 extends ThrottledClickListener {
    final RpCircleEditFragment fragment;

    SubmitClickListener2(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (fragment.submitEnabled) {
            String intro = fragment.introEdit.getText().toString();
            // Blankness is tested on trimmed text, so "   " is rejected, but the untrimmed text is
            // what gets submitted.
            if (TextUtils.isEmpty(intro.trim())) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_description_input_error_tips);
                return;
            }
            String rule = fragment.ruleEdit.getText().toString();
            if (TextUtils.isEmpty(rule.trim())) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_rule_input_error_tips);
            } else if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.common_network_disable);
            } else {
                int nameLength = NameEditText.getNameLength(fragment.introEdit.getEditableText().toString());
                int nameLength2 = NameEditText.getNameLength(fragment.ruleEdit.getEditableText().toString());
                if (nameLength > 600) {
                    ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_intro_limit_error_tips);
                } else if (nameLength2 > 2000) {
                    ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_rule_limit_error_tips);
                } else {
                    RpCircleEditFragment rpCircleEditFragment = fragment;
                    rpCircleEditFragment.showLoadingDialog(rpCircleEditFragment.context, R.string.rp_circle_edit_loading);
                    // With both texts unchanged only the cover can differ, so the word check is
                    // skipped; e.g. a new photo with the old intro and rule goes directly to
                    // submitInvite.
                    if (intro.equals(fragment.initialDescription) && rule.equals(fragment.initialRule)) {
                        fragment.submitInvite(intro, rule);
                    } else {
                        fragment.presenter.checkSensitiveWords(fragment.circleName, intro, rule);
                    }
                }
            }
        }
    }
}
