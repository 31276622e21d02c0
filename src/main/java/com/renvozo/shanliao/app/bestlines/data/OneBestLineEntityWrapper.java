/*
 * Extends a user best-line entity with two UI flags, selected and highlighted, that exist only in
 * the wrapper; wrapList turns a list of entities into wrappers that all share one highlighted
 * value.
 */
package com.renvozo.shanliao.app.bestlines.data;

import com.renvozo.shanliao.app.bestlines.data.db.entity.UserBestLineEntity;

import java.util.ArrayList;
import java.util.List;

public class OneBestLineEntityWrapper extends UserBestLineEntity {
    private boolean selected;

    private boolean highlighted;

    /**
     * Builds a separate object by passing each getter's value to the parent constructor; selected
     * and highlighted start false, and getSessionType must not be null because intValue() unboxes
     * it.
     */
    public OneBestLineEntityWrapper(UserBestLineEntity entity) {
        super(entity.getCreatedTime(), entity.getRoleName(), entity.getNickName(), entity.getContent(), entity.getRoleAvatar(), entity.getLikeCount(),
                entity.getMessageId(), entity.getToId(), entity.getFromId(), entity.getRoleId(), entity.getMsgType(), entity.getCircleId(),
                entity.getVisible(), entity.getSessionType().intValue(), entity.getFromUserFlag());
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
     * every wrapper gets the given highlighted flag and selected stays false, so three entities
     * with true give three highlighted, unselected wrappers.
     */
    public static List<OneBestLineEntityWrapper> wrapList(List<UserBestLineEntity> originalList, boolean highlighted) {
        if (originalList == null) {
            return null;
        }

        int size = originalList.size();
        // Presized to the input size, so adding the wrappers never grows the list.
        List<OneBestLineEntityWrapper> result = new ArrayList<>(size);
        OneBestLineEntityWrapper entityWrapper;
        for (int i = 0; i < size; i++) {
            entityWrapper = new OneBestLineEntityWrapper(originalList.get(i));
            entityWrapper.setHighlighted(highlighted);
            result.add(entityWrapper);
        }

        return result;
    }

}
