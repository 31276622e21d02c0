package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class SubmitClickListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    SubmitClickListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the previous one are ignored before the input is validated.
        if (!CommonUtils.isWithinInterval(1000L) && this.fragment.isInputValid()) {
            if (NetworkUtils.isNetworkAvailable(this.fragment.context)) {
                // The avatar is the cached cropped path set by onCropResult.
                this.fragment.presenter.submitRole(this.fragment.context, UserManager.getInstance().getAccessToken(), this.fragment.nameEdit.getText().toString(), UserManager.getInstance().getCachedValue(), this.fragment.descriptionEdit.getText().toString());
            } else {
                ToastUtils.showGrayToastRes(this.fragment.context, R.string.common_network_disable);
            }
        }
    }
}
