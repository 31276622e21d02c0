/*
 * Handles the network load of a moment picture for ImageEffectLoader, as the last step of its load
 * chain. When loading starts for type 2 it shows the empty-moment icon. On success it notifies the
 * callback and replaces the container's effect overlay with one built from the captured text,
 * effect and width. On failure it shows a debug toast with the cause message, if there is one, and
 * reports onFailed, with no further fallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.effects.animate.model.Effect;

class RemoteImageLoadingListener extends SimpleImageLoadingListener {
    final ImageEffectLoader owner;

    RemoteImageLoadingListener(ImageEffectLoader owner, int type,
                            ImageView view, ImageEffectLoader.Callback callback, ViewGroup container,
                            Context context, String image_text, Effect image_effect,
                            int width) {
        super();
        this.owner = owner;
        this.type = type;
        this.view = view;
        this.callback = callback;
        this.group = container;
        this.context = context;
        this.text = image_text;
        this.effect = image_effect;
        this.width = width;
    }

    final int type;
    final ImageView view;
    final ImageEffectLoader.Callback callback;
    final ViewGroup  group;
    final Context context;
    final String text;
    final Effect effect;
    final int width;
                        @Override
                        public void onLoadingStarted(String paramString,
                                View paramView) {
                                // Type 2 shows the placeholder icon while the remote picture
                                // loads.
                                if (type == 2) {
                                    view.setImageResource(
                                            R.drawable.mycircles_moment_empty_icon);
                                }
                        }

                        @Override
                        public void onLoadingComplete(String paramString,View paramView, BaseBitmapDrawable paramBitmap) {
                            // The callback is optional and may be null.
                            if (callback != null) {
                                callback.onComplete();
                            }
                            // The old overlay is removed before adding, so only one effect view
                            // sits at index 1.
                            owner.removeEffectView(this.group);
                            owner.addEffectView(context, group, text, effect, width);
                        }

                        @Override
                        public void onLoadingFailed(String paramString,
                                View paramView, FailReason paramFailReason) {
                            // A FailReason without a cause shows no toast, but onFailed is still
                            // reported.
                            if (paramFailReason != null && paramFailReason.getCause() != null) {
                                DebugHelper.showToast(context, "displayImageFromRemote# onLoadingFailed# "+paramFailReason.getCause().getMessage());
                            }
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
