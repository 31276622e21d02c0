/*
 * Handles only the doodle color picker's confirm event, since previews are ignored. It stores the
 * chosen color index, resets the stored paint texture to an empty name and index -1, and passes
 * the size and color index to the GL view.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleColorPicker;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class PreviewColorPickListener implements DoodleColorPicker.OnColorPickedListener {
    final PreviewImageFragment fragment;

    public PreviewColorPickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorPreview(int size, String colorHexStr, int colorIndex) {
    }

    @Override
    public void onColorConfirmed(int size, String colorHexStr, int colorIndex) {
        DoodlePreferences.setPaintColorIndex(colorIndex);
        DoodlePreferences.setPaintTexture("");
        DoodlePreferences.setPaintTextureIndex(-1);
        PreviewImageFragment.getMagicGlView(fragment).setColorIndex(size, colorIndex);
    }
}
