// Stand-in for the app's backend (REST API, object storage, SignalR hub), written for local runs and tests.
// ObjectStorage: GET, HEAD, PUT and append (POST ?append&position=N) of objects by key, path style
// (/<bucket>/<key>, as the OSS SDK addresses an IP endpoint) or virtual-host style (/<key>); signatures are not
// checked, the STS security token handed out by oss-sts is.
package stubs.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class ObjectStorage {
    private static final DateTimeFormatter RFC_1123 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private final Store store;

    ObjectStorage(Store store) {
        this.store = store;
    }

    private static MockResponse error(int http, String code, String message, boolean head) {
        MockResponse r = new MockResponse().setResponseCode(http).setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (head) return r;
        return r.setHeader("Content-Type", "application/xml").setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>"
            + code + "</Code><Message>" + message + "</Message><RequestId>" + Long.toHexString(System.nanoTime())
            + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    MockResponse handle(RecordedRequest r) {
        String method = r.getMethod();
        boolean head = "HEAD".equals(method);
        String token = r.getHeader("x-oss-security-token");
        synchronized (store) {
            if (token == null || !store.stsTokens.contains(token)) {
                return error(403, "InvalidAccessKeyId", "The security token is not one handed out by oss-sts.", head);
            }
        }
        String key = URLDecoder.decode(r.getRequestUrl().encodedPath().substring(1), StandardCharsets.UTF_8);
        for (String bucket : new String[]{Store.BUCKET, Store.FILES_BUCKET}) {
            if (key.startsWith(bucket + "/")) key = key.substring(bucket.length() + 1);
        }
        if (key.isEmpty()) return error(400, "InvalidObjectName", "No object key.", head);
        byte[] body = r.getBody().readByteArray();
        Store.Obj o;
        synchronized (store) {
            o = store.objects.get(key);
            switch (method) {
                case "GET":
                case "HEAD":
                    if (o == null) return error(404, "NoSuchKey", "The specified key does not exist.", head);
                    MockResponse found = headers(new MockResponse(), o).setHeader("Content-Type", o.meta.getOrDefault("content-type", "application/json"));
                    return head ? found.setHeader("Content-Length", o.data.length) : found.setBody(new okio.Buffer().write(o.data));
                case "PUT":
                    o = new Store.Obj();
                    o.data = body;
                    break;
                case "POST":
                    if (r.getRequestUrl().queryParameterValues("append").isEmpty()) return error(405, "MethodNotAllowed", "Only append is served.", false);
                    String at = r.getRequestUrl().queryParameter("position");
                    long position = at == null ? 0 : Long.parseLong(at);
                    long length = o == null ? 0 : o.data.length;
                    if (o != null && !o.appendable) return error(409, "ObjectNotAppendable", "The object is not appendable.", false);
                    if (position != length) {
                        return error(409, "PositionNotEqualToLength", "Position is not equal to file length.", false)
                            .setHeader("x-oss-next-append-position", length);
                    }
                    Store.Obj grown = new Store.Obj();
                    grown.data = new byte[(int) length + body.length];
                    if (o != null) {
                        System.arraycopy(o.data, 0, grown.data, 0, (int) length);
                        grown.meta.putAll(o.meta);
                    }
                    System.arraycopy(body, 0, grown.data, (int) length, body.length);
                    grown.appendable = true;
                    o = grown;
                    break;
                default:
                    return error(405, "MethodNotAllowed", method + " is not served.", head);
            }
            for (Map.Entry<String, java.util.List<String>> h : r.getHeaders().toMultimap().entrySet()) {
                String name = h.getKey().toLowerCase(Locale.ROOT);
                if (name.startsWith("x-oss-meta-")) o.meta.put(name, h.getValue().get(0));
                if (name.equals("content-type")) o.meta.put(name, h.getValue().get(0));
            }
            if (!"PUT".equals(method) || !r.getHeaders().names().contains("x-oss-meta-data-version")) o.meta.remove("x-oss-meta-data-version");
            o.version = store.nextVersion();
            o.modified = System.currentTimeMillis();
            store.objects.put(key, o);
        }
        store.onObjectChanged.accept(key);
        return headers(new MockResponse(), o);
    }

    private static MockResponse headers(MockResponse r, Store.Obj o) {
        String etag;
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(o.data)) s.append(String.format("%02X", b));
            etag = "\"" + s + "\"";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        r.setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()))
            .setHeader("ETag", etag)
            .setHeader("Last-Modified", RFC_1123.format(Instant.ofEpochMilli(o.modified).atOffset(ZoneOffset.UTC)))
            .setHeader("x-oss-object-type", o.appendable ? "Appendable" : "Normal")
            .setHeader("x-oss-next-append-position", o.data.length);
        o.meta.forEach((k, v) -> {
            if (k.startsWith("x-oss-meta-")) r.setHeader(k, v);
        });
        if (!o.meta.containsKey("x-oss-meta-data-version")) r.setHeader("x-oss-meta-data-version", o.version);
        return r;
    }
}
