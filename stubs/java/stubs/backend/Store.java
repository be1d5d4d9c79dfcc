// Stand-in for the app's backend (REST API, object storage, SignalR hub), written for local runs and tests.
// Store: the in-memory data the stand-in holds, seeded from stubs/backend/seed.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final String BUCKET = "standin-datas";
    static final String FILES_BUCKET = "standin-files";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** One stored object: bytes, user metadata and the version the app reads. */
    static final class Obj {
        byte[] data = new byte[0];
        long version;
        long modified;
        boolean appendable;
        final Map<String, String> meta = new TreeMap<>();
    }

    final JsonObject seed;
    final String baseUrl;
    final List<JsonObject> accounts = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();          // login token -> account Id
    final Map<String, String> codes = new HashMap<>();           // phone or mail -> last code sent
    final Map<String, String> carrierTokens = new HashMap<>();   // carrier token -> phone number
    final Map<String, JsonObject> wechatCodes = new HashMap<>(); // WeChat code -> OpenId/UnionId/UserInfoJson
    final Map<String, Obj> objects = new TreeMap<>();
    final Set<String> stsTokens = new HashSet<>();
    final Map<String, JsonObject> parentDevices = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    Consumer<String> onObjectChanged = key -> { };
    private long lastVersion;
    private boolean future;

    Store(String seedText, String baseUrl) {
        this.baseUrl = baseUrl;
        seed = JsonParser.parseString(seedText.replace("{base}", baseUrl)).getAsJsonObject();
        for (JsonElement a : seed.getAsJsonArray("Accounts")) accounts.add(a.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Objects").entrySet()) {
            if (!e.getKey().contains("{day")) {
                put(e.getKey(), fill(e.getValue().deepCopy(), LocalDate.now(), ZoneId.systemDefault(), now).toString(), false);
                continue;
            }
            // Day files as the child appends them ("{...},\n" per record), for today and the day before ("{day}") or
            // for the one day N days back ("{day-N}"), dated in this machine's zone and in the app's Shanghai zone.
            Matcher dayBack = Pattern.compile("\\{day-(\\d+)}").matcher(e.getKey());
            int first = dayBack.find() ? Integer.parseInt(dayBack.group(1)) : 0;
            int last = first == 0 ? 1 : first;
            for (ZoneId zone : List.of(ZoneId.systemDefault(), ZoneId.of("Asia/Shanghai"))) {
                for (int back = first; back <= last; back++) {
                    LocalDate day = LocalDate.now(zone).minusDays(back);
                    String key = e.getKey().replaceAll("\\{day(-\\d+)?}", day.format(DateTimeFormatter.BASIC_ISO_DATE));
                    if (objects.containsKey(key)) continue;
                    StringBuilder text = new StringBuilder();
                    for (JsonElement record : e.getValue().getAsJsonArray()) {
                        future = false;
                        JsonElement filled = fill(record.deepCopy(), day, zone, now);
                        if (!future) text.append(filled).append(",\n");
                    }
                    put(key, text.toString(), true);
                }
            }
        }
    }

    /** Resolves the seed's time tokens: "@now[-min]", "@at HH:mm", "@time ..", "@iso ..", "{date}". */
    private JsonElement fill(JsonElement e, LocalDate day, ZoneId zone, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(fill(f.getValue(), day, zone, now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fill(a.get(i), day, zone, now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@")) {
                String[] parts = s.split(" ", 2);
                long t = millis(parts.length > 1 ? parts[1] : parts[0].substring(1), day, zone, now);
                if (t > now) future = true;
                switch (parts[0]) {
                    case "@time": return new JsonPrimitive(TIME.format(Instant.ofEpochMilli(t).atZone(zone)));
                    case "@iso": return new JsonPrimitive(ISO.format(Instant.ofEpochMilli(t).atZone(zone)));
                    default: return new JsonPrimitive(t);
                }
            }
            return new JsonPrimitive(s.replace("{date}", day.toString()));
        }
        return e;
    }

    private static long millis(String spec, LocalDate day, ZoneId zone, long now) {
        if (spec.startsWith("now")) return now - (spec.length() > 3 ? Long.parseLong(spec.substring(4)) * 60_000L : 0);
        return day.atTime(LocalTime.parse(spec)).atZone(zone).toInstant().toEpochMilli();
    }

    synchronized long nextVersion() {
        lastVersion = Math.max(lastVersion + 1, System.currentTimeMillis());
        return lastVersion;
    }

    /** Writes an object as a whole and tells the hub. */
    void put(String key, String text, boolean appendable) {
        synchronized (this) {
            Obj o = new Obj();
            o.data = text.getBytes(StandardCharsets.UTF_8);
            o.appendable = appendable;
            o.version = nextVersion();
            o.modified = System.currentTimeMillis();
            objects.put(key, o);
        }
        onObjectChanged.accept(key);
    }

    synchronized String text(String key) {
        Obj o = objects.get(key);
        return o == null ? null : new String(o.data, StandardCharsets.UTF_8);
    }

    // ---- accounts and children ----

    synchronized JsonObject account(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject a : accounts) if (value.equalsIgnoreCase(str(a, field))) return a;
        return null;
    }

    synchronized JsonObject accountOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : account("Id", id);
    }

    synchronized String issueToken(JsonObject account) {
        String token = hex(24);
        tokens.put(token, str(account, "Id"));
        return token;
    }

    synchronized JsonObject createAccount(String phone, String mail) {
        JsonObject a = new JsonObject();
        a.addProperty("Id", java.util.UUID.randomUUID().toString());
        a.addProperty("Name", phone.isEmpty() ? mail : "User" + phone.substring(Math.max(0, phone.length() - 4)));
        a.addProperty("PhoneNumber", phone);
        a.addProperty("Mail", mail);
        a.addProperty("Password", "");
        a.addProperty("CreateTime", TIME.format(Instant.now().atZone(ZoneId.systemDefault())));
        a.addProperty("ExpiryTimestamp", 0L);
        a.addProperty("SeniorExpiryTimestamp", 0L);
        a.add("Children", new JsonArray());
        a.add("PendingDevices", new JsonArray());
        a.add("Orders", new JsonArray());
        accounts.add(a);
        return a;
    }

    /** The child with this DeviceUserId (or DeviceId), with its account in [0] and child in [1]. */
    synchronized JsonObject[] child(String id) {
        for (JsonObject a : accounts) {
            for (JsonElement c : a.getAsJsonArray("Children")) {
                JsonObject child = c.getAsJsonObject();
                if (!id.isEmpty() && (id.equals(str(child, "DeviceUserId")) || id.equals(str(child, "DeviceId")))) {
                    return new JsonObject[]{a, child};
                }
            }
        }
        return null;
    }

    /** Keys the child app builds from its model and SN (or MAC), e.g. device-state/<Model>/<SN>.json. */
    static String deviceKey(String prefix, JsonObject child) {
        String sn = str(child, "SN");
        return prefix + str(child, "Model") + "/" + (sn.isEmpty() ? str(child, "MAC") : sn) + ".json";
    }

    /** The child re-uploads its device state with fresh values, as after DeviceStateDataOn. */
    void touchDeviceState(JsonObject child, String field, boolean value) {
        String key = deviceKey("device-state/", child);
        String text = text(key);
        if (text == null) return;
        JsonObject state = JsonParser.parseString(text).getAsJsonObject();
        state.addProperty("TimeMillis", System.currentTimeMillis());
        if (field != null) state.addProperty(field, value);
        put(key, state.toString(), false);
    }

    synchronized String newCode(String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to.toLowerCase(), code);
        return code;
    }

    /** True once for the last code sent to that phone or mail. */
    synchronized boolean takeCode(String to, String code) {
        String key = to.toLowerCase();
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
