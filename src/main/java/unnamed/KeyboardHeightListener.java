/*
 * Handles the root layout's keyboard callbacks. A height change is stored in KeyboardUtils2 and
 * the input container resized to match. A layout expansion posts KeyboardStateRunnable on the root
 * layout, at most once per 100 ms, and only posting moves the timestamp.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;

class KeyboardHeightListener implements AutoHeightLayout.KeyboardHeightListener{
	final CircleDetailView owner;
	KeyboardHeightListener(CircleDetailView view) {owner = view;}

    @Override
    public void onHeightChanged(int height) {
        KeyboardUtils2.setKeyboardHeight(height);
        owner.updateInputHeight();
    }

    @Override
    public void onLayoutExpand() {
        final long current = System.currentTimeMillis();
        if (current - owner.lastKeyboardChangeTime < 100) {
            return;
        }
        owner.rootLayout.post(new KeyboardStateRunnable(this));
        owner.lastKeyboardChangeTime = System.currentTimeMillis();
    }
}
