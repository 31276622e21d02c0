/*
 * Contract for loading role-play scenes: an asynchronous request that reports one of Callback's
 * four outcomes, a way to cancel it, and a synchronous read of the stored scenes.
 */
package unnamed;

import java.util.List;

public interface RpSceneSource {
    void requestScenes(Callback<RpScene> callback);

    void cancel();

    List<RpScene> getScenes();

    public interface Callback<T> {
        void onUnchanged();

        void onError(String msg);

        void onSuccess(List<T> list);

        void onCancel();
    }
}
