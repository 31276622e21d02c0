/*
 * Listener for the underlay image. It loads the next shared cover file when the animation starts
 * and on even repeats, since the post-increment makes the first repeat see 0. Those repeats end
 * the underlay's fade at 0.01, so it changes image while hidden. With files a, b, c the layers
 * show a, b, c, a in turn.
 */
package unnamed;

import android.animation.Animator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

class UnderlayAnimationListener extends AnimatorEndAdapter {
    final ThemeViewHolder holder;
    final File[] files;

    UnderlayAnimationListener(ThemeViewHolder targetHolder, File[] themeCovers) {
        holder = targetHolder;
        files = themeCovers;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        final File fl = holder.nextCoverFile(files);
        String p = ImageDownloader.Scheme.FILE.wrap(fl.getPath());
        ImageLoader.getInstance().displayImage(p, holder.underlayView);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // 与顶层预览图交替显示
        if ((holder.underlayToggleCount++ & 1) == 1) {
            final File fl = holder.nextCoverFile(files);
            String p = ImageDownloader.Scheme.FILE.wrap(fl.getPath());
            ImageLoader.getInstance().displayImage(p, holder.underlayView);
        }
    }
}
