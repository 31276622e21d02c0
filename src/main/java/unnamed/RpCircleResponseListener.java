/*
 * Parses the role-play circle list response into FindRpCircleEntity objects with their role lists,
 * records each in the owner's rpCircleMap by circle id, and posts them as an RpCircleResult of
 * type 1. A non-zero errcode, an empty parsed list or a JSONException posts the type 2 failure
 * result instead.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RpCircleResponseListener implements VolleyListeners.ResponseListener<String> {
    final FindCacheManager owner;

    RpCircleResponseListener(FindCacheManager obj) {
        owner = obj;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int errcode = jsonObj.getInt("errcode");
            if (errcode == 0) {
                List<FindRpCircleEntity> list = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                if (jsonArray != null) {
                    int i = 0;
                    int size = jsonArray.length();
                    JSONObject tempObj;
                    // The loop covers the full length and skips entries that are not objects, so
                    // one bad entry does not drop the ones after it.
                    while (i < size) {
                        tempObj = jsonArray.optJSONObject(i);
                        if (null != tempObj) {
                            FindRpCircleEntity findEntity = FindRpCircleEntity.fromJson(tempObj);
                            //角色信息解析
                            List<RoleEntity> roleList = RpCircleExtraParser.parseRoleList(tempObj);
                            findEntity.setRoles(roleList);

                            Long circleId = findEntity.getCircleId();
                            FindRpCircleEntity cacheEntity = owner.rpCircleMap.get(circleId);
                            // Other cached member states are replaced by the server's value.
                            if (cacheEntity != null &&
                                    cacheEntity.getMemberState() == 1) { //保留缓存中的申请状态
                                findEntity.setMemberState(1);
                            }
                            // Entries go into the map as they are parsed, so a later exception
                            // leaves the earlier ones cached.
                            owner.rpCircleMap.put(circleId, findEntity);
                            list.add(findEntity);
                        }
                        i++;
                    }

                    // An errcode of 0 with no usable entries is reported as a failure, not as an
                    // empty result.
                    if (list.size() > 0) {
                        RpCircleResult result = new RpCircleResult(1);
                        result.setEntities(list);
                        EventBus.getDefault().post(result);
                    } else {
                        owner.postRpCircleListFailure();
                    }
                } else {
                    owner.postRpCircleListFailure();
                }
            } else {
                owner.postRpCircleListFailure();
            }
        } catch (JSONException e) {
            owner.postRpCircleListFailure();
            e.printStackTrace();
        }
    }
}
