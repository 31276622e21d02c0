/*
 * Applies a confirmed doodle colour. The chosen index is stored in DoodlePreferences, and the
 * stored texture is reset to an empty name and index -1 so the colour replaces any earlier
 * texture. The GL view then gets the width and index. Only a confirmed pick changes any state.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleColorPicker;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class DoodleColorListener implements DoodleColorPicker.OnColorPickedListener {
    final DecoratePreviewImageFragment fragment;

    public DoodleColorListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorPreview(int paintWidth, String paintColor, int index) {

    }

    @Override
    public void onColorConfirmed(int paintWidth, String paintColor, int index) {
        DoodlePreferences.setPaintColorIndex(index);
        DoodlePreferences.setPaintTexture("");
        DoodlePreferences.setPaintTextureIndex(-1);
        DecoratePreviewImageFragment.getGlView(fragment).setColorIndex(paintWidth, index);
    }
}
