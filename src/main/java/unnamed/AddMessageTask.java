/*
 * Puts one pushed message at the front of the fragment's shared message list and hands the list
 * back to the adapter; a null entity changes nothing.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

class AddMessageTask implements Runnable {
    final ShakeListFragment owner;
    final MessageEntity entity;

    AddMessageTask(ShakeListFragment fragment, MessageEntity messageEntity) {
        owner = fragment;
        entity = messageEntity;
    }

    @Override
    public void run() {
        if (entity != null) {
            owner.messages.add(0, entity);
            owner.adapter.setMessages(owner.messages);
        }
    }
}
