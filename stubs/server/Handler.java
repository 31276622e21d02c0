// Part of the stand-in for the app's HTTP API server (which can't be had here): the work behind one path.
package server;

public interface Handler {
    /** The JSON answer (JSONObject, JSONArray, or a String sent as is); an ApiError thrown is the error answer. */
    Object handle(Req req) throws Exception;
}
