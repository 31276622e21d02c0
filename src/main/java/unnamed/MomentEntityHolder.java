/*
 * Base for holders that carry one MomentEntityWrapper, which callers set, test and read.
 * getWrapper hands it back typed as MomentEntity. getLocalId dereferences the field, so calling it
 * before a wrapper is set throws NullPointerException.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

/**
 * 持有MomentEntityWrapper的holder基类
 */
public abstract class MomentEntityHolder {
    protected MomentEntityWrapper wrapper;

    public MomentEntity getWrapper() {
        return wrapper;
    }

    public long getLocalId() {
        return wrapper.getLocalId();
    }

    public void setWrapper(MomentEntityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public boolean hasWrapper() {
        return wrapper != null;
    }

    /**
     * Text for the debug toast that adapters show when hasWrapper is false.
     */
    public String getDebugInfo() {
        return wrapper == null ? "no moment" : "moment " + wrapper.getLocalId() + " lacks its content";
    }
}
