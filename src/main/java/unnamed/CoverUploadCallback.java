/*
 * Continues a submit after the cover upload; either outcome clears the fragment's uploading flag
 * so a new submit can start. Success passes the uploaded URL, not the local path, to
 * showFullRoleInfo; failure shows the creation-error toast.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * Finishes a submit that needed a cover upload.
 */
class CoverUploadCallback implements AvatarUploadListener {
    final RpCircleEditFragment fragment;
    final String intro;
    final String rule;

    CoverUploadCallback(RpCircleEditFragment fragment, String intro, String rule) {
        this.fragment = fragment;
        this.intro = intro;
        this.rule = rule;
    }

    @Override
    public void onSuccess(String coverUrl) {
        fragment.uploading = false;
        fragment.presenter.showFullRoleInfo(fragment.circleName, intro, rule, coverUrl);
    }

    @Override
    public void onFailure(String error) {
        fragment.uploading = false;
        ToastUtils.showGrayToastRes(fragment.context, R.string.rp_circle_edit_create_error);
    }
}
