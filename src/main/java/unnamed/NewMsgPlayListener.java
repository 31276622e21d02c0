/*
 * When playback starts, calls cancelPlay on the NewMsgPlayTask it was given; stopping needs no
 * action, so onPlayStop is left empty.
 */
package unnamed;

import com.renvozo.shanliao.widget.LoadMoreListView;

/**
 * Follows the newest message's clip played on arrival; a second delayed play of it is dropped once
 * it starts.
 */
public class NewMsgPlayListener implements VoiceHolder.PlayListener {

    final LoadMoreListView.NewMsgPlayTask task;

    public NewMsgPlayListener(LoadMoreListView.NewMsgPlayTask task) {
        this.task = task;
    }

    @Override
    public void onPlayStart() {
        task.cancelPlay();
    }

    @Override
    public void onPlayStop() {
    }
}
