/*
 * Drives the picker's page indicator from pager callbacks: a selection sets the dot count to the
 * current set's page count, a change moves the selected dot, and scrolling is ignored.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

public class DoodlePickerPagerListener implements DoodlePager.PageChangeListener {
    final DoodlePickerView pickerView;

    public DoodlePickerPagerListener(DoodlePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onPageScrolled(int position, int currentSetPageCount, int currentPageInSet, int totalSetPageCount, int setIndex) {

    }

    @Override
    public void onPageSelected(int currentSetPageCount, int index) {
        DoodlePickerView.getIndicator(pickerView).setCount(currentSetPageCount);
    }

    @Override
    public void onPageChanged(int position, int index) {
        // position here is the page within the current set, because DoodlePagerPageListener passes
        // getCurrentSetIndex as this argument.
        DoodlePickerView.getIndicator(pickerView).setSelectedIndex(position);
    }
}
