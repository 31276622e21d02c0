/*
 * Both methods do nothing, so an outcome delivered here changes no state. The class has no fields,
 * so any instance can serve any request.
 */
package unnamed;

/**
 * The callback the moment requests register with the offline queue. The queue stores only its
 * class name with the request; the results themselves are handled by each request's response
 * checker, so this callback has nothing left to do with them.
 */
public class OfflineCallback implements OfflineCallback2<String> {
    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure() {
    }
}
