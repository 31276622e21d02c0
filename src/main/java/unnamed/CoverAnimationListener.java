/*
 * Listener for the top cover layer of a rotating theme preview. It loads the holder's next cover
 * file into coverView when the animation starts, and again on every second repeat. It shares the
 * holder's coverIndex with the underlay listener, so both layers step through one list of files.
 */
package unnamed;

import android.animation.Animator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

class CoverAnimationListener extends AnimatorEndAdapter {
    final ThemeViewHolder holder;
    final File[] files;

    CoverAnimationListener(ThemeViewHolder targetHolder, File[] themeCovers) {
        holder = targetHolder;
        files = themeCovers;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        final File fl = holder.nextCoverFile(files);
        String p = ImageDownloader.Scheme.FILE.wrap(fl.getPath());
        ImageLoader.getInstance().displayImage(p, holder.coverView);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // 每隔一次重复换一张图片
        if ((++holder.coverToggleCount & 1) == 1) {
            final File fl = holder.nextCoverFile(files);
            String p = ImageDownloader.Scheme.FILE.wrap(fl.getPath());
            ImageLoader.getInstance().displayImage(p, holder.coverView);
        }
    }
}
