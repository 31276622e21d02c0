package unnamed;

/**
 * Data side of the coin notification page.
 */
public class CoinNotificationModel {
}
