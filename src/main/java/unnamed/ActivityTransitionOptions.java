/*
 * Wraps a platform ActivityOptions built by one of several static factories, each choosing a
 * transition style: custom enter and exit animations, scaling up from a view rectangle or a
 * thumbnail, a shared-element scene transition, or launching a task behind. The constructor is
 * private, so instances come only from these factories. A caller then passes toBundle's result
 * when starting an activity, or merges another instance in with update.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

public class ActivityTransitionOptions {

	/**
	 * Set once at construction; update changes the values inside this object rather than replacing
	 * it.
	 */
	private final ActivityOptions options;

	/***
	 * 自定义转场动画
	 */
	public static ActivityTransitionOptions customAnimation(Context context, int enterAnimRes, int exitAnimRes) {
		ActivityOptions options = ActivityOptions.makeCustomAnimation(context, enterAnimRes, exitAnimRes);
		return new ActivityTransitionOptions(options);
	}

	/***
	 * 从View的指定区域开始放大
	 */
	public static ActivityTransitionOptions scaleUpAnimation(View targetView, int startX, int startY, int startWidth,
			int startHeight) {
		ActivityOptions options = ActivityOptions.makeScaleUpAnimation(targetView, startX, startY, startWidth, startHeight);
		return new ActivityTransitionOptions(options);
	}

	/***
	 * 从一个bitmap缩略图开始放大
	 */
	public static ActivityTransitionOptions thumbnailScaleUpAnimation(View targetView, Bitmap startThumbnail, int startX,
			int startY) {
		ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(targetView, startThumbnail, startX, startY);
		return new ActivityTransitionOptions(options);
	}

	/***
	 * 控件平滑转场出现，控件存在共享元素的过渡动画
	 */
	public static ActivityTransitionOptions sceneTransitionAnimation(Activity activity, View sharedElement,
			String sharedElementName) {
		ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName);
		return new ActivityTransitionOptions(options);
	}

	/***
	 * 多个控件平滑转场出现，控件存在共享元素的过渡动画
	 */
	public static ActivityTransitionOptions sceneTransitionAnimations(Activity activity, View[] sharedElements,
			String[] sharedElementNames) {
		// Elements and names are paired by index, so sharedElementNames must be at least as long
		// as sharedElements or the loop throws ArrayIndexOutOfBoundsException; extra names are
		// ignored.
		ActivityOptions options = null;
		if (sharedElements != null) {
			// A generic array cannot be created directly, so a raw Pair array is created and
			// assigned, an unchecked conversion.
			Pair<View, String>[] pairs = new Pair[sharedElements.length];
			for (int i = 0; i < pairs.length; i++) {
				pairs[i] = Pair.create(sharedElements[i], sharedElementNames[i]);
			}
			options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
		} else {
			// With a null element array, the platform factory gets a null pair list, giving a
			// scene transition with no shared elements.
			options = ActivityOptions.makeSceneTransitionAnimation(activity, null);
		}
		return new ActivityTransitionOptions(options);
	}

	public static ActivityTransitionOptions taskLaunchBehind() {
		ActivityOptions options = ActivityOptions.makeTaskLaunchBehind();
		return new ActivityTransitionOptions(options);
	}

	private ActivityTransitionOptions(ActivityOptions options) {
		this.options = options;
	}

	/***
	 * 生成bundle
	 *
	 * @return bundle
	 */
	public Bundle toBundle() {
		return options.toBundle();
	}

	/***
	 * Update the current values in this ActivityOptions from those supplied in other. Any values defined in other override those
	 * in the base object.
	 */
	public void update(ActivityTransitionOptions otherOptions) {
		// Values defined in otherOptions override the ones here; otherOptions must be non-null
		// because its field is read directly.
		this.options.update(otherOptions.options);
	}
}
