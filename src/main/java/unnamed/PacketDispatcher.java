/*
 * Static routers that SocketManager.dispatchPacket calls, on the packet worker's background
 * thread, with a packet's command id and a protobuf stream; the router is chosen by the header's
 * service id. Each router parses the body into the protobuf type tied to a known command and hands
 * it to the matching manager singleton. An IOException from a bad body is caught per command or
 * per router and only logged or printed, so it does not reach the dispatch loop. Unknown commands
 * are logged in dispatchMsg and ignored silently elsewhere.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Moment;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;

import java.io.IOException;

public class PacketDispatcher
{
    private static SdkLogger logger = SdkLoggerFactory.getLoggerFor(PacketDispatcher.class);

    /**
     * 用户服务数据包的分发
     *
     * @param commandId 命令id
     */
    public static void dispatchUser(int commandId, CodedInputStream in)
    {
        // Command 7 hands the logout reply to LoginManager2, which only logs its result code;
        // command 8 triggers the full kick-out, which wipes stored login data and posts two
        // events. Other commands are dropped without a log line.
        LoginManager2 lm = LoginManager2.getInstance();
        switch (commandId)
        {
            case 7: // 注销回复

                try
                {
                    User.LogoutRsp paramLogoutRsp = User.LogoutRsp.parseFrom(in);
                    lm.onLogOutResponse(paramLogoutRsp);
                }
                catch (IOException e)
                {
                    logger.infoToFile("IMPacketDispatcher", "#loginPacketDispatcher# error,cid" + commandId + "   exception");
                }

                break;

            case 8: // 被踢

                try
                {
                    User.KickUser user = User.KickUser.parseFrom(in);
                    lm.onKickOut(user);
                }
                catch (IOException e)
                {
                    logger.infoToFile("IMPacketDispatcher", "#loginPacketDispatcher# error,cid" + commandId + "   exception");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 用户关系服务数据包的分发
     *
     * @param commandId 命令id
     */
    public static void dispatchBuddy(int commandId, CodedInputStream in)
    {
        // Only command 258 is handled; a DBInitialFailedException from the friend manager is
        // printed rather than logged to file like a parse error.
        switch (commandId)
        {
            // 推送好友信息
            case 258:
                try
                {
                    Relation.RelationInfo relationInfo = Relation.RelationInfo.parseFrom(in);

                    FriendManager.getInstance().handleRelationPush(relationInfo);
                }
                catch (IOException e)
                {
                    logger.infoToFile("IMPacketDispatcher", "#buddyPacketDispatcher# error,cid" + commandId + "   exception");
                }
                catch (DBInitialFailedException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 消息服务数据包的分发
     *
     * @param commandId 命令id
     */
    public static void dispatchMsg(int commandId, CodedInputStream in)
    {
        IMMessageManager imManager = IMMessageManager.getInstance();

        GroupMessageManager groupManager = GroupMessageManager.getInstance();

        try
        {
            // One try covers every case, so an IOException from any parse lands in the single
            // catch below, with the command id logged.
            switch (commandId)
            {
                case 521:

                    Message.MsgInfo msg = Message.MsgInfo.parseFrom(in);
                    imManager.onRecvMessage(msg);

                    break;

                // 发消息回包
                case 514:
                case 516:
                case 526:
                    // Send acknowledgements are only logged here; SocketManager has already called
                    // onSuccess on any listener registered under the same sequence number before
                    // routing the packet on.
                    logger.infoToFile("IMPacketDispatcher", "msgPacketDispatcher# received send ack success packet cid:" + commandId);
                    break;

                // 群组消息
                case 522:
                    Message.GroupMsgInfo groupMsgInfo = Message.GroupMsgInfo.parseFrom(in);

                    // The sender's user info travels inside the group message and is passed along
                    // with it.
                    groupManager.onRecvMessage(groupMsgInfo, groupMsgInfo.getFromUserInfo());
                    break;

                // 消息投递失败回复
                case 520:

                    // SocketManager has already called onFailure on any listener registered under
                    // this sequence number; this path also tells the manager that owns the
                    // session.
                    Message.MsgSendError errMsg = Message.MsgSendError.parseFrom(in);

                    // SINGLE and ANONYMOUS errors go to the one-to-one manager and GROUP errors to
                    // the group manager; any other session type is dropped.
                    if (errMsg.getSessionType() == Message.SessionType.SINGLE || errMsg.getSessionType() == Message.SessionType.ANONYMOUS)
                    {
                        imManager.onSendError(errMsg);
                    }
                    else if (errMsg.getSessionType() == Message.SessionType.GROUP)
                    {
                        groupManager.onSendError(errMsg);
                    }

                    break;

                // 不做处理
                case 527:
                    // Unlike an unknown command, 527 is ignored without a log line.
                    break;

                default:
                    logger.infoToFile("IMPacketDispatcher", "msgPacketDispatcher# received unknown packet cid:" + commandId);
                    break;
            }
        }
        catch (IOException e)
        {
            logger.infoToFile("IMPacketDispatcher", "#msgPacketDispatcher# error,cid" + commandId + "   exception");
        }
    }

    /**
     * 圈圈消息服务数据包的分发
     *
     * @param commandId 命令id
     */
    public static void dispatchCircle(int commandId, CodedInputStream in)
    {
        // Unlike dispatchMsg, a send error here (command 520) goes to the circle manager whatever
        // its session type.
        RpCircleMessageManager imManager = RpCircleMessageManager.getInstance();

        try
        {
            switch (commandId)
            {
                case 530:
                    Message.CircleMsgInfo msg = Message.CircleMsgInfo.parseFrom(in);
                    imManager.handleReceivedMessage(msg);
                    break;

                // 消息投递失败回复
                case 520:

                    Message.MsgSendError errMsg = Message.MsgSendError.parseFrom(in);

                    imManager.handleMessageFailure(errMsg);

                    break;

                default:
                    break;
            }
        }
        catch (IOException e)
        {
            logger.infoToFile("IMPacketDispatcher", "#msgPacketDispatcher# error,cid" + commandId + "   exception");
        }
    }

    /**
     * 事件服务数据包的分发
     *
     * @param commandId 类型
     */
    public static void dispatchEvent(int commandId, CodedInputStream in)
    {
        ImEventManager imEventManager = ImEventManager.getInstance();

        // Only command 770 is handled; with no default branch, any other command passes silently.
        switch (commandId)
        {

            //收到新的事件
            case 770:
            {
                try
                {
                    Event.EventInfo e = Event.EventInfo.parseFrom(in);
                    imEventManager.onRecvEvent(e);
                }
                catch (IOException ex)
                {
                    logger.infoToFile("IMPacketDispatcher", "#eventPacketDispatcher# error,cid" + commandId + "   exception");
                }
                break;
            }
        }
    }

    /**
     * 动态服务数据包的分发
     *
     * @param commandId 类型
     */
    public static void dispatchMoment(int commandId, CodedInputStream in)
    {
        // Command 1281 carries a moment message; a parse failure is printed to the standard error
        // stream rather than written to the file log the other routers use.
        switch (commandId)
        {
            // 动态消息
            case 1281:
            {
                try
                {
                    Moment.MomentMsg m = Moment.MomentMsg.parseFrom(in);
                    MomentMsgManager.getInstance().onRecvMessage(m);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 实时视频服务数据包的分发
     *
     * @param commandId 类型
     */
    public static void dispatchRealTimeVideo(int commandId, CodedInputStream in)
    {
        // Commands 1539 and 1540 parse the same RTVOperationInfo type but reach different
        // WebcamManager handlers; 1542 carries an event and 1544 a send error, for which
        // SocketManager has already failed the waiting listener. Other commands are ignored.
        switch (commandId)
        {
            case 1539:
            {
                try
                {
                    RealTimeVideo.RTVOperationInfo opInfo = RealTimeVideo.RTVOperationInfo.parseFrom(in);
                    WebcamManager.getInstance().onRecvOperation(opInfo);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            }

            case 1540:
            {
                try
                {
                    RealTimeVideo.RTVOperationInfo opInfo = RealTimeVideo.RTVOperationInfo.parseFrom(in);
                    WebcamManager.getInstance().onRecvOperationByType(opInfo);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            }

            case 1542:
            {
                try
                {
                    RealTimeVideo.RTVEventInfo eventInfo = RealTimeVideo.RTVEventInfo.parseFrom(in);
                    WebcamManager.getInstance().onRecvEvent(eventInfo);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            }

            case 1544:
            {
                try
                {
                    RealTimeVideo.RTVMsgSendError msgError = RealTimeVideo.RTVMsgSendError.parseFrom(in);
                    WebcamManager.getInstance().onSendError(msgError);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
