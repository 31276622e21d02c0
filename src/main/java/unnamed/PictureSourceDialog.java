/*
 * Bottom-anchored dialog that offers album, camera or cancel as a picture source and reports the
 * choice to a SourceListener. cancelOnDismiss is set in onResume and cleared when album or camera
 * is chosen, so any other dismissal, the cancel button included, is reported as onCancelled. The
 * camera choice first checks the CAMERA permission. If it is missing, the dialog requests it and
 * stays open until onRequestPermissionsResult handles the answer.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class PictureSourceDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = PictureSourceDialog.class.getSimpleName();
    /**
     * May be null; clicks then only dismiss the dialog and nothing is reported.
     */
    private SourceListener listener;

    private TextView albumTv;
    private TextView cameraTv;
    private TextView cancelTv;
    private boolean cancelOnDismiss;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView =
                inflater.inflate(AppResources2.LayoutIds.dialog_pic_source_select, null);

        initViews(contentView);
        bindClicks();

        return contentView;
    }

    private void initViews(View contentView) {
        albumTv = (TextView) contentView.findViewById(AppResources2.ViewIds.album_source_tv);
        cameraTv = (TextView) contentView.findViewById(AppResources2.ViewIds.camera_source_tv);
        cancelTv = (TextView) contentView.findViewById(AppResources2.ViewIds.cancel_tv);
        cancelTv.setSelected(true);

        // Anchors the dialog window to the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT);
    }

    private void bindClicks() {
        albumTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        cameraTv.setOnClickListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Set here so that once the dialog is shown, any dismissal counts as a cancel unless a
        // click clears the flag.
        cancelOnDismiss = true;
    }

    @Override public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (AppResources2.ViewIds.album_source_tv == id) {
                listener.onAlbumSelected();
                cancelOnDismiss = false;
            } else if (AppResources2.ViewIds.camera_source_tv == id) {
                // just consider camera permission.
                cancelOnDismiss = false;
                // The flag was cleared before this check, so closing after the permission answer
                // is not also reported as a cancel; the result handler reports a denial itself.
                int hasCameraPermission = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1001 matches the case in onRequestPermissionsResult; returning
                    // skips the dismiss so the dialog stays open until the answer arrives.
                    requestPermissions(new String[] { Manifest.permission.CAMERA }, 1001);
                    return;
                } else {
                    listener.onCameraSelected();
                }
            }
        }
        // Reached for album, granted camera, the cancel button, and any click while no listener is
        // set; the cancel button leaves cancelOnDismiss true, so onDismiss reports onCancelled.
        dismissAllowingStateLoss();
    }

    @Override public void onDismiss(DialogInterface dialog) {
        // canceled.
        if (cancelOnDismiss && (listener != null)) {
            // Fires only for dismissals not caused by an album or camera choice.
            listener.onCancelled();
        }
        super.onDismiss(dialog);
    }

    public void setListener(SourceListener listener) {
        this.listener = listener;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Built with the picture_select_dialog style; its content comes from onCreateView.
        Dialog dialog =
                new Dialog(getActivity(), AppResources2.StyleIds.picture_select_dialog);

        return dialog;
    }

    @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // An empty result array counts as denied: a tip toast is shown and onCancelled is
            // sent. Either way the dialog then closes, and onDismiss adds no second cancel because
            // the camera click cleared the flag.
            case 1001:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    listener.onCameraSelected();
                } else {
                    Toast.makeText(getContext(),
                            AppResources2.StringIds.pic_source_select_dialog_camera_permission_tip,
                            Toast.LENGTH_SHORT).show();
                    listener.onCancelled();
                }
                dismissAllowingStateLoss();
                return;
        }
    }

    public interface SourceListener {
        void onAlbumSelected();

        void onCameraSelected();

        void onCancelled();
    }
}
