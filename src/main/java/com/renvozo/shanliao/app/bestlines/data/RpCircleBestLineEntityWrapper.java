/*
 * Extends a circle best-line entity with two UI flags, selected and highlighted, that exist only
 * in the wrapper; wrapList turns a list of entities into wrappers that all share one highlighted
 * value.
 */
package com.renvozo.shanliao.app.bestlines.data;

import com.renvozo.shanliao.app.bestlines.data.db.entity.CircleBestLineEntity;

import java.util.ArrayList;
import java.util.List;

public class RpCircleBestLineEntityWrapper extends CircleBestLineEntity {
    private boolean selected;

    private boolean highlighted;

    /**
     * Builds a separate object by passing each getter's value to the parent constructor in its
     * argument order, which puts circleId before fromId and sessionType before msgType; both UI
     * flags start false.
     */
    public RpCircleBestLineEntityWrapper(CircleBestLineEntity entity) {
        super(entity.getCreatedTime(), entity.getRoleName(), entity.getNickName(), entity.getContent(),
                entity.getRoleAvatar(), entity.getLikeCount(),
                entity.getMessageId(), entity.getCircleId(), entity.getFromId(),
                entity.getRoleId(), entity.getSessionType(), entity.getMsgType(), entity.getFromUserFlag());
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getHighlighted() {
        return this.highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Null input returns null and an empty list gives an empty list; otherwise order is kept,
     * every wrapper gets the given highlighted flag and selected stays false, so two entities with
     * false give two plain wrappers.
     */
    public static List<RpCircleBestLineEntityWrapper> wrapList(List<CircleBestLineEntity> originalList, boolean
            highlighted) {
        if (originalList == null) {
            return null;
        }

        int size = originalList.size();
        // Presized to the input size, so adding the wrappers never grows the list.
        List<RpCircleBestLineEntityWrapper> result = new ArrayList<RpCircleBestLineEntityWrapper>(size);
        RpCircleBestLineEntityWrapper entityWrapper;
        for (int i = 0; i < size; i++) {
            entityWrapper = new RpCircleBestLineEntityWrapper(originalList.get(i));
            entityWrapper.setHighlighted(highlighted);
            result.add(entityWrapper);
        }

        return result;
    }

}
