// Stand-in for the app's backend (REST API, object storage, SignalR hub), written for local runs and tests.
// Api: the REST paths under /api/ (and the iOS MDM server's /device/ paths), answering Response {Code, Message, Data}.
package stubs.backend;

import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Api {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String[] USER_INFO = {"Id", "Name", "Avatar", "PhoneNumber", "Mail", "UnionId", "Source", "CreateTime",
        "IsMaster", "MasterDeviceCardNo", "MasterUserId", "MasterName", "MasterPhoneNumber", "ShareGuardUserId",
        "ShareGuardUserName", "ExtendData", "AgentFlag"};

    private final Store store;
    private final Hub hub;

    Api(Store store, Hub hub) {
        this.store = store;
        this.hub = hub;
    }

    /** Query, form and JSON-body parameters of one request; names match exactly first, then ignoring case. */
    static final class Req {
        final RecordedRequest raw;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        Req(RecordedRequest raw) {
            this.raw = raw;
            HttpUrl url = raw.getRequestUrl();
            for (String name : url.queryParameterNames()) params.put(name, new ArrayList<>(url.queryParameterValues(name)));
            String body = raw.getBody().clone().readUtf8().trim();
            String type = String.valueOf(raw.getHeader("Content-Type"));
            if (body.startsWith("{") && !type.contains("form")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    add(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (!body.isEmpty()) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            if (v == null) {
                for (Map.Entry<String, List<String>> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return v == null ? List.of() : v;
        }

        String p(String name) {
            List<String> v = all(name);
            return v.isEmpty() ? "" : v.get(0).trim();
        }

        String token() {
            String h = raw.getHeader("token");
            if (h != null && !h.isEmpty()) return h;
            List<String> v = params.get("token");
            return v == null || v.isEmpty() ? p("Token") : v.get(0);
        }
    }

    static MockResponse json(int http, String body) {
        return new MockResponse().setResponseCode(http).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    static MockResponse ok(Object data) {
        return respond(200, "success", data);
    }

    static MockResponse fail(int code, String message) {
        return respond(code, message, null);
    }

    static MockResponse respond(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Code", code);
        r.put("Message", message);
        r.put("Data", data);
        return json(200, GSON.toJson(r));
    }

    MockResponse handle(RecordedRequest raw) {
        Req r = new Req(raw);
        String path = raw.getRequestUrl().encodedPath();
        switch (path) {
            case "/api/systems/oss-sts": return ossSts();
            case "/api/systems/unix-time": return json(200, String.valueOf(System.currentTimeMillis()));
            case "/api/systems/ip-info": return ipInfo();
            case "/api/systems/guard-version": return guardVersion(r);
            case "/api/systems/mdm-upgrade": return mdmUpgrade(r);
            case "/api/systems/parent-device-state": return parentDeviceState(r);
            case "/api/guards/signup-captcha-new": return sendCode(r.p("UserName"), false);
            case "/api/guards-overseas/signup-mail-captcha-new": return sendCode(r.p("MailAddress"), true);
            case "/api/guards/signin-sms-new": return signInByCode(r);
            case "/api/guards/signin": return signInByPassword(r);
            case "/api/guards/signin-sms-verify": return signInByCarrier(r);
            case "/api/guards-overseas/third-party-signin": return signInByThirdParty(r);
            case "/api/guards/wx-platform-oauth": return wechatOauth(r);
            case "/api/guards/app-wechat-signin": return signInByWechat(r);
            case "/api/guards/reset-guard-password": return resetPassword(r, "PhoneNumber");
            case "/api/guards-overseas/reset-guard-password": return resetPassword(r, "Mail");
            default: break;
        }
        JsonObject account = store.accountOfToken(r.token());
        if (account == null) return fail(401, "Login expired, please sign in again");
        String guardUserId = r.p("GuardUserId").isEmpty() ? r.p("userId") : r.p("GuardUserId");
        if (!guardUserId.isEmpty() && !guardUserId.equals(str(account, "Id"))) return fail(403, "Not your account");
        synchronized (store) {
            switch (path) {
                case "/api/guards/user-info": return ok(userInfo(account));
                case "/api/guards/unreported-order": return unreportedOrders(account);
                case "/api/guards/guard-bind-devices": return ok(bindInfo(account));
                case "/api/guards/device-list": return ok(deviceList(account));
                case "/api/devices/cardno": return cardNo(account, r);
                case "/api/guards/relieve-cdkey": return relieve(account, r);
                case "/api/guards/set-senior-password": return setSeniorPassword(account, r);
                case "/api/guards/check-senior-password": return checkSeniorPassword(account, r);
                case "/api/systems/security-info": return securityInfo(account, r);
                case "/api/guards/carousel": return ok(store.seed.get("Banners"));
                case "/api/guards/menu-config": return menuConfig(r);
                case "/api/applications/applications-info": return applicationsInfo(r);
                case "/api/strategys/set-setting": return setSetting(account, r);
                case "/api/guards-overseas/google-order": return googleOrder(account, r);
                case "/api/guards-overseas/voucher-count": return ok(account.has("Vouchers") ? Store.num(account.getAsJsonObject("Vouchers"), r.p("PackageType")) : 0L);
                case "/api/guards/activation-code": return ok(sixDigits(str(account, "Id")));
                case "/api/guards/ios-bind-code": return iosBindCode(account, r);
                case "/api/guards/child-guardians": return childGuardians(account, r);
                case "/device/location": return mdmLocation(account, r);
                case "/device/profileControls": return mdmProfile(account, r);
                case "/device/hideIcon": case "/device/restartMdm": return mdmDeviceAction(account, r);
                default: return json(404, GSON.toJson(Map.of("Code", 404, "Message", "No such API: " + path)));
            }
        }
    }

    // ---- system ----

    private MockResponse ossSts() {
        JsonObject d = new JsonObject();
        String token = "STS." + store.hex(16);
        synchronized (store) {
            store.stsTokens.add(token);
        }
        d.addProperty("AccessKeyId", "STS.standin." + store.hex(4));
        d.addProperty("AccessKeySecret", store.hex(16));
        d.addProperty("SecurityToken", token);
        d.addProperty("Region", "standin");
        d.addProperty("Endpoint", store.baseUrl);
        d.addProperty("Bucket", Store.BUCKET);
        d.addProperty("BucketFiles", Store.FILES_BUCKET);
        d.addProperty("ExtranetDomain", store.baseUrl + "/" + Store.BUCKET);
        d.addProperty("ExtranetDomainFiles", store.baseUrl + "/" + Store.FILES_BUCKET);
        d.addProperty("Expiration", Instant.now().plusSeconds(6 * 3600).toString());
        return ok(d);
    }

    private MockResponse ipInfo() {
        // The stand-in listens on loopback only, and a loopback caller's country is the seed's "Country".
        JsonObject d = new JsonObject();
        d.addProperty("Ip", "127.0.0.1");
        d.addProperty("City", "");
        d.addProperty("Region", "");
        d.addProperty("Country", str(store.seed, "Country"));
        d.addProperty("Loc", "");
        d.addProperty("Org", "loopback");
        d.addProperty("Timezone", ZoneId.systemDefault().getId());
        return ok(d);
    }

    private MockResponse guardVersion(Req r) {
        for (JsonElement e : store.seed.getAsJsonArray("Releases")) {
            JsonObject rel = e.getAsJsonObject();
            if (str(rel, "os").equalsIgnoreCase(r.p("os")) && str(rel, "packageName").equals(r.p("packageName"))
                    && str(rel, "flavor").equalsIgnoreCase(r.p("flavor"))) {
                return ok(rel);
            }
        }
        return ok(null);
    }

    private MockResponse mdmUpgrade(Req r) {
        // Top-level {Code, Message, VersionCode, MdmUrl}: the control plug-in published for the device brand.
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Code", 200);
        d.put("Message", "no plug-in for this brand");
        d.put("VersionCode", 0);
        d.put("MdmUrl", "");
        for (JsonElement e : store.seed.getAsJsonArray("MdmPlugins")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "Brand").equalsIgnoreCase(r.p("brand"))) {
                d.put("Message", "success");
                d.put("VersionCode", num(p, "VersionCode"));
                d.put("MdmUrl", str(p, "MdmUrl"));
            }
        }
        return json(200, GSON.toJson(d));
    }

    private MockResponse parentDeviceState(Req r) {
        String id = r.p("DeviceAppUUID").isEmpty() ? r.p("SN") : r.p("DeviceAppUUID");
        if (id.isEmpty()) return fail(400, "DeviceAppUUID is required");
        JsonObject d = new JsonObject();
        d.addProperty("Model", r.p("Model"));
        d.addProperty("Flavor", r.p("Flavor"));
        d.addProperty("TimeStamp", r.p("TimeStamp"));
        d.addProperty("DeviceStateData", r.p("DeviceStateData"));
        synchronized (store) {
            store.parentDevices.put(id, d);
        }
        return ok(null);
    }

    // ---- sign-up codes and sign-in ----

    private MockResponse sendCode(String to, boolean mail) {
        if (mail ? !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !to.matches("1\\d{10}")) {
            return fail(400, mail ? "Invalid mail address" : "Invalid phone number");
        }
        store.newCode(to);
        return respond(200, mail ? "The code was sent to your mail" : "The code was sent by SMS", null);
    }

    private MockResponse signedIn(JsonObject account, boolean newUser, Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("NewUser", newUser);
        d.addProperty("UserId", str(account, "Id"));
        d.addProperty("Token", store.issueToken(account));
        d.addProperty("OAID", r.p("OAID"));
        return ok(d);
    }

    private MockResponse signInByCode(Req r) {
        String phone = r.p("UserName");
        if (!store.takeCode(phone, r.p("Captcha"))) return fail(403, "Wrong or expired verification code");
        synchronized (store) {
            boolean mail = phone.contains("@");
            JsonObject a = store.account(mail ? "Mail" : "PhoneNumber", phone);
            return a != null ? signedIn(a, false, r)
                    : signedIn(mail ? store.createAccount("", phone) : store.createAccount(phone, ""), true, r);
        }
    }

    private MockResponse signInByPassword(Req r) {
        synchronized (store) {
            String name = r.p("UserName");
            JsonObject a = store.account(name.contains("@") ? "Mail" : "PhoneNumber", name);
            if (a == null || str(a, "Password").isEmpty() || !str(a, "Password").equals(r.p("Password"))) {
                return fail(403, "Wrong account or password");
            }
            return signedIn(a, false, r);
        }
    }

    private MockResponse signInByCarrier(Req r) {
        synchronized (store) {
            String phone = store.carrierTokens.remove(r.p("AccessToken"));
            if (phone == null) return fail(403, "The number verification token is invalid");
            JsonObject a = store.account("PhoneNumber", phone);
            return a != null ? signedIn(a, false, r) : signedIn(store.createAccount(phone, ""), true, r);
        }
    }

    /** The account bound to the Google/Facebook/Twitter id; else 525 until a mail address is bound by its code. */
    private MockResponse signInByThirdParty(Req r) {
        String id = r.p("ThirdPartyType") + ":" + r.p("ThirdPartyId");
        String mail = r.p("MailAddress");
        synchronized (store) {
            JsonObject a = store.account("ThirdParty", id);
            if (a != null) return signedIn(a, false, r);
        }
        if (mail.isEmpty()) return fail(525, "Bind a mail address to sign in with this account");
        if (!store.takeCode(mail, r.p("Captcha"))) return fail(403, "Wrong or expired verification code");
        synchronized (store) {
            JsonObject a = store.account("Mail", mail);
            boolean created = a == null;
            if (created) a = store.createAccount("", mail);
            a.addProperty("ThirdParty", id);
            return signedIn(a, created, r);
        }
    }

    private MockResponse wechatOauth(Req r) {
        synchronized (store) {
            JsonObject who = store.wechatCodes.remove(r.p("code"));
            if (who == null) return fail(403, "Invalid WeChat authorization code");
            JsonObject d = who.deepCopy();
            JsonObject a = store.account("UnionId", str(who, "UnionId"));
            d.addProperty("PhoneNumber", a == null ? "" : str(a, "PhoneNumber"));
            return ok(d);
        }
    }

    private MockResponse signInByWechat(Req r) {
        synchronized (store) {
            String unionId = r.p("UnionId");
            String phone = r.p("PhoneNumber");
            if (unionId.isEmpty() || phone.isEmpty()) return fail(400, "UnionId and PhoneNumber are required");
            JsonObject a = store.account("UnionId", unionId);
            if (r.p("Captcha").isEmpty()) {
                // Without a code, only the phone already bound to this WeChat identity is accepted.
                if (a == null || !phone.equals(str(a, "PhoneNumber"))) return fail(403, "Please verify the phone number");
                return signedIn(a, false, r);
            }
            if (!store.takeCode(phone, r.p("Captcha"))) return fail(403, "Wrong or expired verification code");
            boolean created = false;
            if (a == null) a = store.account("PhoneNumber", phone);
            if (a == null) {
                a = store.createAccount(phone, "");
                created = true;
            }
            a.addProperty("UnionId", unionId);
            a.addProperty("OpenId", r.p("OpenId"));
            return signedIn(a, created, r);
        }
    }

    private MockResponse resetPassword(Req r, String field) {
        String name = r.p("UserName");
        if (r.p("Password").length() < 6) return fail(400, "The password needs at least 6 characters");
        if (!store.takeCode(name, r.p("Captcha"))) return fail(403, "Wrong or expired verification code");
        synchronized (store) {
            JsonObject a = store.account(field, name);
            if (a == null) return fail(404, "No account with " + name);
            a.addProperty("Password", r.p("Password"));
            return ok(null);
        }
    }

    // ---- account, children and devices ----

    private JsonObject userInfo(JsonObject a) {
        JsonObject d = new JsonObject();
        for (String f : USER_INFO) if (a.has(f)) d.add(f, a.get(f));
        d.addProperty("IsSetSeniorPassword", !str(a, "SeniorPassword").isEmpty());
        for (String kind : new String[]{"", "Senior"}) {
            long t = num(a, kind + "ExpiryTimestamp");
            d.addProperty(kind + "ExpiryTimestamp", t);
            d.addProperty(kind + "ExpiryTime", t == 0 ? "" : Store.TIME.format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault())));
        }
        return d;
    }

    private JsonObject bindInfo(JsonObject a) {
        JsonObject d = new JsonObject();
        d.addProperty("UserId", str(a, "Id"));
        d.addProperty("Name", str(a, "Name"));
        d.addProperty("PhoneNumber", str(a, "PhoneNumber"));
        JsonArray list = new JsonArray();
        for (JsonElement c : a.getAsJsonArray("Children")) {
            JsonObject child = c.getAsJsonObject().deepCopy();
            JsonObject card = card(str(child, "CardNo"));
            if (card != null) child.add("CardNoData", card);
            list.add(child);
        }
        d.add("DeviceUserList", list);
        return d;
    }

    private JsonArray deviceList(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonElement c : a.getAsJsonArray("Children")) {
            JsonObject child = c.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("DeviceUserId", str(child, "DeviceUserId"));
            d.addProperty("DeviceUserName", str(child, "Name"));
            d.addProperty("DeviceUserAvatar", str(child, "Avatar"));
            d.addProperty("DeviceId", str(child, "DeviceId"));
            d.addProperty("Model", str(child, "Model"));
            d.addProperty("IsUse", true);
            d.addProperty("CardNo", str(child, "CardNo"));
            d.addProperty("ExpiryTime", str(child, "ExpiryTime"));
            d.addProperty("Cdkey", str(child, "Cdkey"));
            d.addProperty("IsAuthComplete", true);
            d.addProperty("LicenceId", str(child, "LicenceId"));
            list.add(d);
        }
        list.addAll(a.getAsJsonArray("PendingDevices"));
        return list;
    }

    private JsonObject card(String cardNo) {
        for (JsonElement e : store.seed.getAsJsonArray("Cards")) {
            if (str(e.getAsJsonObject(), "CardNo").equals(cardNo)) return e.getAsJsonObject();
        }
        return null;
    }

    private MockResponse cardNo(JsonObject a, Req r) {
        JsonObject card = card(r.p("cardNo"));
        if (card == null) return fail(404, "No such card");
        String[] owner = {"", ""};
        for (JsonElement c : a.getAsJsonArray("Children")) {
            if (str(c.getAsJsonObject(), "CardNo").equals(r.p("cardNo"))) owner[0] = str(c.getAsJsonObject(), "DeviceId");
        }
        if (!owner[0].equals(r.p("deviceId"))) return fail(403, "The card is not bound to this device");
        return ok(card);
    }

    private MockResponse relieve(JsonObject a, Req r) {
        for (String list : new String[]{"PendingDevices", "Children"}) {
            JsonArray devices = a.getAsJsonArray(list);
            for (int i = 0; i < devices.size(); i++) {
                JsonObject d = devices.get(i).getAsJsonObject();
                if (str(d, "CardNo").equals(r.p("CardNo")) && str(d, "LicenceId").equals(r.p("LicenceId"))) {
                    devices.remove(i);
                    return ok(null);
                }
            }
        }
        return fail(404, "No device with this card and licence");
    }

    private MockResponse setSeniorPassword(JsonObject a, Req r) {
        if (r.p("Password").length() < 4) return fail(400, "The security password needs at least 4 characters");
        a.addProperty("SeniorPassword", r.p("Password"));
        return ok(null);
    }

    private MockResponse checkSeniorPassword(JsonObject a, Req r) {
        if (str(a, "SeniorPassword").isEmpty()) return fail(404, "No security password is set");
        if (!str(a, "SeniorPassword").equals(r.p("Password"))) return fail(403, "Wrong security password");
        return ok(true);
    }

    private MockResponse securityInfo(JsonObject a, Req r) {
        // POST makes a new health-device password; a question (the device's id) gets its answer; a bare GET
        // returns the current record, or none (success without data) before the first.
        JsonObject rec = a.has("SecurityInfo") ? a.getAsJsonObject("SecurityInfo") : null;
        String question = r.p("securityQuestion");
        if (r.raw.getMethod().equals("POST")) {
            rec = new JsonObject();
            rec.addProperty("Id", store.hex(8));
            rec.addProperty("Password", String.format("%06d", store.random.nextInt(1_000_000)));
            rec.addProperty("Question", "");
            rec.addProperty("Answer", "");
            rec.addProperty("CreateTime", System.currentTimeMillis());
        } else if (!question.isEmpty()) {
            JsonObject q = rec == null ? new JsonObject() : rec.deepCopy();
            if (rec == null) q.addProperty("Id", store.hex(8));
            q.addProperty("Question", question);
            q.addProperty("Answer", String.format("%06d", Math.floorMod((str(a, "Id") + "|" + question).hashCode(), 1_000_000)));
            q.addProperty("CreateTime", System.currentTimeMillis());
            rec = q;
        } else if (rec == null) {
            return ok(null);
        }
        a.add("SecurityInfo", rec);
        return ok(rec);
    }

    private MockResponse menuConfig(Req r) {
        JsonElement list = store.seed.getAsJsonObject("MenuConfigs").get(r.p("channel"));
        return ok(list == null ? "[]" : list.toString());
    }

    private MockResponse applicationsInfo(Req r) {
        // Icons of the asked packages, looked up in the app pools held in storage.
        List<String> names = new ArrayList<>();
        for (String v : r.all("PackageNameList")) {
            if (v.startsWith("[")) {
                for (String n : v.substring(1, v.length() - 1).split(",")) names.add(n.trim().replace("\"", ""));
            } else {
                names.add(v.trim());
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Store.Obj> e : store.objects.entrySet()) {
            if (!e.getKey().startsWith("app-pools/")) continue;
            for (JsonElement app : JsonParser.parseString(new String(e.getValue().data, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject o = app.getAsJsonObject();
                if (names.remove(str(o, "PackageName"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("PackageName", str(o, "PackageName"));
                    d.addProperty("PackageIcon", str(o, "PackageIcon"));
                    out.add(d);
                }
            }
        }
        return ok(out);
    }

    private MockResponse setSetting(JsonObject a, Req r) {
        // Replaces the settings of one mode in strategys-setting/<StrategyId>.json, then the hub tells the app.
        String key = "strategys-setting/" + r.p("StrategyId") + ".json";
        boolean owned = false;
        for (JsonElement c : a.getAsJsonArray("Children")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("PathStrategysSetting")) owned |= p.getAsString().equals(key);
        }
        String text = store.text(key);
        if (!owned || text == null) return fail(404, "No such strategy");
        String mode = r.p("Mode");
        JsonArray setting;
        try {
            setting = JsonParser.parseString(r.p("Setting")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(400, "Setting must be a JSON list");
        }
        JsonArray tables = JsonParser.parseString(text).getAsJsonArray();
        JsonObject table = null;
        for (JsonElement t : tables) if (str(t.getAsJsonObject(), "Mode").equals(mode)) table = t.getAsJsonObject();
        if (table == null) {
            table = new JsonObject();
            table.addProperty("Mode", mode);
            tables.add(table);
        }
        table.add("Setting", setting);
        store.put(key, tables.toString(), false);
        return ok(null);
    }

    private MockResponse unreportedOrders(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("Orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Reported").getAsBoolean()) continue;
            JsonObject copy = o.deepCopy();
            copy.remove("Reported");
            out.add(copy);
            o.addProperty("Reported", true);
        }
        return ok(out);
    }

    private MockResponse googleOrder(JsonObject a, Req r) {
        // A purchase handed on by the app (through its store stand-in) extends the plan it bought.
        JsonObject product = null;
        for (JsonElement e : store.seed.getAsJsonArray("Products")) {
            if (str(e.getAsJsonObject(), "ProductId").equals(r.p("ProductId"))) product = e.getAsJsonObject();
        }
        if (product == null) return fail(404, "Unknown product " + r.p("ProductId"));
        List<String> tokens = r.params.getOrDefault("Token", List.of());
        if (r.p("OrderId").isEmpty() || tokens.isEmpty() || tokens.get(0).isEmpty()) return fail(400, "OrderId and Token are required");
        for (JsonElement e : a.getAsJsonArray("Orders")) {
            if (str(e.getAsJsonObject(), "ContentId").equals(r.p("OrderId"))) return ok(null);
        }
        String field = str(product, "Kind").equals("SVIP") ? "SeniorExpiryTimestamp" : "ExpiryTimestamp";
        long from = Math.max(System.currentTimeMillis(), num(a, field));
        a.addProperty(field, from + num(product, "Days") * 86_400_000L);
        JsonObject order = new JsonObject();
        order.addProperty("Id", store.hex(8));
        order.addProperty("ContentType", str(product, "Kind"));
        order.addProperty("ContentName", str(product, "Name"));
        order.addProperty("ContentId", r.p("OrderId"));
        order.addProperty("ContentNumber", 1);
        order.addProperty("PaymentChannel", "GooglePay");
        order.addProperty("Currency", str(product, "Currency"));
        order.addProperty("CurrencyAmount", num(product, "Amount"));
        order.addProperty("Reported", false);
        a.getAsJsonArray("Orders").add(order);
        // The children learn the plan is active and upload their state again.
        for (JsonElement c : a.getAsJsonArray("Children")) store.touchDeviceState(c.getAsJsonObject(), "isGuardExpire", false);
        return ok(null);
    }

    /** The guardians of one of this parent's children: the parent first, then those the child's "Guardians" hold. */
    private MockResponse childGuardians(JsonObject a, Req r) {
        JsonObject[] found = store.child(r.p("DeviceUserId"));
        if (found == null || found[0] != a) return fail(404, "No such child");
        JsonObject self = new JsonObject();
        self.addProperty("UserId", str(a, "Id"));
        for (String f : new String[]{"Name", "PhoneNumber", "Mail", "IsMaster"}) self.add(f, a.get(f));
        JsonArray list = new JsonArray();
        list.add(self);
        if (found[1].has("Guardians")) list.addAll(found[1].getAsJsonArray("Guardians"));
        return ok(list);
    }

    // ---- iOS MDM server ----

    private MockResponse mdmLocation(JsonObject a, Req r) {
        JsonObject[] found = store.child(r.p("deviceUserId"));
        if (found == null || found[0] != a) return fail(404, "No such child");
        if (!found[1].get("IsOnline").getAsBoolean()) return fail(408, "The child device is offline");
        hub.locate(found[1]);
        return ok(null);
    }

    /** The account's iOS child that the MDM request names, or null. */
    private JsonObject iosChild(JsonObject a, Req r) {
        JsonObject[] found = store.child(r.p("deviceUserId"));
        return found == null || found[0] != a || !str(found[1], "Brand").equals("iOS") ? null : found[1];
    }

    private MockResponse mdmProfile(JsonObject a, Req r) {
        JsonObject child = iosChild(a, r);
        if (child == null) return fail(404, "No such iOS child");
        JsonObject profile = new JsonObject();
        for (String f : new String[]{"payloadContent", "blacklistedAppBundleIDs", "blockedAppBundleIDs", "whitelistedAppBundleIDs"}) {
            profile.addProperty(f, r.p(f));
        }
        child.add("ProfileControls", profile);
        return ok(null);
    }

    /** Hiding the child app's icon and restarting MDM control are the device's to carry out; the stand-in takes them for the account's iOS children. */
    private MockResponse mdmDeviceAction(JsonObject a, Req r) {
        return iosChild(a, r) == null ? fail(404, "No such iOS child") : ok(null);
    }

    // ---- device binding ----

    /** Codes are derived from the id they stand for, so they stay the same between runs. */
    static String sixDigits(String id) {
        return String.format("%06d", Math.floorMod(id.hashCode(), 1_000_000));
    }

    /** A bind code names one of the account's iOS children: the device it verified is the child's reported UDID. */
    private MockResponse iosBindCode(JsonObject a, Req r) {
        String code = r.p("BindCode");
        synchronized (store) {
            for (JsonElement c : a.getAsJsonArray("Children")) {
                JsonObject child = c.getAsJsonObject();
                String id = str(child, "DeviceUserId");
                if (!str(child, "Brand").equals("iOS") || !sixDigits(id).equals(code)) continue;
                String state = store.text("device-state-iosmdm/" + id + ".json");
                JsonObject d = new JsonObject();
                d.addProperty("VerifiedDeviceId", state == null ? "" : str(JsonParser.parseString(state).getAsJsonObject(), "Udid"));
                d.addProperty("DeviceUserId", id);
                d.addProperty("MdmBaseUrl", store.baseUrl);
                d.addProperty("RegisteredDeviceId", str(child, "DeviceId"));
                d.addProperty("RegisteredDeviceModel", str(child, "Model"));
                return ok(d);
            }
        }
        return fail(404, "No such bind code");
    }
}
