/*
 * Mutable holder: the pages field is final, but its contents are filled in by callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The closed pages of one session, as loaded for upload. */
public class PageSession {
    public String sessionId;
    public final List<PageRecord> pages = new ArrayList<>();
}
