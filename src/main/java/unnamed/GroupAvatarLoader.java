/*
 * Loads a group's avatar as a composite of up to four member avatars, using the piece pipeline
 * inherited from AvatarLoader. loadGroupAvatar starts a GroupAvatarTask for the group. The task
 * gathers member image URLs, registers them as the group's keys, and either returns an already
 * saved composite file or starts downloading the first piece. Its main-thread step shows the
 * result if the view is still tagged with the group id.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAvatarLoader extends AvatarLoader {

    private static GroupAvatarLoader instance;

    private GroupAvatarLoader() {}

    public static GroupAvatarLoader getInstance(){
        if (instance == null) {
            synchronized (GroupAvatarLoader.class) {
                if (instance == null) {
                    instance = new GroupAvatarLoader();
                }
            }
        }
        return instance;
    }

    /**
     * execute runs before putTask. onPostExecute runs on the main thread, so when this is called
     * from the main thread the entry exists before showGroupAvatar removes it.
     */
    public synchronized void loadGroupAvatar(long groupId, ImageView imageView) {
        GroupAvatarTask task = new GroupAvatarTask(groupId, imageView);
        task.execute();
        putTask(groupId, task);
    }

    @Override
    protected void cancelTasks(Map<Long, AsyncTask> tasks) {
        // Every entry is cast to GroupAvatarTask, the only type this class passes to putTask.
        // cancel(true) interrupts running work before the map is emptied.
        for (Map.Entry<Long, AsyncTask> entry : tasks.entrySet()) {
            GroupAvatarTask task = (GroupAvatarTask)entry.getValue();
            task.cancel(true);
        }
        tasks.clear();
    }

    @Override
    protected String getAvatarDir() {
        return AvatarPathHelper.getGroupAvatarPath(cacheKey);
    }


    @Override
    protected String getAvatarPath(String avatarKey) {
        return getAvatarDir() + avatarKey + ".png";
    }

    class GroupAvatarTask extends AsyncTask<String, String, String> {
        private long groupId;
        private List<String> memberAvatars;
        private String avatarKey;
        private ImageView imageView;

        public GroupAvatarTask(long groupId, ImageView imageView) {
            super();
            this.groupId = groupId;
            this.imageView = imageView;
        }

        @Override
        protected String doInBackground(String... params) {

            return fetchMemberAvatars(params);
        }

        protected String fetchMemberAvatars(String... params) {
            memberAvatars = new ArrayList<>();

            List<GroupMemberEntity> members = null;
            try {
                members = GroupManager.getInstance().getGroupMembers(groupId);

                // Unknown membership triggers a fetch of the group info and users and ends with
                // null, so the default avatar shows.
                if(members == null){
                    GroupManager.getInstance().fetchGroupInfoAndUsers(groupId);
                    return null;
                }

                if(members.size() == 0){
                    return null;
                }

                // The i <= 3 condition keeps at most the first four members, the most any layout
                // uses. Empty avatars stay in the list so positions line up. A cached user's
                // PeerNames avatar overrides the member's own when it is non-empty.
                for(int i = 0, s = members.size(); i < s && i <= 3; i++){
                    GroupMemberEntity member = members.get(i);
                    String avatar = member.getAvatar();
                    UserEntity user = FriendManager.getInstance().getCachedUser(member.getPeerId());
                    if(user != null){
                        if(!TextUtils.isEmpty(PeerNames.getUserAvatar(user))) {
                            avatar = PeerNames.getUserAvatar(user);
                        }
                    }

                    if(!TextUtils.isEmpty(avatar)){
                        avatar += "!thumb90";
                    }

                    memberAvatars.add(avatar);
                }

            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            // This key list feeds both putKeys and the file name, matching what composeAvatar
            // saves. A group whose first four avatars are unchanged therefore reuses its file.
            avatarKey = joinKeys(memberAvatars);

            putKeys(groupId, memberAvatars);

            String filePath = getAvatarPath(md5Key(avatarKey));

            if(filePath != null){
                Logger2.trace(TAG, "loadImage from sdcard end :" + groupId);
                File file = new File(filePath);
                if(file.exists()){
                    return filePath;
                }else {
                    if(memberAvatars == null || memberAvatars.size() == 0){
                        return null;
                    }
                    Map map = new HashMap();
                    map.put("peer_id", groupId);
                    map.put("view", imageView);
                    map.put("count", 0);
                    // Starts the chain at index 0, and each completed piece requests the next. The
                    // null returned here shows the default avatar in the meantime.
                    displayAvatar(memberAvatars.get(0), map);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String bitmap) {
            showGroupAvatar(bitmap);
        }


        protected void showGroupAvatar(String filePath) {
            super.onPostExecute(filePath);
            if(this.isCancelled())    {
                return;
            }
            if(imageView != null) {
                Object tag = imageView.getTag();
                if(tag instanceof Long) {
                    if((Long)tag == groupId) {
                        if(filePath != null) {
                            ImageLoader.getInstance().displaySdCardImage(filePath, imageView);
                        } else {
                            imageView.setImageResource(R.drawable.default_avatar);
                        }
                        removeTask(groupId);
                    }
                }
            }
        }
    }

}
