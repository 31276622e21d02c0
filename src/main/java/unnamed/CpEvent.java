/*
 * Both constants are shared instances, so a list set on GET_CP_MORE_SUCCESS stays until the next
 * set, and GET_CP_MORE_FAIL carries whatever was last stored on it.
 */
package unnamed;

import com.renvozo.shanliao.app.couple.entity.CpEntity;

import java.util.List;

/**
 * Outcome of a cp list request; a success carries the list.
 */
public enum CpEvent {
    GET_CP_MORE_SUCCESS,
    GET_CP_MORE_FAIL;

    private List<CpEntity> cpList;

    public List<CpEntity> getCpList() {
        return cpList;
    }

    public void setCpList(List<CpEntity> cpList) {
        this.cpList = cpList;
    }
}
