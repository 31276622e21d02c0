// Stand-in for Tinker's load result (Tencent's hot-fix SDK, not served), under the name the first
// commit uses.
package unnamed;

public class PatchInfo {
    public String version;
}
