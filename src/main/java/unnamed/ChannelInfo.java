/*
 * Immutable holder for the merged channel data map. It exposes only the "channel" entry, which is
 * read once in the constructor and cast to String.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class ChannelInfo {

    private final Map<String, Object> rawData;

    private final String channel;

    ChannelInfo(@NonNull Map<String, Object> data) {
        this.rawData = data;
        this.channel = (String) data.get("channel");
    }

    @Nullable
    public String getChannel() {
        return channel;
    }
}
