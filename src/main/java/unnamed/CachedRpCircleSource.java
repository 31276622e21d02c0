/*
 * Gives the circle list straight from the CircleManager singleton, without a copy.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.List;

/** The circles the user belongs to, as CircleManager keeps them cached. */
public class CachedRpCircleSource {
    public List<RpCircleEntity> loadCircles() {
        return CircleManager.getInstance().getCircles();
    }
}
