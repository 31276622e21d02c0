/*
 * Click listener that ignores every click; the top bar it receives is stored but not consulted.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class NoOpClickListener2 implements View.OnClickListener {
    final TopBarView topBar;

    public NoOpClickListener2(TopBarView topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
    }
}
