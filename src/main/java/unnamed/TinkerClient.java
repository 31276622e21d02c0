/*
 * Entry point that sets up patching for the app: it installs the patch engine with its listeners,
 * builds the shared PatchManager, and offers chainable settings that pass through to it. init
 * creates the single client once. getInstance otherwise builds an empty client whose patchManager
 * is null, so init must run first for a working client. A patch that is reported loaded but has no
 * current version is cleaned at startup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.hotfix.service.TinkerServerResultService;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerClient
{
    private static final String logTag = TinkerClient.class.getSimpleName();
    private static TinkerClient instance;
    private HotfixPatchListener resultHandler;
    private ApplicationLike appLike;
    private PatchManager patchManager;
    private HotfixPreferences store;
    private Context context;
    private PatchEngine tinker;

    private TinkerClient()
    {
    }

    TinkerClient(ApplicationLike appLike, PatchNetwork network, boolean greyEnabled, String versionCode, String sortId)
    {
        HotfixLog.setContext(this.context);
        this.appLike = appLike;
        this.context = appLike.getApplication();
        this.store = new HotfixPreferences(this.context);
        this.resultHandler = new HotfixPatchListener(this.context);
        // Installs the engine with load, patch and result listeners, the result service class and
        // an upgrader; the returned engine is shared with PatchManager.
        this.tinker = PatchInstaller.install(appLike, new TinkerPatchListener(this.context), this.resultHandler, new BasePatchListener(this.context), TinkerServerResultService.class, new PatchUpgrader());
        // Built after install, so any apply result the load listeners have recorded by then is
        // reported by PatchManager's constructor; an existing manager is returned unchanged.
        this.patchManager = PatchManager.getInstance(this.context, this.tinker, this.store, versionCode, Boolean.valueOf(greyEnabled), network, sortId);
        String version = this.tinker.getLoadResult().currentVersion;
        // A loaded patch with an empty current version counts as a failed apply, so its files and
        // stored identity are cleared.
        if (this.tinker.isLoaded() && TextUtils.isEmpty(version))
        {
            HotfixLog.logDebug(logTag, "补丁应用没有成功");
            this.patchManager.cleanPatch();
        }
        // 10800000 ms is three hours, replacing PatchManager's one-hour default.
        setCheckInterval(10800000);
    }

    public static TinkerClient init(ApplicationLike appLike, int sortId, int versionCode, boolean greyEnabled, PatchNetwork network)
    {
        // Later init calls return the first client and ignore their arguments.
        if (instance != null) {
            return instance;
        }
        instance = new TinkerClient(appLike, network, greyEnabled, String.valueOf(versionCode), String.valueOf(sortId));
        return instance;
    }

    public static TinkerClient getInstance()
    {
        if (instance == null) {
            synchronized (TinkerClient.class)
            {
                if (instance == null) {
                    instance = new TinkerClient();
                }
            }
        }
        return instance;
    }

    public TinkerClient setChannel(String channel)
    {
        // Works on the shared instance; the channel goes out with later check requests.
        instance.patchManager.putParam(PatchParams.KEY_CHANNEL, channel);
        return instance;
    }

    public void checkUpdate(boolean isForce)
    {
        if (this.patchManager == null)
        {
            HotfixLog.logError(logTag, "checkTinkerUpdate, sTinkerServerClient == null");
            return;
        }
        // Checks run only while the engine reports a loaded patch.
        if (this.tinker.isLoaded()) {
            this.patchManager.checkUpdate(isForce);
        }
    }

    public TinkerClient setCheckInterval(int intervalMs)
    {
        if (this.patchManager == null)
        {
            HotfixLog.logError(logTag, "checkTinkerUpdate, sTinkerServerClient == null");
            return instance;
        }
        this.patchManager.setCheckInterval(intervalMs);
        return instance;
    }

    public void cleanPatch()
    {
        instance.patchManager.cleanPatch();
    }

    public TinkerClient setWaitScreenOff(boolean waitScreenOff)
    {
        if (this.patchManager == null)
        {
            HotfixLog.logError(logTag, "checkTinkerUpdate, sTinkerServerClient == null");
            return instance;
        }
        this.patchManager.setWaitScreenOff(waitScreenOff);
        return instance;
    }

    public TinkerClient setRestartAfterPatch(boolean restartAfterPatch)
    {
        if (this.patchManager == null)
        {
            HotfixLog.logError(logTag, "setPatchRestartConfig, tinkerClient is null, just return");
            return instance;
        }
        // The restartAfterPatch value goes to the result service's setWaitScreenOff setting.
        TinkerServerResultService.setWaitScreenOff(restartAfterPatch);
        return instance;
    }

    public TinkerClient setDebugMode(boolean debug)
    {
        // Turns debug logging and toasts on or off together.
        HotfixLog.setDebugEnabled(debug);
        ToastManager.setEnabled(debug);
        return instance;
    }

    public TinkerClient setPatchDirectory(String directory)
    {
        // Stores the patch directory through PatchDirectoryConfig, using this client's context.
        PatchDirectoryConfig.setDirectory(this.context, directory);
        return instance;
    }
}
