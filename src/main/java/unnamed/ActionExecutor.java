package unnamed;

/** The analytics SDK's action thread: the same single ordered background thread as TaskExecutor. */
public class ActionExecutor extends TaskExecutor {
}
