/*
 * Shows one emoticon full-size from the values passed in the launching intent and, when a group
 * and URL are given, also requests its details to fill a share row beneath it. onCreate reads the
 * extras, builds the views, attaches listeners, starts the image load and then the detail request,
 * in that order. Static formats go through ImageLoader and other types through GifView, and each
 * first tries a copy found on the device. Listener helpers reach private state through the static
 * accessors at the bottom. The static showDetail hands a fetched detail to an
 * EmoticonListPresenter bound to the row.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionPoint;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import unnamed.EmoticonApi;
import unnamed.EmoticonListPresenter;
import unnamed.EmoticonLoadListener;
import unnamed.EmoticonMessageCodec;
import unnamed.EmotionDetailErrorListener;
import unnamed.EmotionDetailSuccessListener;
import unnamed.EmotionListItemHolder;
import unnamed.PreviewClickListener;
import unnamed.ScreenUtils;
import unnamed.ShareClickListener2;

public class EmoticonPreviewActivity extends BaseAppCompatActivity {

    private String emotionId;
    private String emotionGroupId;
    private String emotionUrl;
    private String emotionType;
    private int emotionWidth;
    private int emotionHeight;
    private int emotionStyle;

    private RelativeLayout previewLayout;
    private GifView gifView;
    private LinearLayout itemLayout;
    private View dividerView;

    private EmotionListItemHolder itemHolder;
    private EmoticonListPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();//获得跳转到该Intent对象的intent对象
        emotionId = intent.getStringExtra("emotion_id");
        emotionGroupId = intent.getStringExtra("emotion_group_id");
        emotionUrl = intent.getStringExtra("emotion_url");
        emotionType = intent.getStringExtra("emotion_type");
        // Missing size or style extras read as 0, and style 0 takes the fixed-size branch in
        // initViews.
        emotionWidth = intent.getIntExtra("emotion_width", 0);
        emotionHeight = intent.getIntExtra("emotion_height", 0);
        emotionStyle = intent.getIntExtra("emotion_style", 0);
        setContentView(R.layout.activity_emoticon_preview);
        // Must run before initListeners and loadPreview, because it creates gifView,
        // previewLayout and itemHolder, which both of them use.
        initViews();
        initListeners();
        loadPreview();

        // This is the same condition that initListeners uses for the share click, so the detail
        // row is only requested when it can also be tapped; emotionId must then hold a decimal
        // number, because Long.valueOf throws otherwise.
        if (emotionGroupId != null && emotionUrl != null) {
            long gid = Long.valueOf(emotionId);
            loadEmotion(gid);
        }
    }

    private void initViews(){
        gifView = new GifView(this);
        itemLayout = (LinearLayout) findViewById(R.id.emoticon_item_rl);
        dividerView = findViewById(R.id.emoticon_divider_v);
        previewLayout = (RelativeLayout) findViewById(R.id.emoticon_preview_rl);
        // Style 1 fills the screen width and scales the height to keep the aspect ratio: a 200x100
        // emoticon on a 1080 px wide screen gets 1080x540. Any other style is sized from an
        // EmotionPoint built from the intent's width and height.
        if (1 != emotionStyle) {
            EmotionPoint originPoint = new EmotionPoint(emotionWidth, emotionHeight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    originPoint.getWidth(), originPoint.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            previewLayout.addView(gifView, params);
        } else {
            int maxWidth = ScreenUtils.getScreenWidth(EmoticonPreviewActivity.this);
            int maxHeight = (int) (((float) emotionHeight) * maxWidth / emotionWidth);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            previewLayout.addView(gifView, params);
        }

        // The item row and divider start invisible, and helpers can reach them through
        // getItemLayout and getDividerView.
        itemHolder = new EmotionListItemHolder(EmoticonPreviewActivity.this);
        itemHolder.setView(itemLayout);
        itemHolder.findViews();
        presenter = new EmoticonListPresenter();

        itemLayout.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        itemLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMessage(Message msg) {

    }
    private void initListeners() {
        previewLayout.setOnClickListener(new PreviewClickListener(this));
        if (emotionGroupId != null && emotionUrl != null) {
            itemHolder.getView().setOnClickListener(new ShareClickListener2(this));
        }
    }

    private void loadPreview() {
        // Nothing is displayed unless the id, group and URL were all passed.
        if (emotionId != null && emotionGroupId != null && emotionUrl != null) {
            // For png, jpg and bmp, ImageLoader decodes straight into gifView. A local copy found
            // by findLocalUrl is wrapped with the file scheme so ImageLoader reads it from disk;
            // otherwise the remote URL is used.
            if (emotionType != null && (emotionType.equals("png") || emotionType.equals("jpg") || emotionType.equals("bmp"))) {
                String fileUrl = EmoticonMessageCodec.findLocalUrl(emotionId, emotionGroupId);
                if (TextUtils.isEmpty(fileUrl)) {
                    fileUrl = emotionUrl;
                } else {
                    fileUrl = ImageDownloader.Scheme.FILE.wrap(fileUrl);
                }
                ImageLoader.getInstance().displayImage(fileUrl, gifView);
            } else {
                String fileUrl = EmoticonMessageCodec.findLocalUrl(emotionId, emotionGroupId);
                if (!TextUtils.isEmpty(fileUrl)) {
                    gifView.setGif(fileUrl);
                } else {
                    ImageLoader.getInstance().loadImage(emotionUrl, new EmoticonLoadListener(this));
                }
            }
        }
    }

    /**
     * Reached through the static showDetail overload. It unregisters the presenter before binding
     * it to itemHolder, and marks the emotion to show its share text when the detail carries one.
     * Only then does it push the data and refresh the click state.
     */
    private void showDetail(EmotionDetail detail) {
        presenter.unregister();
        presenter.bind(itemHolder);
        if (detail.getEmotion() != null) {
            detail.getEmotion().setShowShareTxt(true);
        }
        presenter.setData(detail.getEmotion());
        presenter.refreshClickState();
    }

    private void loadEmotion(long emotionId) {
        new EmoticonApi().requestEmoticonItem(emotionId, new EmotionDetailSuccessListener(this), new EmotionDetailErrorListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter even when no detail ever arrived and showDetail never bound
        // it.
        presenter.unregister();
    }

    // Field access for this class's listener and task helpers.
    public static View getDividerView(EmoticonPreviewActivity owner) {
        return owner.dividerView;
    }

    public static String getEmotionGroupId(EmoticonPreviewActivity owner) {
        return owner.emotionGroupId;
    }

    public static GifView getGifView(EmoticonPreviewActivity owner) {
        return owner.gifView;
    }

    public static LinearLayout getItemLayout(EmoticonPreviewActivity owner) {
        return owner.itemLayout;
    }

    public static void showDetail(EmoticonPreviewActivity owner, EmotionDetail detail) {
        owner.showDetail(detail);
    }
}
