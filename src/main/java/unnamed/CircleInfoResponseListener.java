/*
 * Handles one page of a paged circle-info response and drives the page loop. Each page appends its
 * parsed members to the shared members list, and a page that carries a circle object replaces
 * holder.circle. While has_next_page is 1, it asks the manager for page + 1 with the same list and
 * holder, so the results of all pages collect there. On the last page the members go to the
 * database if the manager already has the circle, or to memberCache if not. It then posts state 30
 * with an entity built from the circle, or 31 if no page carried one. Any failure posts 32, and
 * loadingCircleIds drops this circle after every response.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Response listener
class CircleInfoResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    /**
     * Shared across all pages of one fetch; once a page sets circle, later pages without a circle
     * object still parse members against its owner uid.
     */
    private final CircleManager.CircleInfoHolder holder;

    private final long circleId;

    /**
     * Accumulator handed unchanged to each next-page request, so members from every page end up in
     * this one list.
     */
    private final List<RpCircleMemberEntity> members;

    private final String extra;

    /**
     * Page number of this response; the next request uses page + 1, e.g. page 2 asks for 3.
     */
    private final int page;

    /**
     * Passed through unchanged, with memberVersion, to every next-page request.
     */
    private final long versionFlag;

    private final long memberVersion;

    CircleInfoResponseListener(CircleManager manager,
                               CircleManager.CircleInfoHolder holder,
                               long circleId,
                               List<RpCircleMemberEntity> members,
                               String extra,
                               int page,
                               long versionFlag,
                               long memberVersion) {

        this.manager = manager;
        this.holder = holder;
        this.circleId = circleId;
        this.members = members;
        this.extra = extra;
        this.page = page;
        this.versionFlag = versionFlag;
        this.memberVersion = memberVersion;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "getCircleInfoAndUsersFromServerRecursively#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    if (data.has("circle")) {
                        // parse circle info
                        holder.circle = RpCircleExtraParser.parseCircle(data);
                        // When invite_role_list is absent, the new circle's roles are set to null.
                        List<RoleEntity> roleAvatarList = data.has("invite_role_list") ? RpCircleExtraParser.parseRoleList(data) : null;
                        holder.circle.setRoles(roleAvatarList);
                    }
                    if (holder.circle != null) {
                        // Members are parsed only after some page has supplied a circle, because
                        // the owner uid comes from it; a first page without one adds no members.
                        List<RpCircleMemberEntity> list = RpCircleExtraParser.parseMembers(data, circleId, holder.circle.getOwnerUid());
                        if (list != null && list.size() > 0) {
                            members.addAll(list);
                        }
                    }
                    // optInt gives 0 when has_next_page is missing, so a missing flag ends the
                    // loop like a 0.
                    if (data.optInt("has_next_page") == 1) {
                        manager.fetchCircleInfoRecursively(members, holder, extra, circleId, page + 1, versionFlag, memberVersion);
                    } else {
                        RpCircleEntity rpCircle = manager.getCircleById(circleId);
                        // A non-null result from getCircleById selects the database path;
                        // otherwise members go only to the in-memory cache.
                        boolean isCircleSaved = (rpCircle != null);
                        if (isCircleSaved) {
                            // process user members
                            if (members != null && members.size() > 0) {
                                // deleteRpCircle runs before the save and only for a non-empty
                                // list, so an empty final list leaves stored data as it was.
                                DbInterface.getInstance().deleteRpCircle(circleId);
                                DbInterface.getInstance().saveRpCircleMembers(members);
                            }
                        } else {
                            // temporarily save users in the memory cache
                            manager.memberCache.put(circleId, members);
                        }
                        if (holder.circle != null) {
                            manager.logger.info(CircleManager.logTag, "getCircleInfoAndUsersFromServerRecursively#CIRCLE_GET_INFO_SUCCESS");
                            // The entity built from holder.circle, not holder.circle itself, is
                            // filled and posted.
                            RpCircleEntity rpCircleClone = new RpCircleEntity(holder.circle);
                            manager.fillCircleDetails(rpCircleClone);
                            // Only a circle the manager already had gets the stored row id and is
                            // cached; for an unknown circle the entity is posted without either.
                            if (isCircleSaved) {
                                // keep the stored row id and cache the new circle detail
                                rpCircleClone.setRowId(rpCircle.getRowId());
                                manager.cacheCircle(circleId, rpCircleClone);
                            }
                            RpCircleState state = new RpCircleState(30);
                            state.setCircleId(circleId);
                            state.setEntity(rpCircleClone);
                            manager.postEvent(state);
                        } else {
                            manager.logger.info(CircleManager.logTag, "getCircleInfoAndUsersFromServerRecursively#CIRCLE_GET_INFO_SUCCESS_NO_UPDATE");
                            RpCircleState state = new RpCircleState(31);
                            state.setCircleId(circleId);
                            manager.postEvent(state);
                        }
                    }
                } else {
                    // A success code without a data object counts as failure.
                    manager.postEventWithIdAndMessage(new RpCircleState(32), circleId, null);
                }
            } else {
                // A missing msg makes getString throw, which ends in the JSONException branch and
                // posts 32 with no message.
                String msg = responseJson.getString("msg");
                manager.postEventWithIdAndMessage(new RpCircleState(32), circleId, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(32), circleId, null);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(32), circleId, null);
        }
        // Runs after success, an error code or either caught exception, and also on pages that
        // have just requested the next page.
        manager.loadingCircleIds.remove(circleId);
    }
}
