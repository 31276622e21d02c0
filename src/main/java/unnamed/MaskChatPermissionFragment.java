/*
 * Shows the screen that gathers camera, microphone and location permissions before mask chat, with
 * one icon per permission and a request button. onCreateView binds the views and listeners.
 * onViewCreated reads a per-user flag that decides whether location is required. Every onResume
 * recomputes the three grant flags and icons from the system. The row and button listeners read
 * and write the package-private fields here, and the button calls readyListener once
 * allPermissionsGranted is true.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;

public class MaskChatPermissionFragment extends BaseFragment {

    public static String TAG = MaskChatPermissionFragment.class.getSimpleName();
    private LinearLayout cameraLayout;
    private LinearLayout microphoneLayout;
    private LinearLayout locationLayout;
    private Button requestButton;
    ImageView cameraImageView;
    ImageView microphoneImageView;
    ImageView locationImageView;
    private ImageView closeImageView;
    /**
     * True means location must be granted as well before the screen counts as ready.
     */
    private boolean requireAllPermissions;
    /**
     * Recomputed by refreshPermissionState. RequestClickListener2 reads it to choose between
     * calling readyListener and requesting permissions.
     */
    boolean allPermissionsGranted = false;
    boolean locationGranted = false;
    boolean cameraGranted = false;
    boolean microphoneGranted = false;
    /**
     * May stay null. The request button then does nothing once the required permissions are
     * granted.
     */
    PermissionsReadyListener readyListener;

    public static MaskChatPermissionFragment newInstance() {
        return new MaskChatPermissionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mask_chat_permission, container, false);
        bindViews(rootView);
        // Must run after bindViews, because every listener is attached to a view that bindViews
        // finds.
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long userId = UserManager.getInstance().getUserId();
        // The stored config defaults to true and is then written as false. So only the first view
        // creation for a user requires location; later ones require only camera and microphone.
        requireAllPermissions = UserPreferences.getMaskChatPermissionConfig(userId, true);
        UserPreferences.setMaskChatPermissionConfig(userId, false);
    }

    protected void bindViews(View rootView) {
        requestButton = (Button) rootView.findViewById(R.id.mask_chat_permission_request_btn);
        closeImageView = (ImageView) rootView.findViewById(R.id.mask_chat_close_iv);
        cameraImageView = (ImageView) rootView.findViewById(R.id.camera_iv);
        microphoneImageView = (ImageView) rootView.findViewById(R.id.microphone_iv);
        locationImageView = (ImageView) rootView.findViewById(R.id.location_iv);
        cameraLayout = (LinearLayout) rootView.findViewById(R.id.camera_ll);
        microphoneLayout = (LinearLayout) rootView.findViewById(R.id.mic_ll);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.location_ll);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the grants on every resume, so changes made in system settings while away show
        // on return.
        refreshPermissionState();
    }

    protected void bindClickListeners() {
        requestButton.setOnClickListener(new RequestClickListener2(this));
        closeImageView.setOnClickListener(new CloseClickListener3(this));
        cameraLayout.setOnClickListener(new CameraClickListener(this));
        microphoneLayout.setOnClickListener(new MicClickListener(this));
        locationLayout.setOnClickListener(new LocationClickListener(this));
    }

    final void refreshPermissionState() {
        // Cleared first, so a permission revoked since the last check drops the ready state. Only
        // the checks below set it again.
        allPermissionsGranted = false;
        cameraGranted = PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
        microphoneGranted = PermissionUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        locationGranted = PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (cameraGranted) {
            cameraImageView.setImageResource(R.drawable.mask_chat_camera_on_icon);
        } else {
            cameraImageView.setImageResource(R.drawable.mask_chat_camera_off_icon);
        }
        if (microphoneGranted) {
            microphoneImageView.setImageResource(R.drawable.mask_chat_mic_on_icon);
        } else {
            microphoneImageView.setImageResource(R.drawable.mask_chat_mic_off_icon);
        }
        if (locationGranted) {
            locationImageView.setImageResource(R.drawable.mask_chat_location_on_icon);
        } else {
            locationImageView.setImageResource(R.drawable.mask_chat_location_off_icon);
        }

        // Example: camera and microphone granted, location denied. The screen is ready only when
        // requireAllPermissions is false.
        if (requireAllPermissions) {
            if (cameraGranted && microphoneGranted && locationGranted) {
                requestButton.setText(R.string.mask_chat_permission_start_text);
                allPermissionsGranted = true;
            }
        } else {
            if (cameraGranted && microphoneGranted) {
                requestButton.setText(R.string.mask_chat_permission_start_text);
                allPermissionsGranted = true;
            }
        }
    }

    public void setReadyListener(PermissionsReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public interface PermissionsReadyListener {
        void onReady();
    }
}
