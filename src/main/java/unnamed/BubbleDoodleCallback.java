/*
 * Handles the doodle editor's send and cancel callbacks for a BubbleChatDoodleEffectFragment. Send
 * builds a message from the doodle view and hands it to the presenter before tearing down. Both
 * paths remove the editor and then dismiss the panel.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.fragment.BubbleChatDoodleEffectFragment;

public class BubbleDoodleCallback implements ChatDoodleFragment.DoodleFragmentListener{
    final BubbleChatDoodleEffectFragment fragment;

    public BubbleDoodleCallback(BubbleChatDoodleEffectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSend() {
        // The message is built while the editor still exists, because removeDoodleFragment runs
        // only after the send.
        DoodleMessage doodle = BubbleChatDoodleEffectFragment.getDoodleFragment(this.fragment).getDoodleView().prepareMessage(true);
        BubbleChatDoodleEffectFragment.getPresenter(this.fragment).sendDoodle(doodle);
        //移除涂鸦图片编辑页面
        this.fragment.removeDoodleFragment();
        // The panel is dismissed after the editor is removed.
        BubbleChatDoodleEffectFragment.getPresenter(this.fragment).dismissPanel();
    }

    @Override
    public void onCancel() {
        //移除涂鸦图片编辑页面
        this.fragment.removeDoodleFragment();
        BubbleChatDoodleEffectFragment.getPresenter(this.fragment).dismissPanel();
    }
}
