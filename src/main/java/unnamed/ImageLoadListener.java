/*
 * Feeds the image loader's callbacks into an ImageMessageHolder. Start shows the spinner, failure
 * or cancel shows the failure icon and clears the card's tag, and completion puts the loaded
 * bitmap behind a play icon.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener
{
    final ImageMessageHolder holder;

    ImageLoadListener(ImageMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        holder.showLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        holder.hideLoading();
        holder.showLoadFailure();
        // Clearing the tag lets a later loadMedia with the same URI start a fresh load, because
        // loadMedia skips a URI equal to the tag.
        holder.bodyContainer.setTag(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage)
    {
        holder.hideLoading();
        holder.durationView.setVisibility(View.VISIBLE);
        // A recycled holder may have been asked for another URI since this load began, so only a
        // result matching the current tag is drawn.
        if (imageUri.equals(holder.bodyContainer.getTag()))
        {
            holder.imageView.setImageResource(R.drawable.chat_msg_video_play_icon);

            int currentApiVersion = Build.VERSION.SDK_INT;
            // View.setBackground exists from API 16; older devices fall back to
            // setBackgroundDrawable.
            if (currentApiVersion > 15)
            {
                holder.imageView.setBackground(loadedImage);
            }
            else
            {
                holder.imageView.setBackgroundDrawable(loadedImage);
            }

        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
        holder.hideLoading();
        holder.showLoadFailure();
        holder.bodyContainer.setTag(null);
    }
}
