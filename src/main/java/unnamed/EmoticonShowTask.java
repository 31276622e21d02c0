/*
 * Posted by InputBarActionListener.onEmojiClick. It stops the effect display and makes the bottom
 * container visible. It then shows the emoticon pager and its indicator in place of the effects
 * view, and calls showBottomContainer last, after all child visibilities are set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

class EmoticonShowTask implements Runnable {
    final InputBarActionListener listener;

    EmoticonShowTask(InputBarActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputBoardCamera.stopDisplay(this.listener.camera);
        InputBoardCamera.getBottomContainer(this.listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getEffectsView(this.listener.camera).setVisibility(View.GONE);
        InputBoardCamera.getEmoticonPager(this.listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getIndicator(this.listener.camera).setVisibility(View.VISIBLE);
        this.listener.camera.showBottomContainer();
    }
}
