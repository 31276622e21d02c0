/*
 * Forwards texture clicks to the pager's texture-selected listener when one is set.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;

public class DoodlePagerTextureListener implements TextureGridAdapter.OnTextureClickListener {
    final DoodlePager pager;

    public DoodlePagerTextureListener(DoodlePager pager) {
        this.pager = pager;
    }

    @Override
    public void onTextureClick(int position, final Texture texture, int textureSetId) {
        if (DoodlePager.getTextureSelectedListener(pager) != null) {
            DoodlePager.getTextureSelectedListener(pager).onTextureSelected(position, texture, textureSetId);
        }
        // Runs whether or not a listener is set, so the pager's selection follows every click.
        pager.updateSelection(position, textureSetId);
    }
}
