/*
 * Packet listener for a sent webcam event that logs the event kind through the manager's logger on
 * success and does nothing on failure or timeout; the timeout is handed unchanged to the
 * PacketListener base.
 */
package unnamed;

import com.prirara.msg.webcam.entity.WebcamEventEntity;

/**
 * 发送事件回调
 */
class EventSendCallback extends PacketListener {

    final WebcamManager manager;
    final WebcamEventEntity eventEntity;

    EventSendCallback(WebcamManager manager, long timeout, WebcamEventEntity eventEntity) {
        super(timeout);
        this.manager = manager;
        this.eventEntity = eventEntity;
    }

    @Override
    public void onSuccess(Object packet) {
        manager.logger.info("IMWebcamManager", "sendEvent# success type:" + eventEntity.getKind());
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onTimeout() {
    }
}
