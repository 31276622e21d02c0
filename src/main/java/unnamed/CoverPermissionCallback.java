/*
 * onResult opens the camera and then dismisses the cover dialog, while onDenied shows the
 * denied-permissions dialog with readable permission names. The dialog exists here because this
 * callback is only reached from the listener that showCoverPicker attaches after creating the
 * dialog.
 */
package unnamed;

class CoverPermissionCallback extends EmptyPermissionListener {
    final CoverOptionsListener listener;

    CoverPermissionCallback(CoverOptionsListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResult(boolean granted) {
        BaseRpCircleEditFragment.openCameraFor(this.listener.fragment);
        this.listener.fragment.coverCropDialog.dismiss();
    }

    @Override
    public void onDenied(String[] permissions) {
        this.listener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(this.listener.fragment.context, permissions));
    }
}
