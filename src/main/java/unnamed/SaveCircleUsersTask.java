/*
 * A background job queued by saveCircleUsers. It writes each user parsed from a response to the
 * database, one insertOrReplaceCircleUser call per entity, so parsing does not wait on these
 * writes.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;

import java.util.List;

class SaveCircleUsersTask extends BaseTask {
    final CommentAdapter adapter;
    final List users;

    SaveCircleUsersTask(CommentAdapter adapter, TaskBuilder builder, List users) {
        super(builder);
        this.adapter = adapter;
        this.users = users;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        MyCirclesDbManager dbManager = MyCirclesDbManager.getInstance();
        // An unchecked cast: the list must hold only CircleUserEntity, which the
        // List<CircleUserEntity> passed by saveCircleUsers does.
        for (CircleUserEntity u : (List<CircleUserEntity>) users) {
            dbManager.insertOrReplaceCircleUser(u);
        }
    }

    @Override
    protected void onCancel() {

    }
}
