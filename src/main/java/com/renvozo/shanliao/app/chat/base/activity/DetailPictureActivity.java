/*
 * Shows an image message full screen. onCreate reads the MessageEntity from the
 * "message_entity_key" extra; if it is present, a PictureDetailFragment built from it and its
 * thumbnail URL goes into the container, and if it is null the activity finishes. The fragment
 * reports back through onPreviewDismiss, which only finishes, or onPreviewResult, which passes its
 * intent on as the result.
 */
package com.renvozo.shanliao.app.chat.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.Logger3;
import unnamed.PictureDetailFragment;
import unnamed.ImageMessageBody;

/**
 * 大图查看类
 */
public class DetailPictureActivity extends BaseAppCompatActivity implements PictureDetailFragment.PictureDetailListener {

    private String TAG = DetailPictureActivity.class.getSimpleName();

    private MessageEntity message;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger3.debug(TAG, "onCreate");
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_picture);
        // The fullscreen window flags are set before this line, and the message must be read
        // before showDetailFragment runs.
        message = getIntent().getParcelableExtra("message_entity_key");
        showDetailFragment();
        isExemptFromLoginCheck();
        onSuccess();
    }

    private void showDetailFragment() {
        if (message != null) {
            // The message body is cast to ImageMessageBody, so this screen expects image messages.
            ImageMessageBody imageMessageBody = (ImageMessageBody) message
                    .getMessageBody();
            FragmentManager manager = getSupportFragmentManager();
            PictureDetailFragment pictureDetailFragment = PictureDetailFragment
                    .newInstance(message,
                            imageMessageBody
                                    .getThumbnailUrl());
            manager.beginTransaction()
                    .replace(R.id.chat_detail_picture_fl, pictureDetailFragment)
                    .commitAllowingStateLoss();

        } else {
            finish();
        }
    }

    private void isExemptFromLoginCheck() {

    }

    private void onSuccess() {

    }

    @Override
    public void onPreviewDismiss() {
        finish();
    }

    @Override
    public void onPreviewResult(Intent result) {
        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must check
        // for 1.
        setResult(1, result);
        finish();
    }
}
