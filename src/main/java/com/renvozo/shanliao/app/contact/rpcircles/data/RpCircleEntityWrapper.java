/*
 * Turns RpCircleEntity objects into list rows by adding a view type; wrapAll converts a whole list
 * into rows in the same order.
 */
package com.renvozo.shanliao.app.contact.rpcircles.data;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle as a row of the circle list, with the row's view type (a placeholder row carries no
 * circle).
 */
public class RpCircleEntityWrapper extends RpCircleEntity {

    /**
     * Stays 0 for every row made by wrap or wrapAll until setViewType is called.
     */
    private int viewType;

    public RpCircleEntityWrapper() {
    }

    public RpCircleEntityWrapper(RpCircleEntity circle) {
        super(circle);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public static RpCircleEntityWrapper wrap(RpCircleEntity circle) {
        return new RpCircleEntityWrapper(circle);
    }

    public static List<RpCircleEntityWrapper> wrapAll(List<RpCircleEntity> circles) {
        // Capacity is one more than the input, so one extra row can be appended without the list
        // growing; a null list throws NullPointerException.
        List<RpCircleEntityWrapper> rows = new ArrayList<>(circles.size() + 1);
        for (RpCircleEntity circle : circles) {
            rows.add(wrap(circle));
        }
        return rows;
    }
}
