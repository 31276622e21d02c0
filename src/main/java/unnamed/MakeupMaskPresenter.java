/*
 * Loads the makeup mask list, applies a chosen mask's effect and downloads mask packages.
 * hideLoading shows the store's cached masks with a default entry first, then clearMask asks the
 * store for the list, and MaskListCallback posts the result handling to the main thread. Applying
 * a mask parses its config plist into MakeupData for the MakeupDataListener, and falls back to the
 * bundled configuration when the mask has no url or no local config. Downloads run through
 * DownloadManager and MaskDownloadCallback, whose holder runnables keep only weak references and
 * post their work to the main thread.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.makeup.parse.MakeupConfigParser;
import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class MakeupMaskPresenter
        implements MaskVideoContract.MaskPresenter {

    private static final String TAG = MakeupMaskPresenter.class.getName();

    final MaskStore repository; // 美妆数据仓库
    MaskVideoContract.MaskView view;

    private MakeupDataListener listener; // 解析美妆效果成功的接口通知
    private List<MaskEntity> maskList;    // 美妆数据列表，用于通知ui刷新
    /**
     * Used as the key when reading the stored mask-list version in clearMask.
     */
    private long configId;                // 当前用户的id
    /**
     * Asset-relative path of the bundled default configuration; it stays null until hideLoading
     * runs, and loadDefaultConfig returns early while it is null.
     */
    private String configPath;
    private boolean hasBuiltinMask = false; // 是否获取成功内置美妆
    /**
     * setAutoSelect also writes this flag, and the list callbacks call setAutoSelect(false) to end
     * a fetch.
     */
    private boolean loading = false;      //是否正在获取美妆列表
    /**
     * Placeholder entry marked with type -9 and version -1 and placed first in the shown list;
     * applyMask selects and saves it as the current mask.
     */
    private MaskEntity defaultMask = new MaskEntity();
    /**
     * The last mask given to applyMaskEffect, or the default set by applyMask; onDetach re-applies
     * it, and null means it falls back to the default.
     */
    private MaskEntity currentMask = null;

    public MakeupMaskPresenter(MaskVideoContract.MaskView displayer,
                               MaskStore model, MakeupDataListener listener) {
        this.view = displayer;
        this.repository = model;
        this.listener = listener;
    }

    @Override
    public void hideLoading() {
        UserManager name = UserManager.getInstance();
        configId = name.getUserId();
        this.configPath = "makeup/beauty/configuration.plist";

        maskList = repository.getAllMasks();
        if (maskList != null && maskList.size() > 0) {
            hasBuiltinMask = true;
        }
        // The default entry is added only when cached masks exist; with an empty or null cache,
        // showMasks receives the list exactly as the store returned it.
        if (hasBuiltinMask) {
            defaultMask.setType(-9);
            defaultMask.setVersion(-1);
            maskList.add(0, defaultMask);
        }

        view.showMasks(maskList);
        clearMask();
    }

    @Override
    public void selectMask(MaskEntity maskEntity) {
        // 保存默认美妆id并应用效果
        repository.saveMask(maskEntity);
        applyMaskEffect(maskEntity);
    }

    @Override
    public void applyMask() {
        repository.clearMasks();
        loadDefaultConfig();
        currentMask = defaultMask;
        repository.saveMask(defaultMask);
    }

    /**
     * A mask without a url, or without an extracted config plist, falls back to applyMask; a
     * missing config also resets the mask's stored state and progress to 0 first.
     */
    private void applyMaskEffect(MaskEntity maskEntity) {
        currentMask = maskEntity;
        if (maskEntity.getUrl() == null) {
            applyMask();
            return;
        }

        String configFile = MakeupPathHelper.getConfigPlistPath(maskEntity
                .getUrl());
        File config = new File(configFile);
        if (config == null || !config.exists()) {
            repository.updateMaskState(maskEntity, 0);
            repository.saveMaskWithStatus(maskEntity, 0);
            applyMask();
            return;
        }

        // Resources are resolved under the mask's display path plus "/res/", and the view's
        // AssetManager is passed to the parser.
        String localPath = maskEntity.getDisplayUrl();
        MakeupData makeupData = MakeupConfigParser
                .parseForMakeupEffect(configFile, localPath + "/res/",
                        view.getAssetManager());
        // 解析数据成功,通知ui更新
        if (listener != null) {
            listener.onDataParsed(makeupData);
        } else {
            Logger3.errorAndSave(TAG,
                    "makeupData was null.");
        }

    }

    /**
     * The resource root is the config path up to and including its last slash, e.g.
     * makeup/beauty/configuration.plist gives makeup/beauty/.
     */
    private void loadDefaultConfig() {
        if (configPath == null) return;
        String rootDir = configPath.substring(0,
                configPath.lastIndexOf('/') + 1);
        MakeupData makeupData = MakeupConfigParser
                .parseForMakeupEffect(configPath, rootDir, view.getAssetManager());
        if (listener != null) {
            listener.onDataParsed(makeupData);
        }
    }

    @Override
    public void downloadMask(MaskEntity maskEntity) {
        // 无网络状态下，显示错误提示界面，直接返回
        if (!NetworkUtils.isNetworkAvailable(view.getViewContext())) {
            view.showEmpty();
            return;
        }
        // 检查url，若url为空则无更新
        String packageUrl = maskEntity.getUrl();
        if (TextUtils.isEmpty(packageUrl)) {
            return;
        }
        // 开始下载前,检查下载状态，若是正在下载则直接返回
        if (maskEntity.getStatus() == 1) {
            Logger3.warn(TAG,
                    "downloadMask# mask is downloading, packageUrl = "
                            + packageUrl);
            return;
        }
        Logger3.warn(TAG,
                "downloadMask# packageUrl = " + packageUrl);
        String path = maskEntity.getDisplayUrl();
        // 开始下载则更新数据库状态
        repository
                .updateMaskStatus(maskEntity, 1);
        repository.saveMaskWithStatus(maskEntity, 0);

        String fileName = MakeupPathHelper.getFileName(packageUrl);
        // The package is saved under the makeup root by its url-derived file name; the same name
        // goes to the callback and later serves as the unzip directory to clear.
        String filePath = MakeupPathHelper.getMakeupRootDir() + fileName;

        // 若包文件已经在了则不下载，直接返回
        if (FileUtils2.exists(path)) {
            // Sets state 2 and progress 100, the same values a successful unzip writes, so an
            // already present package ends in the same state as a finished download.
            repository
                    .updateMaskState(maskEntity, 2);
            repository.saveMaskWithStatus(maskEntity, 100);
            return;
        }

        DownloadManager.getInstance().download(packageUrl,
                fileName,
                filePath,
                false,
                false,
                new MaskDownloadCallback(this,
                        fileName,
                        maskEntity));
    }

    @Override
    public void clearMask() {
        if (loading) {
            return;
        }
        loading = true;
        if (!hasBuiltinMask) {
            view.hideLoading();
        }
        int version = UserPreferences.getVideoCallMaskListVersion(configId, 0);
        repository.fetchMasks(version,
                new MaskListCallback(hasBuiltinMask,
                        defaultMask,
                        view,
                        currentMask,
                        this));
    }

    @Override
    public void onDetach() {
        if (currentMask != null) {
            applyMaskEffect(currentMask);
        } else {
            applyMask();
        }
    }

    /**
     * runOnWorker and runOnUi are the thread hops MaskDownloadCallback uses; each holder's run
     * then posts its actual task to the main thread.
     */
    void runOnWorker(Runnable runnable) {
        ThreadHelper.getInstance().execute(runnable);
    }

    void runOnUi(Runnable runnable) {
        ThreadHelper.getInstance().postToMain(runnable);
    }

    @Override
    public void setAutoSelect(boolean autoSelect) {
        this.loading = autoSelect;
    }

    /**
     * Weakly carries a finished download's url, file, unzip directory, store and mask; run posts
     * UnzipMaskTask to the main thread.
     */
    static class DownloadSuccessHolder implements Runnable {

        WeakReference<String> urlRef;
        WeakReference<File> fileRef;
        WeakReference<String> dirRef;
        WeakReference<MaskStore> modelRef;
        WeakReference<MaskEntity> maskRef;

        public DownloadSuccessHolder(String url, File file, String dir, MaskStore model, MaskEntity mask) {
            this.urlRef = new WeakReference<>(url);
            this.fileRef = new WeakReference<>(file);
            this.dirRef = new WeakReference<>(dir);
            this.modelRef = new WeakReference<>(model);
            this.maskRef = new WeakReference<>(mask);
        }

        @Override
        public void run() {
            ThreadHelper.getInstance().postToMain(new UnzipMaskTask(this));
        }
    }

    /**
     * Holds one progress report, with the sizes copied as values and the store and mask held
     * weakly; run posts DownloadProgressTask to the main thread.
     */
    static class DownloadProgressHolder implements Runnable {
        long totalSize;
        long currentSize;
        WeakReference<MaskStore> modelRef;
        WeakReference<MaskEntity> maskRef;

        public DownloadProgressHolder(long currentSize, long totalSize, MaskStore model, MaskEntity mask) {
            this.totalSize = totalSize;
            this.currentSize = currentSize;
            this.modelRef = new WeakReference<>(model);
            this.maskRef = new WeakReference<>(mask);
        }

        @Override
        public void run() {
            ThreadHelper.getInstance().postToMain(new DownloadProgressTask(this));
        }
    }

    /**
     * Weakly holds what DownloadFailureTask needs, with the failure response text used as the path
     * shown alongside the error; run posts that task to the main thread.
     */
    static class DownloadFailureHolder implements Runnable {
        WeakReference<MaskStore> modelRef;
        WeakReference<MaskEntity> maskRef;
        WeakReference<String> pathRef;
        WeakReference<MaskVideoContract.MaskView> viewRef;

        public DownloadFailureHolder(MaskStore model, MaskEntity mask, String path,
                                     MaskVideoContract.MaskView displayer) {
            this.modelRef = new WeakReference<>(model);
            this.maskRef = new WeakReference<>(mask);
            this.pathRef = new WeakReference<>(path);
            this.viewRef = new WeakReference<>(displayer);
        }

        @Override
        public void run() {
            ThreadHelper.getInstance().postToMain(new DownloadFailureTask(this));
        }
    }

    /**
     * Receives the store's fetch results. hasBuiltinMask is copied as a value and everything else
     * is held weakly, so later changes to the presenter's flag are not seen here.
     */
    static class MaskListCallback
            implements MaskDataCallback {

        private boolean hasBuiltin;
        WeakReference<MaskEntity> defaultMaskRef;
        WeakReference<MaskVideoContract.MaskView> viewRef;
        private WeakReference<MaskEntity> currentMaskRef;
        WeakReference<MaskVideoContract.MaskPresenter> listenerRef;

        public MaskListCallback(boolean hasBuiltinMask, MaskEntity defaultMask,
                                MaskVideoContract.MaskView displayer, MaskEntity maskEntity,
                                MaskVideoContract.MaskPresenter presenter) {
            this.hasBuiltin = hasBuiltinMask;
            this.defaultMaskRef = new WeakReference<>(defaultMask);
            this.viewRef = new WeakReference<>(displayer);
            this.currentMaskRef = new WeakReference<>(maskEntity);
            this.listenerRef = new WeakReference<>(presenter);
        }

        @Override
        public void onMasksLoaded(List<MaskEntity> masks) {
            ThreadHelper.getInstance().postToMain(new MaskListLoadedTask(this, masks));
        }

        @Override
        public void onMaskMapLoaded(Map<Integer, MaskEntity> masks) {
            MaskEntity currentMask = currentMaskRef.get();
            if (masks != null && masks.size() > 0 && currentMask != null
                    && masks.get(currentMask.getType()) != null) {
                ThreadHelper.getInstance().postToMain(new MaskListFailedTask(this));
            }
        }

        @Override
        public void onEmpty() {
            MaskVideoContract.MaskView view = viewRef.get();
            if (view != null) {
                if (!hasBuiltin) {
                    view.showLocalMasks();
                    view.showRemoteMasks();
                }
                // 获取美妆列表完成
                MaskVideoContract.MaskPresenter presenter = listenerRef.get();
                if (presenter != null) {
                    presenter.setAutoSelect(false);
                }
            }
        }
    }

    /**
     * Receives each parsed MakeupData, whether it comes from a mask's own config or from the
     * bundled default.
     */
    public interface MakeupDataListener {
        void onDataParsed(MakeupData data);
    }
}
