/*
 * Process-wide cache and network gateway for the find screens. It requests the cp list and the
 * role-play circle list; their listeners fill cpMap and rpCircleMap and post results on EventBus.
 * It also saves and loads those lists as serialized files in a per-user directory. The two maps
 * are shared state that the listeners, the presenter and the status updates read and change in
 * place, and loading a cache file resets its map first. The storage toasts read context, which
 * setContext supplies.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;
import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FindCacheManager {

    static final String TAG = FindCacheManager.class.getSimpleName();

    Context context;
    /**
     * Keyed by uid and written by CpListResponseListener and loadCpListCache; FindCpPresenterImpl
     * looks rows up here by uid to change their status.
     */
    Map<Long, FindCpEntity> cpMap = new HashMap<>();
    /**
     * Keyed by circle id; RpCircleResponseListener reads it to keep a cached member state of 1
     * across refreshes.
     */
    Map<Long, FindRpCircleEntity> rpCircleMap = new HashMap<>();

    private static FindCacheManager instance;

    private String baseUrl;

    private FindCacheManager() {
        baseUrl = ServerConfig.getApiSslHost();
    }

    /**
     * Lazily creates the single instance on the first call, which is also when the base URL is
     * read.
     */
    public static FindCacheManager getInstance() {
        if (instance == null) {
            instance = new FindCacheManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void fetchCpList(String accessToken){
        String url = baseUrl + "/cosplay_recommend/cp_list.json";

        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("access_token", accessToken);

        HttpRequestHelper.postWithParams(url, reqParams, new HashMap<String, String>(),
                new CpListResponseListener(this), new CpListErrorListener(this));
    }

    /**
     * A failure reuses type 1 with no list attached; FindCpPresenterImpl then skips saving and
     * showing and only hides the loading state.
     */
    final void postCpListFailure() {
        CpListEvent event = new CpListEvent(1);
        EventBus.getDefault().post(event);
    }


    public void fetchRpCircleList(String accessToken){
        String url = baseUrl + "/cosplay_recommend/circle_list.json";

        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("access_token", accessToken);

        HttpRequestHelper.postWithParams(url, reqParams, new HashMap<String, String>(),
                new RpCircleResponseListener(this), new RpCircleErrorListener(this));
    }

    /**
     * Unlike the cp path, a circle failure uses type 2 on RpCircleResult.
     */
    final void postRpCircleListFailure() {
        RpCircleResult result = new RpCircleResult(2);
        EventBus.getDefault().post(result);
    }

    public Map<Long, FindCpEntity> getCpMap() {
        return cpMap;
    }

    public Map<Long, FindRpCircleEntity> getRpCircleMap() {
        return rpCircleMap;
    }

    public List<FindCpEntity> loadCpListCache() {
        cpMap.clear();
        // The file is read from the cache directory path joined with the file name, and each entry
        // is indexed by uid into the cleared map.
        List<FindCpEntity> list = (List<FindCpEntity>) FileUtils.deserialize(getCacheDir() + "find_couple.txt");
        if (null != list && list.size() > 0) {
            FindCpEntity entity;
            for (int i = 0; i < list.size(); i++) {
                entity = list.get(i);
                // Null entries are left out of the map but stay in the returned list.
                if (null != entity) {
                    cpMap.put(entity.getUid(), entity);
                }
            }
        } else {
            // A null or empty result both return null, which callers treat as having no cache.
            list = null;
        }
        return list;
    }

    public List<FindRpCircleEntity> loadRpCircleListCache() {
        rpCircleMap.clear();
        List<FindRpCircleEntity> list = (List<FindRpCircleEntity>) FileUtils.deserialize(getCacheDir() + "rpcircle_couple.txt");
        if (null != list && list.size() > 0) {
            FindRpCircleEntity entity;
            for (int i = 0; i < list.size(); i++) {
                entity = list.get(i);
                if (null != entity) {
                    rpCircleMap.put(entity.getCircleId(), entity);
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    public void saveCpListCache(List<FindCpEntity> list) {
        FileUtils.serialize(list, getCacheDir(), "find_couple.txt");
    }

    public void saveRpCircleListCache(List<FindRpCircleEntity> list) {
        FileUtils.serialize(list, getCacheDir(), "rpcircle_couple.txt");
    }

    public void persistCpMap() {
        // The map values are copied into a new list; HashMap has no fixed order, so the saved
        // order can differ from the order shown on screen.
        saveCpListCache(new ArrayList<FindCpEntity>(cpMap.values()));
    }

    public void persistRpCircleMap() {
        saveRpCircleListCache(new ArrayList<FindRpCircleEntity>(rpCircleMap.values()));
    }

    /**
     * Uses a per-user "couple" directory named by the current user id. On an SD card state or
     * space exception it posts a toast to the main thread and falls back to the default directory,
     * so saving and loading still get a path.
     */
    public String getCacheDir() {
        try {
            return StorageUtils2.getUserDir(
                    String.valueOf(UserManager.getInstance().getUserId()), "couple");
        }catch (SDCardStateException e){
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast6(this));
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast4(this));
            e.printStackTrace();
        }

        return StorageUtils2.getDefaultDir();
    }
}
