/*
 * Background job started by loadTheme: it parses the theme file, builds sticker items for the
 * picture and posts them with ApplyResultTask to the main thread. A picture with detected faces
 * gets face-anchored textures; otherwise, unless preferNoFace is set, textures are fitted over the
 * whole picture. The result list is posted even when it stays null, so the main-thread step that
 * closes the progress dialog still runs.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.bean.UnSupportVersionException;

import java.util.List;

class LoadPictureTask implements Runnable {
    final PictureEditPresenter editor;
    final String themePath;
    final boolean shuffle;
    final int width;
    final int height;
    final String texturesDir;
    final boolean preferNoFace;

    LoadPictureTask(PictureEditPresenter presenter, String themePath, boolean shuffle, int width, int height, String texturesDir, boolean preferNoFace) {
        this.editor = presenter;
        this.themePath = themePath;
        this.shuffle = shuffle;
        this.width = width;
        this.height = height;
        this.texturesDir = texturesDir;
        this.preferNoFace = preferNoFace;
    }

    @Override
    public void run() {
        List<StickerItem> stickerItems = null;
        if (editor.picture != null) {
            BaseThemeSource baseThemeSource = null;
            try {
                baseThemeSource = ThemeParser.parseTheme(themePath);
            } catch (UnSupportVersionException e) {
                editor.view.showThemeUpgradeTip();
                e.printStackTrace();
            }
            if (baseThemeSource != null) {
                editor.theme = baseThemeSource.getTheme();
                // One face or more takes the face path, and more than one sets containMask, which
                // makes buildTexture drop textures flagged by getMultipleVisibility; for example,
                // 2 faces gives both flags true.
                boolean hasFace = editor.faceCount > 0;
                boolean containMask = editor.faceCount > 1;
                if (hasFace && editor.theme != null) {
                    //有脸
                    stickerItems = editor.assembleFaceTextures(editor.theme, containMask, shuffle, width, height, texturesDir);
                } else if (!preferNoFace && editor.theme != null) {
                    //无脸
                    stickerItems = editor.assembleNoFaceTextures(editor.theme, shuffle, height, width, texturesDir);
                }
            }
        }
        ThreadHelper.getInstance().postToMain(new ApplyResultTask(this, stickerItems));
    }
}
