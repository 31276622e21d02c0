/*
 * Orders webcam channel info entities by their creation time, earliest first. The compare method
 * casts both raw objects and hands them to compareByTime, and the stored manager is never read.
 */
package unnamed;

import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

import java.util.Comparator;

class ChannelInfoComparator implements Comparator {

    final WebcamManager manager;

    ChannelInfoComparator(WebcamManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be WebcamChannelInfoEntity instances, and anything else throws
        // ClassCastException here.
        WebcamChannelInfoEntity entity1 = (WebcamChannelInfoEntity) o1;
        WebcamChannelInfoEntity entity2 = (WebcamChannelInfoEntity) o2;

        return compareByTime(entity1, entity2);
    }

    /**
     * 根据时间排序
     */
    public int compareByTime(WebcamChannelInfoEntity a, WebcamChannelInfoEntity b) {
        // Returns -1 only when a was created strictly earlier; equal or later times return 1, so
        // two entities both created at 5 give 1 in either order.
        return a.getCreated() < b.getCreated() ? -1 : 1;
    }
}
