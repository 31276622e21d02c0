package unnamed;

/**
 * Bus event telling moment detail pages that comments were refreshed, so each shows its comment
 * list again.
 */
public class CommentRefreshEvent {
}
