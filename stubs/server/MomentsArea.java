// Part of the stand-in for the app's HTTP API server (which can't be had here): its moments paths.
package server;

final class MomentsArea implements Area {
    @Override
    public void register(ApiServer server) {
    }
}
