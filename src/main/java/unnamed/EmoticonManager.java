/*
 * Singleton that finds downloaded emoticon packs on storage, parses each pack's info.json into
 * item lists, resolves local image, thumbnail and audio paths, and caches the result in
 * emotionItemList. getInstance creates it once and registers it on the default EventBus, so posted
 * EmoticonEvents drive reloads through onEvent. Parsing runs either on the calling thread or in a
 * ParseTask; the task's result replaces the cached lists on the main thread and is announced with
 * an EmoticonChangedEvent before any callback is told. The storage directory is per user and falls
 * back to a default directory when storage cannot be used.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmoticonManager {

    private static final String TAG = EmoticonManager.class.getSimpleName();

    private static volatile EmoticonManager instance;
    private ArrayList<EmoticonSet> emoticonSets;
    /**
     * After a full parse, this holds one inner list per pack that has items, in the cache's order;
     * EmotionLoadTask later prepends single packs at index 0. Null means not yet parsed or
     * cleared, which prepare and parseEmoticonsSync check before parsing. It is package-private so
     * EmotionLoadTask can modify it.
     */
    ArrayList<ArrayList<EmotionItem>> emotionItemList;


    private EmoticonManager() {
    }

    public static EmoticonManager getInstance() {

        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();

                    // Registration happens only once, when the instance is first created, so
                    // onEvent is not subscribed twice.
                    EventBus.getDefault().register(instance);
                }
            }
        }

        return instance;
    }


    /**
     * Returns the per-user ".emoticon" directory. When storage is unavailable or short of space, a
     * matching toast is posted to the main thread and the default directory is returned instead.
     */
    public String getEmoticonDir() {
        try {
            // The directory is keyed by the current user id, so each account has its own pack
            // folders.
            return StorageUtils2.getUserDir(String.valueOf(UserManager.getInstance().getUserId()), ".emoticon");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new StorageFullNotifier(this));
            e.printStackTrace();

        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LowStorageNotifier(this));
            e.printStackTrace();
        }
        // This line is reached only after one of the two exceptions, so callers still get a usable
        // path.
        return StorageUtils2.getDefaultDir();
    }

    /**
     * Reports the loaded items at once if there are any, else parses in the background and
     * forwards only the items result.
     */
    public void prepare(Context context, Callback listener) {

        Logger3.debug(TAG, "prepare emoticons");
        // Only null counts as missing: a list that is already parsed but empty is reported as is,
        // without reparsing.
        if (hasEmotionItems()) {
            if (listener != null) {
                listener.onEmotionItemsLoaded(emotionItemList);
            }
        } else {
            // On completion the ParseTask stores its lists in emotionItemList, so later calls take
            // the fast branch above.
            new ParseTask(new ForwardingListener(this, listener)).execute();
        }
    }

    public ArrayList<EmoticonSet> getEmoticonSets() {
        return emoticonSets;
    }

    public ArrayList<ArrayList<EmotionItem>> getEmotionItemList() {
        return emotionItemList;
    }

    /**
     * After this, the next prepare or parseEmoticonsSync call parses from storage again.
     */
    public void clearEmotionItemList() {
        Logger3.debug(TAG, "clear mEmotionItemList");
        emotionItemList = null;
    }

    public boolean hasEmotionItems() {
        if (emotionItemList != null) {
            return true;
        }
        return false;
    }

    /**
     * Finds the pack whose first item has the same gid as the given item, then returns the local
     * thumbnail of the item in that pack with the same id. Returns null when nothing is parsed,
     * the argument is null, no pack or item matches, or the match has no local thumbnail. Null
     * inner lists and null first items are logged and skipped.
     */
    public String getLocalThumbPath(EmotionItem emojicon) {
        String localPath = null;
        if (emotionItemList != null && emojicon != null) {
            for (ArrayList<EmotionItem> emotionItems : emotionItemList) {
                if (emotionItems == null) {
                    Logger3.errorWithFile(TAG, "getLocalThumbEmoPath# emotionItems is null," +
                            "mEmotionItemList.size() = " + emotionItemList.size(), true);
                    continue;
                }
                // The first item stands for the whole pack's gid.
                EmotionItem memoryEmotionItem = emotionItems.get(0);
                if (memoryEmotionItem == null) {
                    Logger3.errorWithFile(TAG, "getLocalThumbEmoPath# memoryEmotionItem is null," +
                            "mEmotionItemList.size() = " + emotionItemList.size(), true);
                    continue;
                }
                if (emojicon.getGid() == memoryEmotionItem.getGid()) {
                    for (EmotionItem emotionItem : emotionItems) {
                        if (emotionItem.getId() == emojicon.getId()) {
                            localPath = emotionItem.getLocalThumbUrl();
                            break;
                        }
                    }
                    // The search stops at the first pack with a matching gid, even when no item id
                    // matches inside it.
                    break;
                }
            }
        }
        return localPath;
    }


    /**
     * Reads a whole file as one string with the line breaks dropped. Returns null if the file is
     * missing, unreadable or empty; the error is only printed.
     */
    private String readFile(String fileName) {

        StringBuilder tagBuilder = new StringBuilder();
        String agentTag = null;

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String temp = null;
            while ((temp = br.readLine()) != null) {
                tagBuilder.append(temp);
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty file gives null rather than an empty string, so parseEmotionItems treats it
        // like a missing file.
        if (tagBuilder.length() > 0) {
            agentTag = tagBuilder.toString();
        }

        return agentTag;
    }

    /**
     * Reads the emotion_arr array from the info JSON and maps it to items through JsonMapper,
     * using the List<EmotionItem> type token. A null input gives null.
     */
    private ArrayList<EmotionItem> parseEmotionItems(String json)
            throws JSONException {
        ArrayList<EmotionItem> emotionItemList = null;
        if (json != null) {
            Type type = new EmotionItemListType(this).getType();
            JSONObject EmotionInfoLObj = new JSONObject(json);
            JsonMapper mapper = new JsonMapper();
            emotionItemList = mapper.fromJson(EmotionInfoLObj.optJSONArray("emotion_arr").toString(), type);
        }
        return emotionItemList;
    }

    /**
     * Each item's folder is <pack dir>/<gid>/<id>. A local path is set only when its file exists,
     * so a missing file leaves the earlier value untouched. Every type looks for thumbnail.png,
     * and the main image name depends on the type. For example, a png item with gid 3 and id 7
     * under pack dir D checks D/3/7/img.png and then D/3/7/thumbnail.png.
     */
    private void resolveLocalPaths(ArrayList<EmotionItem> emotionItemList, String emotionDir) {
        for (EmotionItem emotionItem : emotionItemList) {
            String dirname = emotionDir + File.separator + emotionItem.getGid() + File.separator + emotionItem.getId();
            File file = new File(dirname);
            if (file.exists()) {
                if (emotionItem.getType().equals("png")) {
                    String imgFile = file.getAbsolutePath() + File.separator + "img.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalUrl(imgFile);
                    }
                    imgFile = file.getAbsolutePath() + File.separator + "thumbnail.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalThumbUrl(imgFile);
                    }
                } else if (emotionItem.getType().equals("bmp")) {
                    String imgFile = file.getAbsolutePath() + File.separator + "img.bmp";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalUrl(imgFile);
                    }
                    imgFile = file.getAbsolutePath() + File.separator + "thumbnail.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalThumbUrl(imgFile);
                    }
                } else if (emotionItem.getType().equals("jpg")) {
                    String imgFile = file.getAbsolutePath() + File.separator + "img.jpg";
                    if (new File(imgFile).exists()) {
                        // jpg items try img.jpg first and then img.jpeg, taking the first that
                        // exists.
                        emotionItem.setLocalUrl(file.getAbsolutePath() + File.separator + "img.jpg");
                    } else {
                        imgFile = file.getAbsolutePath() + File.separator + "img.jpeg";
                        if (new File(imgFile).exists()) {
                            emotionItem.setLocalUrl(file.getAbsolutePath() + File.separator + "img.jpeg");
                        }
                    }
                    imgFile = file.getAbsolutePath() + File.separator + "thumbnail.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalThumbUrl(imgFile);
                    }
                } else if (emotionItem.getType().equals("gif")) {
                    String imgFile = file.getAbsolutePath() + File.separator + "img.gif";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalUrl(file.getAbsolutePath() + File.separator + "img.gif");
                    }
                    imgFile = file.getAbsolutePath() + File.separator + "thumbnail.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalThumbUrl(imgFile);
                    }
                } else {//音频
                    // Any other type is handled as audio. img.gif must exist for either path to be
                    // set, and the audio path is built from the item's format without checking
                    // that its file exists.
                    String imgFile = file.getAbsolutePath() + File.separator + "img.gif";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalUrl(file.getAbsolutePath() + File.separator + "img.gif");
                        emotionItem.setLocalAudioUrl(file.getAbsolutePath() + File.separator + "audio." + emotionItem.getFormat());
                    }
                    imgFile = file.getAbsolutePath() + File.separator + "thumbnail.png";
                    if (new File(imgFile).exists()) {
                        emotionItem.setLocalThumbUrl(imgFile);
                    }
                }
            }
            Logger3.debug("localPath:", emotionItem.getLocalUrl() + "," + dirname);
        }
    }

    /**
     * Parses on the calling thread when nothing is cached or the cache is empty; unlike prepare,
     * an empty list is parsed again.
     */
    public void parseEmoticonsSync() {
        Logger3.debug(TAG, "parseEmoticonsSync!");
        if (!hasEmotionItems() || emotionItemList.size() <= 0) {
            emotionItemList = parseAllEmoticons();
        }
    }

    /**
     * Builds the lists for every downloaded pack the cache reports. A pack is skipped if it has no
     * folder under the emoticon directory, if its info.json is unreadable or invalid, or if it has
     * no items. The result is never null, but it may be empty.
     */
    private ArrayList<ArrayList<EmotionItem>> parseAllEmoticons() {

        // A null answer from the cache gives an empty result.
        List<Emotion> emotionList = EmoticonCache.getInstance().queryDownloadedEmotions();
        String emotionDir = getEmoticonDir();

        ArrayList<ArrayList<EmotionItem>> list = new ArrayList<ArrayList<EmotionItem>>();

        if (emotionList != null) {
            for (Emotion emotion : emotionList) {
                Logger3.debug("emotion:", emotion.getId() + "," + emotion.getName() + "," + emotion.getDownloadState());
                // Each pack's folder is <emoticon dir>/<pack id>; it holds info.json and the item
                // folders at <gid>/<id>.
                File emotionFile = new File(emotionDir + File.separator + emotion.getId());
                if (!emotionFile.exists()) {
                    continue;
                }
                String infoJson = readFile(emotionFile.getAbsolutePath() + File.separator
                        + "info.json");
                ArrayList<EmotionItem> emotionItems = null;
                try {
                    emotionItems = parseEmotionItems(infoJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (emotionItems != null && emotionItems.size() > 0) {
                    // The list is added before its paths are resolved; because it is the same
                    // object, the resolved paths still appear in the result.
                    list.add(emotionItems);
                    resolveLocalPaths(emotionItems, emotionFile.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * Loads a single pack the same way a full parse does. Returns null when the folder is missing,
     * when info.json is missing or empty, or when the JSON is invalid. An empty list is returned
     * without resolving any paths.
     */
    ArrayList<EmotionItem> loadEmotionItems(Emotion emotion) {
        String emotionDir = getEmoticonDir();

        ArrayList<EmotionItem> emotionItems = null;
        File emotionFile = new File(emotionDir + File.separator + emotion.getId());
        if (emotionFile.exists()) {
            String infoJson = readFile(emotionFile.getAbsolutePath() + File.separator
                    + "info.json");
            try {
                emotionItems = parseEmotionItems(infoJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (emotionItems != null && emotionItems.size() > 0) {
                resolveLocalPaths(emotionItems, emotionFile.getAbsolutePath());
            }
        }
        return emotionItems;
    }

    /**
     * Handles EmoticonEvent on the posting thread. Type 1 adds a single pack through
     * EmotionLoadTask; every other type starts a full background reparse that reports the event's
     * id and type.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        switch (event.getType()) {
            case -1:
            case 0:
                reloadEmoticons(event);
                break;
            case 1:
                parseEmotionAsync(event);
                break;
            case 2:
                reloadEmoticons(event);
                break;
            default:
                reloadEmoticons(event);
                break;
        }
    }

    private void parseEmotionAsync(EmoticonEvent event) {
        new EmotionLoadTask(this, event).execute();
    }

    private void reloadEmoticons(EmoticonEvent event) {
        // NoopListener means no callback, so the result is seen only through the cached field and
        // the posted EmoticonChangedEvent.
        new ParseTask(new NoopListener(this), event.getEmotionId(), event.getType()).execute();
    }

    /**
     * Input event for the manager; type defaults to 0, which triggers a full reload.
     */
    public static class EmoticonEvent {
        private long emotionId;
        private int type = 0;

        public long getEmotionId() {
            return emotionId;
        }

        public void setEmotionId(long emotionId) {
            this.emotionId = emotionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * prepare and ParseTask deliver their results only through onEmotionItemsLoaded.
     */
    public static interface Callback {

        void onEmoticonSetsLoaded(ArrayList<EmoticonSet> emoticonSets);

        void onEmotionItemsLoaded(ArrayList<ArrayList<EmotionItem>> emotionItemList);
    }

    /**
     * AsyncTask that parses all packs off the main thread. On completion it caches the result,
     * posts an EmoticonChangedEvent with its id and type, and then calls the listener. The
     * one-argument constructor leaves the id and type at 0.
     */
    public class ParseTask extends AsyncTask<Void, Void, ArrayList<ArrayList<EmotionItem>>> {
        private Callback listener;
        private long emotionId;
        private int type;


        public ParseTask(Callback listener) {
            this.listener = listener;
        }

        public ParseTask(Callback listener, long emotionId, int type) {
            this.listener = listener;
            this.emotionId = emotionId;
            this.type = type;
        }


        @Override
        protected ArrayList<ArrayList<EmotionItem>> doInBackground(Void... voids) {
            return parseInBackground(voids);
        }

        /**
         * Protected hook called from doInBackground; overriding it changes what is parsed without
         * touching the publishing steps.
         */
        protected ArrayList<ArrayList<EmotionItem>> parseInBackground(Void... voids) {
            return parseAllEmoticons();
        }

        /**
         * The cache field is replaced before the event is posted, so subscribers that read
         * getEmotionItemList already see the new lists.
         */
        protected void publishResult(ArrayList<ArrayList<EmotionItem>> emotionItemList) {
            super.onPostExecute(emotionItemList);
            EmoticonManager.this.emotionItemList = emotionItemList;
            //事件播出
            EmoticonChangedEvent event = new EmoticonChangedEvent();
            event.setId(emotionId);
            event.setType(type);
            EventBus.getDefault().post(event);
            if (listener != null) {
                listener.onEmotionItemsLoaded(emotionItemList);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<EmotionItem>> arrayArrayList) {
            publishResult(arrayArrayList);
        }

        /**
         * A cancelled task still notifies the listener, with null, but it neither updates the
         * cache nor posts an event.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.onEmotionItemsLoaded(null);
            }
        }
    }
}
