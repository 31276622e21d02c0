/*
 * Runnable that sets the top bar's left label to the given text; a null text leaves the label
 * unchanged.
 */
package unnamed;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class TopBarTextUpdater2 implements Runnable {
    final TopBarView view;
    final String text;

    public TopBarTextUpdater2(TopBarView topBarView, String s) {
        view = topBarView;
        text = s;
    }

    @Override
    public void run() {
        if (text != null) {
            TopBarView.getLeftLabel(view).setText(text);
        }
    }
}
