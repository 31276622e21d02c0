package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/** Logs the register config the server sends. */
public class NameUploadSuccessListener implements VolleyListeners.ResponseListener<String> {

    final AddUserNameActivity activity;

    public NameUploadSuccessListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.info(AddUserNameActivity.getTag(), "register config: " + response);
    }
}
