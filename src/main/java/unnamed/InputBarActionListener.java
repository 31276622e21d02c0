/*
 * Handles the buttons of the InputBoardCamera's input bar. Emoji and random clicks set the bar
 * state, hide the keyboard and post EmoticonShowTask or EffectsShowTask. The emoji-typing click
 * hides all three panels and shows the keyboard. The keyboard click resets the board, and send is
 * passed to the board's action listener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class InputBarActionListener implements InputBarCamera.ActionListener {
    final InputBoardCamera camera;

    public InputBarActionListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onSizeChange(int left, int top) {
    }

    @Override
    public void onEmojiClick() {
        InputBoardCamera.getInputBar2(this.camera).setState(InputBarCamera.State.EMOTICON);
        this.camera.hideKeyboard(this.camera.getContext());
        // A delay of 0 still runs the panel swap on a later pass of the message queue, after this
        // click returns and the hide request is issued.
        this.camera.postDelayed(new EmoticonShowTask(this), 0L);
    }

    @Override
    public void onEmojiInputingClick() {
        InputBoardCamera.getInputBar2(this.camera).setState(InputBarCamera.State.NORMAL);
        // INVISIBLE rather than GONE keeps the panels' space in the layout while the keyboard
        // opens.
        InputBoardCamera.getEffectsView(this.camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getEmoticonPager(this.camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getIndicator(this.camera).setVisibility(View.INVISIBLE);
        this.camera.showKeyboard(InputBoardCamera.getEditText(this.camera));
    }

    @Override
    public void onRandomClick() {
        InputBoardCamera.getInputBar2(this.camera).setState(InputBarCamera.State.EFFECTS);
        this.camera.hideKeyboard(this.camera.getContext());
        this.camera.postDelayed(new EffectsShowTask(this), 0L);
    }

    @Override
    public void onKeyboardClick() {
        InputBoardCamera.resetToNormal(this.camera);
    }

    @Override
    public void onSendClick() {
        if (InputBoardCamera.getActionListener(this.camera) != null) {
            InputBoardCamera.getActionListener(this.camera).onActionC();
        }
    }
}
