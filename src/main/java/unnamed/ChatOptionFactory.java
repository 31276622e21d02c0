/*
 * Builds the list of chat input options, each an OptionBean with an icon, a label and an int given
 * as the third constructor argument. The constructor creates all seven beans at once and adds them
 * to one list in display order: cosplay, doodle, effect, voice, camera, video, album.
 * getVisibleOptions then removes the cosplay and video beans when they are not supported and
 * returns that same list.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.data.OptionBean;

import java.util.ArrayList;
import java.util.List;

public class ChatOptionFactory {

    /**
     * Shared with callers: getVisibleOptions returns this list itself, so removals persist on the
     * factory and changes made by callers show up in later calls.
     */
    private List<OptionBean> options = new ArrayList<>();
    private final Context context;

    private OptionBean cosplayOption;
    private OptionBean doodleOption;
    private OptionBean effectOption;
    private OptionBean voiceOption;
    private OptionBean cameraOption;
    private OptionBean videoOption;
    private OptionBean albumOption;

    public ChatOptionFactory(Context context) {
        this.context = context;
        initOptions();
    }

    private void initOptions() {
        cosplayOption = new OptionBean(R.drawable.chat_input_cosplay_scene_ic, context.getResources().getString(R.string.chat_input_cosplay_scene), 6);
        doodleOption = new OptionBean(R.drawable.chat_input_doodle_ic, context.getResources().getString(R.string.chat_input_doodle), 0);
        voiceOption = new OptionBean(R.drawable.chat_input_voice_ic, context.getResources().getString(R.string.chat_input_voice), 1);
        effectOption = new OptionBean(R.drawable.chat_input_effect_ic, context.getResources().getString(R.string.chat_input_effect), 2);
        cameraOption = new OptionBean(R.drawable.chat_input_camera_ic, context.getResources().getString(R.string.chat_input_camera), 3);
        videoOption = new OptionBean(R.drawable.chat_input_video_ic, context.getResources().getString(R.string.chat_input_video_talk), 4);
        albumOption = new OptionBean(R.drawable.chat_input_album_ic, context.getResources().getString(R.string.chat_input_album), 5);

        options.add(cosplayOption);
        options.add(doodleOption);
        options.add(effectOption);
        options.add(voiceOption);
        options.add(cameraOption);
        options.add(videoOption);
        options.add(albumOption);
    }

    /**
     * Removal is by identity of the beans made in initOptions. A removed bean is never added back,
     * so a call with true after a call with false still returns the list without it. Removing an
     * absent bean does nothing.
     */
    public List<OptionBean> getVisibleOptions(boolean supportCosplay, boolean supportVideo) {
        if (!supportCosplay)
            options.remove(cosplayOption);

        if (!supportVideo)
            options.remove(videoOption);

        return options;
    }

}
