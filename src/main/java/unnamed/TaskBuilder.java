/*
 * The priority is fixed in the constructor and the group id is added afterwards; setGroupId
 * returns the same builder, so calls can be chained.
 */
package unnamed;

/**
 * The settings a task is built with: its priority (higher runs first) and an optional group id;
 * tasks of one group run one after another.
 */
public class TaskBuilder {
    private final int priority;
    /**
     * Stays null unless setGroupId is called, meaning the task belongs to no group.
     */
    private String groupId;

    public TaskBuilder(int priority) {
        this.priority = priority;
    }

    public TaskBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public String getGroupId() {
        return groupId;
    }
}
