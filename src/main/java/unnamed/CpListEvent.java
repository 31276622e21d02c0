/*
 * Carries a cp list result over EventBus from the network and cache paths to the presenter, which
 * handles types 1 and 2; the list stays null unless setCpList is called, as in the failure path.
 */
package unnamed;

import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.List;

public class CpListEvent {

    private int type;
    private List<FindCpEntity> cpList;

    public CpListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public List<FindCpEntity> getCpList() {
        return cpList;
    }

    public void setCpList(List<FindCpEntity> list) {
        this.cpList = list;
    }
}
