/*
 * Turns a tab click into a saved group index and a smooth pager jump to the first page of that
 * group. onPageSelected saves the index again once the page changes.
 */
package unnamed;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

class EmoticonSelectListener implements EmoController.EmoItemClickListener {
    final EmoticonInputFragment owner;

    EmoticonSelectListener(EmoticonInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int groupIndex) {
        CommonPreferences.setEmoticonGroupIndex(groupIndex);
        owner.selectGroupPage(groupIndex, true);
    }
}
