/*
 * Stores a picked color and clears the saved texture (empty path, index and position -1), so
 * restoreDoodleState in ChatDoodleFragment takes the color branch next time, then applies the
 * color to the drawing surface.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

class ColorPickedListener implements DoodlePickerView.ColorPickedListener {
    private final ChatDoodleFragment chat;

    ColorPickedListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onColorPicked(int position, int index) {
        DoodlePreferences.setPaintColorIndex(index);
        DoodlePreferences.setPaintTexture("");
        DoodlePreferences.setPaintTextureIndex(-1);
        DoodlePreferences.saveTexturePosition(-1);
        chat.doodleView.selectColor(position, index);
    }
}
