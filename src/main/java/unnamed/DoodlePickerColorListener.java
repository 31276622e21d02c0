/*
 * Reacts only to a confirmed colour; previews are ignored. The colour string is only logged, while
 * the colour and selected indexes go to the picker's listener if one is set.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleColorPicker;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

public class DoodlePickerColorListener implements DoodleColorPicker.OnColorPickedListener {
    final DoodlePickerView pickerView;

    public DoodlePickerColorListener(DoodlePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onColorPreview(int colorIndex, String color, int selectedIndex) {

    }

    @Override
    public void onColorConfirmed(int colorIndex, final String color, int selectedIndex) {
        Logger3.debug(DoodlePickerView.getLogTag(), "onColorPicked " + colorIndex + "," + color);

        if (DoodlePickerView.getColorPickedListener(pickerView) != null) {
            DoodlePickerView.getColorPickedListener(pickerView).onColorPicked(colorIndex, selectedIndex);
        }
        // Refreshes the pager's grids with argument 0 whatever colour was confirmed and whether or
        // not a listener exists.
        DoodlePickerView.getPager(pickerView).refreshGrids(0);
    }
}
