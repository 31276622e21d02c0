/*
 * Holds the shared flow, and subclasses supply initViews, resetSaveButton and onInputCleared.
 * onViewCreated looks up the four views, lets the subclass fill them, resets the save button and
 * only then adds listeners. Typing keeps the counter and the save button in step with the text.
 * Save hands the text to the RegisterContract presenter, which reports back through showError and
 * onReset.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

/**
 * One-field edit screen (the role signature): an edit text with a length counter, a back button
 * and a save button that hands the text to the presenter. Subclasses fill the field and the texts.
 */
public abstract class BaseEditFragment extends BaseFragment implements RegisterContract.RegisterView {

    /**
     * Must be set through setPresenter before save is tapped, because the click handler calls it
     * without a null check.
     */
    protected RegisterContract.CaptchaCallback presenter;
    protected View backButton;
    protected TextView saveText;
    protected TextView countText;
    protected NameEditText editText;

    @Override
    public void setPresenter(RegisterContract.CaptchaCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_set_signature, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is a field of BaseFragment; it is set here before any toast helper uses it.
        context = getContext();
        backButton = findViewByIdSafe(R.id.top_bar_left_rl);
        saveText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        countText = (TextView) findViewByIdSafe(R.id.register_signature_count_tv);
        editText = (NameEditText) findViewByIdSafe(R.id.register_signature_text_tv);
        // The order is subclass, then save button, then listeners: text set by initViews does not
        // fire the watcher, so the save state comes from resetSaveButton.
        initViews();
        resetSaveButton();
        initListeners();
    }

    protected abstract void initViews();

    /** Gives the save button its text and state before any input. */
    public abstract void resetSaveButton();

    /** Called when the field has been emptied. */
    public abstract void onInputCleared();

    /** Typing updates the counter and enables save; save sends the text to the presenter. */
    protected void initListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows NameLengthCalculator's count for the field, formatted into
                // register_role_signature_count, not the raw character count.
                countText.setText(String.format(getString(R.string.register_role_signature_count),
                        String.valueOf(NameLengthCalculator.countNameLength(editText))));
                // Any non-empty text enables save; emptying the field disables it and then calls
                // onInputCleared.
                setSaveEnabled(s.length() > 0);
                if (s.length() == 0) {
                    onInputCleared();
                }
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as typed, without trimming.
                presenter.onSubmit(editText.getText().toString());
            }
        });
    }

    protected void setSaveEnabled(boolean enabled) {
        saveText.setEnabled(enabled);
    }

    /**
     * Success shows a gray toast from the resource id; failure shows a red toast with the resolved
     * string.
     */
    protected void showResultMessage(boolean success, int messageRes) {
        if (success) {
            ToastUtils.showGrayToastRes(context, messageRes);
        } else {
            ToastUtils.showRedToast(context, getString(messageRes));
        }
    }

    /**
     * This context parameter hides the field of the same name.
     */
    protected void showMessageDialog(android.content.Context context, String message, boolean cancelable) {
        showLoadingDialogText(context, message, cancelable);
    }

    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showError(String errorMessage, boolean isRedToast) {
        if (isRedToast) {
            ToastUtils.showRedToast(context, errorMessage);
        } else {
            ToastUtils.showGrayToast(context, errorMessage);
        }
    }

    @Override
    public void onReset() {
        // A reset from the presenter puts the save button back to its starting state.
        resetSaveButton();
    }
}
