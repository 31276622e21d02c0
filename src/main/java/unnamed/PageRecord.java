/*
 * Mutable record with public fields. toString prints the page id, session and both times, but not
 * index.
 */
package unnamed;

/** One page shown within a session; index is its row id in the page table. */
public class PageRecord {
    public long index;
    public String sessionId;
    public String pageId;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "Page{id=" + pageId + ", session=" + sessionId + ", start=" + startTime + ", end=" + endTime + "}";
    }
}
