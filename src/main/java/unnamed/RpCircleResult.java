/*
 * EventBus payload for one list load: a type fixed at construction, which onLoadResult switches
 * on, and an entity list that stays null until setEntities is called.
 */
package unnamed;

import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.List;

public class RpCircleResult {

    private int resultType;

    private List<FindRpCircleEntity> entities;

    public RpCircleResult(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return this.resultType;
    }

    public List<FindRpCircleEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<FindRpCircleEntity> entities) {
        this.entities = entities;
    }
}
