/*
 * Creation screen for an rp circle, built on the shared edit fragment. It adds a name field,
 * decides when input is complete or unsaved, and keeps the cover path and texts across recreation.
 * onCreate reads saved values from the bundle, setupViews restores them once the views exist, and
 * onSaveInstanceState writes them back from the live fields. Text watchers and top-bar listeners
 * are attached in setListeners, after setupViews has run.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

/**
 * Create or edit rp circle
 */
public class RpCircleCreateFragment extends BaseRpCircleEditFragment {
    public static final String CLASS_NAME = RpCircleCreateFragment.class.getName();

    /**
     * This is set through setPresenter. onDestroy calls unregister on it, so it must be attached
     * before the fragment is destroyed.
     */
    protected RoleInviteContract.RoleInviteView presenter;
    /**
     * Name edit
     */
    protected NameEditText nameEdit;

    /**
     * This becomes true when the creation-limit dialog is dismissed and survives recreation
     * through saved state.
     */
    boolean dialogConfirmed = false;
    /**
     * These values are read in onCreate from saved state and applied by restoreFields. They stay
     * null when there was no saved state.
     */
    private String savedName = null;
    private String savedDescription = null;
    private String savedRule = null;

    @Override
    public void setPresenter(RoleInviteContract.RoleInviteView presenter) {
        attachPresenter(presenter);
    }

    /**
     * Get new instance
     *
     * @param argument
     * @return
     */
    public static RpCircleCreateFragment newInstance(Bundle argument) {
        RpCircleCreateFragment fragment = new RpCircleCreateFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Restore saved state
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dialogConfirmed = savedInstanceState.getBoolean("dialog_confirm_flag");
            coverUrl = savedInstanceState.getString("coverUrl", null);
            savedName = savedInstanceState.getString("name", null);
            savedDescription = savedInstanceState.getString("description", null);
            savedRule = savedInstanceState.getString("rule", null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("dialog_confirm_flag", dialogConfirmed);
        outState.putString("coverUrl", coverUrl);
        // The live fields are read here, so the views must already be bound.
        outState.putString("name", nameEdit.getText().toString());
        outState.putString("description", introEdit.getText().toString());
        outState.putString("rule", ruleEdit.getText().toString());
    }

    //region BaseRpCircleEditFragment inherit
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // EditText
        nameEdit = (NameEditText) view.findViewById(R.id.rp_circle_edit_name_et);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        nameEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        nameEdit.setMaxLength(20);
        nameEdit.disableClearIcon();

        // This runs before restoreFields, so the submit state set here reflects the fields before
        // any saved text is put back.
        updateSubmitState();

        // 红包圈创建次数限制
        showRoleConfirmDialog();

        // Because setupViews runs before setListeners, the restored text is set before the text
        // watchers are attached.
        restoreFields();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        nameEdit.setTextChangeListener(new NameTextWatcher(this));
        introEdit.setTextChangeListener(new IntroTextWatcher(this));
        ruleEdit.setTextChangeListener(new RuleTextWatcher(this));
        topBarRight2.setOnClickListener(createSubmitListener());
        topBarLeft5.setOnClickListener(createBackListener());
    }
    //endregion

    @Override
    public String getCircleName() {
        // Leading and trailing spaces are dropped from the name that goes into the invite intent.
        return nameEdit.getText().toString().trim();
    }

    /**
     * Whether cover, name, intro and rule are all filled
     *
     * @return
     */
    @Override
    protected boolean isInputComplete() {
        String name = nameEdit.getText().toString();
        String intro = introEdit.getText().toString();
        String rule = ruleEdit.getText().toString();
        // All four parts must be present: coverUrl non-null and each text non-empty. For example,
        // a cover with an empty rule returns false.
        return coverUrl != null
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(intro)
                && !TextUtils.isEmpty(rule);
    }

    @Override
    protected boolean hasUnsavedInput() {
        String name = nameEdit.getText().toString();
        String intro = introEdit.getText().toString();
        String rule = ruleEdit.getText().toString();
        // Any single filled part counts: a chosen cover with all texts empty returns true and
        // leads to the discard dialog.
        return coverUrl != null
                || !TextUtils.isEmpty(name)
                || !TextUtils.isEmpty(intro)
                || !TextUtils.isEmpty(rule);
    }

    /**
     * Create back button onclick listener
     *
     * @return
     */
    private View.OnClickListener createBackListener() {
        return new BackClickListener7(this);
    }

    /**
     * Create submit button onclick listener
     *
     * @return
     */
    private View.OnClickListener createSubmitListener() {
        return new SubmitClickListener(this);
    }

    /**
     * Show role confirm dialog
     * <p>
     * <p>red packet group create count limit
     */
    private void showRoleConfirmDialog() {
        // get create limitation
        int createCount = CircleManager.getInstance().loadConfigValue();
        // get create count
        long count = CircleManager.getInstance().getMemberCount(UserManager.getInstance().getUserId());
        // With a config value of 1, the count must be 0 or less and the dialog must not have been
        // dismissed before. Any other config value skips the dialog.
        if (createCount == 1 && count < createCount && !dialogConfirmed) {
            CommonDialog dialog = new CommonDialog(getContext(), R.style.common_dialog);
            dialog.setTitle(R.string.myrole_detail_switch_role_confirm_tiltle);
            dialog.setPositiveListener(new CancelDialogListener(this, dialog));
            // Dismissal by any route fires DialogDismissListener, which sets dialogConfirmed.
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.setMessage(getContext().getString(R.string.rp_circle_create_tips));
            dialog.setNegativeText(R.string.ok);
            dialog.setSingleButton();
            dialog.show();
        }
    }

    /**
     * Restore fields after the activity is destroyed.
     */
    private void restoreFields() {
        if (coverUrl != null) {
            // coverUrl came back from saved state in onCreate, and reloading it puts the saved
            // cover back in the view.
            loadCoverImage();
        }
        if (savedName != null) {
            nameEdit.setText(savedName);
        }
        if (savedDescription != null) {
            introEdit.setText(savedDescription);
        }
        if (savedRule != null) {
            ruleEdit.setText(savedRule);
        }
    }

    public void attachPresenter(RoleInviteContract.RoleInviteView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        // super has already released the intro and rule listeners when they were non-null. These
        // calls release them again and also release the name field's listeners.
        super.onDestroy();
        nameEdit.releaseListeners();
        introEdit.releaseListeners();
        ruleEdit.releaseListeners();
        this.presenter.unregister();
    }
}
