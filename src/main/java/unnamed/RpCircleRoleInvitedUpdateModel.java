package unnamed;

/**
 * Data side of the invited-role update page.
 */
public class RpCircleRoleInvitedUpdateModel {
}
