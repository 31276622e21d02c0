/*
 * Cleans chat data in one of three modes on an AsyncTask and reports the Boolean result to a
 * weakly held callback on the main thread. Mode 1 only clears sessions. Mode 2 deletes message
 * files, sparing bulk-id videos still referenced by a MyCircles moment, then clears sessions and
 * unread counts and posts unread events. Mode 3 sorts message and moment files into delete and
 * reserve sets and deletes only unreserved ones. Collecting walks every message, setting
 * ChatPathManager's root per message before resolving paths, and pages through moments 500 at a
 * time from the highest id down.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 清理入口，包含入参：
 * 1.清空会话 2.删除消息文件并清空会话 3.删除不需要保留的消息和mycircles文件
 */

public class MessageFileCleaner {

    /**
     * Suffix for the resized-image URL whose disk cache entry mode 3 also collects. The width is
     * half the screen width, taken once at class load, e.g. 1080 px gives "?imageView2/0/w/540".
     */
    private static final String thumbSizeSuffix;
    static {
        int width = ScreenUtils.getScreenWidth(AppForegroundTracker.getApplication()) / 2;
        thumbSizeSuffix = "?imageView2/0/w/" + width;
    }

    private static final String TAG = MessageFileCleaner.class.getSimpleName();

    /**
     * @param callback  回调
     */
    public static void startMessageFileCleanup(CleanupCallback callback){
        CleanupTask messageFileCleanup = new CleanupTask(callback);
        // The mode number reaches doInBackground as its only argument; mode 1 clears sessions
        // without touching files.
        messageFileCleanup.execute(1);
    }

    /**
     * @param callback 回调
     */
    public static void startFullCleanup(CleanupCallback callback){
        //清理消息文件
        CleanupTask messageFileCleanup = new CleanupTask(callback);
        // Mode 2 deletes message files and also clears sessions and unread counts.
        messageFileCleanup.execute(2);
    }

    /**
     * @param callback  回调
     */
    public static void startReservedCleanup(CleanupCallback callback){
        CleanupTask resetFileCleanup = new CleanupTask(callback);
        // Mode 3 deletes only files that neither a kept message nor a kept moment needs.
        resetFileCleanup.execute(3);
    }

    static class CleanupTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Held weakly so the running task does not keep the callback reachable; it stays null when
         * no callback is given, and the result is then dropped.
         */
        private WeakReference<CleanupCallback> callbackRef;

