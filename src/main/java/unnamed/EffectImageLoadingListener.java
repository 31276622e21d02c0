/*
 * Handles the load of a locally available picture, from disk cache or file, for ImageEffectLoader
 * and then overlays the text effect. On success it notifies the callback, removes any previous
 * effect view from the container and adds a new one built from the captured text, effect and
 * width. On failure it falls back to displayImageFromRemote with the captured remote uri, whose
 * own listener then reports success or failure. Everything the owner calls need is captured in the
 * constructor, because the callbacks receive only the uri and the view.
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

class EffectImageLoadingListener extends SimpleImageLoadingListener
                    {
                        final ImageEffectLoader owner;

                        /**
                         * url is the remote uri with its width query, not the local uri being
                         * loaded; width is forwarded unchanged to addEffectView.
                         */
                        EffectImageLoadingListener(ImageEffectLoader owner, int type, ImageView view, String url, Context context, ViewGroup container, String image_text, Effect image_effect, int width, ImageEffectLoader.Callback callback) {
                            this.owner = owner;
                            this.type = type;
                            this.view = view;
                            this.url = url;
                            this.context = context;
                            this.group = container;
                            this.text = image_text;
                            this.effect = image_effect;
                            this.width = width;
                            this.callback = callback;
                        }
                        final  int type;
                    	final ImageView view;
                        final String url;
                        final Context context;
                        final ViewGroup group;
                        final String text;
                        final Effect effect;
                        final int width;
                        final ImageEffectLoader.Callback callback;
						@Override
						public void onLoadingStarted(String imageUri,
								View targetView) {
								// Type 2 shows the empty-moment icon while the picture loads.
								if (type == 2) {
									view.setImageResource(
											R.drawable.mycircles_moment_empty_icon);
								}
						}

						@Override
						public void onLoadingFailed(String url,
                                                    View targetView,
                                                    FailReason failReason) {
							// Retries with the captured remote uri rather than the failed one; if
							// that uri is null or empty, no load starts and no further callback
							// fires.
							owner.displayImageFromRemote(this.url,
                                    this.view, context, group, type,
                                    text, effect,
                                    width, callback);
						}

                        @Override
                        public void onLoadingComplete(String imageUri, View targetView, BaseBitmapDrawable loadedImage) {
                            // The callback is optional and may be null.
                            if (callback != null) {
                                callback.onComplete();
                            }
                            // The old overlay is removed before adding, so repeated completions on
                            // one container do not stack effect views at index 1.
                            owner.removeEffectView(this.group);
                            owner.addEffectView(context, this.group, text, effect, width);
                        }
                    }
