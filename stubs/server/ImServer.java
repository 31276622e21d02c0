// Stand-in for the app's IM server (which can't be had here), our own code written from the app's callers
// (LoginManager, CoreSocketManager, SocketManager, PacketDispatcher and the message managers): started beside the API
// server, on 127.0.0.1 at a free port, whose route path (ServerUrls.routeUrl) answers. It speaks the app's framing
// through the packet codec JniManager (key packet, share key check, login with the API store's tokens, heartbeat,
// kick-out of an earlier login, logout), acks each message sent with the id it gives it and delivers it, with the
// sender's info, to the receiver or the group's or circle's members (tables "groups" and "circles", each with a
// "members" array of user ids); what can't be delivered at once waits in the store (table "im_pending") in order
// until the user's next login, and a message stays there until the receiver acks it. A call (WebcamManager's
// signals, service 8) gets a channel the server keeps (table "calls"); its signals reach the other user while
// online, and wait in "im_pending" for /sessions/video_chat_recent.json otherwise.
package server;

import com.google.protobuf.GeneratedMessage;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Moment;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.Header;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyAgreement;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImServer {
    /** The private half of the key whose public half the app's asset EccSite.zip carries (PKCS#8, base64). */
    private static final String PRIVATE_KEY =
            "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCABhVsCJKZy9El+KNHQ3+l+kMlYUoVclPjVHPOWv/vfjQ==";
    private static final PolicyEntity ENCRYPTED = JniManager.initPolicy(1, 3, 1);
    private static final PolicyEntity PLAIN = JniManager.initPolicy(1, 0, 1);

    private final ApiServer api;
    private final ServerSocket socket;
    private final Map<Long, Connection> online = new ConcurrentHashMap<>();
    private long lastCreated;

    private ImServer(ApiServer api) throws IOException {
        this.api = api;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static ImServer start(ApiServer api) {
        try {
            ImServer im = new ImServer(api);
            JniManager.setExtHeaderSize(Header.HEADER_LENGTH);
            api.route("/msg_server", req -> ApiServer.ok(new JSONObject()
                    .put("msg_server", new JSONArray().put("127.0.0.1:" + im.port()))
                    .put("upload_server", new JSONArray()).put("download_server", new JSONArray())));
            daemon(im::accept, "im-server");
            return im;
        } catch (IOException e) {
            throw new IllegalStateException("IM server", e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Sends a relation notice (RelationInfo, service 2, command 258) to the user, now or at their next login. */
    public void deliverRelation(long userId, Relation.RelationInfo relation) {
        deliver(userId, 2, 258, 0, relation);
    }

    /** Sends a moment notice (MomentMsg, service 7, command 1281) to the user, now or at their next login. */
    public void deliverMoment(long userId, Moment.MomentMsg moment) {
        deliver(userId, 7, 1281, 0, moment);
    }

    /**
     * Sends a packet of the service and command the app's PacketDispatcher reads (e.g. 8/1539 for a call's
     * RTVOperationInfo) to the user, now or at their next login; a message id other than 0 keeps it until acked.
     */
    public void deliver(long userId, int serviceId, int commandId, long msgId, GeneratedMessage message) {
        Store store = api.store();
        synchronized (store) {
            store.reload();
            try {
                JSONArray pending = store.table("im_pending").optJSONArray(String.valueOf(userId));
                if (pending == null) {
                    pending = new JSONArray();
                    store.table("im_pending").put(String.valueOf(userId), pending);
                }
                Connection to = online.get(userId);
                boolean sent = to != null && to.send(header(serviceId, commandId, 0), message);
                JSONObject packet = new JSONObject().put("service", serviceId).put("command", commandId)
                        .put("msg_id", msgId).put("data", Base64.getEncoder().encodeToString(message.toByteArray()));
                if (msgId != 0 || !sent) {
                    pending.put(packet);
                }
                if (msgId != 0) {
                    // What it delivered, kept after the ack (list "im_delivered"): the recent sessions read it.
                    store.list("im_delivered").put(new JSONObject(packet.toString()).put("user_id", userId));
                }
                store.save();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("IM store", e);
            }
        }
    }

    private void accept() {
        while (true) {
            try {
                Connection connection = new Connection(socket.accept());
                daemon(connection::serve, "im-connection");
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static Header header(int serviceId, int commandId, int seqnum) {
        Header header = new Header();
        header.setVersion((short) 9017);
        header.setServiceId((short) serviceId);
        header.setCommandId((short) commandId);
        header.setSeqnum((short) seqnum);
        return header;
    }

    /** The ECDH key of the server's private key and the key packet's public key, as JniManager makes it. */
    static byte[] shareKey(byte[] publicKey) throws Exception {
        KeyFactory ec = KeyFactory.getInstance("EC");
        PrivateKey own = ec.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(own);
        agreement.doPhase(ec.generatePublic(new X509EncodedKeySpec(publicKey)), true);
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    }

    /** The sender's info from the API store's user, as a message carries it. */
    User.UserInfo userInfo(long userId) {
        JSONObject user = api.store().user(userId);
        User.UserInfo.Builder info = User.UserInfo.newBuilder().setUserId(userId);
        if (user != null) {
            info.setUserName(user.optString("username")).setUserNickName(user.optString("nickname"))
                    .setAvatarUrl(user.optString("avatar"));
        }
        return info.build();
    }

    /** The role the user has in use (the API store's "role_info"), as a message from them carries it. */
    User.RoleInfo roleInfo(long userId) {
        JSONObject user = api.store().user(userId);
        JSONObject role = user == null || user.optJSONObject("role_info") == null ? new JSONObject()
                : user.optJSONObject("role_info");
        return User.RoleInfo.newBuilder().setRoleId(role.optLong("role_id")).setRoleName(role.optString("name"))
                .setRoleAvatar(role.optString("avatar")).setDescription(role.optString("description")).build();
    }

    /** A message's body as the app sends and reads it: its JSON ("body" and "ext"), gzip'd. */
    static com.google.protobuf.ByteString gzipped(JSONObject json) throws IOException {
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(zipped)) {
            zip.write(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return com.google.protobuf.ByteString.copyFrom(zipped.toByteArray());
    }

    /** The members of a group or circle (table "groups" or "circles", a "members" array of user ids), or null. */
    private JSONArray members(String table, long id) {
        Store store = api.store();
        synchronized (store) {
            store.reload();
            JSONObject entry = store.table(table).optJSONObject(String.valueOf(id));
            return entry == null ? null : entry.optJSONArray("members");
        }
    }

    private static boolean contains(JSONArray members, long userId) {
        for (int i = 0; i < members.length(); i++) {
            if (members.optLong(i) == userId) {
                return true;
            }
        }
        return false;
    }

    private synchronized Message.MsgMeta stamp(Message.MsgMeta meta) {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        long msgId;
        Store store = api.store();
        synchronized (store) {
            store.reload();
            msgId = store.nextId("im_messages");
        }
        return meta.toBuilder().setMsgId(msgId).setCreatedAt(lastCreated).build();
    }

    private Message.MsgSentAck ack(long userId, long peerId, long msgId, Message.SessionType type) {
        return Message.MsgSentAck.newBuilder().setUserId(userId).setPeerId(peerId).setMsgId(msgId)
                .setSessionType(type).setProcessTime(System.currentTimeMillis()).build();
    }

    private Message.MsgSendError error(long from, long to, long msgId, Message.MsgSendErrorCode code,
                                       Message.SessionType type) {
        return Message.MsgSendError.newBuilder().setFromId(from).setToId(to).setMsgId(msgId).setErrorCode(code)
                .setErrMsg(code.name()).setSessionType(type).build();
    }

    /** One client's socket: its share key and, once logged in, its user. */
    final class Connection {
        private final Socket socket;
        private final OutputStream out;
        private byte[] key;
        private volatile long userId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = socket.getOutputStream();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    byte[] packet = new byte[length];
                    ByteBuffer.wrap(packet).putInt(length);
                    in.readFully(packet, 4, length - 4);
                    handle(JniManager.parsePacket(packet, length, key, ENCRYPTED));
                }
            } catch (Exception e) {
                online.remove(userId, this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }

        private void handle(RecvPacket packet) throws Exception {
            if (packet.packetType == 1) {
                try {
                    key = shareKey(packet.outData);
                } catch (Exception e) {
                    write(ByteBuffer.allocate(7).putInt(7).put((byte) 7).array());
                }
                return;
            } else if (packet.packetType != 0) {
                write(ByteBuffer.allocate(7).putInt(7).put((byte) 5).array());
                return;
            }
            DataBuffer buffer = new DataBuffer();
            buffer.writeBytes(packet.outData);
            Header header = new Header();
            header.decode(buffer);
            byte[] body = buffer.array();
            int service = header.getServiceId();
            int command = header.getCommandId();
            int seq = header.getSeqnum();
            if (service == 1 && command == 1) {
                shareKeyCheck(User.ShareKeyReq.parseFrom(body), seq);
            } else if (service == 1 && command == 4) {
                login(User.LoginReq.parseFrom(body), seq);
            } else if (service == 4 && command == 769) {
                send(header(4, 769, seq), Event.HeartBeat.parseFrom(body).toBuilder()
                        .setCurrTime(System.currentTimeMillis()).build());
            } else if (userId == 0) {
                send(header(service, 520, seq), error(0, 0, 0, Message.MsgSendErrorCode.COMMON_ERROR,
                        Message.SessionType.RESERVED_ST));
            } else if (service == 1 && command == 6) {
                online.remove(userId, this);
                send(header(1, 7, seq), User.LogoutRsp.newBuilder().build());
                userId = 0;
            } else if (service == 3 && command == 513) {
                single(Message.MsgInfo.parseFrom(body), seq);
            } else if (service == 3 && command == 515) {
                bulk(Message.BulkMsgInfo.parseFrom(body), seq);
            } else if (service == 3 && command == 517) {
                group(Message.GroupMsgInfo.parseFrom(body), seq);
            } else if (service == 9 && command == 528) {
                circle(Message.CircleMsgInfo.parseFrom(body), seq);
            } else if (service == 8 && command == 1537) {
                createChannel(RealTimeVideo.CreateChannelReq.parseFrom(body), seq);
            } else if (service == 8 && command == 1540) {
                operation(RealTimeVideo.RTVOperationInfo.parseFrom(body), seq);
            } else if (service == 8 && command == 1542) {
                RealTimeVideo.RTVEventInfo event = RealTimeVideo.RTVEventInfo.parseFrom(body);
                Connection to = online.get(event.getToId());
                if (to != null) {
                    to.send(header(8, 1542, 0), event.toBuilder().setFromId(userId).build());
                }
                send(header(8, 1543, seq), event);
            } else if (service == 3 && command == 523) {
                acked(Message.MsgSentAck.parseFrom(body).getMsgId());
            } else if (service == 8 && command == 1545) {
                acked(RealTimeVideo.RTVOperationInfoAck.parseFrom(body).getMsgId());
            } else if (service == 4 && command == 770) {
                Event.EventInfo event = Event.EventInfo.parseFrom(body);
                Connection to = online.get(event.getToId());
                if (to != null) {
                    to.send(header(4, 770, 0), event.toBuilder().setFromId(userId).build());
                }
            }
        }

        /** The stored key of the user is taken up, answered under it; with none the check fails in the plain. */
        private void shareKeyCheck(User.ShareKeyReq req, int seq) {
            Store store = api.store();
            String stored;
            synchronized (store) {
                store.reload();
                stored = store.table("im_keys").optString(String.valueOf(req.getUserId()), null);
            }
            if (stored == null) {
                send(header(1, 520, seq), req);
            } else {
                key = Base64.getDecoder().decode(stored);
                send(header(1, 2, seq), req);
            }
        }

        private void login(User.LoginReq req, int seq) throws IOException, JSONException {
            Store store = api.store();
            JSONObject user;
            synchronized (store) {
                store.reload();
                user = store.userByToken(req.getAccessToken());
                if (user != null && req.getUpdateShareKey()) {
                    store.table("im_keys").put(String.valueOf(req.getUserId()),
                            Base64.getEncoder().encodeToString(key));
                    store.save();
                }
            }
            long now = System.currentTimeMillis();
            if (user == null || user.optLong("id") != req.getUserId()) {
                send(header(1, 5, seq), User.LoginRsp.newBuilder()
                        .setResultCode(User.ResultType.REFUSE_REASON_TOKEN_VALIDATE_FAILED).setLastLoginAt(now)
                        .build());
                return;
            }
            userId = req.getUserId();
            Connection earlier = online.put(userId, this);
            if (earlier != null && earlier != this) {
                earlier.userId = 0;
                earlier.send(header(1, 8, 0), User.KickUser.newBuilder().setUserId(userId)
                        .setKickReason(User.KickReasonType.DUPLICATE_USER).setDeviceName(req.getDeviceName())
                        .setLoginTime(now).build());
            }
            send(header(1, 5, seq), User.LoginRsp.newBuilder().setResultCode(User.ResultType.REFUSE_REASON_NONE)
                    .setUserId(userId).setLastLoginAt(now).build());
            synchronized (store) {
                store.reload();
                JSONArray pending = store.table("im_pending").optJSONArray(String.valueOf(userId));
                for (int i = 0; pending != null && i < pending.length(); i++) {
                    JSONObject entry = pending.getJSONObject(i);
                    if (entry.getInt("service") == 8) {
                        // A call's signals go to who is online; one who logs in later reads them from
                        // /sessions/video_chat_recent.json, as the app asks for them.
                        continue;
                    }
                    byte[] data = Base64.getDecoder().decode(entry.getString("data"));
                    if (send(header(entry.getInt("service"), entry.getInt("command"), 0), data)
                            && entry.getLong("msg_id") == 0) {
                        pending.remove(i--);
                    }
                }
                store.save();
            }
        }

        private void single(Message.MsgInfo msg, int seq) throws IOException, JSONException {
            if (api.store().user(msg.getToId()) == null) {
                send(header(3, 520, seq), error(userId, msg.getToId(), msg.getMsgMeta().getMsgId(),
                        Message.MsgSendErrorCode.INVALID_MSG, Message.SessionType.SINGLE));
                return;
            }
            Message.MsgMeta meta = stamp(msg.getMsgMeta());
            deliver(msg.getToId(), 3, 521, meta.getMsgId(), msg.toBuilder().setFromId(userId).setMsgMeta(meta)
                    .setMsgData(thumbnailed(msg.getMsgData())).setFromUserInfo(userInfo(userId)).build());
            send(header(3, 514, seq), ack(userId, msg.getToId(), meta.getMsgId(), Message.SessionType.SINGLE));
        }

        /**
         * A picture's or video's data with its thumbnail's URL, which the receiver's row loads: the stored file itself
         * (the file server answers it whatever image view the row asks for, and a video's frame). The body is gzip'd
         * JSON, as the app sends it.
         */
        private Message.MsgData thumbnailed(Message.MsgData data) throws IOException, JSONException {
            if (data.getMsgTypeValue() != 2 && data.getMsgTypeValue() != 4) {
                return data;
            }
            java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
            java.io.InputStream unzip = new java.util.zip.GZIPInputStream(data.getMsgBody().newInput());
            byte[] chunk = new byte[4096];
            for (int read; (read = unzip.read(chunk)) > 0; ) {
                text.write(chunk, 0, read);
            }
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            JSONObject body = json.getJSONObject("body");
            body.put("thumbnail_url", body.optString("thumbnail_url", body.optString("url")));
            return data.toBuilder().setMsgBody(gzipped(json)).build();
        }

        private void bulk(Message.BulkMsgInfo msg, int seq) throws IOException, JSONException {
            Message.MsgBulkSentAck.Builder acks = Message.MsgBulkSentAck.newBuilder();
            for (long to : msg.getToIdListList()) {
                if (api.store().user(to) == null) {
                    acks.addSendErrorList(error(userId, to, msg.getMsgMeta().getMsgId(),
                            Message.MsgSendErrorCode.INVALID_MSG, Message.SessionType.SINGLE));
                    continue;
                }
                Message.MsgMeta meta = stamp(msg.getMsgMeta());
                deliver(to, 3, 521, meta.getMsgId(), Message.MsgInfo.newBuilder().setFromId(userId).setToId(to)
                        .setMsgData(thumbnailed(msg.getMsgData())).setMsgMeta(meta).setFromUserInfo(userInfo(userId)).build());
                acks.addSendAckList(ack(userId, to, meta.getMsgId(), Message.SessionType.SINGLE));
            }
            send(header(3, 516, seq), acks.build());
        }

        private void group(Message.GroupMsgInfo msg, int seq) throws IOException, JSONException {
            JSONArray members = members("groups", msg.getGroupId());
            if (members == null || !contains(members, userId)) {
                send(header(3, 520, seq), error(userId, msg.getGroupId(), msg.getMsgMeta().getMsgId(), members == null
                        ? Message.MsgSendErrorCode.GROUP_NOT_EXIST : Message.MsgSendErrorCode.NOT_GROUP_MEMBER,
                        Message.SessionType.GROUP));
                return;
            }
            Message.MsgMeta meta = stamp(msg.getMsgMeta());
            Message.GroupMsgInfo out = msg.toBuilder().setFromId(userId).setMsgMeta(meta)
                    .setMsgData(thumbnailed(msg.getMsgData())).setFromUserInfo(userInfo(userId)).build();
            for (int i = 0; i < members.length(); i++) {
                if (members.optLong(i) != userId) {
                    deliver(members.optLong(i), 3, 522, meta.getMsgId(), out);
                }
            }
            send(header(3, 518, seq), ack(userId, msg.getGroupId(), meta.getMsgId(), Message.SessionType.GROUP));
        }

        private void circle(Message.CircleMsgInfo msg, int seq) {
            JSONArray members = members("circles", msg.getCircleId());
            if (members == null || !contains(members, userId)) {
                send(header(9, 520, seq), error(userId, msg.getCircleId(), msg.getMsgMeta().getMsgId(), members == null
                        ? Message.MsgSendErrorCode.CIRCLE_NOT_EXIST : Message.MsgSendErrorCode.NOT_CIRCLE_MEMBER,
                        Message.SessionType.CIRCLE));
                return;
            }
            Message.MsgMeta meta = stamp(msg.getMsgMeta());
            Message.CircleMsgInfo out = msg.toBuilder().setFromId(userId).setMsgMeta(meta)
                    .setFromUserInfo(userInfo(userId)).build();
            for (int i = 0; i < members.length(); i++) {
                if (members.optLong(i) != userId) {
                    deliver(members.optLong(i), 9, 530, meta.getMsgId(), out);
                }
            }
            send(header(9, 529, seq), ack(userId, msg.getCircleId(), meta.getMsgId(), Message.SessionType.CIRCLE));
        }

        /**
         * A call (8/1537): the server opens its channel (table "calls", by its name: the two users, the request, its
         * start and state), answers the caller with it (8/1538) and rings the callee (8/1539); the RTC ids are the
         * user ids.
         */
        private void createChannel(RealTimeVideo.CreateChannelReq req, int seq) throws IOException, JSONException {
            long to = req.getToId();
            Store store = api.store();
            JSONObject friends;
            synchronized (store) {
                store.reload();
                friends = store.table("friends").optJSONObject(String.valueOf(userId));
            }
            if (store.user(to) == null || friends == null || !friends.has(String.valueOf(to))) {
                send(header(8, 1544, seq), RealTimeVideo.RTVMsgSendError.newBuilder().setFromId(userId).setToId(to)
                        .setErrorCode(store.user(to) == null ? Message.MsgSendErrorCode.INVALID_MSG
                                : Message.MsgSendErrorCode.NOT_FRIEND).setSessionType(req.getSessionType()).build());
                return;
            }
            Message.MsgMeta stamped = stamp(Message.MsgMeta.getDefaultInstance());
            String name = "call" + stamped.getMsgId();
            Connection callee = online.get(to);
            RealTimeVideo.ChannelInfo channel = RealTimeVideo.ChannelInfo.newBuilder().setFromId(userId).setToId(to)
                    .setFromUserInfo(userInfo(userId).toBuilder().setIp(ip()))
                    .setToUserInfo(userInfo(to).toBuilder().setIp(callee == null ? "" : callee.ip()))
                    .setAgoraFromId((int) userId).setAgoraToId((int) to).setSessionType(req.getSessionType())
                    .setMsgType(req.getMsgType()).setCreatedAt(stamped.getCreatedAt())
                    .setChannelKey(java.util.UUID.randomUUID().toString())
                    .setRecordingKey(java.util.UUID.randomUUID().toString()).setChannelName(name).build();
            synchronized (store) {
                store.reload();
                store.table("calls").put(name, new JSONObject().put("from", userId).put("to", to)
                        .put("created", stamped.getCreatedAt()).put("state", "ringing")
                        .put("request", Base64.getEncoder().encodeToString(req.toByteArray())));
                store.save();
            }
            RealTimeVideo.RTVOperationInfo call = RealTimeVideo.RTVOperationInfo.newBuilder().setFromId(userId)
                    .setToId(to).setAgoraFromId((int) userId).setAgoraToId((int) to)
                    .setSessionType(req.getSessionType()).setMsgType(req.getMsgType()).setChannelInfo(channel)
                    .setMsgMeta(RealTimeVideo.RTVMsgInfoMeta.newBuilder().setMsgId(stamped.getMsgId())
                            .setCreatedAt(stamped.getCreatedAt()).setLocalMsgId(req.getLocalMsgId())
                            .setIsResend(req.getIsResend()).setChannelName(name)).build();
            deliver(to, 8, 1539, stamped.getMsgId(), call);
            send(header(8, 1538, seq), call);
        }

        /**
         * A step of a call (8/1540) from one of its two users: a join starts the talk (its start is kept), a leave,
         * refusal or busy reply ends the call; the sender gets the ack (8/1541, with the start) and the other user
         * the step, stamped with the channel's name (8/1540).
         */
        private void operation(RealTimeVideo.RTVOperationInfo op, int seq) throws IOException, JSONException {
            String name = op.getChannelInfo().getChannelName();
            Store store = api.store();
            JSONObject call;
            synchronized (store) {
                store.reload();
                call = store.table("calls").optJSONObject(name);
                if (call != null && (call.getLong("from") == userId || call.getLong("to") == userId)) {
                    boolean join = op.getMsgType() == RealTimeVideo.RTVOperationType.JOIN_CHANNEL;
                    if (join && !call.has("started")) {
                        call.put("started", System.currentTimeMillis());
                    }
                    call.put("state", join ? "talking" : "ended").put("last", op.getMsgType().name())
                            .put("last_by", userId);
                    store.save();
                } else {
                    call = null;
                }
            }
            if (call == null) {
                send(header(8, 1544, seq), RealTimeVideo.RTVMsgSendError.newBuilder().setFromId(userId)
                        .setToId(op.getToId()).setErrorCode(Message.MsgSendErrorCode.INVALID_MSG)
                        .setSessionType(op.getSessionType()).build());
                return;
            }
            long peer = call.getLong("from") == userId ? call.getLong("to") : call.getLong("from");
            Message.MsgMeta stamped = stamp(Message.MsgMeta.getDefaultInstance());
            deliver(peer, 8, 1540, stamped.getMsgId(), op.toBuilder().setFromId(userId).setToId(peer)
                    .setStartTime(call.optLong("started")).setMsgMeta(op.getMsgMeta().toBuilder()
                            .setMsgId(stamped.getMsgId()).setCreatedAt(stamped.getCreatedAt()).setChannelName(name))
                    .build());
            send(header(8, 1541, seq), RealTimeVideo.RTVOperationInfoAck.newBuilder().setMsgId(stamped.getMsgId())
                    .setFromId(userId).setToId(peer).setLocalMsgId(op.getMsgMeta().getLocalMsgId())
                    .setSessionType(op.getSessionType()).setMsgType(op.getMsgType())
                    .setStartTime(call.optLong("started")).build());
        }

        /** The client's address, as a call's channel names it to the other side. */
        String ip() {
            return socket.getInetAddress().getHostAddress();
        }

        /** The receiver's ack (or read receipt) of a message or call signal: it leaves the user's waiting ones. */
        private void acked(long msgId) throws JSONException, IOException {
            Store store = api.store();
            synchronized (store) {
                store.reload();
                JSONArray pending = store.table("im_pending").optJSONArray(String.valueOf(userId));
                for (int i = 0; pending != null && i < pending.length(); i++) {
                    if (pending.getJSONObject(i).getLong("msg_id") == msgId) {
                        pending.remove(i--);
                    }
                }
                store.save();
            }
        }

        boolean send(Header header, GeneratedMessage message) {
            return send(header, message.toByteArray());
        }

        private boolean send(Header header, byte[] body) {
            DataBuffer buffer = header.encode();
            buffer.writeBytes(body);
            byte[] data = buffer.array();
            byte[] packet = JniManager.BuildPacket(data, data.length, key == null ? PLAIN : ENCRYPTED,
                    key == null ? new byte[0] : key, key == null ? 0 : key.length);
            return write(packet);
        }

        private synchronized boolean write(byte[] packet) {
            try {
                out.write(packet);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
