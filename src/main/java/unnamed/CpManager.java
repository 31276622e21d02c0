/*
 * Process-wide singleton that both sends the find-cp request and listens for its answer:
 * requestCpList asks FindCacheManager with the current access token, onCpListEvent converts the
 * returned FindCpEntity list into CpEntity objects and reposts it as a CpEvent, and callers store
 * the list with cacheCpList and the refresh time with setLastUpdateTime.
 */
package unnamed;

import com.renvozo.shanliao.app.couple.entity.CpEntity;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cp list of the add-cp screen: fetched through the find-cp request, answered as a CpEvent,
 * and kept for the next opening with the time of the last refresh. Entries are also indexed by
 * main name so friend events can mark them.
 */
public class CpManager {

    private static CpManager instance;

    private List<CpEntity> cachedCpList;
    private final Map<String, CpEntity> cpMap = new HashMap<String, CpEntity>();
    private long lastUpdateTime;

    public static synchronized CpManager getInstance() {
        if (instance == null) {
            instance = new CpManager();
            // Registration happens once, when the instance is created under the class lock, so the
            // event handler below stays subscribed for the rest of the process and is never
            // registered twice.
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public List<CpEntity> getCachedCpList() {
        return cachedCpList;
    }

    public void cacheCpList(List<CpEntity> list) {
        // The list is copied, so later changes to the caller's list do not reach the cache, but
        // both still share the same CpEntity objects.
        cachedCpList = list == null ? null : new ArrayList<CpEntity>(list);
        cpMap.clear();
        if (list != null) {
            for (CpEntity cp : list) {
                // Entries with the same main name overwrite each other, so the last one in the
                // list wins in the map.
                cpMap.put(cp.getMainName(), cp);
            }
        }
    }

    public Map<String, CpEntity> getCpMap() {
        return cpMap;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The request runs with the logged-in account's token; accountId names that account.
     */
    public void requestCpList(long accountId) {
        FindCacheManager.getInstance().fetchCpList(UserManager.getInstance().getAccessToken());
    }

    /**
     * Type 1 is an answer (its list may be missing), type 2 a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpListEvent(CpListEvent event) {
        CpEvent cpEvent;
        if (event.getType() == 1) {
            cpEvent = CpEvent.GET_CP_MORE_SUCCESS;
            List<CpEntity> list = null;
            if (event.getCpList() != null) {
                list = new ArrayList<CpEntity>();
                for (FindCpEntity found : event.getCpList()) {
                    CpEntity cp = new CpEntity();
                    cp.setUid(found.getUid());
                    cp.setNickName(found.getNickName());
                    cp.setRole(found.getRole());
                    // 2 is a confirmed cp, 1 a request waiting for the other side.
                    cp.setScore(found.getCpStatus());
                    list.add(cp);
                }
            }
            // A missing list still posts a success, with a null list, so subscribers must handle
            // null.
            cpEvent.setCpList(list);
        } else if (event.getType() == 2) {
            cpEvent = CpEvent.GET_CP_MORE_FAIL;
        } else {
            return;
        }
        EventBus.getDefault().post(cpEvent);
    }
}
