// Stand-in for Tinker's patch result (Tencent's hot-fix SDK, not served), under the name the
// first commit imports it by. The Tinker stand-in applies no patch, so it is only ever made by a sender.
package unnamed;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public String patchVersion;
    public Throwable throwable;

    @Override
    public String toString() {
        return "PatchResult{success=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", patchVersion=" + patchVersion + ", throwable=" + throwable + "}";
    }
}
