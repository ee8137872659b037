// Replacement for the app's own server, which cannot be had here: the customer-service chat
// WebSocket that RTMClientManager connects to at wsUrl + "/" + uuid + "/" + token. It accepts the
// client's frames {"unique_id", "type" (1 text, 2 image), "content", "conv_id"[, "fileUrl"]},
// stores them per conversation, answers each message to the service from the service side, passes
// messages between two users on to the other one, and broadcasts type-9 messages. Frames sent are
// in the form MessageRealmModel parses: unique_id, type, content, conv_id, from, to, ts, file_url, status.
package com.solvatia.release.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ChatServer extends WebSocketServer {

    private final Store store;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private ChatServer(Store store, int port) {
        super(new InetSocketAddress(port));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    static ChatServer start(Store store, int port) throws IOException {
        ChatServer s = new ChatServer(store, port);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) throw new IOException("chat server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (s.startError != null) throw new IOException("chat server: " + s.startError, s.startError);
        return s;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** The path's last two segments are the uuid and the token of a logged-in user, else the socket is closed. */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] parts = conn.getResourceDescriptor().split("\\?")[0].replaceAll("^/+|/+$", "").split("/");
        Store.User u = null;
        if (parts.length >= 2) {
            synchronized (store) {
                u = store.authenticate(parts[parts.length - 2], "Jsz " + parts[parts.length - 1]);
            }
        }
        if (u == null) {
            conn.close(1008, "unauthorized");
            return;
        }
        conn.setAttachment(u.uuid);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String uuid = conn.getAttachment();
        if (uuid == null) return;
        JsonObject in;
        try {
            JsonElement e = new JsonParser().parse(text);
            in = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String convId = str(in, "conv_id");
        int type = in.has("type") ? in.get("type").getAsInt() : 1;
        String content = str(in, "content");
        String fileUrl = in.has("fileUrl") ? str(in, "fileUrl") : str(in, "file_url");
        List<Object[]> out = new ArrayList<>();
        synchronized (store) {
            Store.Conversation c = store.conversationById(convId);
            if (c == null || (!uuid.equals(c.a) && !uuid.equals(c.b))) return;
            String other = uuid.equals(c.a) ? c.b : c.a;
            String id = str(in, "unique_id").isEmpty() ? UUID.randomUUID().toString() : str(in, "unique_id");
            for (Map<String, Object> m : store.chat.get(convId)) if (id.equals(m.get("unique_id"))) return; // a resend already stored
            Map<String, Object> msg = frame(id, type, content, convId, uuid, other, fileUrl);
            store.chat.get(convId).add(msg);
            if (Store.SERVICE_UUID.equals(other)) {
                String reply = type == 2 ? "图片已收到，客服会尽快查看。" : store.serviceReply(content);
                Map<String, Object> answer = frame(UUID.randomUUID().toString(), 1, reply, convId, other, uuid, "");
                store.chat.get(convId).add(answer);
                out.add(new Object[]{uuid, gson.toJson(answer)});
            } else {
                out.add(new Object[]{other, gson.toJson(msg)});
            }
        }
        for (Object[] o : out) sendTo((String) o[0], (String) o[1]);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Map<String, Object> frame(String id, int type, String content, String convId, String from, String to, String fileUrl) {
        return Store.map("unique_id", id, "type", type, "content", content, "conv_id", convId, "from", from, "to", to,
                "ts", Store.iso(System.currentTimeMillis()), "file_url", fileUrl, "status", "success");
    }

    private void sendTo(String uuid, String json) {
        for (WebSocket w : getConnections()) {
            if (uuid.equals(w.getAttachment()) && w.isOpen()) w.send(json);
        }
    }

    /** A type-9 message to every connected client. */
    void broadcastText(String text) {
        String json = gson.toJson(frame(UUID.randomUUID().toString(), 9, text, "", "_system", "", ""));
        for (WebSocket w : getConnections()) if (w.isOpen()) w.send(json);
    }

    void closeUser(String uuid) {
        for (WebSocket w : getConnections()) if (uuid.equals(w.getAttachment())) w.close(1000, "logged out");
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }
}
