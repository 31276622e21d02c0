/*
 * Handles one page of the circle-list response. Each circle item updates the database entity if
 * one exists, or builds a new one, and then the manager's circleCache entry if present. The
 * resulting entity is appended to the shared circles list. The page's version_flag is saved
 * through VersionPrefs on every page. While has_next_page is 1, it requests page + 1 with the same
 * list. On the last page it passes the list, the starting version and the new version to
 * handleCircleListResult. Failures post state 42, and fetchingCircleList is cleared after every
 * response.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Response listener
class CircleListPageResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    private final long uid;

    /**
     * Accumulator shared with each next-page request; circles from all pages collect here in page
     * order.
     */
    private final List<RpCircleEntity> circles;

    private final String keyword;

    private final int page;

    /**
     * Version the fetch started with; passed unchanged to every page and finally to
     * handleCircleListResult.
     */
    private final long version;

    CircleListPageResponseListener(CircleManager manager, long uid, List<RpCircleEntity> circles, String keyword, int page, long version) {
        this.manager = manager;
        this.uid = uid;
        this.circles = circles;
        this.keyword = keyword;
        this.page = page;
        this.version = version;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "getCircleListFromServer#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    int hasNextPage = data.optInt("has_next_page");
                    long newVersion = Json2JavaBean.parseLongFromString(data, "version_flag");
                    // Saved before the items are parsed, so a JSON error later on this page still
                    // leaves the new version stored.
                    VersionPrefs.setCircleListVersion(manager.context, uid, newVersion);
                    JSONArray circleArray = data.optJSONArray("circle_list");
                    // The loop stops at the first null or missing slot, since isNull is true past
                    // the end; a missing circle_list array is read as a page with no items.
                    for (int i = 0; circleArray != null && !circleArray.isNull(i); i++) {
                        JSONObject circle = circleArray.getJSONObject(i);
                        long circleId = Json2JavaBean.parseLongFromString(circle, "id");
                        RpCircleEntity rpCircle = DbInterface.getInstance().getRpCircle(circleId);
                        long ownerUid = circle.getLong("owner_uid");
                        String name = circle.getString("name");
                        // remark holds the pinyin form of name and is written to both new and
                        // updated entities.
                        String remark = PinyinHelper.toPinyin(name);
                        int mode = circle.optInt("mute_notify");
                        int usersCount = circle.getInt("users_count");
                        int flags = circle.getInt("status");
                        if (rpCircle == null) {
                            // A new entity gets a null row id, and null or zero for the fields a
                            // list item does not carry.
                            rpCircle = new RpCircleEntity(null, circleId, ownerUid, name, remark, null, null, null, null, null, mode, usersCount, 0L, 0L, flags, null, 0, 0, 0, 0);
                        } else {
                            rpCircle.setName(name);
                            rpCircle.setRemark(remark);
                            rpCircle.setMode(mode);
                            rpCircle.setUsersCount(usersCount);
                            rpCircle.setFlags(flags);
                        }
                        // A cached entity is updated in place and added instead of the database
                        // entity, so anything holding the cached object sees the new values.
                        RpCircleEntity oldRpCircle = manager.circleCache.get(circleId);
                        if (oldRpCircle != null) {
                            oldRpCircle.setName(name);
                            oldRpCircle.setRemark(remark);
                            oldRpCircle.setMode(mode);
                            oldRpCircle.setUsersCount(usersCount);
                            oldRpCircle.setFlags(flags);
                            // Re-putting under the same circle id keeps the cache entry pointing
                            // at the updated object.
                            manager.circleCache.put(oldRpCircle.getCircleId(), oldRpCircle);
                            circles.add(oldRpCircle);
                        } else {
                            manager.circleCache.put(rpCircle.getCircleId(), rpCircle);
                            circles.add(rpCircle);
                        }
                    }
                    if (hasNextPage == 1) {
                        // request next page
                        manager.requestCircleList(keyword, uid, page + 1, version, circles);
                    } else {
                        // get last page, notify the final list
                        manager.handleCircleListResult(circles, version, newVersion);
                    }
                } else {
                    // A success code without a data object counts as failure.
                    manager.postEvent(new RpCircleState(42));
                }
            } else {
                // A missing msg makes getString throw, and the catch posts 42 without a message.
                String msg = responseJson.getString("msg");
                manager.postEventWithMessage(new RpCircleState(42), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEvent(new RpCircleState(42));
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEvent(new RpCircleState(42));
        }
        // Cleared even when a next page was requested above.
        manager.fetchingCircleList = false;
    }
}
