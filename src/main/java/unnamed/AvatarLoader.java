/*
 * Builds a peer's avatar out of several downloaded images and caches the result as a PNG file. A
 * subclass registers the peer's ordered image keys with putKeys and calls displayAvatar on the
 * first key. Each finished download returns through AvatarLoadingListener as a PieceFetchTask,
 * which appends the piece and requests the next key. A PieceComposeTask then merges the pieces,
 * saves the file under a hash of the joined keys and shows it if the view still belongs to that
 * peer. init must run first, and the background steps and cancelAll all lock on the loader
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AvatarLoader {
    protected static final String TAG = AvatarLoader.class.getSimpleName();

    /**
     * The decimal string of the long passed to init. Subclasses use it to choose the avatar
     * directory.
     */
    protected String cacheKey;

    private Context context;
    private int avatarSize;
    /**
     * Holds one task per peer id, so a later put for the same peer replaces the earlier one. The
     * subclass cancels these through cancelTasks.
     */
    private Map<Long, AsyncTask>  pendingTasks;
    private List<PieceComposeTask> pieceTasks;
    /**
     * The pieces collected so far for each peer, in key order. The size of a peer's list equals
     * the index of the next key it expects.
     */
    private Map<Long, List<Bitmap>> piecesByPeer;

    private Map<Long, List<String>> keysByPeer;

    private ExtraKeyImageLoadingListener listener = new AvatarLoadingListener(this);

    protected abstract void cancelTasks(Map<Long, AsyncTask> tasks);


    protected abstract String getAvatarPath(String avatarKey);

    protected abstract String getAvatarDir();


    /**
     * Keeps the application context rather than ctx itself, so a short-lived context is not
     * retained.
     */
    public void init(Context ctx, long cacheKey) {

        this.context = ctx.getApplicationContext();

        initCaches();

        pendingTasks = new ConcurrentHashMap<Long, AsyncTask>();
        pieceTasks = new ArrayList<>();

        this.cacheKey = cacheKey + "";

        // Uses system-wide display metrics. Screens at 320 dpi or more with a density of at least
        // 2.0 get 120-pixel pieces and composites, and all others get 90.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm.densityDpi >= 320 && dm.density >= 2.0) {
            avatarSize = 120;
        } else {
            avatarSize = 90;
        }
    }

    private void initCaches() {
        piecesByPeer = new HashMap<Long, List<Bitmap>>();
        keysByPeer = new ConcurrentHashMap<Long, List<String>>();
    }

    /**
     * Because this is synchronized on the loader, it waits for any fetch or compose step running
     * inside its locked doInBackground. The caches are then replaced with new maps.
     */
    public synchronized void cancelAll() {
        cancelPieceTasks();
        cancelTasks(pendingTasks);
        recycleBitmaps();
        initCaches();
    }

    protected void cancelPieceTasks() {

        for (PieceComposeTask task : pieceTasks) {
            task.cancel(true);
        }

        pieceTasks.clear();
    }

    protected void recycleBitmaps() {
        // fetchPiece stores the default avatar bitmap itself rather than a copy, so it is skipped
        // by identity and the resource bitmap stays usable.
        Bitmap defaultBitmap = ((BitmapDrawable)(context.getResources().getDrawable( R.drawable.default_avatar))).getBitmap();
        Iterator iter = piecesByPeer.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, List<Bitmap>> entry = (Map.Entry) iter.next();
            List<Bitmap> pieces = entry.getValue();
            for (Bitmap bitmap : pieces) {
                if (bitmap != defaultBitmap) {
                    BitmapUtils.recycleBitmap(bitmap);
                }
            }
        }
    }

    protected void putTask(long peerId, AsyncTask task) {
        pendingTasks.put(peerId, task);
    }

    protected void removeTask(long peerId) {
        pendingTasks.remove(peerId);
    }

    protected void putKeys(long peerId, List<String> keys) {
        keysByPeer.put(peerId, keys);
    }

    /**
     * One step of piece collection, started for each completed download. Its extras carry the peer
     * id, the target view and the index of the requested key.
     */
    class PieceFetchTask extends AsyncTask<String, String, Boolean> {

        List<Bitmap> pieces;
        List<String> keys;
        View view = null;
        int count = -1;
        long peerId = -1;
        private String key;
        private View host;
        private BaseBitmapDrawable drawable;
        private Map extras;

        public PieceFetchTask(
                String key,
                View host,
                BaseBitmapDrawable drawable,
                Map extras ) {
            super();
            this.key = key;
            this.host = host;
            this.drawable = drawable;
            this.extras = extras;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Holding the loader lock means pieces are appended one at a time and never while
            // cancelAll resets the caches.
            synchronized (AvatarLoader.this) {
                return fetchPiece(params);
            }
        }

        @Override
        protected void onPostExecute(Boolean completed) {
            finishFetch(completed);
        }

        protected Boolean fetchPiece(String... params) {
            if (extras != null) {
                if(extras.get("view") != null) {
                    view = (View) extras.get("view");
                }
                if(extras.get("count") != null) {
                    count = (Integer) extras.get("count");
                }
                if(extras.get("peer_id") != null) {
                    peerId = (Long) extras.get("peer_id");
                }
            }

            Bitmap bitmap;
            if (drawable == null) {
                bitmap = ((BitmapDrawable)(context.getResources().getDrawable( R.drawable.default_avatar))).getBitmap();
            } else {
                Bitmap originBitmap = drawable.getBitmap();
                // A mutable copy is stored so that later recycling of pieces only touches the
                // loader's own bitmap. A load that has no drawable uses the shared default avatar
                // instead.
                bitmap = originBitmap.copy(originBitmap.getConfig(), true);
            }
            if(count > -1 && peerId > -1 && view != null) {

                // The keys may be missing because cancelAll reset the caches, and count may be
                // past the end of the list. In either case the piece is dropped.
                keys = keysByPeer.get(peerId);
                if(keys == null){
                    return false;
                }

                if(count >= keys.size()){
                    return false;
                }

                if (piecesByPeer.get(peerId) == null) {
                    pieces = new ArrayList<Bitmap>();
                } else {
                    pieces = piecesByPeer.get(peerId);
                }

                // The piece must match the key at count and arrive while exactly count pieces are
                // held. This way duplicate or out-of-order callbacks are ignored.
                if (key.equals(keys.get(count))) {
                    if (pieces.size() != count) {
                        return false;
                    }
                    pieces.add(bitmap);
                    piecesByPeer.put(peerId, pieces);
                    // Example with three keys: the piece for index 0 makes the list size 1 and
                    // requests keys.get(1). The piece for index 2 raises count to 3, which ends
                    // collection and returns true when the target is an ImageView.
                    count++;
                    if (count >= keys.size()){
                        if (view instanceof ImageView) {
                            return true;
                        }
                    } else {
                        Map map = new HashMap();
                        map.put("peer_id", peerId);
                        map.put("view", view);
                        map.put("count", count);
                        displayAvatar(keys.get(count), map);
                    }
                }
            }

            return false;
        }

        /**
         * Runs on the main thread. It hands the collected list to a compose task, drops the peer's
         * pending entry and registers the task so cancelPieceTasks can reach it.
         */
        protected void finishFetch(Boolean completed) {
            super.onPostExecute(completed);
            if (completed) {
                PieceComposeTask composeTask = new PieceComposeTask(peerId, keys, pieces, (ImageView)view);
                pendingTasks.remove(peerId);
                pieceTasks.add(composeTask);
                composeTask.execute();
            }
        }
    }

    class PieceComposeTask extends AsyncTask<String, String, String> {
        private long peerId;
        private List<Bitmap> pieces;
        private List<String> keys;
        private ImageView imageView;

        public PieceComposeTask(long peerId, List<String> keys, List<Bitmap> pieces, ImageView imageView) {
            super();
            this.peerId = peerId;
            this.keys = keys;
            this.pieces = pieces;
            this.imageView = imageView;
        }

        @Override
        protected String doInBackground(String... params) {
            synchronized (AvatarLoader.this) {
                if (isCancelled()) {
                    return null;
                }
                return composeAvatar(params);
            }
        }

        @Override
        protected void onPostExecute(String bitmap) {
            showAvatar(bitmap);
        }

        /**
         * Chooses the layout by the number of keys, not pieces. One key uses its single piece, two
         * are split with a line, three use combineTriangleY, four or more use a grid of the first
         * four, and zero gives the default avatar. After combining, the source pieces are recycled
         * unless they are the default bitmap. A result other than the default is saved under
         * md5Key(joinKeys(keys)), the same name GroupAvatarLoader checks before downloading. The
         * method returns that key, or null when nothing was saved.
         */
        protected String composeAvatar(String... params) {

            Bitmap defaultBitmap = ((BitmapDrawable)(context.getResources().getDrawable( R.drawable.default_avatar))).getBitmap();
            Bitmap saveBitmap = ((BitmapDrawable)(context.getResources().getDrawable( R.drawable.default_avatar))).getBitmap();

            int size = keys.size();
            Bitmap bitmap;
            switch (size){
                case 1:
                    Logger2.trace(TAG, "we have 1 pieces : " + peerId);
                    if(pieces.size() != 1){
                        bitmap = defaultBitmap;
                    }else {
                        bitmap = pieces.get(0);
                    }
                    break;
                case 2:
                    Logger2.trace(TAG, "we have 2 pieces : " + peerId);
                    if(pieces.size() != 2){
                        return null;
                    }
                    bitmap = BitmapUtils.combineHalvesWithLine(pieces.get(0), pieces.get(1), defaultBitmap, avatarSize);

                    for (int i = 0; i < pieces.size(); i++) {
                        if( pieces.get(i)!= defaultBitmap && pieces.get(i) != saveBitmap){
                            BitmapUtils.recycleBitmap(pieces.get(i));
                        }
                    }

                    break;
                case 3:

                    Logger2.trace(TAG, "we have 3 pieces : " + peerId);
                    if(pieces.size() != 3){
                        return null;
                    }
                    bitmap = BitmapUtils.combineTriangleY(pieces.get(0), pieces.get(1), pieces.get(2), defaultBitmap, avatarSize);

                    for (int i = 0; i < pieces.size(); i++) {
                        if( pieces.get(i)!= defaultBitmap && pieces.get(i) != saveBitmap){
                            BitmapUtils.recycleBitmap(pieces.get(i));
                        }
                    }
                    break;
                case 0:

                    Logger2.d(TAG, "we have 0 pieces something wrong??? : " + peerId);
                    bitmap = defaultBitmap;

                    break;
                default:
                    Logger2.trace(TAG, "we have 4 or more pieces : " + peerId);
                    if(pieces.size() < 4){
                        return null;
                    }
                    bitmap = BitmapUtils.combineFourGridCross(pieces.get(0), pieces.get(1), pieces.get(2), pieces.get(3), defaultBitmap,
                            avatarSize);
                    for(int i = 0, s = pieces.size(); i < s; i++){
                        if(pieces.get(i) != defaultBitmap && pieces.get(i) != saveBitmap){
                            BitmapUtils.recycleBitmap(pieces.get(i));
                        }
                    }
                    break;
            }
            String savedKey = null;
            if(bitmap != null && bitmap != saveBitmap && bitmap != defaultBitmap){
                String joinedKey = joinKeys(keys);
                savedKey = md5Key(joinedKey);
                saveBitmap(bitmap, savedKey);
            }
            // Clears the peer's state, so the next load for this peer starts collecting from an
            // empty list.
            piecesByPeer.remove(peerId);
            pendingTasks.remove(peerId);

            return savedKey;
        }


        /**
         * The view's tag must still equal this peer's id, because the view may have been given to
         * another peer while the work ran. A null key shows the default avatar.
         */
        protected void showAvatar(String avatarKey) {
            super.onPostExecute(avatarKey);
            if(this.isCancelled()){
                return;
            }
            Object tag = imageView.getTag();

            if(tag instanceof Long){
                if((Long)tag == peerId){
                    if(avatarKey != null){
                        ImageLoader.getInstance().displaySdCardImage(getAvatarPath(avatarKey), imageView);
                    }else {
                        imageView.setImageResource(R.drawable.default_avatar);
                    }
                }
            }


            pieceTasks.remove(this);
        }
    }


    /**
     * NonViewAware decodes the image as an avatarSize square with a crop, without binding it to a
     * view. The real target travels in map, and fetchPiece reads it back as view, count and
     * peer_id.
     */
    protected void displayAvatar(String url, Map map) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .extraKeyMap(map)
                .build();

        ImageSize imageSize = new ImageSize(avatarSize, avatarSize);
        NonViewAware viewAware = new NonViewAware(imageSize, ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(url, viewAware, options, listener);

    }

    /**
     * Appends each key followed by ';', so ["a","b"] becomes "a;b;" and an empty list becomes "".
     */
    protected String joinKeys(List keys) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i));
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Reads the MD5 digest as a signed big-endian number and writes its absolute value in base 36.
     * The same joined keys always give the same file name.
     */
    protected String md5Key(String key) {
        if (key == null) {
            return null;
        }
        byte[] md5 = md5(key.getBytes());
        BigInteger bi = new BigInteger(md5);
        return bi.abs().toString(36);
    }

    private byte[] md5(byte[] src) {
        byte[] ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src);
            ret = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger2.d(TAG, "getMD5#NoSuchAlgorithmException");
        }
        return ret;
    }

    /**
     * mkdir creates only the last directory level. Write errors are logged and not thrown, so a
     * failed save leaves no usable file and a later load fetches the pieces again.
     */
    private void saveBitmap(Bitmap head, String savedKey) {

        File fileAvatars = new File(getAvatarDir());
        if (!fileAvatars.exists()) {
            fileAvatars.mkdir();
        }

        File file = new File(getAvatarPath(savedKey));
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            head.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Logger2.d(TAG, "saveAvatarToSdcard#exception：" + e.toString());
        }
    }

    /** The profile backdrop of the user's lucky color; a user without one gets the first color's. */
    public static android.graphics.drawable.Drawable createBackground(Context context, com.prirara.msg.relation.entity.UserEntity user) {
        // An id that matches no color also falls back to RED through fromId.
        Integer colorId = user == null ? null : user.getBackgroundColor();
        return context.getResources().getDrawable(AvatarColor.fromId(colorId == null ? 0 : colorId).getProfileDrawable());
    }
}
