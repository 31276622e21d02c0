// Stand-in for Tinker's upgrade-patch processor (Tencent's hot-fix SDK, not served), under the name
// the first commit uses.
package unnamed;

public class PatchUpgrader {
}
