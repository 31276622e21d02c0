// Stand-in for the app's IM server (which can't be had here): started beside the API server. Placeholder until the
// IM server's replacement lands.
package server;

public final class ImServer {
    public static ImServer start(ApiServer api) {
        return new ImServer();
    }

    public int port() {
        return 0;
    }
}
