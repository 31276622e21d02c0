/*
 * Click handler built for one of two owners: the verify-phone activity or the avatar fragment of
 * role creation. Each constructor sets exactly one of the two fields, and onClick picks its branch
 * by which one is non-null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.AddRoleSignatureActivity;
import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

/**
 * Next button of two screens: on the verify-phone dialog it resends the code; on the avatar step of
 * role creation it opens the signature step.
 */
public class NextClickListener implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    final RegisterAvatarFragment fragment;

    public NextClickListener(VerifyPhoneActivity activityArg) {
        activity = activityArg;
        fragment = null;
    }

    NextClickListener(RegisterAvatarFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity constructor always leaves fragment null and the fragment constructor leaves
        // activity null. Returning here keeps the fragment branch from ever running for an
        // activity-built listener.
        if (activity != null) {
            VerifyPhoneActivity.resendVerifyCode(activity);
            return;
        }
        Intent intent = new Intent(fragment.context, AddRoleSignatureActivity.class);
        // The role extras received are passed on unchanged, along with whether a cropped avatar is
        // waiting to be uploaded.
        intent.putExtra("role_id", fragment.roleId);
        intent.putExtra("role_name", fragment.roleName);
        intent.putExtra("role_avatar", fragment.roleAvatar);
        intent.putExtra("role_need_upload_avatar", fragment.needUploadAvatar);
        fragment.startActivity(intent);
    }
}
