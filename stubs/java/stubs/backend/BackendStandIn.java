// Stand-in for the app's backend (REST API, object storage, SignalR hub), written for local runs and tests.
// One server on a free 127.0.0.1 port: /api/... (REST), /device/... (iOS MDM server), /guard-hub (SignalR) and
// every other path as object storage. Its data is an in-memory store seeded from stubs/backend/seed.json.
package stubs.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendStandIn {
    private final MockWebServer server;
    private final Store store;
    private final Hub hub;

    private BackendStandIn(MockWebServer server, Store store, Hub hub) {
        this.server = server;
        this.store = store;
        this.hub = hub;
    }

    /** Starts the stand-in on a free 127.0.0.1 port, seeded from stubs/backend/seed.json (or -Dbackend.seed). */
    public static BackendStandIn start() {
        try {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            MockWebServer server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String url = "http://127.0.0.1:" + server.getPort();
            Store store = new Store(Files.readString(seedFile(), StandardCharsets.UTF_8), url);
            Hub hub = new Hub(store);
            Api api = new Api(store, hub);
            ObjectStorage storage = new ObjectStorage(store);
            server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest r) {
                    String path = r.getRequestUrl().encodedPath();
                    try {
                        if (path.startsWith("/api/") || path.startsWith("/device/")) return api.handle(r);
                        if (path.equals("/guard-hub/negotiate")) return hub.negotiate(r);
                        if (path.equals("/guard-hub")) return hub.connect(r);
                        // The MDM server's last report of an iOS child, at MdmBaseUrl (the iOS USB page reads it).
                        if (path.startsWith("/device-state-iosmdm/")) {
                            String state = store.text(path.substring(1));
                            return state == null ? Api.json(404, "{}") : Api.json(200, state);
                        }
                        return storage.handle(r);
                    } catch (RuntimeException e) {
                        return Api.json(500, Api.GSON.toJson(Map.of("Code", 500, "Message", String.valueOf(e))));
                    }
                }
            });
            return new BackendStandIn(server, store, hub);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path seedFile() {
        String given = System.getProperty("backend.seed");
        if (given != null) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/backend/seed.json");
            if (Files.exists(seed)) return seed;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found above " + Paths.get("").toAbsolutePath());
    }

    /** Base URL, e.g. http://127.0.0.1:PORT: the app's localAPIUrl, hub host and OSS endpoint. */
    public String url() {
        return store.baseUrl;
    }

    public void stop() {
        hub.stop();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS or mail code "sent" to this phone number or mail address, or null. */
    public String lastCode(String phoneOrMail) {
        synchronized (store) {
            return store.codes.get(phoneOrMail.toLowerCase());
        }
    }

    /** A one-time token the carrier's number verification would hand the app for this phone number. */
    public String carrierToken(String phone) {
        synchronized (store) {
            String token = store.hex(16);
            store.carrierTokens.put(token, phone);
            return token;
        }
    }

    /** A one-time code the WeChat app would hand the app after the user authorised this WeChat identity. */
    public String wechatCode(String openId, String unionId) {
        synchronized (store) {
            String code = store.hex(12);
            com.google.gson.JsonObject who = new com.google.gson.JsonObject();
            who.addProperty("OpenId", openId);
            who.addProperty("UnionId", unionId);
            who.addProperty("UserInfoJson", "{\"openid\":\"" + openId + "\",\"unionid\":\"" + unionId + "\"}");
            store.wechatCodes.put(code, who);
            return code;
        }
    }

    /** A login token for an account, as a sign-in would give (for runs that start past the login screen). */
    public String issueToken(String phoneOrMail) {
        synchronized (store) {
            com.google.gson.JsonObject a = store.account(phoneOrMail.contains("@") ? "Mail" : "PhoneNumber", phoneOrMail);
            if (a == null) throw new IllegalArgumentException("No account " + phoneOrMail);
            return store.issueToken(a);
        }
    }

    /** The id of the account with this phone number or mail address. */
    public String userId(String phoneOrMail) {
        synchronized (store) {
            com.google.gson.JsonObject a = store.account(phoneOrMail.contains("@") ? "Mail" : "PhoneNumber", phoneOrMail);
            return a == null ? null : Store.str(a, "Id");
        }
    }

    /** The country a caller on this machine is in, as /api/systems/ip-info answers it (the seed's "Country" until set). */
    public void setCallerCountry(String country) {
        synchronized (store) {
            store.seed.addProperty("Country", country);
        }
    }

    /** A child going on or off line: the hub tells its parent (OnDeviceUserOnline/Offline, OnDeviceState). */
    public void setOnline(String deviceUserId, boolean online) {
        hub.setOnline(deviceUserId, online);
    }

    /** Writes an object as the child app would upload it; the hub tells the parent when it reads that key. */
    public void putObject(String key, String content) {
        store.put(key, content, false);
    }

    /** An object's content (what the app uploaded, for example), or null. */
    public String getObject(String key) {
        return store.text(key);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStandIn standIn = start();
        System.out.println("Backend stand-in at " + standIn.url() + " (seed " + seedFile() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        Thread.currentThread().join();
    }
}
