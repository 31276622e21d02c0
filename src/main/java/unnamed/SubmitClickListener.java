/*
 * Routes the submit tap to one of three flows, fixed by the constructor: BaseSignatureFragment,
 * RpCircleCreateFragment or CreateRoleFragment, with the other two fields left null. Only the
 * circle flow goes through the inherited onClick, and onThrottledClick uses only the circle
 * fragment; the other two flows throttle themselves with CommonUtils.isWithinInterval. Each flow
 * reads the fragment's fields directly, stops with a toast on rejected input, and otherwise ends
 * in a presenter call.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the submit button: it throttles clicks, checks the network and validates input before
 * sending the text to the presenter.
 * On the circle create screen it validates name, intro and rule before showing the role info.
 * On the create role screen it submits the role with the cached cropped avatar.
 */
class SubmitClickListener extends ThrottledClickListener {
    
    /**
     * Exactly one of these three is non-null; onClick checks fragment first, then
     * signatureFragment, and otherwise uses createRoleFragment.
     */
    final BaseSignatureFragment signatureFragment;
    final RpCircleCreateFragment fragment;
    final CreateRoleFragment createRoleFragment;
    
    SubmitClickListener(BaseSignatureFragment fragment) {
        this(fragment, null, null);
    }

    SubmitClickListener(RpCircleCreateFragment fragment) {
        this(null, fragment, null);
    }

    SubmitClickListener(CreateRoleFragment createRoleFragment) {
        this(null, null, createRoleFragment);
    }

    private SubmitClickListener(BaseSignatureFragment signatureFragment, RpCircleCreateFragment fragment,
            CreateRoleFragment createRoleFragment) {
        this.signatureFragment = signatureFragment;
        this.fragment = fragment;
        this.createRoleFragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            // The circle create screen uses the 500 ms throttle of ThrottledClickListener.
            super.onClick(v);
        } else if (signatureFragment != null) {
            onSignatureClick();
        } else {
            onCreateRoleClick();
        }
    }

    private void onSignatureClick() {
        BaseSignatureFragment fragment = signatureFragment;
        if (!CommonUtils.isWithinInterval(1000L)) {
            // Here the network is checked before the input, so an offline user gets the network
            // toast even when the text is invalid.
            if (!NetworkUtils.isNetworkConnected(fragment.context)) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.common_network_disable);
                return;
            }
            if (fragment.isInputValid()) {
                KeyboardUtils.hideSoftInput(fragment.context);
                // The presenter receives the raw text, not the trimmed text.
                fragment.presenter.onSubmit(fragment.nameEditText.getText().toString());
            }
        }
    }

    private void onCreateRoleClick() {
        CreateRoleFragment fragment = createRoleFragment;
        // Unlike the signature flow, input validation runs before the network check, and the test
        // used is isNetworkAvailable rather than isNetworkConnected.
        if (!CommonUtils.isWithinInterval(1000L) && fragment.isInputValid()) {
            if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                // The avatar passed is UserManager's cached value, which
                // RegisterAvatarFragment.refreshAvatarState sets to the cropped file path.
                fragment.presenter.submitRole(fragment.context, UserManager.getInstance().getAccessToken(), fragment.nameEdit.getText().toString(), UserManager.getInstance().getCachedValue(), fragment.descriptionEdit.getText().toString());
            } else {
                ToastUtils.showGrayToastRes(fragment.context, R.string.common_network_disable);
            }
        }
    }

    @Override
    public void onThrottledClick(View v) {
        KeyboardUtils.hideKeyboard(this.fragment.context);
        // When submitEnabled is false, the tap only hides the keyboard.
        if(this.fragment.submitEnabled) {
            String name = this.fragment.nameEdit.getText().toString();
            if(TextUtils.isEmpty(name.trim())) {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.rp_circle_name_input_error_tips);
                return;
            }

            // The name must be one or more characters from U+3400–U+9FFF, ASCII letters or digits:
            // "abc123" passes, while "ab c" or "ab_c" fails and shows the same tip as a blank
            // name.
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

            // The network is checked after the blank checks but before the length limits.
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
            // The limits apply to getNameLength values: 20 for the name, 600 for the intro and
            // 2000 for the rule; the first limit exceeded shows its toast.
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

            // The loading dialog stays up until a presenter callback calls dismissLoading or inviteUser.
            this.fragment.showLoadingDialog(this.fragment.context, R.string.rp_circle_edit_loading);
            // The untrimmed name, intro and rule are sent for the sensitive-word check.
            this.fragment.presenter.checkSensitiveWords(name, intro, rule);
        }

    }
}
