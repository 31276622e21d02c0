/*
 * Runnable that writes the given text into the top bar's left label when it runs; a null text
 * leaves the label unchanged.
 */
package unnamed;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class SetTitleTask implements Runnable {
    final TopBarView topBar;
    final String text;

    public SetTitleTask(TopBarView topBar, String text) {
        this.topBar = topBar;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.text != null) {
            TopBarView.getLeftLabel(this.topBar).setText(this.text);
        }
    }
}
