// Stands in for the app's backend (ConstantsUtil.BASE_URL "huban-dcfadmin": every UserApi call and
// file/upload, the chat websocket at WEB_SOCKET, the web pages under BASE_HEAD "dcf_ios", the DCF
// query service at CommonConfig.MAIN_PATH "dcf-query", and the files the data points at), on one
// port through okhttp's MockWebServer. Data is kept in memory, seeded from server-data/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves the app's backend routes from one MockWebServer: dispatch maps each path to the chat
 * websocket upgrade, an uploaded or seeded file, a placeholder page, the Dcf handler or the api
 * switches, and answers unknown paths with a JSON 404 and thrown errors with a JSON 500. Users,
 * codes and uploads live in maps on this instance and change after construction only under its
 * lock, while seed.json, read once with {base} replaced by this server's URL, feeds the lists.
 * start binds the server and empties its request log on a daemon thread; ensureStarted starts one
 * only when a 500 ms connect to the port fails.
 */
public class StubServer extends Dispatcher {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer running;
    /** Held so the level stays set: MockWebServer logs every request at INFO. */
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    final String address;   // host:port
    final String base;      // http://host:port
    final JsonObject seed;
    /** App users by userName (the phone number). */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Text-message codes by phone + "/" + type. */
    private final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by their path under /files/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId;
    private int nextUpload;
    final Chat chat;
    final Dcf dcf;
    MockWebServer server;

