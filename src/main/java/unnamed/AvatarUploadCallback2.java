/*
 * Receives the avatar upload result for AvatarUploadPresenter; on success the returned URL goes to
 * CircleManager to create a circle with the presenter's stored details and the given roles.
 */
package unnamed;

import java.util.List;

class AvatarUploadCallback2 implements AvatarUploadListener {
    final AvatarUploadPresenter outer;
    final List roles;

    AvatarUploadCallback2(AvatarUploadPresenter outer, List roles) {
        this.outer = outer;
        this.roles = roles;
    }

    @Override
    public void onSuccess(String urlUpload) {
        CircleManager.getInstance().createCircle(outer.user, outer.name, outer.intro, outer.tags, urlUpload, roles);
    }

    @Override
    public void onFailure(String msg) {
        // On failure no circle is requested; the view gets requestRoles before the create error is
        // shown.
        outer.view.requestRoles();
        outer.view.showCreateError();
    }
}
