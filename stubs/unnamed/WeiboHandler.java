package unnamed;

/** Stand-in for the Sina Weibo share SDK's response handler type (not served); never reaches Weibo. */
public class WeiboHandler {
    public interface Callback {
        void onResponse(WeiboResponse response);
    }
}
