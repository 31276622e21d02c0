/*
 * Worker step that parses a theme file and builds the sticker list for the current picture. It
 * always posts ApplyLoadResultTask2 to the main thread with that list. Pictures with faces get
 * face textures, flagged as multi-face when more than one face was found. Pictures without faces
 * get a single template unless skipCache is set. With no source bitmap, an unsupported theme
 * version or a null theme, the list stays null.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.bean.UnSupportVersionException;

import java.util.List;

class LoadTemplateTask implements Runnable {
    final PicturePreviewPresenter editor;
    final String path;
    final boolean fromCache;
    final int pageIndex;
    final int pageSize;
    final String extra;
    final boolean skipCache;

    LoadTemplateTask(PicturePreviewPresenter editor, String path, boolean fromCache,
                     int pageIndex, int pageSize, String extra, boolean skipCache) {

        this.editor = editor;
        this.path = path;
        this.fromCache = fromCache;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.extra = extra;
        this.skipCache = skipCache;
    }

    public void run() {
        List list = null;

        if (editor.sourceBitmap != null) {
            BaseThemeSource tempThemeSrouce = null;
            try {
                tempThemeSrouce = ThemeParser.parseTheme(path);
            } catch (UnSupportVersionException exception) {
                editor.previewView.showThemeUpgradeTip();
                exception.printStackTrace();
            }

            if (tempThemeSrouce != null) {
                // The parsed theme is stored on the presenter, replacing any previous one.
                editor.theme = tempThemeSrouce.getTheme();

                boolean containFace = editor.faceCount > 0;
                boolean mulity = editor.faceCount > 1;
                if (containFace && editor.theme != null) {
                    list = editor.buildFaceTextures(editor.theme, mulity, fromCache, pageIndex, pageSize, extra);
                } else {
                    // 不裁剪，直接加载单张模板
                    if (!skipCache &&  editor.theme != null) {
                        list = editor.buildNoFaceTextures(editor.theme, fromCache,  pageSize, pageIndex, extra);
                    }
                }
            }
        }

        // This post happens even when the list is null, so the main thread still closes the
        // dialog.
        ThreadHelper.getInstance().postToMain(new ApplyLoadResultTask2(this, list));
    }
}
