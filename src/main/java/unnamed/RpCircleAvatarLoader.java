/*
 * Singleton loader that builds a circle's avatar on an AsyncTask and shows it in an ImageView.
 * Callers tag the ImageView with the circle id, start a CompositeAvatarTask and register it
 * through putTask. The task takes up to four member avatar URLs from the locally stored circle, or
 * otherwise uses the caller's URLs, and gives each non-empty URL the !thumb90 suffix. It then
 * derives a cache key and returns an existing image file path if one is on disk; if not, it hands
 * the first URL to displayAvatar. onPostExecute applies a result only if the view's tag still
 * names the same circle.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpCircleAvatarLoader extends AvatarLoader {
    private static RpCircleAvatarLoader instance;

    private RpCircleAvatarLoader() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static RpCircleAvatarLoader getInstance() {
        if (instance == null) {
            synchronized (RpCircleAvatarLoader.class) {
                if (instance == null) {
                    instance = new RpCircleAvatarLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 通过红包圈ID加载用户头像
     */
    public void loadAvatar(long circleId, ImageView imageView) {
        // The tag lets onPostExecute skip views that were rebound to another circle while the task
        // ran.
        imageView.setTag(circleId);
        // Starts with an empty, non-null URL list, so a circle missing from the database ends with
        // no URLs and the default avatar.
        CompositeAvatarTask task = new CompositeAvatarTask(circleId, imageView);
        task.execute();
        putTask(circleId, task);
    }

    /**
     * 通过红包圈ID加载用户头像
     */
    public void loadAvatarWithMembers(long circleId, ImageView imageView, List<String> urls, boolean isRefresh) {
        imageView.setTag(circleId);
        // A null list is reported to stats along with whether the circle is in the database and
        // its flags (-1 when absent). Any failure there is swallowed so loading still proceeds;
        // the task then returns null at once and the default avatar is shown.
        if (urls == null) {
            try {
                final long userId = UserManager.getInstance().getUserId();
                final RpCircleEntity rpCircle = CircleManager.getInstance().loadCircleFromDb(circleId);
                final boolean isExist = rpCircle != null;
                final int flag = isExist ? rpCircle.getFlags() : -1;
                StatsReporter.reportAvatarLoad(AppForegroundTracker.getApplication(), userId, circleId, isExist, flag, isRefresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CompositeAvatarTask task = new CompositeAvatarTask(circleId, imageView, urls);
        task.execute();
        putTask(circleId, task);
    }

    /**
     * The urls list is shared with the caller and rewritten in place, so the caller sees the
     * suffixed or replaced URLs afterwards.
     */
    class CompositeAvatarTask extends AsyncTask<String, Void, String> {
        private long circleId;
        private ImageView imageView;
        private List<String> urls;
        private String cacheKey;

        public CompositeAvatarTask(long circleId, ImageView imageView) {
            this(circleId, imageView, new ArrayList<>());
        }

        public CompositeAvatarTask(long circleId, ImageView imageView, List<String> urls) {
            this.circleId = circleId;
            this.imageView = imageView;
            this.urls = urls;
        }

        /**
         * Rebuilds urls from the first four members, indices 0 to 3; for example, six members give
         * four URLs. A cached user's avatar overrides the member's own, and empty URLs are still
         * added without a suffix, keeping one slot per member.
         */
        private void fillAvatarUrls(List<RpCircleMemberEntity> members) {
            final List<String> avatarUrls = urls;
            avatarUrls.clear();

            final int size = members.size();
            for (int i = 0; i < size; i++) {
                if (i > 3) {
                    break;
                }
                RpCircleMemberEntity member = members.get(i);
                String url = member.getAvatar();
                UserEntity user = FriendManager.getInstance().getCachedUser(member.getPeerId());
                if (user != null && !TextUtils.isEmpty(PeerNames.getUserAvatar(user))) {
                    url = PeerNames.getUserAvatar(user);
                }
                if (!TextUtils.isEmpty(url)) {
                    url = String.format("%s!thumb90", url);
                }
                avatarUrls.add(url);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Null means loadAvatarWithMembers was given no list; returning null leads to the
            // default avatar.
            if (urls == null) {
                return null;
            }

            boolean isPart = false;
            RpCircleEntity rpCircle = CircleManager.getInstance().loadCircleFromDb(circleId);
            if (rpCircle != null) {
                isPart = true;
            } else {
                isPart = false;
            }

            // A locally stored circle takes its URLs from its members; with no members yet, a
            // fetch is triggered and the default avatar is shown for now.
            if (isPart) {
                List<RpCircleMemberEntity> members = CircleManager.getInstance().getCircleMembers(circleId);
                if (members == null || members.size() == 0) {
                    CircleManager.getInstance().fetchCircleInfoAndUsers(circleId);
                    return null;
                }
                fillAvatarUrls(members);
            } else {
                List<String> avatarUrls = urls;
                if (avatarUrls == null || avatarUrls.size() == 0) {
                    return null;
                }
                final int size = avatarUrls.size();
                for (int i = 0; i < size; i++) {
                    String url = avatarUrls.get(i);
                    // The endsWith check keeps a URL that already passed through here from getting
                    // a second suffix; for example, a!thumb90 stays a!thumb90.
                    if (!TextUtils.isEmpty(url) && !url.endsWith("!thumb90")) {
                        url = String.format("%s!thumb90", url);
                        avatarUrls.set(i, url);
                    }
                }
            }

            // The joined URL list is the cache key, so a change of members or avatars yields a
            // different md5 name and a new file, which getAvatarPath places at the avatar
            // directory plus md5 plus .png. putKeys records these URLs for the circle.
            String cacheKey = joinKeys(urls);
            this.cacheKey = cacheKey;
            putKeys(circleId, urls);
            String path = getAvatarPath(md5Key(cacheKey));
            if (path != null) {
                File file = new File(path);
                // A file built earlier for the same URLs is reused without any download.
                if (file.exists()) {
                    return path;
                }
                List<String> avatarUrls = urls;
                if (avatarUrls == null || avatarUrls.size() == 0) {
                    return null;
                }

                // When the file is missing, the first URL goes to displayAvatar with the circle
                // id, the target view and a starting count of 0. Null is then returned, so
                // onPostExecute shows the default avatar meanwhile.
                Map<String, Object> ext = new HashMap<>();
                ext.put("peer_id", circleId);
                ext.put("view", imageView);
                ext.put("count", 0);
                displayAvatar(avatarUrls.get(0), ext);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // 若任务被取消则不设置头像
            if (isCancelled() || imageView == null) {
                return;
            }
            // The tag check covers both tags that are not a Long and recycled views now showing
            // another circle.
            if (!(imageView.getTag() instanceof Long)) {
                return;
            }
            Long id = (Long) imageView.getTag();
            if (id == null || id.longValue() != circleId) {
                return;
            }
            if (path != null) {
                ImageLoader.getInstance().displaySdCardImage(path, imageView);
            } else {
                imageView.setImageResource(R.drawable.default_avatar);
            }
            // Reached only when the result was applied; the early returns leave the task
            // registered.
            removeTask(circleId);
        }
    }

    @Override
    protected String getAvatarPath(String key) {
        return getAvatarDir() + key + ".png";
    }

    @Override
    protected String getAvatarDir() {
        // Resolves the circle avatar directory from cacheKey; storage failures fall back to the
        // default directory and show a toast.
        return AvatarPathHelper.getCircleAvatarPath(cacheKey);
    }

    @Override
    protected void cancelTasks(Map<Long, AsyncTask> tasks) {
        // Casts every registered task to CompositeAvatarTask, cancels each with interruption
        // allowed, then empties the map.
        for (Map.Entry<Long, AsyncTask> entry : tasks.entrySet()) {
            CompositeAvatarTask task = (CompositeAvatarTask) entry.getValue();
            task.cancel(true);
        }
        tasks.clear();
    }
}
