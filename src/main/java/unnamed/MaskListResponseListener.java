/*
 * Processes the mask-list reply and decides whether the local Mask database or the server list
 * supplies the masks. Server masks are parsed and merged with the manager's known masks by type,
 * and the leftover unmatched entries go to onMaskMapLoaded. The masks_version is then stored per
 * user and compared with localVersion. A changed version rewrites the database from the server
 * list, while an equal version reloads the stored masks. A nonzero errcode, a missing data object
 * or an unparsable body each end in onEmpty.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaskListResponseListener implements ResponseListener<String> {
    final UserMaskManager manager;
    final MaskDataCallback callback;
    final int localVersion;

    MaskListResponseListener(UserMaskManager manager, MaskDataCallback callback, int localVersion) {
        this.manager = manager;
        this.callback = callback;
        this.localVersion = localVersion;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.optInt("errcode");
            if (errcode != 0) {
                callback.onEmpty();
                return;
            }

            List<MaskEntity> masks = null;
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray maskList = data.optJSONArray("masks_list");
                if (maskList != null && maskList.length() > 0) {
                    Map<Integer, MaskEntity> maskMap = manager.getMaskMap();
                    masks = new ArrayList<>();

                    // An entry that is not a JSON object comes back null from optJSONObject, so
                    // parseMask throws and the entry is logged and skipped.
                    for (int i = 0; i < maskList.length(); i++) {
                        try {
                            JSONObject maskObj = maskList.optJSONObject(i);
                            MaskEntity mask = MaskEntityParser.parseMask(maskObj);
                            mask.setVersion(1);

                            // Carry over the local state of masks that are already known
                            if (maskMap != null) {
                                MaskEntity existingMask = maskMap.get(mask.getType());
                                if (existingMask != null) {
                                    mask.setSelected(existingMask.isSelected());
                                    mask.setStatus(existingMask.getStatus());
                                    mask.setMd5(existingMask.getDisplayUrl());
                                    mask.setId(existingMask.getId());
                                    // Removing matched entries leaves only local masks the server
                                    // no longer lists, and that remainder is what onMaskMapLoaded
                                    // receives. The map is passed even when the manager returned
                                    // null.
                                    maskMap.remove(existingMask.getType());
                                }
                            }
                            masks.add(mask);
                        } catch (IllegalArgumentException e) {
                            Logger3.error(UserMaskManager.TAG, "MaskEntity parse error.");
                        }
                    }
                    callback.onMaskMapLoaded(maskMap);
                }
            }

            // A reply without a data object is reported as empty.
            if (data == null) {
                callback.onEmpty();
                return;
            }
            int version = data.optInt("masks_version");
            UserPreferences.setVideoCallMaskListVersion(manager.userId, version);
            // Example: localVersion 3 with server version 4 clears the table and inserts the
            // parsed list, or only clears it when masks_list was absent or empty. Equal versions
            // ignore the parsed list and return the stored rows, each set to version 1.
            if (localVersion != version) {
                if (masks != null) {
                    MaskDbManager.getInstance().deleteAllMasks();
                    MaskDbManager.getInstance().saveMasks(masks);
                } else {
                    MaskDbManager.getInstance().deleteAllMasks();
                }
            } else {
                masks = MaskDbManager.getInstance().loadAllMasks();
                for (int i = 0; i < masks.size(); i++) {
                    masks.get(i).setVersion(1);
                }
            }
            // When the version changed and masks_list was missing or empty, masks is still null
            // here.
            callback.onMasksLoaded(masks);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger3.errorAndSave(UserMaskManager.TAG, response);
            callback.onEmpty();
        }
    }
}
