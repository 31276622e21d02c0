/*
 * Collects records in memory through the add methods. toBytes then serialises them with org.json
 * into one UTF-8 JSON object: channel and uid from AnalyticsSettings, followed by the sessions,
 * events, launches and pages arrays, each in the order the records were added. The lists are only
 * appended to, so calling toBytes twice gives the same body. getSessions returns the live list,
 * not a copy.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The closed sessions loaded for one upload, with their events, launches and pages, and the
 * request body made of them: a JSON document of the app's identity and these records.
 */
public class PayloadBuilder {
    private final AnalyticsSettings settings;
    private final List<SessionRecord> sessions = new ArrayList<>();
    private final List<EventRecord> events = new ArrayList<>();
    private final List<LaunchRecord> launches = new ArrayList<>();
    private final List<PageSession> pages = new ArrayList<>();

    public PayloadBuilder(AnalyticsSettings settings) {
        this.settings = settings;
    }

    public void addSession(SessionRecord session) {
        sessions.add(session);
    }

    public void addEvent(EventRecord event) {
        events.add(event);
    }

    public void addLaunch(LaunchRecord launch) {
        launches.add(launch);
    }

    public void addPage(PageSession page) {
        pages.add(page);
    }

    public List<SessionRecord> getSessions() {
        return sessions;
    }

    public byte[] toBytes() throws IOException {
        try {
            JSONObject root = new JSONObject();
            root.put("channel", settings.getChannel());
            root.put("uid", settings.getUid());
            JSONArray sessionArray = new JSONArray();
            for (SessionRecord s : sessions) {
                sessionArray.put(new JSONObject().put("id", s.sessionId).put("start", s.startTime).put("end", s.endTime)
                        .put("app_ver", s.extra).put("network", s.extra2));
            }
            // With nothing added, the body still has all four keys, each holding an empty array.
            root.put("sessions", sessionArray);
            JSONArray eventArray = new JSONArray();
            for (EventRecord e : events) {
                JSONObject params = new JSONObject();
                // Event parameters come from e.pages. A repeated key keeps its last value, and
                // under org.json a null value removes the key instead of storing it.
                for (StringPair p : e.pages) {
                    params.put(p.first, p.second);
                }
                eventArray.put(new JSONObject().put("id", e.eventId).put("session", e.sessionId).put("start", e.startTime)
                        .put("duration", e.duration).put("type", e.label).put("params", params));
            }
            root.put("events", eventArray);
            JSONArray launchArray = new JSONArray();
            for (LaunchRecord l : launches) {
                launchArray.put(new JSONObject().put("session", l.sessionId).put("start", l.startTime).put("duration", l.duration));
            }
            root.put("launches", launchArray);
            JSONArray pageArray = new JSONArray();
            // Pages are flattened across all PageSessions. Each entry carries its own record's
            // sessionId; PageSession.sessionId itself is not written.
            for (PageSession ps : pages) {
                for (PageRecord p : ps.pages) {
                    pageArray.put(new JSONObject().put("session", p.sessionId).put("id", p.pageId).put("start", p.startTime)
                            .put("end", p.endTime));
                }
            }
            root.put("pages", pageArray);
            return root.toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            // A JSONException from any put is rethrown as an IOException, so callers handle a
            // single failure type.
            throw new IOException(e);
        }
    }
}
