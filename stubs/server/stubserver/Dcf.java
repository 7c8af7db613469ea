// Part of the backend stand-in (StubServer): stands in for the DCF query service at
// CommonConfig.MAIN_PATH + "dataBaseUserApp/*.do" (login, special instructions, projects and
// test records of a DCF user). Answers {"status":1,"data":...} or {"status":0,"showMessage":...}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Dcf {
    private static final String[] COLUMNS = {"CycleNumber", "TestCheck", "t1", "t2", "fq", "pw", "fm", "ph", "uh", "ih",
            "pp", "up", "ip", "tp", "tc"};
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    private final List<JsonObject> users = new ArrayList<>();

    /** Seed times are given as minutes or days before start-up; stored as epoch milliseconds. */
    Dcf(JsonArray seedUsers) {
        long now = System.currentTimeMillis();
        for (JsonElement e : seedUsers) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonArray special = new JsonArray();
            int i = 0;
            for (JsonElement name : u.getAsJsonArray("special")) {
                JsonObject s = new JsonObject();
                s.add("specialInstructions", name);
                s.addProperty("createTime", String.valueOf(now - (i++) * DAY));
                special.add(s);
            }
            u.add("special", special);
            for (JsonElement pe : u.getAsJsonArray("projects")) {
                JsonObject p = pe.getAsJsonObject();
                p.addProperty("createTime", String.valueOf(now - p.get("daysAgo").getAsLong() * DAY));
                JsonArray records = new JsonArray();
                for (JsonElement re : p.getAsJsonArray("records")) {
                    JsonArray values = re.getAsJsonArray();
                    JsonObject r = new JsonObject();
                    r.addProperty("createTime", String.valueOf(now - values.get(COLUMNS.length).getAsLong() * MINUTE));
                    for (int c = 0; c < COLUMNS.length; c++) r.add(COLUMNS[c], values.get(c));
                    records.add(r);
                }
                p.add("records", records);
            }
            users.add(u);
        }
    }

    synchronized JsonObject handle(String call, Map<String, String> in) {
        if (call.equals("login.do")) {
            for (JsonObject u : users) {
                if (u.get("userName").getAsString().equals(in.get("loginUserName"))
                        && u.get("passWord").getAsString().equals(in.get("loginPassWord"))) {
                    JsonObject data = new JsonObject();
                    for (String key : new String[]{"id", "userName", "realName"}) data.add(key, u.get(key));
                    return ok(data);
                }
            }
            return fail("用户名或密码错误");
        }
        JsonObject user = null;
        for (JsonObject u : users) if (u.get("id").getAsString().equals(in.get("userId"))) user = u;
        if (user == null) return fail("用户不存在");
        switch (call) {
            case "getSpecialInstructionsType.do": {
                // Newest first, page currentPage (from 1) of pageSize rows.
                JsonArray all = user.getAsJsonArray("special");
                int size = number(in.get("pageSize"), 10), from = (number(in.get("currentPage"), 1) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) page.add(all.get(i));
                return ok(page);
            }
            case "getProjectList.do": {
                // type 0: a test still running, 1: finished, 2: projects of the given specialInstructions.
                String type = in.getOrDefault("type", "0");
                JsonArray out = new JsonArray();
                for (JsonElement pe : user.getAsJsonArray("projects")) {
                    JsonObject p = pe.getAsJsonObject();
                    boolean running = p.get("running").getAsBoolean();
                    boolean take = type.equals("2") ? p.get("specialInstructions").getAsString().equals(in.get("specialInstructions"))
                            : running == type.equals("0");
                    if (!take) continue;
                    JsonObject row = new JsonObject();
                    row.add("projectName", p.get("projectName"));
                    row.add("createTime", p.get("createTime"));
                    out.add(row);
                }
                return ok(out);
            }
            case "getTestData.do": {
                // Records of the project, oldest first; testCheck "" = all, days "0" = all.
                String check = in.getOrDefault("testCheck", "");
                int days = number(in.get("days"), 0);
                long since = System.currentTimeMillis() - days * DAY;
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement pe : user.getAsJsonArray("projects")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (!p.get("projectName").getAsString().equals(in.get("projectName"))) continue;
                    for (JsonElement re : p.getAsJsonArray("records")) {
                        JsonObject r = re.getAsJsonObject();
                        if (!check.isEmpty() && !r.get("TestCheck").getAsString().equals(check)) continue;
                        if (days > 0 && time(r) < since) continue;
                        found.add(r);
                    }
                }
                found.sort((a, b) -> Long.compare(time(a), time(b)));
                JsonArray out = new JsonArray();
                found.forEach(out::add);
                return ok(out);
            }
        }
        return fail("没有这个接口: " + call);
    }

    private static long time(JsonObject o) {
        return Long.parseLong(o.get("createTime").getAsString());
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("showMessage", message);
        return o;
    }
}
