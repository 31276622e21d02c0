/*
 * Filters circles by name for a search page. It uses the list passed in or, when that is null, the
 * circles CircleManager holds at the time of the search.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The circles a circle search runs over, as handed to the search page; without a list handed in,
 * the user's own circles (CircleManager).
 */
public class RpCircleModel {

    /**
     * A raw list, taken as a list of RpCircleEntity when search runs.
     */
    final ArrayList circles;

    public RpCircleModel(ArrayList circles) {
        this.circles = circles;
    }

    /** The circles whose name holds the key. */
    public List<RpCircleEntity> search(String key) {
        List<RpCircleEntity> all = circles != null ? circles : CircleManager.getInstance().getCircles();
        List<RpCircleEntity> found = new ArrayList<RpCircleEntity>();
        for (RpCircleEntity circle : all) {
            // The match is a case-sensitive substring test. An empty key matches every circle that
            // has a name, and a circle with no name never matches.
            if (circle.getName() != null && circle.getName().contains(key)) {
                found.add(circle);
            }
        }
        return found;
    }
}
