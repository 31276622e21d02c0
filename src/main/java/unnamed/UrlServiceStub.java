/*
 * Receives a statistics event as a JSON string over Binder, parses it into StatsModel.StatsPayload
 * with JsonMapper and reports it through AnalyticsHelper. The event goes by name alone when value
 * and extra are both empty, and otherwise with name, value and extra. Null or empty input is
 * ignored.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.renvozo.shanliao.app.remote.service.GlobalService;

public class UrlServiceStub extends IStatistic.StatisticStub {
    
    final GlobalService service;
    
    public UrlServiceStub(GlobalService service) {
        this.service = service;
    }

    @Override
    public void logEvent(String serialized) throws RemoteException {
        if(!TextUtils.isEmpty(serialized)) {
            JsonMapper mapper = new JsonMapper();
            StatsModel.StatsPayload payload = mapper.fromJson(serialized, StatsModel.StatsPayload.class);
            
            if(TextUtils.isEmpty(payload.value) && TextUtils.isEmpty(payload.extra)) {
                AnalyticsHelper.onEvent(payload.name);
            }else {
                AnalyticsHelper.onEventDetailed(payload.name, payload.value, payload.extra);
            }
        }
        
    }
    
}
