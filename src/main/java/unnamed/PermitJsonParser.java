/*
 * Turns cached configuration JSON into PermitItems, one per data element, kept in array order. It
 * returns null when errcode is not 0, data is missing or not an array, data is empty, or the JSON
 * is malformed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermitJsonParser {

    public static List<PermitItem> parsePermitItems(String responseJson) {
        List<PermitItem> permitItems = null;
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            int errCode = responseObject.getInt("errcode");
            if (errCode == 0) {
                List<PermitItem> parsedItems = new ArrayList<>();
                JSONArray infoArray = responseObject.optJSONArray("data");
                if (infoArray != null) {
                    for (int i = 0; i < infoArray.length(); i++) {
                        JSONObject infoItemJson = infoArray.getJSONObject(i);
                        // Order is kept because the presenter picks items by position.
                        PermitItem item = parsePermitItem(infoItemJson);
                        parsedItems.add(item);
                    }
                    if (parsedItems.size() != 0) {
                        permitItems = parsedItems;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permitItems;
    }

    private static PermitItem parsePermitItem(JSONObject json) {
        PermitItem permitItem = new PermitItem();
        try {
            // optString and optInt give empty text and 0 for missing keys, so an absent
            // default_flag gives flag 0.
            permitItem.setPackageName(json.optString("packet_name"));
            permitItem.setActivityName(json.optString("page_name"));
            permitItem.setTip(json.optString("tip"));
            permitItem.setType(json.optInt("type"));
            permitItem.setFlag(json.optInt("default_flag"));
        } catch (Exception e) {
            e.printStackTrace();
            permitItem = null;
        }
        return permitItem;
    }
}