        public CleanupTask(CleanupCallback callback){
            if(callback != null){
                callbackRef = new WeakReference<>(callback);
            }
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Any argument count other than one, or a mode outside 1 to 3, yields false and so
            // reports failure.
            if(integers != null && integers.length == 1){
                switch (integers[0]){
                    case 1 : return cleanMessageFiles();
                    case 2 : return cleanAllFiles();
                    case 3: return cleanReservedFiles();
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Nothing is reported if the callback was collected meanwhile. doInBackground never
            // returns null, so unboxing success cannot throw.
            if(callbackRef != null && callbackRef.get()!= null){
                CleanupCallback callback = callbackRef.get();
                if(success){
                    callback.onSuccess();
                }else {
                    callback.onFailure();
                }
            }
        }
    }

    public interface CleanupCallback{
        void onSuccess();

        void onFailure();
    }

    /**
     * 清空会话，不删除文件
     */
    private static boolean cleanMessageFiles(){
        // Any exception from clearing or posting yields false instead of escaping the task.
        try {
            SessionManager.getInstance().clearAll();
            postCleanupEvent();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static void postCleanupEvent(){
        UnreadCountEvent unreadCountEvent = new UnreadCountEvent(5);
        EventBus.getDefault().post(unreadCountEvent);
    }

    private static void postResultEvent(){
        UnreadCountEvent unreadCountEvent = new UnreadCountEvent(3);
        unreadCountEvent.setCount(0);
        EventBus.getDefault().post(unreadCountEvent);
    }

    /**
     * 删除消息文件（被mycircles引用的除外），清空会话和未读数
     */
    private static boolean cleanAllFiles(){
        try {
            Set<String> setDelete = new HashSet<>(128);
            //可能被myCircle引用的文件，被引用的不删除
            Set<String> setMyCircle = new HashSet<>(64);
            // Order matters: collect all paths, drop from setMyCircle the ones a moment's first
            // media url points at, then merge the rest, so only unreferenced bulk videos are
            // deleted.
            collectDeletableFiles(setDelete, setMyCircle);
            removeReferencedFiles(setMyCircle);
            setDelete.addAll(setMyCircle);
            // Files are gathered while messages still exist, before clearAll. The result of this
            // delete is what the mode returns, though sessions are cleared either way.
            boolean deleted = deleteFiles(setDelete);
            SessionManager.getInstance().markAllRead();
            SessionManager.getInstance().clearAll();
            // Each session still listed after clearAll also has its unread count reset.
            List<ChatSession> chatSessionList = SessionManager.getInstance().getAllSessions();
            for(ChatSession session: chatSessionList){
                SessionManager.getInstance().resetUnread(session);
            }
            postCleanupEvent();
            postResultEvent();
            return deleted;
        } catch (Exception e) {
            // An exception anywhere, including mid-deletion, returns false and skips the remaining
            // session and event steps.
            e.printStackTrace();
        }

        return false;
    }

    private static boolean deleteFiles(Set<String> set){
        // Paths whose file no longer exists are skipped without counting as failures. One failed
        // delete makes the result false, but the loop continues and logs each failure to file.
        boolean rtn = true;
        for (String file: set){
            Logger3.debug(TAG, "delete file : " + file);
            if(FileUtils2.fileExists(file)){
                boolean result = FileUtils2.deleteFile(file);
                rtn = rtn && result;
                if(!result){
                    Logger3.debugWithFile(TAG, "delete file:" + file, true);
                }
            }
        }
        return rtn;
    }

    /**
     *
     * @param setDelete 记录需要直接删除的文件路径
     * @param setMyCircle 记录在当前mycircle不能批量删除的文件路径
     */
    private static void collectDeletableFiles(Set<String> setDelete, Set<String> setMyCircle){
        List<MessageEntity> entities = SessionManager.getInstance().getAllMessages();
        // Fills setDelete with the existing local files of every message, except existing bulk-id
        // videos, which go to setMyCircle.
        for (int i = entities.size() - 1; i >= 0; i--){

            MessageEntity entity = entities.get(i);

            boolean sentByMe = MessageHelper.isSelfMessage(entity);

            JsonMessageBody jsonMessageBody = entity.getMessageBody();
            String path = null;
            int sessionType = entity.getSessionType();

            // Points ChatPathManager's root at this message's peer (flag 0), or at its group or
            // circle (flag 1), ahead of getChatDir in the link branch; other session types keep
            // the root set by an earlier message.
            if(SessionType.SESSION_TYPE_SINGLE.getCode() == sessionType
                    || SessionType.SESSION_TYPE_ANONYMOUS.getCode() == sessionType){
                ChatPathManager.updateChatRootPath(Long.toString(entity.getPeerId(sentByMe)), 0);
            }else if(SessionType.SESSION_TYPE_GROUP.getCode() == sessionType){
                GroupMessageEntity groupMessageEntity = (GroupMessageEntity)entity;
                ChatPathManager.updateChatRootPath(Long.toString(groupMessageEntity.getGroupId()), 1);
            }else if(SessionType.SESSION_TYPE_CIRCLE.getCode() == sessionType){
                RpCircleMessageEntity rpCircleMessageEntity = (RpCircleMessageEntity)entity;
                ChatPathManager.updateChatRootPath(Long.toString(rpCircleMessageEntity.getCircleId()), 1);
            }

            if(jsonMessageBody instanceof ImageMessageBody){

                ImageMessageBody imageMessageBody = (ImageMessageBody)jsonMessageBody;
                String url = imageMessageBody.getUrl();

                // Only own messages try their stored file path. Received ones reach the check with
                // path still null, and the path is then built from the URL under the video dir.
                if (sentByMe){
                    path = imageMessageBody.getFilePath();
                }
                if(!FileUtils2.fileExists(path)){
                    path = MessageHelper.buildLocalPath(url,
                            StorageHelper.getVideoDir());
                }

                // The thumbnail is named by the local message id, with bulkId > 0 passed as the
                // flag, and is collected whenever it exists.
                String videoCoverPath = ThumbnailUtils2.getThumbPath(Long.toString(entity.getLocalMsgId()),
                        entity.getBulkId()  > 0);
                if(FileUtils2.fileExists(videoCoverPath)) {
                    setDelete.add(videoCoverPath);

                }

            }else if(jsonMessageBody instanceof VideoMessageBody){

                VideoMessageBody videoMessageBody = (VideoMessageBody)jsonMessageBody;
                path = videoMessageBody.getFilePath();
                //分享的圖
                collectShareImage(path, setDelete);

                String coverPath = ThumbnailUtils2.getThumbPath(Long.toString(entity.getLocalMsgId()),
                        entity.getBulkId()  > 0);
                if(FileUtils2.fileExists(coverPath)) {
                    setDelete.add(coverPath);

                }
                // An existing bulk-id video goes to setMyCircle, and continue skips the final add,
                // so removeReferencedFiles can still spare it.
                if(FileUtils2.fileExists(path) && entity.getBulkId() > 0){
                    setMyCircle.add(path);
                    continue;
                }

            }else if(jsonMessageBody instanceof LinkMessageBody){

                LinkMessageBody linkMessageBody = (LinkMessageBody)jsonMessageBody;
                path = linkMessageBody.getFilePath();
                String url = linkMessageBody.getUrl();
                if(!TextUtils.isEmpty(url)) {
                    try {
                        // The link file lives in the chat dir under the URL's MD5; a hashing
                        // failure is printed and only this file is skipped.
                        String md5 = FileUtils.getStringMd5(url);
                        String file = ChatPathManager.getChatDir() + md5;
                        if(FileUtils2.fileExists(file)){
                            setDelete.add(file);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }else if(jsonMessageBody instanceof AudioMessageBody){

                AudioMessageBody audioMessageBody = (AudioMessageBody) jsonMessageBody;

                // Own audio uses the stored path; received audio uses the path derived from its
                // URL.
                if(sentByMe){
                    path = audioMessageBody.getFilePath();
                }else{
                    path = AudioStorageHelper.getRevFilePath(audioMessageBody.getUrl());
                }

            }
            // Shared last step: the path picked by whichever branch ran is added if its file
            // exists. Other body types leave path null.
            if (FileUtils2.fileExists(path)) {
                setDelete.add(path);

            }
        }
    }

    /**
     *
     * @param setMyCircle 在当前mycircle不能批量删除的文件路径
     */
    private static void removeReferencedFiles(Set<String> setMyCircle){
        List<MomentEntity> list;

        // Pages downward from the highest moment id. After each full page, maxId becomes the
        // smallest id seen minus 1, e.g. a page with ids 1000 to 501 makes the next query start at
        // 500.
        long maxId = MyCirclesDbManager.getInstance().getMaxMomentId();

        final int LIMIT = 500;
        while ((list = MyCirclesDbManager.getInstance().getMomentsBeforeId(maxId, LIMIT)) != null) {
            for (MomentEntity entity: list) {
                long momentId = entity.getMomentId();
                if (momentId < maxId) {
                    maxId = momentId;
                }
                String json = entity.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("media_info")){
                        JSONArray jsonArray = jsonObject.getJSONArray("media_info");
                        if(jsonArray.length() < 1){
                            // continue moves to the next moment; malformed JSON only skips this
                            // moment.
                            continue;
                        }
                        String imageStr = jsonArray.getJSONObject(0).optString("url");
                        if (ImageDownloader.Scheme.ofUri(imageStr) == ImageDownloader.Scheme.FILE){
                            String crop = ImageDownloader.Scheme.FILE.crop(imageStr);
                            if(FileUtils2.fileExists(crop)){
                                setMyCircle.remove(crop);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A page shorter than LIMIT, including an empty one, ends paging; a null list ends it
            // too, through the loop condition.
            if(list.size() < LIMIT){
                break;
            }else{
                maxId -= 1;
                list.clear();
            }
        }
    }

    /**
     * 删除消息和mycircles中不需要保留的文件
     */
    private static boolean cleanReservedFiles() {
        try {
            // A path may land in both sets. Deletion skips every reserved path, so a file shared
            // by a kept message and another entry survives.
            Set<String> setDelete = new HashSet<>(128);
            Set<String> setReserved = new HashSet<>(128);
            //此时遍历一下消息，把需要保留的文件保留下来
            collectReservedFiles(setDelete, setReserved);
            collectMomentFiles(setDelete, setReserved);

            // Both sets are logged in full before anything is deleted.
            for (String delete : setDelete) {
                Logger3.debug(TAG, "Delete File Path:" + delete);
            }
            Logger3.debug(TAG, "*********************************");
            for (String delete : setReserved) {
                Logger3.debug(TAG, "Reserve File Path:" + delete);
            }

            boolean deleted = deleteUnreservedFiles(setReserved, setDelete);

            return deleted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A failed delete counts as a failure only when the path is a regular file; a path that exists
     * but is not a file, such as a directory, counts as success. Missing files are skipped.
     */
    private static boolean deleteUnreservedFiles(Set<String> setReserved, Set<String> setDelete) {
        boolean rtn = true;
        for(String delete: setDelete){
            if(!setReserved.contains(delete)){
                if(FileUtils2.fileExists(delete)){
                    boolean result = FileUtils2.deleteFile(delete);
                    if(!result){
                        File file = new File(delete);
                        if(file.isFile()) {
                            Logger3.debugWithFile(TAG, "delete file failed : " + delete, true);
                        }else{
                            result = true;
                        }
                    }
                    rtn = result && rtn;
                }
            }
        }
        return rtn;
    }

    /**
     * 收集需要保留的文件路径在reserved集合中
     * 集合中的文件不允许删除
     */
    private static void collectReservedFiles(Set<String> setDelete, Set<String> setReserved){
        List<MessageEntity> entities = SessionManager.getInstance().getAllMessages();
        for (int i = entities.size() - 1; i >= 0; i--){
            MessageEntity entity = entities.get(i);
            boolean sentByMe = MessageHelper.isSelfMessage(entity);
            // Received messages are never reserved; own ones are reserved unless their status is
            // 3.
            boolean reserved = false;
            if(sentByMe){
                reserved = entity.getStatus() != 3;
            }

            JsonMessageBody jsonMessageBody = entity.getMessageBody();
            int sessionType = entity.getSessionType();
            // Same per-message root update as in collectDeletableFiles, ahead of getChatDir in
            // collectLinkFiles.
            if(SessionType.SESSION_TYPE_SINGLE.getCode() == sessionType
                    || SessionType.SESSION_TYPE_ANONYMOUS.getCode() == sessionType){
                ChatPathManager.updateChatRootPath(Long.toString(entity.getPeerId(sentByMe)), 0);
            }else if(SessionType.SESSION_TYPE_GROUP.getCode() == sessionType){
                GroupMessageEntity groupMessageEntity = (GroupMessageEntity)entity;
                ChatPathManager.updateChatRootPath(Long.toString(groupMessageEntity.getGroupId()), 1);
            }else if(SessionType.SESSION_TYPE_CIRCLE.getCode() == sessionType){
                RpCircleMessageEntity rpCircleMessageEntity = (RpCircleMessageEntity)entity;
                ChatPathManager.updateChatRootPath(Long.toString(rpCircleMessageEntity.getCircleId()), 1);
            }

            if(jsonMessageBody instanceof ImageMessageBody){
                // 视频类型 图片保存路径在ImageMessageBody中
                // 封面保存路径 由当前消息id和是否阅后即焚确定
                collectVideoFiles(entity, (ImageMessageBody) jsonMessageBody, setDelete, setReserved, sentByMe, reserved);
            }else if(jsonMessageBody instanceof VideoMessageBody){
                //阅后即焚图片类型  图片保存路径在VideoMessageBody中
                // 封面保存路径 由当前消息id和是否阅后即焚确定
                collectImageFiles(entity, (VideoMessageBody) jsonMessageBody, setDelete, setReserved, reserved);
            }else if(jsonMessageBody instanceof LinkMessageBody){
                // 由url生成对应的内存缓存key、磁盘缓存key。
                collectLinkFiles(entity, (LinkMessageBody)jsonMessageBody, setDelete, setReserved, reserved);
            }else if(jsonMessageBody instanceof AudioMessageBody){
                collectAudioFiles((AudioMessageBody)jsonMessageBody, setDelete, setReserved, sentByMe, reserved);
            }
        }
    }

    /**
     *
     * @param entity 消息实体
     * @param videoMessageBody 消息body
     * @param setDelete 需要删除的文件集合
     * @param setReserved 需要保留文件的结合
     * @param isSelf 是否载入发送的消息
     * @param reserved 是不是需要保留
     */
    private static void collectVideoFiles(MessageEntity entity, ImageMessageBody videoMessageBody, Set<String> setDelete, Set<String> setReserved, boolean isSelf, boolean reserved){
        //本地视频路径
        String videoPath = null;
        // The stored path is tried only for own messages. When it does not exist and the URL is
        // non-empty, the path is rebuilt from the URL under the video dir.
        String videoUrl = videoMessageBody.getUrl();
        if(isSelf){
            videoPath = videoMessageBody.getFilePath();
        }
        if(!FileUtils2.fileExists(videoPath) && !TextUtils.isEmpty(videoUrl)){
            videoPath = MessageHelper.buildLocalPath(videoUrl,
                    StorageHelper.getVideoDir());
        }
        Logger3.debug(TAG, "video type");
        String videoCover = ThumbnailUtils2.getThumbPath("" + Long.toString(entity.getLocalMsgId()),
                entity.getBulkId()  > 0);
        Logger3.debug(TAG, "local video thumb path:" + videoCover);
        // Cover and file both follow the reserved flag.
        if(FileUtils2.fileExists(videoCover)){
            if(reserved) {
                setReserved.add(videoCover);
            }else{
                setDelete.add(videoCover);
            }
        }

        if(FileUtils2.fileExists(videoPath)){
            if(reserved) {
                setReserved.add(videoPath);
            }else{
                setDelete.add(videoPath);
            }
        }

    }

    /**
     *
     * @param entity 消息实体
     * @param videoMessageBody 消息body
     * @param setDelete 需要删除的文件集合
     * @param setReserved 需要保留的文件集合
     * @param reserved 是不是需要保留
     */
    private static void collectImageFiles(MessageEntity entity, VideoMessageBody videoMessageBody, Set<String> setDelete, Set<String> setReserved, boolean reserved){
        //阅后即焚图片类型
        Logger3.debug(TAG, "image type");
        String imagePath = videoMessageBody.getFilePath();

        String coverPath = ThumbnailUtils2.getThumbPath(Long.toString(entity.getLocalMsgId()),
                entity.getBulkId()  > 0);
        Logger3.debug(TAG, "recv destroy cover path:" + coverPath);
        // Unlike the main file, an existing cover is always marked for deletion. The URL's disk
        // and memory cache entries are removed at once, during collection, even if the message is
        // reserved.
        if(FileUtils2.fileExists(coverPath)){
            Logger3.debug(TAG, "recv destroy cover file exists!");
            String url = videoMessageBody.getUrl();
            if(!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().getDiskCache().remove(url);
                MemoryCacheUtils.removeFromCache(url,ImageLoader.getInstance().getMemoryCache());
            }
            setDelete.add(coverPath);
        }

        if(FileUtils2.fileExists(imagePath)){
            if(reserved) {
                setReserved.add(imagePath);
            }else{
                setDelete.add(imagePath);
            }

        }
        //分享的图
        collectShareImage(imagePath, setDelete);
    }

    /**
     * Looks for share.jpg next to the given file by appending the name directly to getParentDir's
     * result, e.g. "/a/b/" gives "/a/b/share.jpg". This image is only ever marked for deletion.
     */
    private static void collectShareImage(String path, Set<String> setDelete){
        if(TextUtils.isEmpty(path)){
            return;
        }
        String dir = FileUtils2.getParentDir(path);
        String imageFolder = dir + "share.jpg";
        if(FileUtils2.fileExists(imageFolder)){
            setDelete.add(imageFolder);
        }
    }

    /**
     *
     * @param entity 消息实体
     * @param linkMessageBody 消息body
     * @param setDelete 需要删除的文件集合
     * @param setReserved 需要保留的文件集合
     * @param reserved 是不是需要保留
     */
    private static void collectLinkFiles(MessageEntity entity, LinkMessageBody linkMessageBody, Set<String> setDelete, Set<String> setReserved, boolean reserved){

        String linkPath = linkMessageBody.getFilePath();
        String linkUrl = linkMessageBody.getUrl();
        // When the link file is not reserved, the URL's memory and disk cache entries are removed
        // right away, during collection rather than at delete time.
        if(!TextUtils.isEmpty(linkUrl)) {
            try {
                String md5 = FileUtils.getStringMd5(linkUrl);
                String file = ChatPathManager.getChatDir() + md5;
                if(FileUtils2.fileExists(file)){
                    if(reserved){
                        setReserved.add(file);
                    }else{
                        //图片直接可能存在缓存里
                        MemoryCacheUtils.removeFromCache(linkUrl,ImageLoader.getInstance().getMemoryCache());
                        ImageLoader.getInstance().getDiskCache().remove(linkUrl);
                        setDelete.add(file);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // The link's own file path follows the reserved flag independently of the MD5 file.
        if(FileUtils2.fileExists(linkPath)){
            if(reserved) {
                setReserved.add(linkPath);
            }else{
                setDelete.add(linkPath);
            }

        }
    }


    /**
     *
     * @param audioMessageBody 消息body
     * @param setDelete 需要删除的文件集合
     * @param setReserved 需要保留的文件集合
     * @param isSelf 是否载入发送的消息
     * @param reserved 是不是需要保留
     */
    private static void collectAudioFiles(AudioMessageBody audioMessageBody, Set<String> setDelete, Set<String> setReserved, boolean isSelf, boolean reserved){
        // 发送的音频和接收到的音频目录不同

        String localPath = null;
        if(isSelf){
            localPath = audioMessageBody.getFilePath();
        }else{
            localPath = AudioStorageHelper.getRevFilePath(audioMessageBody.getUrl());
        }
        if(FileUtils2.fileExists(localPath)){
            if(reserved) {
                setReserved.add(localPath);
            }else{
                setDelete.add(localPath);
            }

        }
    }

    /**
     * Uses the same downward paging as removeReferencedFiles; JSON errors skip only that moment.
     */
    private static void collectMomentFiles(Set<String> setDelete, Set<String> setReserved){
        List<MomentEntity> list;

        long maxId = MyCirclesDbManager.getInstance().getMaxMomentId();

        // Memory cache entries are sized as a square of one third of the screen height, e.g. 1920
        // px gives 640x640, matching a key built in collectMomentMediaFiles.
        int height = ScreenUtils.getScreenHeight(AppForegroundTracker.getApplication()) / 3;
        ImageSize imageSize = new ImageSize(height, height);
        final int LIMIT = 500;
        while ((list = MyCirclesDbManager.getInstance().getMomentsBeforeId(maxId, LIMIT)) != null) {
            for (MomentEntity entity: list) {

                long momentId = entity.getMomentId();
                // A moment is reserved only when its id is negative; all others have their files
                // collected for deletion.
                boolean reserved = momentId < 0;
                if (momentId < maxId) {
                    maxId = momentId;
                }
                String json = entity.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Type 2 moments go through collectMomentMediaFiles and type 4 through their
                    // first media_info entry; other types add nothing.
                    switch (entity.getType()){
                        case 2:
                            collectMomentMediaFiles(entity, jsonObject, setDelete, setReserved, reserved, imageSize);
                            break;
                        case 4:
                            if (jsonObject.has("media_info")){
                                JSONArray jsonArray = jsonObject.getJSONArray("media_info");
                                if(jsonArray.length() < 1){
                                    // continue here applies to the for loop and skips to the next
                                    // moment, not just out of the switch.
                                    continue;
                                }
                                JSONObject mediaJsonObject = jsonArray.getJSONObject(0);
                                collectMediaInfoFiles(mediaJsonObject, setDelete, setReserved, reserved);

                            }
                            break;
                        default: break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if(list.size() < LIMIT){
                break;
            }else{
                maxId -= 1;
                list.clear();
            }
        }
    }

    private static void collectMediaInfoFiles(JSONObject jsonObject, Set<String> setDelete, Set<String> setReserved, boolean reserved){
        String url = jsonObject.optString("url");
        String urlWithSize = url + thumbSizeSuffix;

        File temFile = ImageLoader.getInstance().getDiskCache().get(url);
        // The memory cache entry is removed whether or not the moment is reserved.
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        // Cache files of length 0 are ignored.
        if(temFile != null && temFile.length() > 0){
            if(reserved) {
                setReserved.add(temFile.getAbsolutePath());
            }else{
                setDelete.add(temFile.getAbsolutePath());
            }

        }

        if(ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.FILE){
            String path = ImageDownloader.Scheme.FILE.crop(url);
            if(FileUtils2.fileExists(path)){
                if(reserved){
                    setReserved.add(path);
                }else{
                    setDelete.add(path);
                }
            }
        }

        //带宽度参数的url对应的磁盘缓存
        File temFile1 = ImageLoader.getInstance().getDiskCache().get(urlWithSize);
        if(temFile1 != null && temFile1.length() > 0){
            if(reserved) {
                setReserved.add(temFile1.getAbsolutePath());
            }else{
                setDelete.add(temFile1.getAbsolutePath());
            }

        }
    }

    /**
     *
     * @param entity 消息实体
     * @param jsonObject 消息body
     * @param setDelete 需要删除的文件集合
     * @param setReserved 需要保留的文件集合
     * @param reserved 是不是需要保留
     * @param imageSize 缓存的图片大小
     */
    private static void collectMomentMediaFiles(MomentEntity entity, JSONObject jsonObject, Set<String> setDelete, Set<String> setReserved, boolean reserved, ImageSize imageSize){
        // 媒体的封面
        String coverPath = ThumbnailUtils2.getCachedThumbPath(Long.toString(UserManager.getInstance().getUserId()) + Long.toString(entity.getLocalId()));
        String urlStr = jsonObject.optString("url");
        // The moment's local file follows the reserved flag, like every other path found here.
        String localPath = entity.getFileLocalPath();

        if(FileUtils2.fileExists(localPath)){
            if(reserved) {
                setReserved.add(localPath);
            }else{
                setDelete.add(localPath);
            }
        }

        if(!TextUtils.isEmpty(urlStr)) {
            // Two memory cache keys are removed, one for a fixed 480x480 size and one for
            // imageSize. The 480 key and the plain url also name disk cache files collected below.
            String thumbKey = MemoryCacheUtils.generateKey(urlStr, new ImageSize(480, 480));
            ImageLoader.getInstance().getMemoryCache().remove(thumbKey);
            File temFile = ImageLoader.getInstance().getDiskCache().get(thumbKey);
            if(temFile != null && temFile.exists()){
                if(reserved) {
                    setReserved.add(temFile.getAbsolutePath());
                }else{
                    setDelete.add(temFile.getAbsolutePath());
                }
            }


            String memKey = MemoryCacheUtils.generateKey(urlStr, imageSize);
            ImageLoader.getInstance().getMemoryCache().remove(memKey);

            File temFile1 = ImageLoader.getInstance().getDiskCache().get(urlStr);
            if(temFile1 != null && temFile1.exists()){
                if(reserved) {
                    setReserved.add(temFile1.getAbsolutePath());
                }else{
                    setDelete.add(temFile1.getAbsolutePath());
                }
            }


            //提前缓存的视频要额外处理
            try {
                // A video cached ahead of time sits in MyCircleStorage under the URL's MD5; a
                // hashing failure skips only this file.
                String elem = FileUtils.getStringMd5(urlStr);
                String temp = MyCircleStorage.getStoragePath() + elem;
                if(FileUtils2.fileExists(temp)){
                    if(reserved){
                        setReserved.add(temp);
                    }else{
                        setDelete.add(temp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The cover key is the user id and the local moment id joined with no separator, e.g. user
        // 12 and local id 7 give "127".
        if(FileUtils2.fileExists(coverPath)){
            if(reserved) {
                setReserved.add(coverPath);
            }else{
                setDelete.add(coverPath);
            }
        }
    }

}
