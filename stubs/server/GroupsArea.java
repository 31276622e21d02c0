// Part of the stand-in for the app's HTTP API server (which can't be had here): its groups paths.
package server;

final class GroupsArea implements Area {
    @Override
    public void register(ApiServer server) {
    }
}
