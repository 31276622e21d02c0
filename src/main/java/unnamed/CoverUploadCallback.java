package unnamed;

import com.renvozo.shanliao.R;

/**
 * Finishes a submit that needed a cover upload.
 */
class CoverUploadCallback implements AvatarUploadListener {
    final RpCircleEditFragment fragment;
    final String intro;
    final String rule;

    CoverUploadCallback(RpCircleEditFragment rpCircleEditFragment, String str, String str2) {
        this.fragment = rpCircleEditFragment;
        this.intro = str;
        this.rule = str2;
    }

    @Override
    public void onSuccess(String str) {
        RpCircleEditFragment rpCircleEditFragment = fragment;
        // Clears the flag before passing the uploaded URL on, so a later failure can resubmit.
        rpCircleEditFragment.uploading = false;
        rpCircleEditFragment.presenter.showFullRoleInfo(rpCircleEditFragment.circleName, intro, rule, str);
    }

    @Override
    public void onFailure(String str) {
        fragment.uploading = false;
        // Only the flag is cleared here; any loading dialog is left to other code.
        ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_edit_create_error);
    }
}
