package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A thread safe queue implementation based on {@link ConcurrentLinkedQueue} that has not bound but
 * not blocking capacity
 */
public class ConcurrentQueue<E> extends BaseQueue<E> {

    /**
     * ConcurrentLinkedQueue rejects null elements, so offer(null) throws.
     */
    public ConcurrentQueue() {
        super(new ConcurrentLinkedQueue<E>());
    }
}
