package unnamed;

/**
 * Data side of the relation notification page.
 */
public class RelationNotificationRepository {
}
