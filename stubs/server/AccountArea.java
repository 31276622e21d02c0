// Part of the stand-in for the app's HTTP API server (which can't be had here): sign-in and account paths
// (/oauth, /users, verify codes, versions, feedback, reports, statistics, files).
package server;

import org.json.JSONObject;

final class AccountArea implements Area {
    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.route("/versions/latest.json", this::latestVersion);
    }

    /** The newest version is the highest version code any client has reported to this server. */
    private Object latestVersion(Req req) throws Exception {
        JSONObject versions = server.store().table("versions");
        String platform = req.param("platform");
        long latest = Math.max(versions.optLong(platform), req.optLong("version_code", 0));
        versions.put(platform, latest);
        return ApiServer.ok(new JSONObject().put("platform", platform).put("version_code", latest));
    }
}
