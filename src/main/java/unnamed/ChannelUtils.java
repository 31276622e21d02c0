/*
 * Checks a channel name against a fixed constant; a null channel gives false.
 */
package unnamed;

public class ChannelUtils {
    private static final String G_PLAY_CHANNEL="google";
    public static boolean isGoogle(String channel) {
        return G_PLAY_CHANNEL.equals(channel);
    }
}
