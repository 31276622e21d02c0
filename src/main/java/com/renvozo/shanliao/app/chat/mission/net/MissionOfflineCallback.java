/*
 * Checks the server reply to a mission request whose parameters carry peer_uid, task_id and
 * dateline, and returns true only when it acts on the reply. With errcode 0 it marks the mission
 * as completed by this user in MissionManager, using the score from data.score. With errcode
 * 90110001 it posts a MissionEvent built with 3, carrying the peer uid and dateline, on the
 * default EventBus. Unparsable JSON, any other code or a bad parameter all end in false.
 */
package com.renvozo.shanliao.app.chat.mission.net;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppContext;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.MissionEvent;
import unnamed.MissionManager;
import unnamed.ResponseChecker;

public class MissionOfflineCallback extends ResponseChecker<String> {
    @Override
    public boolean check(String response, String request, Map<String, String> params) {
        Logger.debug("MissionFinished", "MissionOfflineCallback# onRun");
        try {
            JSONObject obj = new JSONObject(response);
            // optInt gives 0 when errcode is absent or not a number, so such a reply takes the
            // success branch.
            int errCode = obj.optInt("errcode");
            //成功
            if (errCode == 0) {
                Logger.debug("MissionFinished", "MissionOfflineCallback# errCode == 0");
                try {
                    // Long.valueOf throws NumberFormatException on a missing (null) or non-numeric
                    // parameter, and the catch below turns that into a logged false.
                    long uid = Long.valueOf(params.get("peer_uid"));
                    long mid = Long.valueOf(params.get("task_id"));
                    long dateline = Long.valueOf(params.get("dateline"));

                    int score;
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        // Score falls back to 0 when data or its score field is absent.
                        score = dataObj.optInt("score", 0);
                    } else {
                        score = 0;
                    }

                    // The manager is set up on demand with the application context and the current
                    // account, so the completion can be recorded even when nothing else has
                    // initialized it yet.
                    if (!MissionManager.get().isReady()) {
                        MissionManager.get().init(AppContext.get(), AccountManager.get().getCurrentUser());
                    }
                    Logger.debug("MissionFinished", "MissionOfflineCallback# call MissionManager.setMissionSelfCompleted");
                    MissionManager.get().setMissionSelfCompleted(uid, mid, dateline, score);
                    return true;
                } catch (NumberFormatException e) {
                    Logger.debug("MissionFinished", "MissionOfflineCallback# Num Exception A");
                    Logger.error("MissionOfflineCallback", "MissionOfflineCallback#NumberFormatException " + params.toString());
                }

            } else if (errCode == 90110001) {
                Logger.debug("MissionFinished", "MissionOfflineCallback# errCode == 90110001");
                //过期
                try {
                    long uid = Long.valueOf(params.get("peer_uid"));
                    long dateline = Long.valueOf(params.get("dateline"));
                    MissionEvent event = new MissionEvent(3);
                    event.setUid(uid);
                    event.setDateline(dateline);
                    EventBus.getDefault().post(event);
                    return true;
                } catch (NumberFormatException e) {
                    Logger.debug("MissionFinished", "MissionOfflineCallback# Num Exception B");
                    Logger.error("MissionOfflineCallback", "MissionOfflineCallback#NumberFormatException " + params.toString());
                }
            }

        } catch (JSONException e) {
            Logger.error("MissionOfflineCallback", "MissionOfflineCallback#error response:" + response);
            e.printStackTrace();
        }
        return false;
    }
}
