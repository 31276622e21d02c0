/*
 * Saves the gender picked in MaskGenderSelectPopup to the user's profile. With no network it shows
 * a toast and sends nothing. Otherwise it shows a saving dialog and copies the current user entity
 * with the new gender. It then calls requestUpdateUser with the current role avatar and
 * description. ProfileSaveResponseListener closes the dialog afterwards.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

class ProfileFieldSaveListener implements MaskGenderSelectPopup.GenderSelectListener {

    final MaskVideoCallFragment fragment;

    ProfileFieldSaveListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGenderSelected(String gender) {
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            ToastUtils.showGrayToastRes(fragment.context,
                    R.string.common_network_disable);
            return;
        }
        fragment.showDialog(fragment.context, R.string.settings_saving);
        UserEntity userEntity = UserManager.getInstance().toUserEntity();
        userEntity.setGender(UserEntity.Gender.fromCode(gender).getValue());
        Object param = new Object();
        UserManager.getInstance().requestUpdateUser(userEntity,
                UserManager.getInstance().getRoleAvatar(),
                UserManager.getInstance().getRoleDescription(),
                param, new ProfileSaveResponseListener(this, gender));
    }
}
