/*
 * Parses the cp list JSON response into FindCpEntity objects with their roles, records each in the
 * owner's cpMap keyed by uid, and posts the new list as a CpListEvent of type 1. A non-zero
 * errcode or any exception while parsing ends in postCpListFailure instead, so the presenter can
 * still stop its loading state.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CpListResponseListener implements VolleyListeners.ResponseListener<String> {
    final FindCacheManager owner;

    CpListResponseListener(FindCacheManager obj) {
        owner = obj;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int errcode = jsonObj.getInt("errcode");
            //返回正常数据
            if (errcode == 0) {

                FindCpEntity findCpEntity;
                RoleEntity entity;

                List<FindCpEntity> list = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                JSONObject tempObj;
                // org.json's isNull is also true past the end of the array, so the loop stops
                // there. It stops earlier at the first null entry, and anything after that entry
                // is dropped.
                for (int i = 0; !jsonArray.isNull(i); i++) {
                    tempObj = jsonArray.getJSONObject(i);

                    findCpEntity = new FindCpEntity();

                    //设置用户信息
                    long uid = JsonUtils.getLong(tempObj, "uid");
                    findCpEntity.setUid(uid);
                    // getString and getInt throw when a key is missing, so one incomplete item
                    // fails the whole response through the catch below; items parsed before it
                    // stay in cpMap.
                    findCpEntity.setNickName(tempObj.getString("nickname"));
                    findCpEntity.setAcctLevel(tempObj.getInt("level"));
                    findCpEntity.setVoteCount(tempObj.getInt("liked"));

                    //设置角色信息
                    entity = new RoleEntity();
                    entity.setRoleAvatar2(tempObj.getString("avatar"));
                    entity.setRoleId2(tempObj.getInt("role_id"));
                    entity.setRoleName2(tempObj.getString("name"));
                    entity.setDescription(tempObj.getString("description"));
                    findCpEntity.setRole(entity);

                    //获取当前列表中已确定的状态,重新赋值
                    FindCpEntity cacheEtity = owner.cpMap.get(uid);
                    if(null != cacheEtity) {
                        // Only a confirmed status (2) survives a refresh. Other cached statuses
                        // are not copied, so the new entity keeps whatever status a new
                        // FindCpEntity holds.
                        if(cacheEtity.getCpStatus() == 2) {
                            findCpEntity.setCpStatus(2);
                        }
                    }

                    list.add(findCpEntity);
                    // The new object replaces the cached one and the same instance goes into the
                    // list, so status changes made later through cpMap reach the rows the adapter
                    // shows. Uids missing from this response keep their old map entries.
                    owner.cpMap.put(uid, findCpEntity);
                }

                //get list
                CpListEvent event = new CpListEvent(1);
                event.setCpList(list);
                EventBus.getDefault().post(event);

            } else {
                //post error;
                owner.postCpListFailure();
            }


        } catch (Exception e) {
            //exceptional
            owner.postCpListFailure();
            Logger3.error(FindCacheManager.TAG, e.toString());
        }
    }
}
