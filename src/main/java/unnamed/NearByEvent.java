/*
 * Each outcome is a single enum constant, and the lists are stored on that constant.
 * withNearbyList and withWheelList replace the list and return the same constant, so every holder
 * of GET_NEARBY_SUCCESS sees the latest list.
 */
package unnamed;

import com.renvozo.shanliao.app.nearby.model.NearByEntity;
import com.renvozo.shanliao.app.nearby.model.WheelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcomes of the nearby requests, posted on the event bus; a success carries the list it got.
 */
public enum NearByEvent {
    GET_NEARBY_SUCCESS,
    GET_NEARBY_FAILED,
    ACCOUNT_DANGER,
    BE_WHEEL_LIST_SUCCESS;

    /**
     * Both lists start empty, so a constant posted before any list is set gives an empty list
     * rather than null.
     */
    private List<NearByEntity> nearbyList = new ArrayList<>();
    private List<WheelEntity> wheelList = new ArrayList<>();

    public List<NearByEntity> getNearbyList() {
        return nearbyList;
    }

    NearByEvent withNearbyList(List<NearByEntity> list) {
        nearbyList = list;
        return this;
    }

    public List<WheelEntity> getWheelList() {
        return wheelList;
    }

    NearByEvent withWheelList(List<WheelEntity> list) {
        wheelList = list;
        return this;
    }
}
