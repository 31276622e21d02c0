/*
 * Reacts to doodle load events for one ImageView on behalf of DoodleImageLoader. When loading
 * starts for type 2 it shows an empty-moment icon. On success it asks the owner to hide the
 * loading state for the view captured at construction. A failure is only logged. The captured view
 * and type are fixed per load, because the loader creates a new listener for each request.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DoodleLoadingListener extends SimpleImageLoadingListener
                    {
                        final DoodleImageLoader owner;

                        DoodleLoadingListener(DoodleImageLoader owner, int type, ImageView view) {
                            super();
                            this.owner = owner;
                            this.type = type;
                            this.view = view;
                        }
                        final  int type;
                    	final ImageView view;
						@Override
						public void onLoadingStarted(String imageUri,
								View targetView) {
								// Only type 2 gets the placeholder; other types keep the blank
								// drawable set by displayImage2.
								if (type == 2) {
									view.setImageResource(
											R.drawable.mycircles_moment_empty_icon);
								}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view,
								BaseBitmapDrawable bitmap) {
							super.onLoadingComplete(imageUri, view, bitmap);
							// Uses the captured field, since the callback's own view parameter
							// shadows the name view here.
							owner.hideLoading(this.view);
							Logger3.debug("DoodleViewDelegate",
									"Doodle Bitmap loading success position is "
											+ imageUri);
						}

						@Override
						public void onLoadingFailed(String url,
								View targetView,
								FailReason failReason) {
							// hideLoading is not called on failure; only a debug line is written.
							super.onLoadingFailed(url, targetView, failReason);
							Logger3.debug("DoodleViewDelegate",
									"Doodle Bitmap loading failed position is "
											+ url);
						}

						
					}
