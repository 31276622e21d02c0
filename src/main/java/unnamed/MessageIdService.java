/*
 * Hands out a message id and is called once for each message being created.
 */
package unnamed;

/**
 * Issues the real id of a message being created; the entity's local id stands in until then.
 */
public interface MessageIdService {
    long createMsgId();
}
