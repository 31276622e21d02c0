/*
 * The role is read before texts and finish state are set up. Every edit then updates the counter
 * and the finish state. A tap on finish goes to the presenter, which can read the signature back
 * through getSignature and answer with the toast methods below.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Signature step of role creation at sign-up: a signature field with a length counter, a back
 * button and a finish button that hands the signature to the presenter.
 */
public abstract class BaseRoleSignatureFragment extends BaseFragment implements RoleCreateContract.RoleCreateView {

    protected RegisterContract.CaptchaCallback presenter;
    protected View backButton;
    protected TextView finishButton;
    protected TextView countText;
    protected EditText signatureInput;

    @Override
    public void setPresenter(RegisterContract.CaptchaCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_role_signature, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is taken here, once the fragment is attached, because the toasts and the
        // text watcher use it.
        context = getContext();
        backButton = findViewByIdSafe(R.id.top_bar_left_rl);
        finishButton = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        countText = (TextView) findViewByIdSafe(R.id.register_role_signature_count_tv);
        signatureInput = (EditText) findViewByIdSafe(R.id.register_role_signature_et);
        // The views are found before the subclass hooks run, so loadArguments, initTexts and
        // showFinishState can use them. The watcher is bound last, so text set during setup does
        // not fire it.
        loadArguments();
        initTexts();
        showFinishState();
        bindListeners();
    }

    /**
     * Reads the chosen role from the arguments or the starting intent.
     */
    public abstract void loadArguments();

    protected abstract void initTexts();

    /**
     * Sets the finish button's text and colour for the current signature.
     */
    public abstract void showFinishState();

    protected void bindListeners() {
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length, e.g. a signature of "abc" puts "3" into
                // the count string.
                countText.setText(String.format(getString(R.string.register_role_signature_count), String.valueOf(s.length())));
                // White is set first as the default, and showFinishState runs after it, so the
                // subclass can override the colour.
                finishButton.setTextColor(context.getResources().getColor(R.color.white));
                showFinishState();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets null; setPresenter must have run before finish is tapped, or
                // this call fails.
                presenter.onSubmit(null);
            }
        });
    }

    @Override
    public String getSignature() {
        return signatureInput.getText().toString();
    }

    @Override
    public void showMessage(String message, boolean isRedToast) {
        if (isRedToast) {
            ToastUtils.showRedToast(context, message);
        } else {
            ToastUtils.showGrayToast(context, message);
        }
    }

    @Override
    public void showError(String errorMessage, boolean isRedToast) {
        // Errors use the same red or gray toasts as plain messages.
        showMessage(errorMessage, isRedToast);
    }

    @Override
    public void showEmptyRoleState() {
        ToastUtils.showGrayToastRes(context, R.string.register_role_signature_state_error);
    }

    @Override
    public void onReset() {
        // A reset only shows the empty-role toast and leaves the signature text as it is.
        showEmptyRoleState();
    }
}
