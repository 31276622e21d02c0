/*
 * Moves IM events between the socket layer and EventBus. sendEvent turns an EventEntity into a
 * protobuf EventInfo and passes it to SocketManager. onRecvEvent converts an incoming EventInfo
 * back into an EventEntity and posts it on the default EventBus inside the shared
 * ReceivedEvent.RECVEVENT constant. A single eagerly created instance serves both directions, and
 * register subscribes that instance to the bus.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import org.greenrobot.eventbus.EventBus;

public class ImEventManager extends BaseManager {

    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(ImEventManager.class);
    private static ImEventManager mInstance = new ImEventManager();

    public static ImEventManager getInstance() {
        return mInstance;
    }

    @Override
    public void onStart() {
    }

    public void register() {
        EventBus.getDefault().register(mInstance);
    }

    public void sendEvent(EventEntity entity) {

        long from = entity.getFromId();
        long to = entity.getToId();
        String sessionToken = entity.getSessionToken();

        // Non-positive ids are only reported, along with the current login id and the entity text;
        // the event is still built and sent.
        if (from <= 0 || to <= 0) {
            SessionErrorReporter.reportInvalidUid(context, "loginId=" + LoginManager2.getInstance().getUserId() + entity.toString());
        }

        Event.EventInfo.Builder builder = Event.EventInfo.newBuilder();
        builder.setFromId(from);
        builder.setToId(to);
        // The token string must hold a decimal long, or Long.parseLong throws
        // NumberFormatException. A null token leaves the protobuf field unset.
        if (null != sessionToken) {
            builder.setToken(Long.parseLong(sessionToken));
        }
        // The event type must be set beforehand; a null type throws NullPointerException here.
        builder.setEventTypeValue(entity.getEventType().getValue());
        // Each getEventBodyJson call reparses the stored bytes, so the body is parsed twice. It is
        // left out of the message only when parsing fails.
        if (null != entity.getEventBodyJson()) {
            ByteString byteString = ByteString.copyFrom(entity.getEventBodyJson().toString().getBytes());
            builder.setEventData(byteString);
        }
        Event.EventInfo info = builder.build();

        logger.infoToFile("IMEventManager", "sendEvent#sendEvent event : fromId|toId|type" +
                from + "|" + to + "|" + entity.getEventType());
        SocketManager.getInstance().sendRequest(info, 4, 770);
    }

    public void onRecvEvent(Event.EventInfo info) {
        logger.infoToFile("IMEventManager", "onRecvEvent#receive from:" + info.getFromId() + " EventType:" + info.getEventType());
        EventEntity entity = ProtoBuf2JavaBean.getEventEntity(info);
        // The same enum constant is reused for every received event, so a subscriber that reads it
        // later sees whichever entity was set most recently.
        ReceivedEvent.RECVEVENT.setEntity(entity);
        post(ReceivedEvent.RECVEVENT);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

}
