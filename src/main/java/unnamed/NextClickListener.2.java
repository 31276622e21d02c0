package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.AddRoleSignatureActivity;

class NextClickListener implements View.OnClickListener {
    
    final RegisterAvatarFragment fragment;
    
    NextClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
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
