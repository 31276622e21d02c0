/*
 * Holds process-wide settings: the debug flag that BootLogger reads on each call, a stage string
 * starting at "setup", the SDK version, and a server URL override passed to ServerUrls.
 */
package unnamed;

public class SdkConfig {
    private static boolean debugMode2 = false;
    public static boolean debugMode = debugMode2;
    private static String stage = "setup";

    public static void setDebugMode(boolean value) {
        debugMode2 = value;
        // Both fields are set, so the public debugMode always mirrors the value last passed in.
        debugMode = debugMode2;
    }

    public static void setStage(String value) {
        stage = value;
    }

    public static String getStage() {
        return stage;
    }

    public static String getSdkVersion() {
        return String.valueOf(9017);
    }

    public static void setServerUrls(String routeServerUrl, String apiBaseUrl) {
        ServerUrls.setBaseUrls(routeServerUrl, apiBaseUrl);
    }
}
