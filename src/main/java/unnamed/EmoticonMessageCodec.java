/*
 * Converts EmoticonMessage to and from JSON with Gson, and looks up the local file path of an
 * emoticon in the packs held by EmoticonManager.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import java.util.ArrayList;

public class EmoticonMessageCodec {
    private static final String TAG = EmoticonMessageCodec.class.getSimpleName();
    public EmoticonMessageCodec() {
    }

    public static String toJson(EmoticonMessage message) {
        String json = new Gson().toJson(message);
        Logger3.debug(TAG, "toJson " + json);
        return json;
    }

    public static EmoticonMessage fromJson(String json) {
        Gson mapper = new Gson();
        EmoticonMessage emotionMessage = null;
        try {
            // Malformed JSON is caught and its stack trace printed, and null is returned, so
            // callers must handle a null message.
            emotionMessage = mapper.fromJson(json, new EmoticonMessageTypeToken().getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return emotionMessage;
    }

    //根据本地更新的数据重新计算本地路径
    public static String findLocalUrl(String eid, String gid) {
        // Returns an empty string when no pack matches, when the item is absent, or when any
        // exception is thrown.
        String url = "";
        try {
            ArrayList<ArrayList<EmotionItem>> lstSet = EmoticonManager.getInstance().getEmotionItemList();
            if (lstSet != null) {
                for (ArrayList<EmotionItem> list : lstSet) {
                    // A pack is identified by the gid of its first item, compared as a string;
                    // empty packs are skipped.
                    if (list.size()>0 && String.valueOf(list.get(0).getGid()).equals(gid)) {
                        for (EmotionItem item : list) {
                            if (String.valueOf(item.getId()).equals(eid)) {
                                url =item.getLocalUrl();
                                // break leaves only the item loop, so later packs with the same
                                // gid are still scanned and the last match wins.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
