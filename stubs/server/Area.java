// Part of the stand-in for the app's HTTP API server (which can't be had here): one group of paths,
// registered on the frame at the start.
package server;

public interface Area {
    void register(ApiServer server);
}
