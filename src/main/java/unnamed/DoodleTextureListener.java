/*
 * When a texture is chosen in the doodle pager, this saves its path, its id, the given position
 * and the page index as preferences, then tells the board to paint with that texture.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;
import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;

public class DoodleTextureListener implements DoodlePager.OnTextureSelectedListener {

    final BroadcastChatDoodleInputView view;

    public DoodleTextureListener(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public void onTextureSelected(int i, Texture texture, int position) {
        // The texture must be non-null; its path and id are read both for saving and for the
        // board.
        DoodlePreferences.setPaintTexture(texture.getPath());
        DoodlePreferences.setPaintTextureIndex(texture.getId());
        DoodlePreferences.saveTextureIndexTag(position);
        DoodlePreferences.saveTexturePosition(i);
        BroadcastChatDoodleInputView.doodleBoardOf(view).selectTexture(texture.getPath(), texture.getId());
    }
}
