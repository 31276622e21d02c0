/*
 * Handles the outcome of one heartbeat request from HeartbeatManager: a reply is parsed as a
 * HeartBeat whose server time, paired with the local clock, is passed to LoginStatusNotifier,
 * while a timeout or failure is reported through SessionErrorReporter and treated as a lost server
 * connection.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.boot.login.status.LoginStatusNotifier;
import com.prirara.msg.protobuf.Event;

import java.io.IOException;

class HeartbeatCallback extends PacketListener {
    final HeartbeatManager owner;

    /**
     * HeartbeatManager passes 50 * 1000 as the timeout.
     */
    HeartbeatCallback(HeartbeatManager manager, long timeout) {
        super(timeout);
        this.owner = manager;
    }

    @Override
    public void onSuccess(Object result) {
        try {

            // The result must be a CodedInputStream; a parse error lands in the IOException catch
            // and nothing is forwarded.
            Event.HeartBeat heartBeat = Event.HeartBeat.parseFrom((CodedInputStream) result);
            long serverTime = heartBeat.getCurrTime();

            long localTime = System.currentTimeMillis();

            BootLogger.info("HeartbeatManager", "Heartbeat received, ServerTime: " + serverTime
                    + ", LocalTime: " + localTime);

            // A zero time, such as from a reply without the field, is not forwarded.
            if (serverTime > 0 && localTime > 0) {
                LoginStatusNotifier.sendStatusWithTwoValues(owner.context, serverTime, localTime);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onTimeout() {
        BootLogger.info("HeartbeatManager", "Heartbeat onTimeout!");

        SessionErrorReporter.reportHeartbeatFail(owner.context, "Heartbeat onTimeout!");

        // A missed heartbeat is handled like a dropped connection.
        CoreSocketManager.getInstance().onServerDisconnected();
    }

    @Override
    public void onFailure() {
        BootLogger.info("HeartbeatManager", "Heartbeat onFailed!");

        SessionErrorReporter.reportHeartbeatFail(owner.context, "Heartbeat onFailed!");

        CoreSocketManager.getInstance().onServerDisconnected();
    }
}
