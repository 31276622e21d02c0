/*
 * Receives the result of the permission request that onCameraClick starts. Any result notifies the
 * fragment's callbacks, and a denial is passed to the fragment as readable permission names.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Permission request callback
 */
class PermissionCallback2 extends EmptyPermissionListener {

    final PostMomentInputListener listener;

    PermissionCallback2(PostMomentInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean granted) {
        // Runs whatever the granted flag holds.
        PostMomentInputFragment.notifyCallbacks(listener.fragment);
    }

    @Override
    public void onDenied(String[] permissions) {
        // The raw permission strings are turned into display names with the host context before
        // the fragment hears of the denial.
        PostMomentInputFragment.onPermissionDenied(
                listener.fragment,
                PermissionUtils.getPermissionNames(PostMomentInputFragment.getHostContext(listener.fragment), permissions)
        );
    }
}
