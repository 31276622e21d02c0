/*
 * Handles a color pick: the paint index is saved, the stored texture choice is cleared to an empty
 * path with index and position -1, and the board switches to the picked color.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

public class DoodlePickerListener implements DoodlePickerView.ColorPickedListener {

    final BroadcastChatDoodleInputView view;

    public DoodlePickerListener(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public void onColorPicked(int eraserSize, int paintSize) {
        // Only the second argument is stored here; the board receives both.
        DoodlePreferences.setPaintColorIndex(paintSize);
        DoodlePreferences.setPaintTexture("");
        DoodlePreferences.setPaintTextureIndex(-1);
        DoodlePreferences.saveTexturePosition(-1);
        BroadcastChatDoodleInputView.doodleBoardOf(view).selectColor(eraserSize, paintSize);
    }
}
