/*
 * Saves a chosen texture's path, id, pager position and indicator tag to DoodlePreferences, where
 * restoreDoodleState reads them back to reselect it, then applies the texture to the drawing
 * surface. A non-empty path with an id other than -1 makes the restore take the texture branch.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;

class TextureSelectedListener implements DoodlePager.OnTextureSelectedListener {
    private final ChatDoodleFragment chat;

    TextureSelectedListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onTextureSelected(int position, Texture texture, int pointIndexTag) {
        DoodlePreferences.setPaintTexture(texture.getPath());
        DoodlePreferences.setPaintTextureIndex(texture.getId());
        DoodlePreferences.saveTexturePosition(position);
        DoodlePreferences.saveTextureIndexTag(pointIndexTag);
        chat.doodleView.selectTexture(texture.getPath(), texture.getId());
    }
}
