package unnamed;

/**
 * Base of the stored message models (MessageEntity and its group, circle and anonymous kinds).
 */
public abstract class BaseMessage {
}
