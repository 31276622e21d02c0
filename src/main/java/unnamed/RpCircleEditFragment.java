/*
 * Edits an existing circle's cover, intro and rule, comparing the form with the values it opened
 * with. onCreate snapshots those values from the arguments, the text watchers and
 * handleClippedImage keep the submit state current, and submitInvite uploads a changed cover
 * before calling presenter.showFullRoleInfo. showUpdateSuccess shows a two-second dialog whose
 * timeout finishes the activity with RESULT_OK through FinishActivityTask, which
 * RpCircleDetailFragment answers by reloading. The uploading flag blocks overlapping submits.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public class RpCircleEditFragment extends BaseRpCircleEditFragment implements  RoleInviteExtContract.RoleInviteExtPresenter {

    public static final String TAG8 = RpCircleEditFragment.class.getName();
    String circleName;

    /**
     * The initial* fields hold the opening values and are compared with current input to detect
     * changes; description and rule only prefill the editors.
     */
    private String initialCover;
    String initialDescription;
    String initialRule;
    private String description;
    private String rule;

    RoleInviteExtContract.RoleInviteExtView presenter;

    Handler handler;

    private NameEditText nameEditText;
    private LinearLayout nameLayout;
    private Button coverEditButton;

    /**
     * Shows a plain color while loading, on failure and for an empty URI, and caches the cover in
     * memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.color.rp_circle_title_text_color).showImageOnLoading(R.color.rp_circle_title_text_color)
            .showImageForEmptyUri(R.color.rp_circle_title_text_color).cacheInMemory(true).cacheOnDisk(true).build();

    private static String baseUrl;
    private static String uploadTokenUrl;
    /**
     * Set when a submit starts and cleared by CoverUploadCallback and onSubmitFailed; while it is
     * true, submitInvite ignores calls.
     */
    boolean uploading = false;

    public static RpCircleEditFragment newInstance(Bundle extras) {
        final RpCircleEditFragment fragment = new RpCircleEditFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The passed object must be a RoleInviteContract.RoleInviteView that is also a
     * RoleInviteExtView, or the cast throws ClassCastException.
     */
    @Override
    public void setPresenter(RoleInviteContract.RoleInviteView presenter) {
        bindPresenter(presenter);
    }

    @Override
    public String getCircleName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            circleName = arguments.getString("rp_circle_name");
            initialCover = coverUrl = arguments.getString("rp_circle_cover");
            initialDescription = description = arguments.getString("rp_circle_description");
            initialRule = rule = arguments.getString("rp_circle_rule");
        }
        baseUrl = ServerConfig.getApiSslHost();
        uploadTokenUrl = baseUrl + "/users/get_avatar_upload_token.json";
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        coverEditButton = (Button) rootView.findViewById(R.id.rp_circle_edit_cover_btn);
        nameEditText = (NameEditText) rootView.findViewById(R.id.rp_circle_edit_name_et);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.rp_circle_edit_name_ll);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        titleText.setText(getString(R.string.rp_circle_edit_title));
        nameEditText.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        coverEditButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.rp_circle_edit_save_btn));
        introEdit.setText(description);
        ruleEdit.setText(rule);
        // Non-http values are local paths and get the file scheme; an empty or null value is
        // passed through, so displayOptions shows its empty-URI color.
        String uri = coverUrl;
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http") && !uri.startsWith("https")) {
            uri = ImageDownloader.Scheme.FILE.wrap(coverUrl);
        }
        ImageLoader.getInstance().displayImage(uri, coverView, displayOptions);
        if (!TextUtils.isEmpty(description)) {
            introLimitTips.setText(buildLimitText(NameEditText.getNameLength(introEdit.getEditableText().toString()), 300));
        }
        if (!TextUtils.isEmpty(rule)) {
            ruleLimitTips.setText(buildLimitText(NameEditText.getNameLength(ruleEdit.getEditableText().toString()), 1000));
        }
        // Runs after the editors are filled, so the button starts from the opening values; with
        // nothing changed, isInputComplete returns false.
        updateSubmitState();
        // UpdateSuccessDialogListener posts to this handler, so it must exist before a save can
        // succeed.
        handler = new Handler();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        introEdit.setTextChangeListener(new IntroTextWatcher2(this));
        ruleEdit.setTextChangeListener(new RuleTextWatcher2(this));
        coverEditButton.setOnClickListener(new CoverEditClickListener(this));
        topBarRight2.setOnClickListener(createSubmitListener());
        topBarLeft5.setOnClickListener(openCamera());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nameEditText.release();
        introEdit.release();
        ruleEdit.release();
        presenter.unregister();
    }

    /**
     * True when the cover is missing or changed, or either text is empty or changed, so an empty
     * field counts as unsaved even if it started empty. BackClickListener8 uses this to decide on
     * the leave dialog.
     */
    @Override
    protected boolean hasUnsavedInput() {
        String intro = introEdit.getText().toString();
        String rule = ruleEdit.getText().toString();
        return coverUrl == null || !coverUrl.equals(initialCover) || TextUtils.isEmpty(intro) || !intro.equals(initialDescription)
                || TextUtils.isEmpty(rule) || !rule.equals(initialRule);
    }

    /**
     * Submit needs a cover, both texts non-empty, and the cover or at least one text changed.
     */
    @Override
    protected boolean isInputComplete() {
        String intro = introEdit.getText().toString();
        String rule = ruleEdit.getText().toString();
        // Example: same cover, intro changed from "a" to "b", rule unchanged and non-empty gives
        // true; typing "a" back gives false.
        return coverUrl != null && !TextUtils.isEmpty(intro) && !TextUtils.isEmpty(rule)
                && (!coverUrl.equals(initialCover) || !intro.equals(initialDescription) || !rule.equals(initialRule));
    }

    public void bindPresenter(RoleInviteContract.RoleInviteView presenter) {
        this.presenter = (RoleInviteExtContract.RoleInviteExtView) presenter;
    }

    @Override
    public void submitInvite(final String intro, final String rule) {
        if (!uploading) {
            uploading = true;
            // coverUrl must be non-null here or equals throws; a changed cover is treated as a
            // local file to upload, and an unchanged one is passed on as is.
            if (!coverUrl.equals(initialCover)) {
                File file = new File(coverUrl);
                // 5 * 1024 * 1024 is 5,242,880 bytes, so a 6 MB (6,291,456-byte) file is rejected;
                // a missing file skips this check and goes to the upload.
                if (file != null && file.exists() && file.length() > 5 * 1024 * 1024) {
                    onSubmitFailed();
                    ToastUtils.showGrayToastRes(context, R.string.rp_circle_edit_create_image_out_of_size);
                } else {
                    HttpRequestHelper.uploadAvatar(uploadTokenUrl, coverUrl, null, new CoverUploadCallback(this, intro, rule));
                }
            } else {
                presenter.showFullRoleInfo(circleName, intro, rule, coverUrl);
            }
        }
    }

    @Override
    public void showUpdateSuccess() {
        // With cancel and outside touch both off, the user cannot close the dialog before its
        // timeout finishes the activity.
        RemindDialog dialog = new RemindDialog(context);
        dialog.setMessage(R.string.rp_circle_update_success);
        dialog.setDuration(2000L);
        dialog.setSuccess(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setListener(new UpdateSuccessDialogListener(this));
    }

    @Override
    protected void handleClippedImage(String path) {
        super.handleClippedImage(path);
        postEnableSubmit();
    }

    private View.OnClickListener openCamera() {
        return new BackClickListener8(this);
    }

    private View.OnClickListener createSubmitListener() {
        return new SubmitClickListener2(this);
    }

    /**
     * Posted by UpdateSuccessDialogListener; it holds the activity weakly so the queued task does
     * not keep it alive, and it does nothing if the activity was collected or was null.
     */
    static class FinishActivityTask implements Runnable {

        private WeakReference<Activity> activityRef = null;

        public FinishActivityTask(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null) {
                // RESULT_OK is what makes RpCircleDetailFragment reload after request code 152.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }

    }

    /**
     * Resets the guard so the user can submit again and closes the loading dialog; submitInvite
     * calls it when the cover is too large.
     */
    public void onSubmitFailed() {
        uploading = false;
        dismissDialog();
    }

}
