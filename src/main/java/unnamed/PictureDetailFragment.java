/*
 * Shows one image message full screen with zoom, an optional animated text effect, and controls to
 * download, save or open a decorate preview. onCreate reads the message and save path from the
 * arguments and derives the URL, size, download headers, decrypt step and effect. onCreateView
 * inflates the layout, checks for a local file or disk-cache copy and wires listeners.
 * onViewCreated then starts loading. PictureLoadingListener stores the loaded bitmap back here,
 * refreshes zoom and starts the effect; onDestroyView stops the effect and recycles that bitmap.
 * The host activity must implement PictureDetailListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.activity.DecoratePreviewImageActivity;
import com.renvozo.shanliao.widget.ProgressButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

/**
 * 普通图片
 */
public class PictureDetailFragment extends BaseFragment {

    public static final String TAG = PictureDetailFragment.class.getSimpleName();


    // 视图
    private RelativeLayout rootLayout;
    private EffectView effectView;
    /**
     * Main image view. ImageZoomHelper is bound to it in initListeners.
     */
    ImageView pictureView;
    private ImageView moreImage;
    private TextView decorateText;
    /**
     * Made visible only when neither a local file nor a disk-cache entry exists for the image.
     */
    ProgressButton downloadButton;
    /**
     * Loading indicator view. Its background serves as the loading AnimationDrawable.
     */
    ImageView imageView;
    // 缩放辅助类
    ImageZoomHelper zoomHelper;
    // 加载动画
    AnimationDrawable loadingAnimation;
    // 下载的图片
    Bitmap bitmap;
    // 特效
    private Effect effect;
    private String effectText;
    // 请求相关
    String imageUrl;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener loadingListener;
    private Map<String, String> downloadHeaders;

    // 状态信息
    MessageEntity messageEntity;
    /**
     * Starts as the message body's file path. After a successful load, PictureLoadingListener
     * replaces it with the disk-cache file path.
     */
    String localPath;
    private String savePath;
    /**
     * Stays -1 when the message has no picture_size extra, in which case the download button text
     * is left unchanged.
     */
    int pictureSize;

    /**
     * Set to true by PictureLoadingListener when a load completes.
     */
    boolean imageLoaded;
    // 缓存状态
    private boolean localFileExists;
    private boolean inDiskCache;

    /**
     * While this is true, downloadImage does nothing and updateDownloadState leaves the button
     * text alone.
     */
    boolean sending;

    private ViewGroup.LayoutParams effectLayoutParams;

    // 相关回调
    PictureDetailListener listener;

    public interface PictureDetailListener {
        void onPreviewResult(Intent data);

        void onPreviewDismiss();
    }

    //@{Lifecycle
    public PictureDetailFragment() {
    }

