/*
 * Runs the online patch cycle: checks against the check URL at a limited rate, downloads an
 * offered patch, and sends status reports for download, apply and recover steps to the statistics
 * URL. One shared instance is built with an engine, preferences and network. Its constructor
 * builds the request parameters and reports the previous apply result, which the load listeners
 * leave in static fields beforehand. patchVersionName and patchVersionCode start from the stored
 * active patch. CheckResponseCallback overwrites them when a patch is offered, so reports sent
 * after that carry the offered patch's identity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.Request;
import com.renvozo.hotfix.broadCastReceiver.ScreenStateReceiver;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.util.HashMap;
import java.util.Map;

public class PatchManager
{
    static final String logTag = PatchManager.class.getSimpleName();
    private static PatchManager instance;
    /**
     * Set by TinkerPatchListener when a new patch version loads; a non-empty value triggers the
     * apply-success report during construction.
     */
    private static String pendingApplyTask = null;
    /**
     * Last load code recorded through setApplyCode; read only during construction.
     */
    private static int pendingApplyCode = 0;
    private PatchNetwork network;
    private PatchParams params;
    Context context;
    private PatchEngine tinker;
    /**
     * App version code as a string; sent with every request and passed to PatchFileUtils when
     * building the patch file path.
     */
    String versionCode;
    /**
     * Md5 of the patch in play: the active one from config at start, then the offered one once a
     * check finds a patch.
     */
    String patchVersionName;
    int patchVersionCode;
    /**
     * Minimum gap between non-forced checks; 3600000 ms is one hour, and TinkerClient replaces it
     * with three hours.
     */
    private long checkIntervalMs = 3600000L;
    private String checkUrl;
    private String statisticsUrl;
    private boolean greyEnabled;
    HotfixPreferences config;
    private String sortId;
    /**
     * When true, cleanPatch also registers a ScreenStateReceiver.
     */
    private boolean waitScreenOff;

    private PatchManager()
    {
    }

    private PatchManager(Context context, PatchEngine engine, String versionCode, String checkUrl, String statisticsUrl, Boolean greyEnabled, PatchNetwork network, HotfixPreferences config, String sortId)
    {
        this.context = context;
        this.versionCode = versionCode;
        this.checkUrl = checkUrl;
        this.statisticsUrl = statisticsUrl;
        this.greyEnabled = greyEnabled.booleanValue();
        this.config = config;
        this.network = network;
        this.sortId = sortId;
        this.tinker = engine;
        // Seeded from the active patch, so early reports and the minor_version parameter describe
        // what is applied now.
        this.patchVersionName = this.config.getMd5();
        this.patchVersionCode = this.config.getMinorVersion();
        HotfixLog.logDebug(logTag, this.patchVersionName + "////" + this.patchVersionCode);
        // Order matters: params must exist before any check, and handleLastApplyResult may send
        // reports that read the fields set above.
        initParams();
        handleLastApplyResult();
    }

    public static PatchManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TinkerClient.class)
            {
                if (instance == null) {
                    instance = new PatchManager();
                }
            }
        }
        return instance;
    }

    public static PatchManager getInstance(Context context, PatchEngine engine, HotfixPreferences config, String versionCode, Boolean greyEnabled, PatchNetwork network, String sortId)
    {
        if (instance == null)
        {
            synchronized (PatchManager.class)
            {
                if (instance == null) {
                    // Later calls return this first instance and ignore their arguments.
                    instance = new PatchManager(context, engine, versionCode, "https://api.data.example/onlinePatch/check", "https://api.data.example/onlinePatch/statistics", greyEnabled, network, config, sortId);
                }
            }
        }
        return instance;
    }

    public static void setApplySuccessTask(String task)
    {
        HotfixLog.logDebug(logTag, "appendPatchApplySuccessReportTask" + task);
        pendingApplyTask = task;
    }

    public static void setApplyCode(int code)
    {
        HotfixLog.logDebug(logTag, "appendPatchApplyCode" + code);
        pendingApplyCode = code;
    }

    private void handleLastApplyResult()
    {
        // Any recorded task counts as a successful apply and triggers one success toast and
        // report.
        if (!TextUtils.isEmpty(pendingApplyTask))
        {
            ToastManager.showToast(this.context, this.context.getString(R.string.tip_apply_success));
            reportApplySuccess();
        }
        // codes 0, -1, -2 and -3 are not reported as apply failures
        if ((pendingApplyCode != 0) && (pendingApplyCode != -2) && (pendingApplyCode != -3) && (pendingApplyCode != -1) && (this.tinker.isLoaded()))
        {
            // A failure is reported only while the engine reports a loaded patch; for example,
            // code 5 with a loaded patch is shown, logged and reported, while code -2 is ignored.
            ToastManager.showToast(this.context, this.context.getString(R.string.tip_patch_apply_failed) + pendingApplyCode);
            HotfixLog.writeErrorLog(logTag, this.context.getString(R.string.tip_patch_apply_failed) + pendingApplyCode);
            reportApplyFailed(pendingApplyCode);
        }
    }

    private void initParams()
    {
        this.params = new PatchParams();
        this.params.put(PatchParams.KEY_SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        this.params.put(PatchParams.KEY_BRAND, Build.BRAND);
        this.params.put(PatchParams.KEY_CPU_ABI, Build.CPU_ABI);
        // greyEnabled true sends "0" and false sends "1"; buildReportRequest uses the same
        // mapping.
        this.params.put(PatchParams.KEY_GREY, String.valueOf(this.greyEnabled ? 0 : 1));
        this.params.put(PatchParams.KEY_VERSION_CODE, this.versionCode);
        this.params.put(PatchParams.KEY_SORT_ID, this.sortId);
        // Fixed as a string at construction, so later changes to patchVersionCode do not reach
        // check requests.
        this.params.put("minor_version", String.valueOf(this.patchVersionCode));
    }

    public void checkAndUpdatePatch()
    {
        HotfixLog.logDebug(logTag, "tryCheckAndUpdatePatch");
        Request request = new Request();
        request.setMethod("post");
        request.setUrl(this.checkUrl);
        // The body is the params map, including any channel added later through putParam.
        request.setBody(this.params.toMap());
        ToastManager.showToast(this.context, this.context.getString(R.string.tip_request_send));
        ToastManager.showToast(this.context, "brand is " + this.params.get(PatchParams.KEY_BRAND) + "  //channel is " + this.params.get(PatchParams.KEY_CHANNEL) + "  //grey_value" + this.config.getGray() + "//当前版本" + this.patchVersionCode + "  //cpu: " + this.params.get(PatchParams.KEY_CPU_ABI) + "////versionCode" + this.params.get(PatchParams.KEY_VERSION_CODE) + "//sort id: " + this.params.get(PatchParams.KEY_SORT_ID));
        // The response arrives asynchronously in CheckResponseCallback, which may go on to call
        // downloadPatch.
        this.network.sendRequest(request, new CheckResponseCallback(this));
    }

    public void downloadPatch(DownloadInfo downloadInfo)
    {
        this.network.downloadFile(downloadInfo, new PatchDownloadCallback(this));
    }

    public void reportDownloadSuccess(DownloadInfo downloadInfo)
    {
        HotfixLog.logDebug(logTag, "reportDownloadSuccess" + downloadInfo);
        // In every report, status "1" marks success and "0" marks failure.
        Request request = buildReportRequest("state_download", String.valueOf(1), downloadInfo.getMd5());
        this.network.sendRequest(request, new ReportDownloadSuccessCallback(this));
    }

    public void reportDownloadFailed(DownloadInfo downloadInfo)
    {
        HotfixLog.logDebug(logTag, "reportDownloadFailed" + downloadInfo);
        Request request = buildReportRequest("state_download", String.valueOf(0), downloadInfo.getMd5());
        this.network.sendRequest(request, new ReportDownloadFailedCallback(this));
    }

    public void reportApplySuccess()
    {
        HotfixLog.logDebug(logTag, "reportApplySuccess" + this.patchVersionCode);
        // Uses patchVersionName, which is still the stored active md5 when this is called from the
        // constructor.
        Request request = buildReportRequest("state_apply", String.valueOf(1), this.patchVersionName);
        this.network.sendRequest(request, new ReportApplySuccessCallback(this));
    }

    public void reportApplyFailed(int code)
    {
        HotfixLog.logDebug(logTag, "reportApplyFailed");
        Request request = buildReportRequest("state_apply", String.valueOf(0), this.patchVersionName);
        this.network.sendRequest(request, new ReportApplyFailedCallback(this));
    }

    public void reportRecoverSuccess(String md5)
    {
        HotfixLog.logDebug(logTag, "reportRecoverSuccess" + md5 + "update version " + this.patchVersionCode);
        // Records the pending minor version as the active one before reporting.
        this.config.setMinorVersion(this.patchVersionCode);
        Request request = buildReportRequest("state_recover", String.valueOf(1), md5);
        this.network.sendRequest(request, new ReportRecoverSuccessCallback(this));
    }

    public void reportRecoverFailed()
    {
        HotfixLog.logDebug(logTag, "reportRecoverFailed" + this.patchVersionCode + "update version");
        // -1 and empty strings mean no active or downloaded patch, the same reset that cleanPatch
        // does.
        this.config.setMinorVersion(-1);
        this.config.setMd5("");
        this.config.setDownloadMinorVersion(-1);
        this.config.setDownloadMd5("");
        Request request = buildReportRequest("state_recover", String.valueOf(0), this.patchVersionName);
        this.network.sendRequest(request, new ReportRecoverFailedCallback(this));
    }

    public void cleanPatch()
    {
        // Removes the installed patch first, then clears the stored identity so the next check
        // sees no patch applied.
        PatchInstaller.cleanPatch(this.context);
        HotfixLog.logDebug(logTag, "clean patch and update version");
        this.config.setMd5("");
        this.config.setMinorVersion(-1);
        this.config.setDownloadMinorVersion(-1);
        this.config.setDownloadMd5("");
        if (this.waitScreenOff) {
            new ScreenStateReceiver(this.context).register();
        }
    }

    public void checkUpdate(boolean isForce)
    {
        // Returns early unless the engine is enabled and the ShareTinkerInternals check passes.
        if ((!this.tinker.isEnabled()) || (!ShareTinkerInternals.g(this.context)))
        {
            HotfixLog.logDebug(logTag, "mTinker is disable, just return");
            return;
        }
        SharedPreferences preferences = this.context.getSharedPreferences("tinker_server_config", 0);
        long lastCheck = preferences.getLong("tinker_last_check", 0L);
        // -1 marks checking as permanently disabled
        if (lastCheck == -1L)
        {
            FormatLog.log(logTag, "mTinker update is disabled, with never check flag!");
            return;
        }
        long elapsed = System.currentTimeMillis() - lastCheck;
        // Example: with a 3600000 ms interval and the last check 600000 ms ago, the toast shows
        // 3000 seconds to wait. isForce skips this wait but still respects the -1 flag.
        if ((!isForce) && (elapsed < this.checkIntervalMs))
        {
            ToastManager.showToast(this.context, this.context.getString(R.string.tip_request_too_often) + (this.checkIntervalMs - elapsed) / 1000L);
            HotfixLog.logInfo(logTag, "mTinker sync should wait interval " + (this.checkIntervalMs - elapsed) / 1000L);
            return;
        }
        HotfixLog.logDebug(logTag, "sendRealRequest");
        // The timestamp is saved before the request is sent, so a request that fails still starts
        // a new interval.
        preferences.edit().putLong("tinker_last_check", System.currentTimeMillis()).commit();
        checkAndUpdatePatch();
    }

    public void setCheckInterval(int intervalMs)
    {
        // Milliseconds, widened to long; it only affects later calls to checkUpdate.
        this.checkIntervalMs = intervalMs;
    }

    public void setWaitScreenOff(boolean waitScreenOff)
    {
        this.waitScreenOff = waitScreenOff;
    }

    public void putParam(String key, String value)
    {
        // Requires params, which only the full constructor builds; the new value goes out with
        // later checks.
        this.params.put(key, value);
    }

    /**
     * Builds a report body separate from params: sort id, version code, grey flag, step code, the
     * current patchVersionCode, md5 and status.
     */
    private Request buildReportRequest(String code, String status, String md5)
    {
        Request request = new Request();
        request.setMethod("post");
        request.setUrl(this.statisticsUrl);
        Map body = new HashMap();
        body.put(PatchParams.KEY_SORT_ID, this.sortId);
        body.put(PatchParams.KEY_VERSION_CODE, this.versionCode);
        body.put(PatchParams.KEY_GREY, String.valueOf(this.greyEnabled ? 0 : 1));
        body.put("code", code);
        body.put("minor_version", String.valueOf(this.patchVersionCode));
        body.put("md5", md5);
        body.put("status", status);
        request.setBody(body);
        return request;
    }
}
