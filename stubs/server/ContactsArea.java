// Part of the stand-in for the app's HTTP API server (which can't be had here): its contacts paths.
package server;

final class ContactsArea implements Area {
    @Override
    public void register(ApiServer server) {
    }
}
