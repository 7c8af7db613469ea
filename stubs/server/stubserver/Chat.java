// Part of the backend stand-in (StubServer): stands in for the chat service, the websocket at
// ConstantsUtil.WEB_SOCKET + "<userId>,<uuid>" and the chat records behind api/chat/QueryChat
// and api/chat/emptyChat. Records and groups are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

class Chat {
    /** Group members by group id. */
    private final Map<String, List<String>> groups = new HashMap<>();
    /** The open socket of each user, and the uuid it was opened with. */
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, String> uuids = new HashMap<>();
    /** Stored records (ChatDataInfo shape), oldest first. */
    private final List<JsonObject> records = new ArrayList<>();
    private long nextRecordId;

    Chat(JsonArray seedGroups) {
        for (JsonElement e : seedGroups) {
            List<String> members = new ArrayList<>();
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) members.add(m.getAsString());
            groups.put(e.getAsJsonObject().get("id").getAsString(), members);
        }
    }

    /** The websocket upgrade for the last path segment "<userId>,<uuid>". */
    MockResponse upgrade(String who) {
        String[] parts = who.split(",", 2);
        String userId = parts[0];
        String uuid = parts.length > 1 ? parts[1] : "";
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                opened(userId, uuid, ws);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                received(userId, ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                closed(userId, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed(userId, ws);
            }
        });
    }

    private synchronized void opened(String userId, String uuid, WebSocket ws) {
        WebSocket old = sockets.get(userId);
        // The same user signed in elsewhere: the older connection is told to log out.
        if (old != null && !uuid.equals(uuids.get(userId))) {
            JsonObject data = new JsonObject();
            data.addProperty("system", "您的账号已在其他设备登录");
            old.send(push("xx", data));
        }
        sockets.put(userId, ws);
        uuids.put(userId, uuid);
    }

    private synchronized void closed(String userId, WebSocket ws) {
        if (sockets.get(userId) == ws) {
            sockets.remove(userId);
            uuids.remove(userId);
        }
    }

    /** A BaseChatInfo message {mine:{id,avatar,username,content}, to:{id,type}} from userId. */
    private synchronized void received(String userId, WebSocket from, String text) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        JsonObject mine = msg.getAsJsonObject("mine");
        JsonObject to = msg.getAsJsonObject("to");
        if (mine == null || to == null) return;
        String toId = StubServer.str(to, "id");
        boolean group = "group".equals(StubServer.str(to, "type"));
        List<String> receivers = new ArrayList<>();
        if (group) {
            List<String> members = groups.get(toId);
            if (members == null || !members.contains(userId)) return;
            for (String m : members) if (!m.equals(userId)) receivers.add(m);
        } else {
            receivers.add(toId);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject record = new JsonObject();
        record.addProperty("id", ++nextRecordId);
        record.addProperty("sendUserName", userId);
        record.addProperty("acceptUserName", toId);
        record.addProperty("content", text);
        record.addProperty("createtime", now);
        record.addProperty("modifytime", now);
        record.addProperty("type", group ? 2 : 1);
        record.addProperty("start", 0);
        record.addProperty("genre", 0);
        records.add(record);

        JsonObject data = new JsonObject();
        data.addProperty("chatrecordId", nextRecordId);
        data.addProperty("fromid", userId);
        // For a friend the receiver knows the chat by the sender's id; for a group by the group's id.
        data.addProperty("id", group ? toId : userId);
        data.addProperty("content", StubServer.str(mine, "content"));
        data.addProperty("avatar", StubServer.str(mine, "avatar"));
        data.addProperty("username", StubServer.str(mine, "username"));
        data.addProperty("type", group ? "group" : "friend");
        String delivery = push("sys", data);
        for (String r : receivers) {
            WebSocket ws = sockets.get(r);
            if (ws != null) ws.send(delivery);
        }
        JsonObject receipt = data.deepCopy();
        receipt.addProperty("id", toId);
        from.send(push("hz", receipt));
    }

    private static String push(String sys, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("sys", sys);
        o.add("data", data);
        return StubServer.GSON.toJson(o);
    }

    private boolean inChat(JsonObject r, String userId, String acceptId, int type) {
        if (r.get("type").getAsInt() != type) return false;
        String send = r.get("sendUserName").getAsString();
        String accept = r.get("acceptUserName").getAsString();
        if (type == 2) return accept.equals(acceptId);
        return send.equals(userId) && accept.equals(acceptId) || send.equals(acceptId) && accept.equals(userId);
    }

    /**
     * The newest limit records of the chat older than record id beforeId (0 = from the newest).
     * The page is listed oldest first: ChatActivityPresenter adds it from the last element on and
     * pages on from element 0.
     */
    synchronized JsonArray query(String userId, String acceptId, int type, int limit, long beforeId) {
        List<JsonObject> page = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject r = records.get(i);
            if ((beforeId == 0 || r.get("id").getAsLong() < beforeId) && inChat(r, userId, acceptId, type)) page.add(0, r);
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : page) out.add(r);
        return out;
    }

    synchronized void empty(String userId, String acceptId, int type) {
        records.removeIf(r -> inChat(r, userId, acceptId, type));
    }
}