    StubServer(String address) throws IOException {
        this.address = address;
        this.base = "http://" + address;
        String text = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", base);
        seed = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userName").getAsString(), u);
            nextUserId = Math.max(nextUserId, u.get("userId").getAsInt());
        }
        chat = new Chat(seed.getAsJsonArray("groups"));
        dcf = new Dcf(seed.getAsJsonArray("dcfUsers"));
    }

    static String configuredAddress() {
        return System.getProperty("server.address", "127.0.0.1:8089");
    }

    /** Starts the server on server.address (default 127.0.0.1:8089), prints its URL and blocks. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(configuredAddress());
        System.out.println("Stub server listening on " + s.base + "/");
        new CountDownLatch(1).await();
    }

    /** Starts the server in this process in the background, unless its port is already served. */
    public static synchronized void ensureStarted() {
        if (running != null) return;
        String addr = configuredAddress();
        int colon = addr.lastIndexOf(':');
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1))), 500);
            return;   // something serves the port already (another class loader or a separate run)
        } catch (IOException free) {
            // nothing listens: start here
        }
        try {
            running = start(addr);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on " + addr, e);
        }
    }

    static StubServer start(String addr) throws IOException {
        int colon = addr.lastIndexOf(':');
        StubServer s = new StubServer(addr);
        LOG.setLevel(java.util.logging.Level.WARNING);
        s.server = new MockWebServer();
        s.server.setDispatcher(s);
        s.server.start(InetAddress.getByName(addr.substring(0, colon)), Integer.parseInt(addr.substring(colon + 1)));
        // MockWebServer keeps every request it saw; drop them so a long run does not grow.
        Thread drain = new Thread(() -> {
            try {
                while (true) s.server.takeRequest();
            } catch (InterruptedException ignored) {
            }
        }, "stubserver-drain");
        drain.setDaemon(true);
        drain.start();
        return s;
    }

    /** A file from the seed folder: the class path's server-data/, else stubs/server-data/. */
    static byte[] resource(String path) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-data/" + path)) {
            if (in != null) {
                Buffer b = new Buffer();
                b.readFrom(in);
                return b.readByteArray();
            }
        }
        File f = new File("stubs/server-data", path);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = HttpUrl.parse("http://" + address + request.getPath());
        List<String> p = url.pathSegments();
        try {
            if (p.size() >= 2 && p.get(0).equals("huban-dcfadmin") && p.get(1).equals("websocket")) {
                return chat.upgrade(p.get(p.size() - 1));
            }
            if (p.get(0).equals("files")) return file(String.join("/", p.subList(1, p.size())));
            if (p.get(0).equals("dcf_ios")) return page(p.get(p.size() - 1), url.query());
            Request r = new Request(request, url);
            if (p.size() >= 3 && p.get(1).equals("dataBaseUserApp")) return json(dcf.handle(p.get(2), r.form()));
            if (p.get(0).equals("huban-dcfadmin")) {
                JsonObject answer = api(p.subList(1, p.size()), r);
                if (answer != null) return json(answer);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return json(result(500, "服务器错误: " + e)).setResponseCode(500);
        }
        return json(result(404, "没有这个接口: " + url.encodedPath())).setResponseCode(404);
    }

    private JsonObject api(List<String> p, Request r) throws IOException {
        String path = String.join("/", p);
        switch (path) {
            case "api/Home/banner": return entity(seed.get("banners"));
            case "api/Home/dynamic": return entity(seed.get("news"));
            case "api/Yddatabase/classification": return entity(listWithout(seed.getAsJsonArray("dataClasses"), "items"));
            case "api/Shopping/banner": return entity(seed.get("shopBanners"));
            case "api/Shopping/GoodsClassify": return entity(listWithout(seed.getAsJsonArray("goodsClasses"), "goods"));
            case "api/Shopping/HotGoods": {
                JsonArray out = new JsonArray();
                for (JsonElement id : seed.getAsJsonArray("hotGoods")) out.add(good(id.getAsString()));
                return entity(out);
            }
            case "api/login/login": return login(r.json());
            case "api/login/save": return register(r.json());
            case "api/login/wantUpd": return resetPassword(r.json());
            case "api/personal/updateUser": return updateUser(r.json());
            case "file/upload": return upload(r);
        }
        String head = p.size() > 2 ? p.get(0) + "/" + p.get(1) + "/" + p.get(2) : path;
        switch (head) {
            case "api/Yddatabase/database": return entity(childList("dataClasses", p.get(3), "items"));
            case "api/Shopping/goodByList": return entity(childList("goodsClasses", p.get(3), "goods"));
            case "api/Shopping/goodsCarById": return entity(cart(p.get(3)));
            case "api/login/code": return sendCode(p.get(3), p.get(4));
            case "api/chat/QueryChat": {
                JsonObject o = result(0, "成功");
                o.add("data", chat.query(p.get(3), p.get(4), Integer.parseInt(p.get(5)), Integer.parseInt(p.get(6)), Long.parseLong(p.get(7))));
                return o;
            }
            case "api/chat/emptyChat":
                chat.empty(p.get(3), p.get(4), Integer.parseInt(p.get(5)));
                return result(0, "已清空");
        }
        return null;
    }

    // ---------------------------------------------------------------- account

    private synchronized JsonObject login(JsonObject in) {
        JsonObject u = users.get(str(in, "userName"));
        if (u == null || !u.get("passWord").getAsString().equals(str(in, "passWord"))) {
            return result(1, "账号或密码错误");
        }
        // Every login gets a new uuid: a second device that logs in pushes the first one off the chat.
        u.addProperty("udid", Long.toHexString(random.nextLong()));
        return userInfo(u, "登录成功");
    }

    private synchronized JsonObject register(JsonObject in) {
        String phone = str(in, "userName");
        if (users.containsKey(phone)) return result(1, "该手机号已注册");
        if (!checkCode(phone, "1", str(in, "code"))) return result(1, "验证码错误");
        if (str(in, "passWord").isEmpty()) return result(1, "请输入密码");
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(++nextUserId));
        u.addProperty("userName", phone);
        u.addProperty("passWord", str(in, "passWord"));
        u.addProperty("nickName", "");
        u.addProperty("headUrl", "");
        u.addProperty("udid", Long.toHexString(random.nextLong()));
        users.put(phone, u);
        return userInfo(u, "注册成功");
    }

    private synchronized JsonObject resetPassword(JsonObject in) {
        JsonObject u = users.get(str(in, "userName"));
        if (u == null) return result(1, "该手机号未注册");
        if (!checkCode(u.get("userName").getAsString(), "2", str(in, "code"))) return result(1, "验证码错误");
        if (str(in, "passWord").isEmpty()) return result(1, "请输入密码");
        u.addProperty("passWord", str(in, "passWord"));
        return result(0, "修改成功");
    }

    private synchronized JsonObject updateUser(JsonObject in) {
        JsonObject u = null;
        for (JsonObject x : users.values()) if (x.get("userId").getAsString().equals(str(in, "userId"))) u = x;
        if (u == null) return result(1, "用户不存在");
        for (String key : new String[]{"nickName", "headUrl"}) {
            if (in.has(key)) u.addProperty(key, str(in, key));
        }
        return result(0, "修改成功");
    }

    /** type 1 = register (phone must be new), 2 = reset password (phone must be registered). */
    private synchronized JsonObject sendCode(String phone, String type) throws IOException {
        if (type.equals("1") && users.containsKey(phone)) return result(1, "该手机号已注册");
        if (type.equals("2") && !users.containsKey(phone)) return result(1, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + type, code);
        // Stands in for the text message: recorded where a test (in any class loader) can read it.
        File sms = smsFile(phone);
        sms.getParentFile().mkdirs();
        Files.write(sms.toPath(), code.getBytes(StandardCharsets.UTF_8));
        System.out.println("stub server: SMS to " + phone + ": " + code);
        return result(0, "验证码已发送");
    }

    /** Where the text message with a code to phone is recorded. */
    public static File smsFile(String phone) {
        return new File(System.getProperty("java.io.tmpdir"), "stubserver-sms/" + phone);
    }

    /** A code is good once. */
    private boolean checkCode(String phone, String type, String code) {
        String want = codes.get(phone + "/" + type);
        if (want == null || !want.equals(code)) return false;
        codes.remove(phone + "/" + type);
        return true;
    }

    private JsonObject userInfo(JsonObject u, String msg) {
        JsonObject entity = new JsonObject();
        for (String key : new String[]{"headUrl", "userId", "userName", "udid", "nickName"}) entity.add(key, u.get(key));
        JsonObject o = result(0, msg);
        o.add("userInfoEntity", entity);
        return o;
    }

    // ---------------------------------------------------------------- files, shop, lists

    private synchronized JsonObject upload(Request r) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        r.form(files);
        if (files.isEmpty()) return result(1, "没有文件");
        Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
        String name = f.getKey().replaceAll(".*[/\\\\]", "").replaceAll("[?#%\\s]", "_");
        String path = "upload/" + (++nextUpload) + "/" + (name.isEmpty() ? "file" : name);
        uploads.put(path, f.getValue());
        JsonObject o = result(0, "上传成功");
        JsonObject data = new JsonObject();
        data.addProperty("src", base + "/files/" + path);
        o.add("data", data);
        return o;
    }

    private MockResponse file(String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(path);
        }
        if (bytes == null && !path.contains("..") && !path.endsWith(".json")) bytes = resource(path);
        if (bytes == null) return json(result(404, "文件不存在")).setResponseCode(404);
        String type = path.endsWith(".png") ? "image/png" : path.matches("(?i).*\\.jpe?g") ? "image/jpeg"
                : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /** The web pages have no content here: each names itself and its query. */
    private MockResponse page(String name, String query) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                + name + "</h3><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(html);
    }

    private JsonObject good(String id) {
        for (JsonElement c : seed.getAsJsonArray("goodsClasses")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goods")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray cart(String userName) {
        JsonArray out = new JsonArray();
        JsonElement rows = seed.getAsJsonObject("carts").get(userName);
        if (rows == null) return out;
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject g = good(row.get("goodsId").getAsString());
            JsonObject c = row.deepCopy();
            for (String key : new String[]{"name", "imgurl", "money"}) c.add(key, g.get(key));
            out.add(c);
        }
        return out;
    }

    /** The list held under key by the entry of seed[listName] whose id is id (empty when none). */
    private JsonArray childList(String listName, String id, String key) {
        for (JsonElement c : seed.getAsJsonArray(listName)) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject().getAsJsonArray(key);
        }
        return new JsonArray();
    }

    private static JsonArray listWithout(JsonArray list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove(key);
            out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject entity(JsonElement list) {
        JsonObject o = result(0, "成功");
        o.add("entity", list);
        return o;
    }

    static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(GSON.toJson(o));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
