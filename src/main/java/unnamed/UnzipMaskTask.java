/*
 * Main-thread step after a successful download. It clears the old unzip directory, extracts the
 * package into the makeup root, deletes the downloaded archive, and marks the mask with state 2
 * and progress 100. The url must be non-empty and each weakly held input must still be present.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.io.File;
import java.io.IOException;

class UnzipMaskTask implements Runnable {
    final MakeupMaskPresenter.DownloadSuccessHolder holder;

    UnzipMaskTask(MakeupMaskPresenter.DownloadSuccessHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(holder.urlRef.get())) {
            File file = holder.fileRef.get();
            if (file != null) {
                try {
                    String dir = holder.dirRef.get();
                    if (dir != null) {
                        MakeupPathHelper.deleteUnzipDir(dir);
                        ZipUtils.unzipFile(file.getPath(), MakeupPathHelper.getMakeupRootDir());
                        file.delete();
                        MaskStore model = holder.modelRef.get();
                        MaskEntity mask = holder.maskRef.get();
                        if (model != null && mask != null) {
                            model.updateMaskState(mask, 2);
                            model.saveMaskWithStatus(mask, 100);
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
