/*
 * Process-wide singleton that records push settings in PushStorage and drives each vendor channel
 * by reflection. init and switchChannel both persist the channel list before turning channels on,
 * so later calls such as clearNotification and requestToken see the same list. Every channel call
 * goes through call, which builds the class name from the channel id, invokes a static method, and
 * logs failures instead of throwing. isDuplicatePush keeps a bounded, insertion-ordered memory of
 * recent push ids.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.InitOptions;
import com.renvozo.pushkit.sdk.info.PushChannel;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts and stops the vendor channels: each is the class com.renvozo.library.pushkit.PushChannel
 * plus its id (2 Xiaomi, 6 Huawei, 7 Meizu) with static init, turnOnPush, turnOffPush; a channel
 * whose class is not in the app is skipped.
 */
public class PushChannelManager {
    private static final String CHANNEL_CLASS = "com.renvozo.library.pushkit.PushChannel";
    /**
     * Capacity of recentPushIds. Example: the 51st distinct id evicts the oldest one.
     */
    private static final int RECENT_PUSHES = 50;
    private static final PushChannelManager INSTANCE = new PushChannelManager();
    private final Set<String> recentPushIds = new LinkedHashSet<>();
    /**
     * Set by init and read by turnOn; it is false until init runs, so a switchChannel before init
     * sends debug false.
     */
    private boolean debug;

    public static PushChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitOptions options, boolean debugEnable, PushChannel[] channels) {
        PushStorage storage = PushStorage.getInstance();
        // Set before any channel call so that turnOn below sends the new debug value.
        debug = debugEnable;
        storage.setDebuggable(context, debugEnable);
        // With null options, the language, country and ids stored by an earlier run are kept.
        if (options != null) {
            storage.setAppLang(context, options.getAppLang());
            storage.setCountry(context, options.getCountry());
            storage.setGid(context, options.getGID());
            storage.setImei(context, options.getImei());
            storage.setUid(context, options.getUid());
        }
        // Only the first init moves the state from its -1 default to 0; a stored 0 or 1 is left
        // alone.
        if (storage.getCombineState(context) == -1) {
            storage.setCombineState(context, 0);
        }
        storage.setPushChannels(context, channels);
        turnOn(context, channels);
    }

    public void switchChannel(Context context, PushChannel[] channels) {
        // Reads the previously stored list so the old channels are turned off before the new ones
        // start; if nothing is stored yet, only the new ones are turned on.
        PushChannel[] old = PushStorage.getPushChannels(context);
        if (old != null) {
            turnOff(context, old);
        }
        PushStorage.getInstance().setPushChannels(context, channels);
        turnOn(context, channels);
    }

    public void turnOn(Context context, PushChannel[] channels) {
        Bundle meta = new Bundle();
        meta.putBoolean("debug", debug);
        // channels must be non-null. Each channel gets init with the shared meta bundle before
        // turnOnPush.
        for (PushChannel channel : channels) {
            call(channel, "init", Bundle.class, meta);
            call(channel, "turnOnPush", Context.class, context);
        }
    }

    public void turnOff(Context context, PushChannel[] channels) {
        for (PushChannel channel : channels) {
            call(channel, "turnOffPush", Context.class, context);
        }
    }

    public void clearNotification(Context context) {
        PushChannel[] channels = PushStorage.getPushChannels(context);
        if (channels != null) {
            for (PushChannel channel : channels) {
                call(channel, "clearNotification", Context.class, context);
            }
        }
    }

    /** True when this push id was delivered lately; the id is remembered either way. */
    public synchronized boolean isDuplicatePush(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            return false;
        }
        // add returns false for an id already held, which is the duplicate case; the id keeps its
        // old position and is not moved to the newest end.
        if (!recentPushIds.add(pushId)) {
            return true;
        }
        // Checked only after a new id is added: one over the limit drops the first entry in
        // insertion order, which is the oldest.
        if (recentPushIds.size() > RECENT_PUSHES) {
            recentPushIds.remove(recentPushIds.iterator().next());
        }
        return false;
    }

    private static void call(PushChannel channel, String name, Class<?> type, Object arg) {
        try {
            // Example: a channel with id 2 resolves to CHANNEL_CLASS with 2 appended. The method
            // is looked up by name with one parameter of the given type and invoked with a null
            // target, so it must be static.
            Method method = Class.forName(CHANNEL_CLASS + channel.getPushChannelId()).getMethod(name, type);
            method.invoke(null, arg);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            PushUtils.getLogger().debug("channel " + channel.name() + " has no " + name);
        } catch (Exception e) {
            PushUtils.getLogger().error(name + " " + channel.name(), e);
        }
    }
}
