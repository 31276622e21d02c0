/*
 * A background thread that cancels in-flight HTTP requests recorded in
 * HttpRequestManager.httpTasks. It walks the list under the list's own lock, which performRequests
 * also holds when adding and removing tasks, then drops each matching task and aborts its request.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import org.apache.http.client.methods.HttpRequestBase;

class CancelTask extends Thread {
    final long taskTime;
    final String url;
    final HttpRequestManager client;

    CancelTask(HttpRequestManager client, long startTime, String url) {
        super();
        this.client = client;
        this.taskTime = startTime;
        this.url = url;
    }

    @Override
    public void run() {
        if (HttpRequestManager.httpTasks != null) {
            synchronized(HttpRequestManager.httpTasks) {
                Iterator<HttpTask> iterator = HttpRequestManager.httpTasks.iterator();
                while(iterator.hasNext()) {
                    HttpTask item = iterator.next();
                    // A task matches by exact start time, by exact URL, or by any URL when "ALL"
                    // is given, for example cancelRequests("ALL") clears every task. With an empty
                    // URL only the start-time match applies.
                    if (item.startTime == taskTime || (!TextUtils.isEmpty(url) && (url.equals(item.url) || "ALL".equals(url)))) {
                        // Uses the iterator's remove so the list can be changed while it is being
                        // walked.
                        iterator.remove();
                        HttpRequestBase request = item.request;
                        if (request != null) {
                            request.abort();
                            boolean isAborted = request.isAborted();
                            HttpLog.info("shutdown " + item.url + " result " + isAborted);
                        } else {
                            HttpLog.warn("shutdown " + item.url + " not exist");
                        }
                    }
                }
            }
        }
    }
}
