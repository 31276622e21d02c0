/*
 * Runnable that replaces the view's makeup renderer content with one suit: it clears the current
 * suits, adds makeupData, loads it and then calls clearData on the data. A null makeupData only
 * logs a warning and leaves the renderer as it was.
 */
package unnamed;

import android.util.Log;

import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class SetMakeupDataTask implements Runnable {
    final VideoYuvView view;
    final MakeupData makeupData;

    public SetMakeupDataTask(VideoYuvView view, MakeupData makeupData) {
        this.view = view;
        this.makeupData = makeupData;
    }

    @Override
    public void run() {
        if (this.makeupData == null) {
            Log.w("VideoYuvView", "makeupData is null!!!!");
        } else {
            VideoYuvView.getMakeupRenderer(this.view).clearMakeupSuit();
            VideoYuvView.getMakeupRenderer(this.view).addMakeupSuit(this.makeupData);
            VideoYuvView.getMakeupRenderer(this.view).loadMakeupSuit();
            this.makeupData.clearData();
        }
    }
}
