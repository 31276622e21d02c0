/*
 * Abstract base for fragments that show image thumbnails. onCreate reads the thumbnail size and
 * spacing and prebuilds a loading dialog. createImageLoader builds thumbnail-sized display options
 * and configures the process-wide ImageLoader singleton. A pause flag makes each resume that
 * follows a pause call the subclass's reloadImages. The dialog is shown and hidden through guarded
 * helpers and hidden again in onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.CPUUtils;

public abstract class BaseImageFragment extends BaseImageFragment2 {

    protected DisplayImageOptions displayOptions;

    protected int thumbnailSize;

    protected int thumbnailSpacing;

    protected Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        loadingDialog = createLoadingDialog(getActivity(), getString(R.string.please_wait));
    }

    /**
     * The loading_iv image must hold an AnimationDrawable, or the cast fails. The animation starts
     * here, before the dialog is ever shown. The dialog closes on back but not on a touch outside.
     */
    private static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView imageView = (ImageView) v.findViewById(R.id.loading_iv);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
        TextView tipTextView = (TextView) v.findViewById(R.id.textView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.remindDialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation finds the flag false and skips reloading. Only a resume
        // that follows onPause calls reloadImages, and resetting the flag makes that happen once
        // per pause.
        if (wasPaused) {
            wasPaused = false;
            reloadImages();
        }
    }

    private boolean wasPaused = false;

    protected abstract void reloadImages();

    @Override
    public ImageLoader createImageLoader() {
        DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder();
        displayOptionBuilder.showImageOnLoading(R.drawable.empty_photo);
        displayOptionBuilder.showImageForEmptyUri(R.drawable.empty_photo);
        displayOptionBuilder.showImageOnFail(R.drawable.empty_photo);
        displayOptionBuilder.cacheInMemory(true);
        displayOptionBuilder.cacheOnDisk(true);
        displayOptionBuilder.compressFormat(Bitmap.CompressFormat.JPEG);
        // Disk-cached thumbnails are re-encoded as JPEG at quality 50.
        displayOptionBuilder.compressQuality(50);
        displayOptionBuilder.considerExifParams(true);
        displayOptionBuilder.memoryCacheExtraOptions(thumbnailSize, thumbnailSize);
        displayOptionBuilder.diskCacheExtraOptions(thumbnailSize, thumbnailSize);
        displayOptions = displayOptionBuilder.build();

        int memoryCacheSize;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Heaps of 128 MB or more give an eighth to the memory cache, smaller heaps a twelfth: a
        // 256 MB heap yields 32 MB, a 96 MB heap 8 MB.
        if (maxMemory >= 128 * 1024 * 1024) {
            memoryCacheSize = maxMemory / 8;
        } else {
            memoryCacheSize = maxMemory / 12;
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.defaultDisplayImageOptions(displayOptions);
        config.memoryCacheSize(memoryCacheSize);
        config.threadPoolSize(CPUUtils.getThreadSizeByCPUCore());
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb

        if (ImageLoader.getInstance().isInited()) {
            return ImageLoader.getInstance();
        }

        ImageLoader.getInstance().init(config.build());
        return ImageLoader.getInstance();
    }

    @Override
    public boolean shouldDestroyImageLoader() {
        return false;
    }

    protected void showLoadingDialog() {
        // Shows only while the fragment is attached to an activity and the dialog is not already
        // visible.
        if (getActivity() != null && isAdded() && null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        hideLoadingDialog();
    }
}
