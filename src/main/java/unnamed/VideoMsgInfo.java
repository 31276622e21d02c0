/*
 * Read-only accessors only; implementations supply each value, and the raw Map of getExtras
 * carries no key or value types.
 */
package unnamed;

import java.util.Map;

/**
 * A video message's lock, self-destroy and playback data, for the single and the group wrapper.
 */
public interface VideoMsgInfo {

    boolean isPrivate();

    boolean isLocked();

    boolean isDestroying();

    int getVideoLength();

    long getShowTimeSec();

    int getFilter();

    String getLocalPath();

    Map getExtras();

    int getSize();

    String getUrl();
}
