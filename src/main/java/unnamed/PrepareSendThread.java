/*
 * Runs a send on a background thread. It marks the activity as sending and saves up to 15 of the
 * selected contacts as recent. It then reads the payload from the launching intent and sends a
 * video, picture, audio clip or text according to the send type, posting a message to the matching
 * handler. The sending flag is cleared at the end.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrepareSendThread extends Thread {
    final ChooseContactsActivity activity;

    public PrepareSendThread(ChooseContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set first and cleared only at the end of run, so the flag spans the whole send.
        ChooseContactsActivity.setSending(activity, true);
        Collection selected = ChooseContactsActivity.getSelectedUsers(activity).values();
        // The map's values are copied into a new list so that sorting them leaves the map
        // untouched.
        ArrayList selectedList = new ArrayList<>(selected);
        ContactSorter.sortUsers(selectedList);
        // at most 15 contacts are remembered as recent
        List recentList = new ArrayList<>();
        if (selectedList.size() > 15)
            recentList.addAll(selectedList.subList(0, 15));
        else
            recentList.addAll(selectedList);
        // Only main names are stored, and in a set, so the sorted order is not kept and equal
        // names collapse into one.
        Set<String> recentNames = new HashSet<>();
        for (UserEntity userentity : (List<UserEntity>) recentList) {
            recentNames.add(userentity.getMainName());
        }

        UserPreferences.setRecentContact(UserManager.getInstance().getUserId(), recentNames);
        // With a null or empty send type nothing is sent, but the recent contacts are still saved
        // and the flag is still reset.
        if (!TextUtils.isEmpty(ChooseContactsActivity.getSendType(activity))) {
            if (ChooseContactsActivity.getSendType(activity).equals("type_midea")) {
                String videoPath = activity.getIntent().getStringExtra("videoPath");
                // A video is sent only when the camera type is 0 and a path exists;
                // otherwise the picture path from the intent is used.
                if (ChooseContactsActivity.getCameraType(activity) == 0 && !TextUtils.isEmpty(videoPath)) {
                    ChooseContactsActivity.sendVideo(activity, videoPath);
                    ChooseContactsActivity.getVideoHandler(activity).sendEmptyMessage(3);
                    // This is a static flag, so it is shared by all instances of the activity.
                    ChooseContactsActivity.videoPending = true;
                } else {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        String picturePath = intent.getStringExtra("picturePath");
                        if (!TextUtils.isEmpty(picturePath)) {
                            // Missing extras fall back to defaults: -1 for the size, 0 for the
                            // filter, false for destroyed and null for the effect strings.
                            int fileSize = intent.getIntExtra("picture_size", -1);
                            String effectType = intent.getStringExtra("message_picture_effect_type");
                            String effectText = intent.getStringExtra("message_picture_effect_text");
                            boolean destroyed = intent.getBooleanExtra("message_destroyed", false);
                            int filter = intent.getIntExtra("message_picture_filter", 0);
                            // Reported as "width*height", for example "720*1280"; missing
                            // dimensions give "0*0".
                            StatisticsReporter.reportPicSize(1, intent.getIntExtra("intent_image_width", 0) + "*"
                                    + intent.getIntExtra("intent_image_height", 0));
                            ChooseContactsActivity.sendPicture(activity, picturePath, destroyed, fileSize, effectType,
                                    effectText, filter);
                            // Posted only when a picture path exists; an empty path sends nothing
                            // and posts nothing.
                            ChooseContactsActivity.getPictureHandler(activity).sendEmptyMessage(3);
                        }
                    }
                }
            } else if (ChooseContactsActivity.getSendType(activity).equals("type_audio")) {
                // Audio is sent with whatever the extras hold; a missing duration becomes 0.
                String filePath = activity.getIntent().getStringExtra("file_path");
                String audioMd5 = activity.getIntent().getStringExtra("audio_md5");
                int duration = activity.getIntent().getIntExtra("AUDIO_DURATION", 0);
                ChooseContactsActivity.sendAudio(activity, filePath, duration, audioMd5);
                ChooseContactsActivity.getAudioHandler(activity).sendEmptyMessage(3);
            } else {
                // Any other non-empty send type is treated as text, and both boolean extras
                // default to false.
                String textContent = activity.getIntent().getStringExtra("text_content");
                String messageType = activity.getIntent().getStringExtra("text__message_type");
                String statisticsId = activity.getIntent().getStringExtra("text_statistics_id");
                boolean normalText = activity.getIntent().getBooleanExtra("is_normal_text", false);
                boolean containsUrl = activity.getIntent().getBooleanExtra("text_contains_url", false);
                ChooseContactsActivity.sendText(activity, textContent, messageType, statisticsId, containsUrl, normalText);
                ChooseContactsActivity.getTextHandler(activity).sendEmptyMessage(3);
            }
        }
        ChooseContactsActivity.setSending(activity, false);
    }
}
