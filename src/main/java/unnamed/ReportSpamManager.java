/*
 * Lazily created singleton that posts group spam reports and hands the outcome to a listener
 * through the success and error listener classes. initReportUrl must run before reportGroup, since
 * the request URL lives in a static field that stays null until then.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ReportSpamManager {
    static final String TAG = ReportSpamManager.class.getSimpleName();
    private static ReportSpamManager instance;
    private static String reportUrl;

    public static ReportSpamManager getInstance() {
        if (instance == null) {
            instance = new ReportSpamManager();
        }
        return instance;
    }

    public void initReportUrl() {
        reportUrl = ServerConfig.getApiSslHost() + "/report_spam/groups.json";
    }

    /**
     * Reads stored flag 20 from GroupManager; the contact selection screen uses this value as its
     * selection cap.
     */
    public int getMaxMemberCount() {
        return GroupManager.getInstance().getStoredFlag(20);
    }

    public void reportGroup(String token, long groupId, int reasonType, String desc, SelectionListener listener) {
        Map<String, String> headers = new HashMap();
        headers.put("access_token", token);
        Map<String, String> params = new HashMap();
        params.put("group_id", Long.toString(groupId));
        params.put("reason_type", Integer.toString(reasonType));
        // A null description leaves out the reason parameter entirely instead of sending an empty
        // value.
        if (desc != null) {
            params.put("reason", desc);
        }
        try {
            HttpRequestHelper.requestWithParams(reportUrl, headers, params, new ReportSpamSuccessListener(this, listener), new ReportSpamErrorListener(this, listener));
        } catch (Exception e) {
            listener.onSelectedNamed(4, e.toString());
        }
    }
}
