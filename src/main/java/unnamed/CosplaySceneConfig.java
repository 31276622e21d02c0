/*
 * Builds the scene-list endpoint URL once, at class load, from the secure API host.
 */
package unnamed;

public final class CosplaySceneConfig {
    public static final String ALL_LIST_URL = ServerConfig.getApiSslHost() + "/cosplay_scene/all_list.json";
}
