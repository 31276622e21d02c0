/*
 * Sends doodle and effect messages from the doodle input panel and tracks whether a doodle or
 * effect panel is open, so that back can close it. openDoodleInput and openEffectInput set the
 * privacy flag used by later sends and switch the mode, while dismissPanel or back returns it to
 * NORMAL. A doodle whose JSON is over 2 KB is written to a file and sent by path; a smaller one is
 * sent inline.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class DoodlePresenter implements AutoHeightLayout.KeyboardListener, DoodleInputContract.Presenter {
    private MessageSender sender;

    private static final int NORMAL = 0;
    private static final int DOODLE = 1;
    private static final int EFFECT = 2;

    private int mode = NORMAL;
    private final DoodleInputContract.View view;
    private boolean isPrivate;

    public DoodlePresenter(DoodleInputContract.View view, MessageSender sender) {
        this.view = view;
        this.view.setPresenter(this);
        this.sender = sender;
    }

    @Override
    public void dismissPanel() {
        // Posts ChatEmptyHolder(0) before closing the panels.
        EventBus.getDefault().post(new ChatEmptyHolder(0));
        view.closePanels();
        mode = NORMAL;
    }


    @Override
    public void sendEffect(Effect effect, String text, AvatarColor textColor) {

        String result = EffectUtils.toJson(new EffectMessage(effect.getId(), text));

        sender.sendTextWithColor(result,"effect"  , Integer.toString(effect.getId()), isPrivate, textColor);

    }

    @Override
    public void sendDoodle(DoodleMessage message) {
        // The strokes are turned into JSON before resetDoodleMessage is called on the message; the
        // color and texture ids are read from it after that call.
        JSONArray doodles = DoodleMessageUtils.doodlesToJson(message);
        DoodleMessageUtils.resetDoodleMessage(message);
        String doodleStr = doodles.toString();
        // Size is counted in bytes of the platform default charset, not in characters. Example: a
        // 3000-byte string goes to a file, while one of exactly 2048 bytes stays inline.
        int size = doodleStr.getBytes().length;
        if (size > 2 * 1024) {
            doodleStr = DoodleMessageUtils.saveDoodleJsonToFile(doodles, ChatPathManager.getChatDir());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("color_id", message.getColorID());
                jsonObject.put("texture_id", message.getTextureID());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            sender.sendFileDoodle(doodleStr, Integer.toString(message.getTextureID()), jsonObject.toString(),isPrivate);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("doodles", doodles);
                jsonObject.put("color_id", message.getColorID());
                jsonObject.put("texture_id", message.getTextureID());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            sender.sendDoodle(jsonObject.toString(),"doodles",Integer.toString(message.getTextureID()),isPrivate);
        }
    }


    public void onDoodleClose() {

    }


    /**
     * The flag sets privacy for the next messages sent by sendEffect and sendDoodle.
     */
    public void openDoodleInput(boolean b) {
        isPrivate = b;
        mode = DOODLE;
        view.showDoodlePanel();

    }

    public void openEffectInput(boolean b) {
        isPrivate = b;
        mode = EFFECT;
        view.showEffectPanel();
    }

    @Override
    public boolean onBack() {
        if (mode != NORMAL) {
            dismissPanel();
            return true;
        }

        return false;
    }

    public View getView() {
        return view.getRootView();
    }

    public void hideView() {
        view.refreshEffect();
    }

    @Override
    public void showInputView() {
    }

    /**
     * Only effect mode reacts to the keyboard closing, by restoring the keyboard icon.
     */
    @Override
    public void onSoftClose() {
        if (mode == EFFECT) {
            view.restoreKeyboardIcon();
        }
    }

    @Override
    public void onSoftOpen() {

    }
}
