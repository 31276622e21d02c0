package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Adapts a java.util.Queue to Queue2; the queue's thread safety is that of the queue passed in.
 */
public abstract class BaseQueue<E> implements Queue2<E> {

    // 泛型是queue内的泛型对象
    protected final Queue<E> queue;

    public BaseQueue(Queue<E> queue) {
        this.queue = queue;
    }

    @Override
    public void offer(E element) {
        // here must use #add,ensure the element can add into the queue success
        queue.add(element);
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    /**
     * 将队列里的数据全部取光
     */
    @Override
    public List<E> drain() {
        // Polls until null, so a queue that permits null elements would stop draining at the first
        // null.
        List<E> drained = new ArrayList<>();
        E lastElement = null;
        // we perform poll several times to drain all the elements
        while ((lastElement = queue.poll()) != null) {
            drained.add(lastElement);
        }
        return drained;
    }
}
