// Stand-in for the app's backend (REST API, object storage, SignalR hub), written for local runs and tests.
// Hub: /guard-hub negotiate and the WebSocket JSON hub protocol (records end with 0x1E): handshake, ping (6),
// invocations (1) answered with completions (3), and pushes to the parent's connections when the store changes.
package stubs.backend;

import static stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

final class Hub {
    static final String RS = "\u001e";

    /** One hub connection: the parent account its token named, and whether it joined its groups. */
    static final class Conn {
        final String userId;
        volatile boolean grouped;

        Conn(String userId) {
            this.userId = userId;
        }
    }

    private final Store store;
    private final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "hub-stand-in-ping");
        t.setDaemon(true);
        return t;
    });

    Hub(Store store) {
        this.store = store;
        store.onObjectChanged = this::objectChanged;
        timer.scheduleAtFixedRate(() -> conns.keySet().forEach(ws -> ws.send("{\"type\":6}" + RS)), 10, 10, TimeUnit.SECONDS);
    }

    void stop() {
        timer.shutdownNow();
        conns.keySet().forEach(ws -> {
            ws.send("{\"type\":7}" + RS);
            ws.close(1000, "stand-in stopped");
        });
        conns.clear();
    }

    private String userOf(RecordedRequest r) {
        JsonObject a = store.accountOfToken(r.getRequestUrl().queryParameter("token"));
        return a == null ? null : str(a, "Id");
    }

    MockResponse negotiate(RecordedRequest r) {
        if (userOf(r) == null) return new MockResponse().setResponseCode(401).setBody("401 Unauthorized");
        String id = store.hex(16);
        return Api.json(200, "{\"negotiateVersion\":1,\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id
            + "\",\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}");
    }

    MockResponse connect(RecordedRequest r) {
        String userId = userOf(r);
        if (userId == null) return new MockResponse().setResponseCode(401).setBody("401 Unauthorized");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            private boolean handshaken;

            @Override public void onOpen(WebSocket ws, Response response) {
                conns.put(ws, new Conn(userId));
            }

            @Override public void onMessage(WebSocket ws, ByteString bytes) {
                onMessage(ws, bytes.utf8()); // the Java client sends its records as binary frames
            }

            @Override public void onMessage(WebSocket ws, String text) {
                for (String record : text.split(RS)) {
                    if (record.isBlank()) continue;
                    if (!handshaken) {
                        handshaken = true;
                        JsonObject hs = JsonParser.parseString(record).getAsJsonObject();
                        ws.send(str(hs, "protocol").equals("json") ? "{}" + RS : "{\"error\":\"Only the json protocol is served\"}" + RS);
                        continue;
                    }
                    message(ws, JsonParser.parseString(record).getAsJsonObject());
                }
            }

            @Override public void onClosing(WebSocket ws, int code, String reason) {
                conns.remove(ws);
                ws.close(1000, null);
            }

            @Override public void onFailure(WebSocket ws, Throwable t, Response response) {
                conns.remove(ws);
            }
        });
    }

    private void message(WebSocket ws, JsonObject m) {
        Conn conn = conns.get(ws);
        int type = m.get("type").getAsInt();
        if (type == 7) {
            ws.close(1000, null);
            return;
        }
        if (type != 1 || conn == null) return;
        String target = str(m, "target");
        JsonArray args = m.has("arguments") ? m.getAsJsonArray("arguments") : new JsonArray();
        JsonObject arg = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
        List<Runnable> after = new ArrayList<>();
        Map<String, Object> result;
        synchronized (store) {
            result = invoke(conn, target, arg, after);
        }
        if (m.has("invocationId")) {
            JsonObject done = new JsonObject();
            done.addProperty("type", 3);
            done.addProperty("invocationId", str(m, "invocationId"));
            done.add("result", Api.GSON.toJsonTree(result));
            ws.send(done + RS);
        }
        synchronized (store) {
            after.forEach(Runnable::run);
        }
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Code", code);
        r.put("Data", data);
        r.put("Message", message);
        return r;
    }

    private Map<String, Object> invoke(Conn conn, String target, JsonObject arg, List<Runnable> after) {
        switch (target) {
            case "OnHubGroup": {
                JsonObject a = store.accountOfToken(str(arg, "Token"));
                if (a == null) return reply(401, "Login expired, please sign in again", null);
                if (!str(a, "Id").equals(conn.userId)) return reply(403, "The token names another account", null);
                conn.grouped = true;
                List<String> groups = new ArrayList<>(List.of("guard-" + conn.userId));
                for (JsonElement c : a.getAsJsonArray("Children")) groups.add("device-" + str(c.getAsJsonObject(), "DeviceUserId"));
                return reply(200, "success", groups);
            }
            case "OnHeart":
                if (!str(arg, "UserId").equals(conn.userId)) return reply(403, "The heartbeat names another account", null);
                return reply(200, "success", System.currentTimeMillis());
            case "OnCommand": {
                JsonObject a = store.accountOfToken(str(arg, "Token"));
                if (a == null) return reply(401, "Login expired, please sign in again", null);
                String id = str(arg, "DeviceUserId").isEmpty() ? str(arg, "DeviceId") : str(arg, "DeviceUserId");
                JsonObject[] found = store.child(id);
                if (found == null || found[0] != a) return reply(404, "The device is not bound to this account", null);
                JsonObject child = found[1];
                if (!child.get("IsOnline").getAsBoolean()) return reply(408, "The child device is offline", null);
                String commandId = str(arg, "CommandId");
                String name = str(arg, "Name");
                JsonElement parms = arg.has("Parms") ? arg.get("Parms") : new JsonArray();
                // The child carries out the command and reports back with the same CommandId.
                after.add(() -> push(conn.userId, "OnCallbackCommand", str(child, "DeviceId"), commandId, name, parms));
                if (name.equals("DeviceStateDataOn")) after.add(() -> store.touchDeviceState(child, null, false));
                if (name.equals("LocationOn")) after.add(() -> locate(child));
                return reply(200, "success", commandId);
            }
            default:
                return reply(404, "No hub method " + target, null);
        }
    }

    /** The child uploads a fresh position, as when asked by command or by the iOS MDM server. */
    void locate(JsonObject child) {
        String key = Store.deviceKey("app-location-realtime/", child);
        String text = store.text(key);
        if (text == null) return;
        JsonObject loc = JsonParser.parseString(text).getAsJsonObject();
        loc.addProperty("TimeMillis", System.currentTimeMillis());
        loc.addProperty("CreateTime", Store.TIME.format(java.time.ZonedDateTime.now()));
        store.put(key, loc.toString(), false);
    }

    /** Sends an invocation to every grouped connection of that parent account. */
    void push(String userId, String target, Object... args) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("target", target);
        m.add("arguments", Api.GSON.toJsonTree(args));
        conns.forEach((ws, c) -> {
            if (c.grouped && c.userId.equals(userId)) ws.send(m + RS);
        });
    }

    void setOnline(String deviceUserId, boolean online) {
        synchronized (store) {
            JsonObject[] found = store.child(deviceUserId);
            if (found == null) throw new IllegalArgumentException("No child " + deviceUserId);
            found[1].addProperty("IsOnline", online);
            push(str(found[0], "Id"), online ? "OnDeviceUserOnline" : "OnDeviceUserOffline", deviceUserId);
            if (online) store.touchDeviceState(found[1], null, false);
        }
    }

    /** Tells the parents whose children read this object that it changed. */
    private void objectChanged(String key) {
        String now = String.valueOf(System.currentTimeMillis());
        synchronized (store) {
            for (JsonObject a : store.accounts) {
                boolean poolTold = false;
                for (JsonElement e : a.getAsJsonArray("Children")) {
                    JsonObject c = e.getAsJsonObject();
                    String du = str(c, "DeviceUserId");
                    String userId = str(a, "Id");
                    if (key.equals(Store.deviceKey("device-state/", c)) || key.equals("device-state-iosmdm/" + du + ".json")) {
                        push(userId, "OnDeviceState", du, now);
                    } else if (key.equals(str(c, "PathApplyApplication"))) {
                        push(userId, "OnApplyApplication", du, key);
                    } else if (key.equals(Store.deviceKey("app-location-realtime/", c))) {
                        push(userId, "OnLocation", store.text(key));
                    } else if (contains(c, "PathStrategys", key)) {
                        push(userId, "OnStrategy", du, key);
                    } else if (contains(c, "PathStrategysSetting", key)) {
                        push(userId, "OnStrategySetting", du, key);
                    } else if (contains(c, "PathAppPools", key) && !poolTold) {
                        // One pool serves every child of the channel; the app refreshes all of them.
                        poolTold = true;
                        push(userId, "OnAppPool", du, key);
                    }
                }
            }
        }
    }

    private static boolean contains(JsonObject child, String field, String key) {
        JsonArray paths = child.getAsJsonArray(field);
        if (paths != null) for (JsonElement p : paths) if (p.getAsString().equals(key)) return true;
        return false;
    }
}
