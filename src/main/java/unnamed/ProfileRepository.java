package unnamed;

/**
 * Data side of the profile page.
 */
public class ProfileRepository {
}
