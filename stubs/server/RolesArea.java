// Part of the stand-in for the app's HTTP API server (which can't be had here): its roles paths.
package server;

final class RolesArea implements Area {
    @Override
    public void register(ApiServer server) {
    }
}
