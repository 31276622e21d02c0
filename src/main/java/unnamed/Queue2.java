/*
 * Minimal queue contract: add one element, take one, or take all.
 */
package unnamed;

import java.util.List;

public interface Queue2<E> {

    /**
     * 添加元素
     */
    void offer(E element);

    /**
     * 取出元素
     */
    E poll();

    /**
     * 将队列中的全部元素取出
     */
    List<E> drain();
}
