/*
 * Publishes photo, text and doodle moments by first writing a local MomentEntity with a negative
 * moment id and then queuing offline requests that send it to the server. Text and small doodles
 * need a single create-moment post; photos and doodles over 2048 bytes queue a chain of three
 * requests: fetch an upload token, upload the file, then post the moment. In each chain the key
 * given to one request's setNextRequest equals the callback key of the following request, and the
 * last two are built with setRunImmediately(false). Other helpers mark a moment as synced and copy
 * doodle or cropped image files into Universal Image Loader's disk cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;
import com.renvozo.shanliao.offline.model.OfflineRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishMomentUtils {
    public static final String TAG = PublishMomentUtils.class.getSimpleName();

    /**
     * Returns the local entity as soon as the requests are queued, so the caller can show the
     * moment before any upload; type 4 is used both on the local entity and in the posted type
     * field.
     */
    public static MomentEntity publishPhotoMoment(String path, String text,
            int effectId, int w, int h, String sourcePage, long statisticsType) {
        Logger3.debug(TAG, "publishPhotoMoment");
        Map<String, String> headers = new HashMap<String, String>();
        // One header map holding the access token is shared by all three requests of the chain.
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        LinkedList<OfflineRequest> list = new LinkedList<OfflineRequest>();
        // The same media-info string becomes the local entity's content and the msg posted by
        // request 2, so both start out pointing at the local file URL.
        String mediaInfo = buildPhotoMediaInfo(text, effectId, w, h, path);
        MomentEntity momentEntity = createLocalMomentEntity(mediaInfo,
                UserManager.getInstance().getUserId(), 4);
        long locCalId = momentEntity.getLocalId();

        Map<String, String> ext = new HashMap<String, String>();
        ext.put("ext", "jpeg");
        Map<String, String> params = new HashMap<String, String>();

        // A null text is simply left out of the upload params; in the media info, JSONObject.put
        // with a null value stores no text key either.
        if (text != null) {
            params.put("text", text);
        }
        params.put("effectId", String.valueOf(effectId));

        // request 0: upload token
        String key = "qiniu_upload" + locCalId;
        // Both keys embed the local id, e.g. local id 7 gives "qiniu_upload7" and createMomentUrl
        // followed by "7"; request 0 names the first as its next request and request 1 uses it as
        // its callback key, and request 1 and request 2 are linked the same way by the second.
        String msgKey = MomentApi.createMomentUrl + momentEntity.getLocalId();
        Long uid = UserManager.getInstance().getUserId();
        list.add(new OfflineRequest.Builder().setParams(ext).setHeaders(headers)
                .setUrl(MomentApi.photoUploadTokenUrl).setMethod("get")
                .setCallback(true, new OfflineCallback(), MomentApi.photoUploadTokenUrl,
                        String.valueOf(locCalId))
                .setNextRequest(key, TokenResponseTransformer.class).setUserId(uid).build());
        // request 1: image upload
        HashMap<String, String> uri = new HashMap<String, String>();
        // The upload takes the file location from the extras under imgDiskUri, not from the
        // params.
        uri.put("imgDiskUri", path);
        list.add(new OfflineRequest.Builder().setParams(params)
                .setHeaders(headers)
                .setMethod("qiniu_upload")
                .setCallback(true, new OfflineCallback(), key).setUserId(uid)
                .setNextRequest(msgKey, PictureMessageTransformer.class).setExtras(uri).setRunImmediately(false)
                .build());
        // request 2: create moment
        Map<String, String> properties2 = new HashMap<String, String>();
        properties2.put("msg", mediaInfo);
        properties2.put("type", String.valueOf(4));
        properties2.put("statistics_type", String.valueOf(statisticsType));
        properties2.put("source_type", sourcePage);
        OfflineRequest request2 = new OfflineRequest.Builder().setParams(properties2)
                .setHeaders(headers).setMethod("post").setUrl(MomentApi.createMomentUrl)
                .setResponseClass(MomentPostCallback.class)
                .setCallback(true, new OfflineCallback(), msgKey).setUserId(uid).setRunImmediately(false).build();
        request2.putExtra("moment_key_id",
                momentEntity.getId());
        request2.putExtra("moment_id",
                momentEntity.getMomentId());
        request2.putExtra("local_picture_path", path);
        list.add(request2);
        // The three requests go to the offline manager in one addRequests call, in list order.
        OfflineManager.getInstance().addRequests(list);
        return momentEntity;
    }

    /**
     * Builds {"media_info":[{url,text,effect,w,h}]} with exactly one element; a JSONException is
     * only printed, and whatever was built so far is still returned, so the method never throws
     * it.
     */
    private static String buildPhotoMediaInfo(String text, int effectId,
            int w, int h, String path) {
        JSONObject msg = new JSONObject();
        try {
            JSONArray jArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", ImageDownloader.Scheme.FILE.wrap(path));
            jsonObject.put("text", text);
            jsonObject.put("effect", effectId);
            jsonObject.put("w", w);
            jsonObject.put("h", h);
            jArray.put(jsonObject);
            msg.put("media_info", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    /**
     * Posts one create-moment request of type 1 with no upload step; the entity's lucky color
     * comes from the current user.
     */
    public static MomentEntity publishTextMoment(String content, int fontSize,
            boolean top123, boolean upHand, String sourcePage) {
        Logger3.debug(TAG, "publishTextMoment");
        TextMomentContentEntity entity = new TextMomentContentEntity(content,
                fontSize, UserManager.getInstance().getLuckyColor().getId());
        // The input hands the chosen effect's id here; the list and detail pages read it as the effect.
        entity.setEffect(String.valueOf(fontSize));
        // Packs both switches into one int: top123 sets bit 1 and upHand sets bit 2, so both give
        // 3, only upHand gives 2, and with neither the flag attribute is not set at all.
        if (top123 || upHand) {
            int flag = 0;
            if (top123) {
                flag = 1;
            }
            if (upHand) {
                flag = flag | 2;
            }
            entity.setIntAttrs("flag", flag);
        }
        JsonMapper jsonMapper = new JsonMapper();
        // content is overwritten with the entity's JSON, so the raw text passed in is used only
        // through the entity from here on.
        content = jsonMapper.toJson(entity);
        Logger3.debug(TAG, "content is " + content);
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> properties = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        properties.put("msg", content);
        properties.put("type", String.valueOf(1));
        properties.put("source_type", sourcePage);
        MomentEntity momentEntity = createLocalMomentEntity(content,
                UserManager.getInstance().getUserId(), 1);
        OfflineRequest request = new OfflineRequest.Builder().setParams(properties)
                .setHeaders(headers).setMethod("post")
                .setUserId(UserManager.getInstance().getUserId())
                .setUrl(MomentApi.createMomentUrl)
                .setResponseClass(MomentPostCallback.class)
                .setCallback(true,
                        new OfflineCallback(),
                        MomentApi.createMomentUrl + momentEntity.getLocalId())
                .setUserId(UserManager.getInstance().getUserId()).build();
        request.putExtra("moment_key_id",
                momentEntity.getId());
        request.putExtra("moment_id",
                momentEntity.getMomentId());
        OfflineManager.getInstance().addRequest(request);
        return momentEntity;
    }

    /**
     * Stores the moment before any network call, giving it a negative moment id and the next local
     * id, and also writes the current user as a circle user with insertOrReplace, replacing any
     * existing row for that user.
     */
    public static MomentEntity createLocalMomentEntity(String content,
            long userId, int type) {
        MomentEntity entity = new MomentEntity();
        entity.setMomentId(generateNegativeMomentId());
        entity.setCreateTime(System.currentTimeMillis());
        entity.setLocalId(nextLocalId());
        entity.setType(type);
        entity.setUserId(userId);
        entity.setContent(content);
        MyCirclesDbManager.getInstance().insertMoment(entity);
        MyCirclesDbManager.getInstance().insertOrReplaceCircleUser(
                UserManager.getInstance().toCircleUserEntity());
        return entity;
    }
    
    /**
     * Acts only when previousMomentId equals the entity's id; it then copies the moment id into
     * localId and writes the entity back with insertOrReplaceMoment.
     */
    public static void markLocalMomentSynced(long previousMomentId,
            MomentEntity momentEntity) {
        if (momentEntity == null) {
            return;
        }
        if (previousMomentId != momentEntity.getId()) {
            return;
        }
        momentEntity.setLocalId(momentEntity.getMomentId());
        MyCirclesDbManager.getInstance().insertOrReplaceMoment(momentEntity);
    }

    /**
     * One below the smallest pending moment id, but never above -1: a minimum of -3 gives -4,
     * while a minimum of 0 or 5 gives -1.
     */
    private static long generateNegativeMomentId() {
        long result = MyCirclesDbManager.getInstance()
                .getMinPendingMomentId() - 1;
        if (result <= -1) {
            return result;
        } else {
            return -1;
        }
    }

    /**
     * One above the largest stored local id, e.g. 41 gives 42.
     */
    private static long nextLocalId() {
        return MyCirclesDbManager.getInstance().getMaxMomentLocalId() + 1;
    }

    /**
     * Small-doodle path: the stroke array is embedded in the posted msg itself as type 2, and the
     * callback receives the create URL and the local id as separate arguments.
     */
    public static MomentEntity publishDoodle(JSONArray doodleArray,
            String doodleColor, int texture, String sourcePage) {
        Logger3.debug(TAG, "publishDoodle");
        DoodleMomentContentEntity entity = new DoodleMomentContentEntity(doodleArray, "",
                doodleColor, texture);
        String content = entity.toJsonString();
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> properties = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        properties.put("msg", content);
        properties.put("type", String.valueOf(2));
        properties.put("source_type", sourcePage);
        MomentEntity momentEntity = createLocalMomentEntity(content,
                UserManager.getInstance().getUserId(), 2);
        OfflineRequest request = new OfflineRequest.Builder().setParams(properties)
                .setHeaders(headers).setMethod("post")
                .setUserId(UserManager.getInstance().getUserId())
                .setUrl(MomentApi.createMomentUrl)
                .setResponseClass(MomentPostCallback.class)
                .setCallback(true,
                        new OfflineCallback(),
                        MomentApi.createMomentUrl,
                        String.valueOf(momentEntity.getLocalId())).build();
        request.putExtra("moment_key_id",
                momentEntity.getId());
        request.putExtra("moment_id",
                momentEntity.getMomentId());

        OfflineManager.getInstance().addRequest(request);
        return momentEntity;
    }

    public static MomentEntity publishLargeDoodle(JSONArray doodleArray,
            String doodleColor, int texture, String sourcePage) {
        // 组成完整的 Content.
        String doodlePath = saveDoodleToTextFile(doodleArray);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());
        Logger3.debug(TAG, "filePath" + doodlePath);
        String content = buildDoodleContent(doodleColor, texture, doodlePath);
        MomentEntity momentEntity = createLocalMomentEntity(content,
                UserManager.getInstance().getUserId(), 2);
        momentEntity.setFileLocalPath(doodlePath);
        LinkedList<OfflineRequest> list = new LinkedList<OfflineRequest>();

        Map<String, String> ext = new HashMap<String, String>();
        // The token request asks for a txt upload, where the photo chain asks for jpeg.
        ext.put("ext", "txt");

        long locCalId = momentEntity.getLocalId();

        // request 0: upload token
        String key = "qiniu_upload" + locCalId;
        String msgKey = MomentApi.createMomentUrl + momentEntity.getLocalId();
        long uid = UserManager.getInstance().getUserId();
        // Here request 0's callback key is the token URL joined with the local id, whereas the
        // photo chain passes the two separately.
        list.add(new OfflineRequest.Builder()
                .setParams(ext)
                .setHeaders(headers)
                .setMethod("get")
                .setUrl(MomentApi.doodleUploadTokenUrl)
                .setCallback(true, new OfflineCallback(),
                        MomentApi.doodleUploadTokenUrl + locCalId)
                .setNextRequest(key, TokenResponseTransformer.class).setUserId(uid).build());
        // request 1: doodle file upload
        HashMap<String, String> uri = new HashMap<String, String>();
        uri.put("imgDiskUri", doodlePath);
        HashMap<String, String> params = new HashMap<String, String>();

        // Uploads with empty params and hands off to DoodleMessageTransformer, where the photo
        // chain uses PictureMessageTransformer.
        list.add(new OfflineRequest.Builder().setParams(params).setHeaders(headers)
                .setMethod("qiniu_upload").setExtras(uri).setCallback(true, new OfflineCallback(), key)
                .setNextRequest(msgKey, DoodleMessageTransformer.class).setUserId(uid).setRunImmediately(false)
                .build());
        // request 2: create moment
        Map<String, String> properties2 = new HashMap<String, String>();
        properties2.put("msg", content);
        properties2.put("type", String.valueOf(2));
        properties2.put("source_type", sourcePage);
        OfflineRequest request2 = new OfflineRequest.Builder().setParams(properties2)
                .setHeaders(headers).setUrl(MomentApi.createMomentUrl).setMethod("post")
                .setCallback(true, new OfflineCallback(), msgKey)
                .setResponseClass(MomentPostCallback.class).setUserId(uid).setRunImmediately(false).build();
        request2.putExtra("moment_key_id",
                momentEntity.getId());
        request2.putExtra("moment_id",
                momentEntity.getMomentId());
        request2.putExtra("local_picture_path", doodlePath);
        list.add(request2);
        OfflineManager.getInstance().addRequests(list);
        return momentEntity;
    }

    /**
     * Produces {"color","texture","url"} without the strokes; as with the photo media info, a
     * JSONException is only printed.
     */
    private static String buildDoodleContent(String doodlecolor, int textture,
            String filePath) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("color", doodlecolor);
            msg.put("texture", textture);
            msg.put("url", ImageDownloader.Scheme.FILE.wrap(filePath));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    /**
     * The file name is the current time to the second in yyyyMMddHHmmss form plus .txt, written
     * under MyCircleStorage's storage path; the returned path is whatever FileUtils reports.
     */
    private static String saveDoodleToTextFile(JSONArray doodleArray) {
        String content = doodleArray.toString();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = sdf.format(date) + ".txt";
        String path = FileUtils.writeStringToFile(content,
                MyCircleStorage.getStoragePath(), filename);
        return path;
    }

    // Doodles larger than 2048 bytes are uploaded as a text file.
    public static MomentEntity publishDoodleMoment(JSONArray doodle,
            String doodleColor, int texture, String sourcePage) {
        // A null doodle returns null before anything is stored or queued.
        if (doodle == null) {
            return null;
        }
        // Size is the byte length of the array's JSON text in the platform default charset;
        // exactly 2048 bytes stays inline, while 2049 goes to the text-file upload path.
        int doodleSize = doodle.toString().getBytes().length;
        Logger3.debug(TAG, "doodleSize" + doodleSize);
        if (doodleSize > 2048) {
            return PublishMomentUtils.publishLargeDoodle(doodle, doodleColor,
                    texture, sourcePage);
        } else {
            return PublishMomentUtils.publishDoodle(doodle, doodleColor,
                    texture, sourcePage);
        }
    }

    /**
     * A null bitmap or a failed save is reported with a red toast (and a log for the null case)
     * instead of an exception reaching the caller.
     */
    public static void saveDoodleBitmapToDiskCache(String uri, Bitmap bitmap) {
        try {
            if (bitmap != null) {
                ImageLoader.getInstance().getDiskCache().save(uri, bitmap);
            } else {
                ToastUtils.showRedToast(AppForegroundTracker.getApplication(),
                        "saveDoodleFileIntoDiskCache err: doodleBitmap is null");
                Logger3.error(TAG, "DoodleBitmap is null, key:" + uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showRedToast(AppForegroundTracker.getApplication(),
                    "saveDoodleFileIntoDiskCache failed.");
        }
    }

    // 复制文件到硬盘缓存
    public static void cacheDoodleFileToDiskCache(String uri, String path) {
        // The source is looked up in the disk cache under the file URL of path, so that file must
        // already be cached under that key; a missing entry or file only logs and returns.
        File doodleFile = ImageLoader.getInstance().getDiskCache()
                .get(ImageDownloader.Scheme.FILE.wrap(path));
        if (doodleFile == null || !doodleFile.exists()) {
            Logger3.error(TAG, "file doesn't exist");
            return;
        }
        // The key combines uri with a 480x480 size; the same key is checked in memory, then on
        // disk, and finally used for the save, so an existing entry is never overwritten.
        ImageSize imageSize = new ImageSize(480, 480);
        String urlKey = MemoryCacheUtils.generateKey(uri, imageSize);

        // Has memory cache already. Network faster than bitmap generation.
        BitmapDrawable drawable = (BitmapDrawable) ImageLoader
                .getInstance().getMemoryCache().get(urlKey);
        if (drawable != null) {
            Logger3.debug(TAG,
                    "Has memory cache already. Network faster than bitmap generation.");
            return;
        }
        // Has disk cache already. Network faster than bitmap generation.
        if (DiskCacheUtils.isInDiskCache(urlKey, ImageLoader.getInstance()
                .getDiskCache())) {
            Logger3.debug(TAG,
                    "Has disk cache already. Network faster than bitmap generation.");
            return;
        }

        FileInputStream inputStream = null;
        try {
            // Copies the cached file's bytes into the disk cache under urlKey with no progress
            // listener; the stream is closed in finally whether or not the save succeeds.
            inputStream = new FileInputStream(doodleFile);
            ImageLoader.getInstance().getDiskCache()
                    .save(urlKey, inputStream, null);
            Logger3.debug("DoodleDataDelegate", "save disk cache, urlKey:"
                    + urlKey);
        } catch (IOException e) {
            e.printStackTrace();
            Logger3.error("PublishMomentsUtils",
                    "saveDoodleFileIntoDiskCache: FileInputStream IOException");
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Moves rather than copies: the source file is deleted only after save returns without an
     * exception, so a failed save leaves it in place; an empty or missing path only logs.
     */
    public static void moveFileToDiskCache(String urlKey,
            String cropImagePath) {
        if (TextUtils.isEmpty(cropImagePath)
                || !FileUtils.fileExists(cropImagePath)) {
            Logger3.error(TAG, "File cache doesn't exist, filePath:"
                    + cropImagePath);
            return;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cropImagePath);
            ImageLoader.getInstance().getDiskCache()
                    .save(urlKey, inputStream, null);
            FileUtils.deleteFile(cropImagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }
}
