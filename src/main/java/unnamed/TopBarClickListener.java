/*
 * Click listener tied to one TopBarView, which it keeps in a final field for the click handler.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarClickListener implements View.OnClickListener {
    final TopBarView topBar;

    public TopBarClickListener(TopBarView topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
    }
}
