/*
 * Checks that GreenDaoOfflineDao stores and returns queued OfflineRequest objects inside a
 * Robolectric application. Each test builds requests with the request helper, inserts them, then
 * reads them back by key, by page, by group column or by parent key. The assertions show which
 * fields come back unchanged, which are turned into text, and which rows a query leaves out. setUp
 * builds a new dao before every test, so no dao instance is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvozo.shanliao.offline.model.OfflineRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreenDaoOfflineDaoTest {

    private GreenDaoOfflineDao dao;

    @Before
    public void setUp() {
        dao = new GreenDaoOfflineDao(RuntimeEnvironment.getApplication(), new NoOpCryptoCallback());
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    /**
     * The key is used both as the "msg" param and as the callback key, so a single string can be
     * checked against findByKey and against the stored body. The ready flag sets run-immediately,
     * and the second test shows that loadRequests leaves out rows built with it false. The first
     * callback argument is true, so the discard key equals the request key.
     */
    private static OfflineRequest request(String key, long userId, boolean ready) {
        return new OfflineRequest.Builder().setParams(map("msg", key)).setHeaders(map("access_token", "t"))
                .setMethod("post").setUrl("/moments/create.json").setUserId(userId)
                .setCallback(true, null, key).setRunImmediately(ready).build();
    }

    @Test
    public void storedRequestIsFoundByKeyForItsUserOnly() {
        OfflineRequest stored = request("/moments/create.json12", 7L, true);
        // The extra is put as a long 12 but is read back as the string "12", so extras come back
        // as text after a round trip through storage.
        stored.putExtra("moment_key_id", 12L);
        dao.insert(stored);
        // insert assigns the row id on the same object that was passed in, which is why
        // stored.getId() can be compared later.
        assertNotNull(stored.getId());

        OfflineRequest found = dao.findByKey("/moments/create.json12", 7L);
        assertEquals(stored.getId(), found.getId());
        assertEquals("/moments/create.json12", found.getBody().get("msg"));
        assertEquals("t", found.getHeaders().get("access_token"));
        assertEquals("post", found.getMethod());
        assertEquals("12", found.getExtra("moment_key_id"));
        // With replace set the request key is also the key that drops an older copy.
        assertEquals("/moments/create.json12", found.getDiscardKey());
        // The same key under user 8 finds nothing, so findByKey matches on the user id as well as
        // on the key.
        assertNull(dao.findByKey("/moments/create.json12", 8L));
    }

    @Test
    public void loadRequestsPagesReadyRequestsAfterTheLastId() {
        OfflineRequest first = request("a", 1L, true);
        OfflineRequest waiting = request("b", 1L, false);
        OfflineRequest second = request("c", 1L, true);
        OfflineRequest third = request("d", 1L, true);
        dao.insert(first);
        dao.insert(waiting);
        dao.insert(second);
        dao.insert(third);

        // With a limit of 2 and a last id of 0, the first page holds "a" then "c": "b" was
        // inserted with ready false and is skipped, and "d" falls beyond the limit. The rows come
        // in insertion (id) order.
        List<OfflineRequest> page = dao.loadRequests(2, 0L, true);
        assertEquals(2, page.size());
        assertEquals("a", page.get(0).getRequestKey());
        assertEquals("c", page.get(1).getRequestKey());

        // Paging from c's id leaves only "d", so the second page holds one row even though the
        // limit is 2; ids after the given one are the ones returned.
        page = dao.loadRequests(2, second.getId(), false);
        assertEquals(1, page.size());
        assertEquals("d", page.get(0).getRequestKey());
    }

    @Test
    public void chainedRequestIsFoundByItsParentUntilDeleted() {
        OfflineRequest parent = request("parent", 3L, true);
        // The callback pieces "child" and "1" become the key "child1". Replace is false, so there
        // is no discard key. setSendNow(false) makes the request not ready. setParent stores the
        // parent key "parent" and the parser class name.
        OfflineRequest child = new OfflineRequest.Builder().setParams(map("text", "hi"))
                .setCallback(false, null, "child", "1").setUserId(3L)
                .setParent("parent", Object.class).setSendNow(false).build();
        // Both requests share the batch key "batch", so the "group" query below finds two rows.
        parent.setBatchKey("batch");
        child.setBatchKey("batch");
        dao.insertAll(java.util.Arrays.asList(parent, child));

        // findByGroup takes a column name, a value and a user id; here it finds every request
        // waiting on the key "parent".
        List<OfflineRequest> dependents = dao.findByGroup("dependent_request_key", "parent", 3L);
        assertEquals(1, dependents.size());
        OfflineRequest found = dependents.get(0);
        assertEquals("child1", found.getRequestKey());
        assertNull(found.getDiscardKey());
        assertFalse(found.isReadyToRequest());
        assertEquals(Object.class.getName(), found.getDependentParserClassName());
        assertEquals(2, dao.findByGroup("group", "batch", 3L).size());

        // A parent's response fills the body and makes the child ready; update keeps its row.
        found.setBody(map("text", "hi"));
        // This changes the map that was just set through getBody, and update then writes that
        // changed body to the same row.
        found.getBody().put("moment_id", "99");
        found.setReadyToRequest(true);
        dao.update(found);
        OfflineRequest updated = dao.findByKey("child1", 3L);
        assertTrue(updated.isReadyToRequest());
        assertEquals("99", updated.getBody().get("moment_id"));
        // The original body is kept apart, so a failed group can be reverted.
        assertNull(updated.getOriginBody().get("moment_id"));

        // delete removes the child by its row. deleteBefore with the parent's own id then also
        // drops the parent, which the empty group result proves, so the boundary id is itself
        // included.
        dao.delete(updated);
        assertNull(dao.findByKey("child1", 3L));
        dao.deleteBefore(parent.getId());
        assertTrue(dao.findByGroup("group", "batch", 3L).isEmpty());
    }

    @Test
    public void urlParamsJoinTheBodyWhateverTheSetterOrder() {
        // setUrlParams is called before setParams and both maps still appear in getParams, so
        // setParams adds to the url params rather than replacing them.
        OfflineRequest request = new OfflineRequest.Builder().setUrlParams(map("comment_id", "5"))
                .setParams(map("access_token", "t")).build();
        assertEquals("5", request.getParams().get("comment_id"));
        assertEquals("t", request.getParams().get("access_token"));
        // A request built without a parent or batch key reports no next request and no group.
        assertTrue(request.hasNextRequest() == false && !request.isGrouped());
    }
}