    /**
     * Stores the activity as the callback. An activity that does not implement
     * PictureDetailListener makes attaching throw a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger3.debug(TAG, "onAttach");
        if (activity instanceof PictureDetailListener) {
            listener = (PictureDetailListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Arguments come from newInstance. Without a bundle, messageEntity stays null and the check
     * below throws IllegalArgumentException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            messageEntity = bundle.getParcelable("msg_entity");
            savePath = bundle.getString("save_path_token");
            initFromMessage(messageEntity);
        }

        if (messageEntity == null) {
            throw new IllegalArgumentException("you  must set a  " + MessageEntity.class.getName());
        }
    }

    /**
     * initViews must come first. The listeners attach to views found during inflation, and
     * ImageZoomHelper wraps pictureView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreateView");
        initViews(inflater);
        initListeners();
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Loading starts only once the view exists, because the loading listener touches imageView
        // and zoomHelper.
        displayPicture();
    }

    /**
     * Shows any bitmap already held, then loads from the first source available. The local file
     * comes first and is not cached. Next is the disk-cached original under imageUrl. Otherwise
     * the image comes from the network with a query suffix, so that URI differs from the imageUrl
     * that updateDownloadState checks in the disk cache. All three decode as ARGB_8888 and skip
     * the memory cache.
     */
    private void displayPicture() {
        if (null != bitmap) {
            pictureView.setImageBitmap(bitmap);
        }
        // 加载本地图片
        if (localFileExists) {
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.FILE.wrap(localPath),
                    pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(), createLoadingListener());
        } else if (inDiskCache) {// 硬盘缓存
            ImageLoader.getInstance().displayImage(imageUrl, pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(), createLoadingListener());
        } else {
            // 未保存下来的情况  -- 加载网络图片
            ImageLoader.getInstance().displayImage(imageUrl + "?imageView2/2/h/480", pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(), createLoadingListener());
        }

    }

    /**
     * Replaces loadingListener with a new PictureLoadingListener on every call, so each
     * displayImage call gets its own.
     */
    public ImageLoadingListener createLoadingListener() {
        loadingListener = new PictureLoadingListener(this);
        return loadingListener;
    }

    /**
     * The effect view loses its animator listener and is stopped before it is removed, so no
     * animation runs on a dropped view. Then zoom is released. The bitmap is recycled only if it
     * has not been already, and the field is cleared so showEffect finds no bitmap.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger3.debug(TAG, "onDestroyView");

        if (null != effectView) {
            effectView.setAnimatorListener(null);
            effectView.stop();
            rootLayout.removeView((View) effectView);
            effectView = null;
        }
        zoomHelper.release();
        // 回收图片资源
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.debug(TAG, "onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger3.debug(TAG, "onDetach");
        listener = null;
    }

    //@}

    //@{Constructor
    public static PictureDetailFragment newInstance(MessageEntity msgEntity, String savePath) {
        // Packs the message and save path under the keys onCreate reads. If savePath is null or
        // empty, openPreview leaves chat_root_path out of its intent.
        PictureDetailFragment fragment = new PictureDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("msg_entity", msgEntity);
        args.putString("save_path_token", savePath);
        fragment.setArguments(args);
        return fragment;
    }
    //@}

    //@{消息中取出信息
    private void initFromMessage(MessageEntity messageEntity) {
        // Builds the options downloadImage uses. Secret headers from the message go to the
        // downloader, ChatDecryptProcessor runs before decoding, and both caches are on. The body
        // is cast to ImageMessageBody, so the message must carry an image body.
        downloadHeaders = MessageHelper.getSecretMapFromMessage(messageEntity);
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .extraForDownloader(downloadHeaders)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .preDescrypt(new ChatDecryptProcessor(this, messageEntity))
                .build();

        pictureSize = messageEntity.getExtraInt("picture_size", -1);
        imageUrl = ((ImageMessageBody) messageEntity.getMessageBody()).getUrl();
        // Missing effect extras fall back to empty strings. showEffect trims the text, so blank
        // text means no effect is shown.
        String effectName = messageEntity.getExtraString("message_picture_effect_type", "");
        Effect effect = EffectUtils.parseEffect(effectName);
        String effectText = messageEntity.getExtraString("message_picture_effect_text", "");

        setEffect(effect, effectText);
    }

    /**
     * The argument is only checked for null; the file path is read from the messageEntity field.
     * The download button shows only when imageUrl is not in the disk cache and the local file
     * does not exist. It gets size text only when the size is known and nothing is sending.
     */
    private void updateDownloadState(MessageEntity messageEntity) {
        if (messageEntity != null) {
            inDiskCache = DiskCacheUtils.isInDiskCache(imageUrl, ImageLoader.getInstance().getDiskCache());

            localPath = ((ImageMessageBody) this.messageEntity.getMessageBody()).getFilePath();
            localFileExists = FileUtils.fileExists(localPath);
            if (!inDiskCache && !localFileExists) {
                downloadButton.setVisibility(View.VISIBLE);
                if (pictureSize != -1 && !sending) {
                    downloadButton.setText(getString(R.string.image_origin, FileUtils.formatFileSize(pictureSize)));
                }
            } else {
                downloadButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    //@}

    //@{View & Event
    private void initListeners() {
        // Making the root clickable lets it consume touches on empty areas. zoomHelper is created
        // here, so it only exists once initViews has found pictureView.
        rootLayout.setClickable(true);
        rootLayout.setOnClickListener(new EmptyClickListener(this));
        zoomHelper = new ImageZoomHelper(pictureView);
        zoomHelper.setScaleType(ImageView.ScaleType.FIT_CENTER);
        zoomHelper.setOnTapListener(new ViewTapListener(this));

        decorateText.setOnClickListener(new ActionClickListener2(this));
        moreImage.setOnClickListener(new ButtonClickListener(this));
        downloadButton.setOnClickListener(new SecondButtonClickListener(this));
    }

    /**
     * Starts the decorate preview with request code 18. The message, local image path and photo
     * flag go in as extras, and chat_root_path is added only when savePath is non-empty.
     */
    void openPreview(final String imagePath, int flagCodeTakePhoto, long milliSecond) {
        Intent intent = new Intent(context, DecoratePreviewImageActivity.class);
        intent.putExtra("message_msg_entity", messageEntity);
        intent.putExtra("preview_image_local_path", imagePath);
        intent.putExtra("flag_code_take_photo", flagCodeTakePhoto);
        if (!TextUtils.isEmpty(savePath)) {
            intent.putExtra("chat_root_path", savePath);
        }
        startActivityForResult(intent, 18);
    }

    /**
     * The popup is shown first and configured after. The forward option is hidden, and saving goes
     * through SavePictureClickListener, which also receives the popup.
     */
    final void showOptionsMenu() {
        final PictureOptionPopup optionPopup = new PictureOptionPopup(getActivity());
        optionPopup.showAtLocation(moreImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        optionPopup.setForwardVisible(false);
        optionPopup.setSavePictureClickListener(new SavePictureClickListener(this, optionPopup));
        optionPopup.setForwardClickListener(new NoOpClickListener(this));
    }

    /**
     * Does nothing while sending. When offline it shows a network toast. Otherwise it loads
     * imageUrl with displayOptions, which carry the headers and decrypt step, and reports to
     * PreviewImageLoadListener.
     */
    final void downloadImage() {
        if (!sending) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showGrayToastRes(getActivity(), R.string.common_network_disable);
            } else {
                ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new PreviewImageLoadListener(this));
            }
        }
    }

    /**
     * downloadButton must be found before updateDownloadState runs, since that call may make it
     * visible again.
     */
    private void initViews(LayoutInflater layoutInflater) {
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_picture_detail, null);

        decorateText = (TextView) rootLayout.findViewById(R.id.decorate_picture_tv);
        moreImage = (ImageView) rootLayout.findViewById(R.id.option_more_tv);
        downloadButton = (ProgressButton) rootLayout.findViewById(R.id.download_btn);
        downloadButton.setVisibility(View.INVISIBLE);
        pictureView = (ImageView) rootLayout.findViewById(R.id.chat_imagedetail_iv);
        imageView = (ImageView) rootLayout.findViewById(R.id.loading_img);

        updateDownloadState(messageEntity);
    }
    //@}

    //@{特效
    public void showEffect() {
        // Runs only when there is a bitmap, an effect, non-blank text and an attached activity. On
        // the first run, the size comes from the screen width, the screen height minus the status
        // bar, and the bitmap's own dimensions; it is then reused. The effect view is created once
        // and added to rootLayout. Later calls clear its listener and reset it, and either way it
        // starts.
        if (null != bitmap && null != effect && !TextUtils.isEmpty(effectText.trim()) && null != getActivity()) {
            if (null == effectView) {// 初始化特效的大小

                if (null == effectLayoutParams) {// 第一次执行 -- 单独判断
                    effectLayoutParams = EffectUtils.createAspectLayoutParams(
                            ScreenUtils.getScreenWidth(context),// 屏幕宽度
                            ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context),// 中间区域的高度
                            bitmap.getWidth(), bitmap.getHeight(), getActivity());
                }

                effectView = EffectViewFactory.create(context, effectText, 20,
                        effect, true);
                effectView.setRepeatMode(true);
                ((View) effectView).setLayoutParams(effectLayoutParams);
                effectView.reset();
                rootLayout.addView((View) effectView);
            } else {
                effectView.setAnimatorListener(null);
                effectView.reset();
            }
            effectView.start();
        }
    }

    /**
     * Only assigns the field. displayPicture shows the bitmap if it is set before the view is
     * created.
     */
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    /**
     * Stores the effect and text that showEffect uses; nothing is started here.
     */
    public void setEffect(Effect eff, String effectText) {
        effect = eff;
        this.effectText = effectText;
    }
    //@}

    @Override
    public void onMessage(Message message) {
    }

    /**
     * Any returned data is reported with its size as width*height, for example 1080*1920, or 0*0
     * when the extras are missing. It is then passed to the listener if one is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && null != listener) {
            int width = data.getIntExtra("intent_image_width", 0);
            int height = data.getIntExtra("intent_image_height", 0);
            StatisticsReporter.reportPicSize(1, width + "*" + height);
            listener.onPreviewResult(data);
        }
    }

}
