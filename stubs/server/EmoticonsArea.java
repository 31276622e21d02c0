// Part of the stand-in for the app's HTTP API server (which can't be had here): its emoticons paths.
package server;

final class EmoticonsArea implements Area {
    @Override
    public void register(ApiServer server) {
    }
}
