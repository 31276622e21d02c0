/*
 * Drives circle creation from an avatar file. hideLoading builds the upload-token URL, registers
 * with EventBus and loads roles through the model; ProfileDataCallback posts the result back to
 * the main thread, and showRoles uploads the file unless it is over 5 MB. AvatarUploadCallback2
 * then asks CircleManager to create the circle, and the outcome arrives as an RpCircleState event
 * handled on the main thread. baseUrl and uploadTokenUrl are static and set only in hideLoading,
 * so hideLoading must run before showRoles for the upload to have its URL. showEmpty unregisters,
 * after which no events reach this object.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.RoleSelectContract2.RoleSelectPresenter;

public class AvatarUploadPresenter implements RoleSelectView, RoleSelectContract.RoleSelectView {
    /**
     * Receives every UI call; the constructor hands it this object through setPresenter.
     */
    RoleSelectPresenter view;
    private RoleDataSource model;

    /**
     * Read by AvatarUploadCallback2 when the circle is created; intro is filled from the
     * constructor's access argument.
     */
    String name, intro, tags;
    private String filePath;
    /**
     * Static, so shared by every instance and overwritten each time any instance runs hideLoading.
     */
    private static String baseUrl;
    private static String uploadTokenUrl;
    UserEntity user;

    public AvatarUploadPresenter(RoleSelectPresenter view, RoleDataSource model, String path,
                                 String name, String access, String tags, UserEntity user) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = model;
        this.filePath = path;
        this.name = name;
        this.intro = access;
        this.tags = tags;
        this.user = user;
    }

    @Override
    public void hideLoading() {
        baseUrl = ServerConfig.getApiSslHost();
        uploadTokenUrl = baseUrl + "/users/get_avatar_upload_token.json";
        EventBus.getDefault().register(this);
        view.requestCategories();
        loadRoles();
    }

    @Override
    public void showRoles(List<RoleEntity> roles) {
        File dir = new File(filePath);
        // File.length returns 0 for a missing file, so only an existing file over the limit is
        // refused; example: 6,000,000 bytes exceeds 5 * 1024 * 1024 = 5,242,880 and shows the
        // too-large message, while a missing path goes on to upload.
        long size = dir.length();
        // 排除超过5M的图片
        if (dir != null && dir.exists() && (size > 5 * 1024 * 1024)) {
            view.showImageTooLarge();
        } else {
            view.showSavingDialog();
            // The roles are carried through the callback so that the created circle gets them.
            HttpRequestHelper.uploadAvatar(uploadTokenUrl, filePath, null, new AvatarUploadCallback2(this, roles));
        }
    }

    @Override
    public void showEmpty() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState event) {
        String circleNameNew;
        // Type 1 shows the create success and type 2 a failure; both first call requestRoles, and
        // any other type is ignored.
        switch (event.getType()) {
            case 1:
                view.requestRoles();
                view.showCreateSuccess();
                break;
            case 2:
                view.requestRoles();
                circleNameNew = event.getName();
                // A non-empty name carries a failure text to show; otherwise the create error is
                // shown.
                if (!TextUtils.isEmpty(circleNameNew)) {
                    view.showToast(circleNameNew);
                } else {
                    view.showCreateError();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadRoles() {
        loadRoles();
    }

    @Override
    public void loadRoles() {
        // Uses the current access token; ProfileDataCallback moves the result onto the main thread
        // before the view is touched.
        model.queryRoles(UserManager.getInstance().getAccessToken(), new ProfileDataCallback(this));
    }
}
