package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SubmitClickListener extends ThrottledClickListener {
    final RpCircleCreateFragment fragment;

    SubmitClickListener(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        KeyboardUtils.hideKeyboard(this.fragment.context);
        // Clicks while submit is disabled are ignored; checks then stop at the first failure with
        // a toast.
        if(this.fragment.submitEnabled) {
            String name = this.fragment.nameEdit.getText().toString();
            if(TextUtils.isEmpty(name.trim())) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_name_input_error_tips);
                return;
            }

            // Name must be only CJK ideographs in U+3400–U+9FFF, ASCII letters or digits; spaces
            // and punctuation are rejected.
            Pattern p = Pattern.compile("^[\\u3400-\\u9FFFa-zA-Z0-9]+$");
            Matcher m = p.matcher(name);
            if(!m.matches()) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_name_input_error_tips);
                return;
            }

            String intro = this.fragment.introEdit.getText().toString();
            if(TextUtils.isEmpty(intro.trim())) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_description_input_error_tips);
                return;
            }

            String rule = this.fragment.ruleEdit.getText().toString();
            if(TextUtils.isEmpty(rule.trim())) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_rule_input_error_tips);
                return;
            }

            if(!NetworkUtils.isNetworkAvailable(this.fragment.context)) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.common_network_disable);
                return;
            }

            NameEditText nameEditText = this.fragment.nameEdit;
            int nameLength = NameEditText.getNameLength(this.fragment.nameEdit.getEditableText().toString());
            NameEditText introEditText = this.fragment.introEdit;
            int introLength = NameEditText.getNameLength(this.fragment.introEdit.getEditableText().toString());
            NameEditText ruleEditText = this.fragment.ruleEdit;
            int ruleLength = NameEditText.getNameLength(this.fragment.ruleEdit.getEditableText().toString());
            // Limits use the same doubled units as setMaxLength: 20, 600 and 2000.
            if(nameLength > 20) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_name_limit_error_tips);
                return;
            }

            if(introLength > 600) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_intro_limit_error_tips);
                return;
            }

            if(ruleLength > 2000) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_rule_limit_error_tips);
                return;
            }

            // The loading dialog stays up until a presenter callback calls dispose or inviteUser.
            this.fragment.showLoadingDialog(this.fragment.context, R.string.rp_circle_edit_loading);
            this.fragment.presenter.showRoleInfo(name, intro, rule);
        }

    }
}
