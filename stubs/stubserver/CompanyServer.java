// Stand-in for the company's back-end server (the server that signs users in and commands devices;
// it is not rebuilt here). A small HTTP server on a free loopback port (127.0.0.1 only) that answers
// the requests the app sends, in the formats the app's request code reads: /cmd.cgi (6002 device
// authorization, 6003 company config, 6004 high availability, 6621/6622/6638 policies),
// /register.cgi (6001), /data_report.cgi (reports, kept for a test to read back), the sign-in API
// under /api/public/clientlogin/ and /api/v1/Auth/, the web sign-in page /akpage/login,
// /api/public/ca/getcert, /api/public/spa/exchangekey, /api/public/mtd_proxy/GetResponse,
// /api/inac/ca/* (a device's Wi-Fi certificate as its data entry holds it), /ioa/ping, the root page
// and the update package files.
// Users, devices, policies and files are data handed in (a JSON document, see example-data.json);
// nothing is written into the code. It checks what it is sent: a wrong password is refused, an
// unknown ticket fails, a device stays pending until it is authorized. Bodies are read and written the
// way app/encrypt does: Content-Encrypt v1 (deflate + AES, with the codec key handed in) and v2
// (SM4-GCM through sm.SmContext, signed in X-Sign). It answers no licence request. It has no
// cloud-scan engine: the scan proxy says so and the app falls back.
package stubserver;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import app.codec.AesCipher;
import sm.SmContext;

public class CompanyServer {
    /** The fixed nonce app/encrypt/EncryptInterceptor uses as SM4-GCM IV. */
    private static final byte[] SM4_IV = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef};
    /** The IV PrivateKeyCertRequester decrypts the master secret with (its key: 16 hex digits of the GUID's MD5). */
    private static final String MASTER_SECRET_IV = "jzThmvU0yO*&^8GW";

    /** A device as the server knows it: registered under its GUID, authorized or pending. */
    public static class Device {
        public final String guid;
        public String mid;
        public boolean authorized;
        public String masterSecret = "";
        public String spaPublicKey = "";
        /** The Wi-Fi access certificate the data file holds for this device ({ca, cert, pwd}), and its serial in hex. */
        JSONObject wifiCert;
        String wifiCertSerial = "";

        Device(String guid, String mid, boolean authorized) {
            this.guid = guid;
            this.mid = mid;
            this.authorized = authorized;
        }
    }

    /** A report as a device sent it to /data_report.cgi. */
    public static class Report {
        public final int cmd;
        public final String guid;
        public final String mid;
        public final String body;

        Report(int cmd, String guid, String mid, String body) {
            this.cmd = cmd;
            this.guid = guid;
            this.mid = mid;
            this.body = body;
        }
    }

    private final JSONObject data;
    private final File baseDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Sign-in tickets: ticket -> {account, mid}. */
    private final Map<String, String[]> tickets = new HashMap<>();
    /** SSO codes: code -> {account, state}. */
    private final Map<String, String[]> ssoCodes = new HashMap<>();
    /** The web sign-in page's one-time tickets: ticket -> account. */
    private final Map<String, String> tempTickets = new HashMap<>();
    private final Map<String, String> gestures = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final String spaServerKey;
    private HttpServer server;

    /** data: the server's data (users, devices, company, policies, files); baseDir: where its file paths start. */
    public CompanyServer(JSONObject data, File baseDir) throws JSONException {
        this.data = data;
        this.baseDir = baseDir;
        JSONArray userList = data.optJSONArray("users");
        for (int i = 0; userList != null && i < userList.length(); i++) {
            JSONObject user = userList.getJSONObject(i);
            users.put(user.getString("account"), user);
        }
        JSONArray deviceList = data.optJSONArray("devices");
        for (int i = 0; deviceList != null && i < deviceList.length(); i++) {
            JSONObject device = deviceList.getJSONObject(i);
            Device known = new Device(device.getString("guid"), device.optString("mid", ""), device.optBoolean("authorized"));
            known.wifiCert = device.optJSONObject("wifiCert");
            if (known.wifiCert != null) {
                try {
                    KeyStore store = KeyStore.getInstance("PKCS12");
                    store.load(new ByteArrayInputStream(Base64.decode(known.wifiCert.getString("cert"), Base64.DEFAULT)),
                            known.wifiCert.getString("pwd").toCharArray());
                    Enumeration<String> aliases = store.aliases();
                    while (aliases.hasMoreElements() && known.wifiCertSerial.isEmpty()) {
                        X509Certificate cert = (X509Certificate) store.getCertificate(aliases.nextElement());
                        if (cert != null) {
                            known.wifiCertSerial = cert.getSerialNumber().toString(16);
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalArgumentException("wifiCert of " + known.guid + " is no PKCS12 with that pwd", e);
                }
            }
            devices.put(known.guid, known);
        }
        spaServerKey = Base64.encodeToString(randomBytes(32), Base64.NO_WRAP);
    }

    public static CompanyServer fromFile(String path) throws IOException, JSONException {
        File file = new File(path).getAbsoluteFile();
        return new CompanyServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)),
                file.getParentFile());
    }

    /** Starts on a free port of 127.0.0.1 and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "company-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What a user types as server address on the server-setup page (the port goes in its own field). */
    public String address() {
        return "http://" + server.getAddress().getAddress().getHostAddress();
    }

    /** The administrator authorizes a registered device. */
    public synchronized void authorize(String guid) {
        devices.get(guid).authorized = true;
    }

    public synchronized Device device(String guid) {
        return devices.get(guid);
    }

    public synchronized List<Report> reports(int cmd) {
        List<Report> result = new ArrayList<>();
        for (Report report : reports) {
            if (report.cmd == cmd) {
                result.add(report);
            }
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: CompanyServer <data.json>");
            System.exit(2);
        }
        CompanyServer server = fromFile(args[0]);
        int port = server.start();
        System.out.println("company server stand-in on " + server.address() + " port " + port
                + " (server setup: address " + server.address() + ", port " + port + ")");
        System.out.println("type 'authorize <guid>' to authorize a registered device");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String guid = line.trim().startsWith("authorize ") ? line.trim().substring(10).trim() : "";
            if (server.device(guid) != null) {
                server.authorize(guid);
                System.out.println("device " + guid + " authorized");
            } else {
                System.out.println("no registered device " + guid);
            }
        }
        new CountDownLatch(1).await();
    }

    // ---- request handling ----

    private static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String encrypt = exchange.getRequestHeaders().getFirst("Content-Encrypt");
        boolean sm4 = "v2".equals(encrypt);
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String text;
            if (sm4) {
                text = openSm4(exchange, raw);
            } else {
                text = new String(raw, StandardCharsets.UTF_8);
            }
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String trimmed = text.trim();
            if (!trimmed.isEmpty() && !contentType.contains("x-www-form-urlencoded")
                    && ("v1".equals(encrypt) || !(trimmed.startsWith("{") || trimmed.startsWith("[")))) {
                text = decodeCodec(trimmed);
            }
            synchronized (this) {
                reply = route(exchange, text);
            }
        } catch (SecurityException e) {
            reply = new Reply("{\"RetCode\":1,\"ret\":1,\"msg\":" + JSONObject.quote(e.getMessage()) + "}");
            reply.status = 400;
            reply.headers.put("X-Exception", "1");
            sm4 = false;
        } catch (Exception e) {
            reply = new Reply("{\"RetCode\":1,\"ret\":1,\"errorcode\":1,\"msg\":\"bad request: " + e.getClass().getSimpleName() + "\"}");
            reply.status = 400;
            sm4 = false;
        }
        if (sm4 && reply.status == 200) {
            sealSm4(exchange, reply);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange, String body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String guid = query.getOrDefault("guid", String.valueOf(exchange.getRequestHeaders().getFirst("guid")));
        if (path.equals("/cmd.cgi") || path.equals("/register.cgi")) {
            return new Reply(command(Integer.parseInt(query.get("cmd")), guid, query.getOrDefault("mid", ""),
                    body, exchange).toString());
        }
        if (path.equals("/data_report.cgi")) {
            reports.add(new Report(Integer.parseInt(query.get("cmd")), guid, query.getOrDefault("mid", ""), body));
            return new Reply("{\"RetCode\":0}");
        }
        if (path.startsWith("/api/public/clientlogin/")) {
            return clientLogin(path.substring("/api/public/clientlogin/".length()), body, query, exchange);
        }
        if (path.equals("/akpage/login")) {
            return webLoginPage(body);
        }
        if (path.equals("/api/v1/Auth/GetOfficialTicketV1")) {
            // the page's one-time ticket, traded on an authorized device for a sign-in ticket
            JSONObject request = new JSONObject(body);
            String account = tempTickets.remove(request.optString("Ticket"));
            Device device = deviceByMid(request.optString("DeviceId"));
            if (account == null || !account.equals(request.optString("UserId")) || device == null || !device.authorized) {
                return new Reply("{\"errorcode\":1,\"msg\":\"ticket or device invalid\"}");
            }
            String ticket = hex(randomBytes(16));
            tickets.put(ticket, new String[]{account, device.mid});
            request.put("Ticket", ticket);
            return ticketData(request, new String[]{account, device.mid});
        }
        if (path.equals("/api/v1/Auth/GetStatusTicketV1") || path.equals("/api/v1/Auth/LogoutTicketV1")) {
            JSONObject request = new JSONObject(body);
            String[] session = tickets.get(request.optString("Ticket"));
            if (session == null || !session[0].equals(request.optString("UserId"))) {
                return new Reply("{\"errorcode\":1,\"msg\":\"ticket invalid\"}");
            }
            if (path.endsWith("LogoutTicketV1")) {
                tickets.remove(request.optString("Ticket"));
                return new Reply("{\"errorcode\":0,\"msg\":\"\"}");
            }
            return ticketData(request, session);
        }
        if (path.equals("/api/public/ca/getcert")) {
            return new Reply(issueMasterSecret(new JSONObject(body)).toString());
        }
        if (path.equals("/api/public/spa/exchangekey")) {
            JSONObject request = new JSONObject(body);
            Device device = sessionDevice(request.optString("ticket"), request.optString("device_id"));
            if (device == null) {
                return new Reply("{\"ret\":1,\"errorcode\":1,\"msg\":\"ticket or device invalid\"}");
            }
            device.spaPublicKey = request.optString("pubkey");
            JSONObject data = new JSONObject().put("server_key", spaServerKey).put("device_id", device.mid);
            return new Reply(new JSONObject().put("ret", 0).put("errorcode", 0).put("data", data).toString());
        }
        if (path.equals("/api/public/mtd_proxy/GetResponse")) {
            return new Reply("{\"Code\":1,\"Msg\":\"no cloud-scan engine behind this server\"}");
        }
        if (path.equals("/api/inac/ca/getcert")) {
            // the Wi-Fi card sends the device's GUID as deviceid; the reply is encoded as the app decodes it
            JSONObject request = new JSONObject(body);
            String[] session = tickets.get(request.optString("ticket"));
            Device device = devices.get(request.optString("deviceid"));
            if (session == null || device == null || !device.mid.equalsIgnoreCase(session[1]) || device.wifiCert == null) {
                return new Reply(encodeCodec("{\"ret\":1,\"msg\":\"no certificate for this device\",\"stacktrace\":\"\"}"));
            }
            return new Reply(encodeCodec(new JSONObject().put("ret", 0).put("data", device.wifiCert).toString()));
        }
        if (path.equals("/api/inac/ca/checkstatus")) {
            int status = 1;
            for (Device device : devices.values()) {
                status = !device.wifiCertSerial.isEmpty() && device.wifiCertSerial.equalsIgnoreCase(query.get("serial")) ? 0 : status;
            }
            return new Reply("{\"ret\":0,\"status\":" + status + "}");
        }
        if (path.equals("/")) {
            Reply root = new Reply("<html><body>Company server</body></html>");
            root.contentType = "text/html; charset=utf-8";
            return root;
        }
        if (path.endsWith("/ping")) {
            return new Reply("{\"ret\":0}");
        }
        JSONObject files = data.optJSONObject("files");
        if (files != null && files.has(path)) {
            return serveFile(new File(baseDir, files.getString(path)), exchange.getRequestHeaders().getFirst("Range"));
        }
        Reply notFound = new Reply("{\"RetCode\":1,\"msg\":\"not found\"}");
        notFound.status = 404;
        return notFound;
    }

    private JSONObject command(int cmd, String guid, String mid, String body, HttpExchange exchange) throws Exception {
        JSONObject company = data.optJSONObject("company");
        String companyId = company == null ? "" : company.optString("id");
        String companyName = company == null ? "" : company.optString("name");
        switch (cmd) {
            case 40006001: {
                JSONObject request = new JSONObject(body);
                String machineGuid = request.optString("MachineGuid", guid);
                Device device = devices.get(machineGuid);
                if (device == null) {
                    device = new Device(machineGuid, "", false);
                    devices.put(machineGuid, device);
                }
                if (device.mid.isEmpty()) {
                    device.mid = hex(randomBytes(16)).toUpperCase();
                    System.out.println("device " + machineGuid + " registered as " + device.mid
                            + (device.authorized ? ", authorized" : ", pending"));
                }
                return new JSONObject().put("RetCode", 0).put("Status", device.authorized ? 5 : 4).put("Mid", device.mid)
                        .put("CompanyName", companyName).put("CompanyId", companyId);
            }
            case 40006002: {
                Device device = deviceByMid(mid);
                int status = device == null ? 7 : device.authorized ? 5 : 4;
                return new JSONObject().put("RetCode", 0).put("Status", status)
                        .put("CompanyName", companyName).put("CompanyId", companyId);
            }
            case 40006003: {
                String host = server.getAddress().getAddress().getHostAddress();
                JSONArray self = new JSONArray().put(new JSONObject().put("Type", 3).put("IP", host)
                        .put("Port", port()).put("ProtoType", "http").put("SetId", 0));
                JSONObject servers = new JSONObject();
                for (String kind : new String[]{"InternalSvr", "ShortConnSvr", "DataReportSvr", "DownLoadSvr"}) {
                    servers.put(kind, self);
                }
                JSONObject config = new JSONObject(String.valueOf(data.optJSONObject("config") == null ? "{}" : data.optJSONObject("config")));
                return config.put("RetCode", 0).put("Server", servers);
            }
            case 40006004:
                return new JSONObject().put("RetCode", 0).put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            case 40006621:
                return policies(body, 104, 105, 140, 147, 151, 162);
            case 40006622:
                return policies(body, 143);
            case 40006638:
                return policies(body, 170);
            default:
                return new JSONObject().put("RetCode", 1).put("msg", "unknown cmd " + cmd);
        }
    }

    /** The business documents of the given ids that are newer than the versions the device has, and their MD5. */
    private JSONObject policies(String body, int... ids) throws Exception {
        JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        Map<Integer, Integer> lastVersions = new HashMap<>();
        JSONArray asked = request.optJSONArray("BusinessList");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            lastVersions.put(asked.getJSONObject(i).optInt("BusinessId"), asked.getJSONObject(i).optInt("LastVersion"));
        }
        String self = address() + ":" + port();
        JSONArray all = data.optJSONArray("businesses");
        JSONArray mine = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject business = new JSONObject(all.getJSONObject(i).toString().replace("{server}", self));
            if (Arrays.stream(ids).anyMatch(id -> id == business.optInt("BusinessId"))) {
                mine.put(business);
            }
        }
        String md5 = hex(MessageDigest.getInstance("MD5").digest(mine.toString().getBytes(StandardCharsets.UTF_8)));
        JSONObject reply = new JSONObject().put("RetCode", 0).put("PolicyMd5", md5).put("PolicyVer", md5.substring(0, 8));
        if (md5.equals(request.optString("PolicyMd5"))) {
            return reply;
        }
        JSONArray newer = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            JSONObject business = mine.getJSONObject(i);
            Integer last = lastVersions.get(business.optInt("BusinessId"));
            if (last == null || last < business.optInt("Version")) {
                newer.put(business);
            }
        }
        return reply.put("BusinessList", newer);
    }

    private Reply clientLogin(String op, String body, Map<String, String> query, HttpExchange exchange) throws Exception {
        if (op.equals("inner") || op.equals("iam_logout")) {
            return ssoPage(op, body, query);
        }
        JSONObject request = new JSONObject(body);
        String ticket = request.optString(op.equals("apply_st") ? "tgt" : "ticket");
        switch (op) {
            case "account_login": {
                JSONObject user = users.get(request.optString("user_id"));
                if (user == null || !user.optString("password").equals(request.optString("password"))) {
                    return loginError(15, "wrong account or password");
                }
                Device device = deviceByMid(request.optString("device_id"));
                if (device == null || !device.authorized) {
                    return loginError(16, "this device is not authorized");
                }
                if (user.optBoolean("mustChangePassword")) {
                    return loginError(20, "change the password first");
                }
                return loginReply(user, request.optString("device_id"));
            }
            case "resetpass": {
                JSONObject user = users.get(request.optString("user_id"));
                if (user == null || !user.optString("password").equals(request.optString("old_password"))) {
                    return loginError(15, "wrong account or password");
                }
                user.put("password", request.optString("password")).put("mustChangePassword", false);
                return loginReply(user, request.optString("device_id"));
            }
            case "sso_confirm": {
                String[] code = ssoCodes.remove(request.optString("sso_auth_code"));
                if (code == null || !code[1].equals(request.optString("state"))) {
                    return loginError(1, "sso code invalid");
                }
                return loginReply(users.get(code[0]), request.optString("device_id"));
            }
            case "ticket_auth": {
                String[] session = tickets.get(ticket);
                if (session == null || !session[0].equals(request.optString("user_id"))) {
                    return loginError(1, "ticket invalid");
                }
                return loginData(users.get(session[0]), ticket);
            }
            default:
                break;
        }
        String[] session = tickets.get(ticket);
        if (session == null) {
            return op.equals("apply_st") ? new Reply("{\"retcode\":1,\"msg\":\"tgt invalid\"}") : loginError(1, "ticket invalid");
        }
        switch (op) {
            case "logout":
                tickets.remove(ticket);
                return new Reply("{\"ret\":0,\"errorcode\":0,\"msg\":\"\"}");
            case "gesture_pwd_info":
                return new Reply(new JSONObject().put("ret", 0).put("errorcode", 0)
                        .put("data", new JSONObject().put("gesture_pwd", gestures.getOrDefault(session[0], ""))).toString());
            case "update_info":
                gestures.put(session[0], request.optString("gesture_pwd"));
                return new Reply("{\"ret\":0,\"errorcode\":0,\"msg\":\"\"}");
            case "apply_st": {
                long now = System.currentTimeMillis() / 1000L;
                String st = "1." + Base64.encodeToString((session[0] + '\u0001' + now + '\u0001' + "1800").getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP | Base64.URL_SAFE) + "." + hex(randomBytes(16));
                JSONObject info = new JSONObject().put("st", st).put("valid_begin_offset", 0).put("valid_end_offset", 1800)
                        .put("url", request.optString("req_url")).put("max_valid", 65535);
                return new Reply(new JSONObject().put("retcode", 0).put("stinfo", new JSONArray().put(info)).toString());
            }
            default:
                Reply notFound = new Reply("{\"ret\":1,\"errorcode\":1,\"msg\":\"unknown api\"}");
                notFound.status = 404;
                return notFound;
        }
    }

    /** The browser pages: the SSO sign-in form (inner), which hands the app a code through its scheme, and the sign-out page. */
    private Reply ssoPage(String op, String body, Map<String, String> query) throws Exception {
        Map<String, String> form = parseForm(body);
        String v = form.getOrDefault("v", query.getOrDefault("v", ""));
        JSONObject client = v.isEmpty() ? new JSONObject() : new JSONObject(decodeCodec(v));
        if (op.equals("iam_logout")) {
            ssoCodes.values().removeIf(code -> code[1].equals(client.optString("sole_id")));
            Reply reply = new Reply("<html><body>Signed out.</body></html>");
            reply.contentType = "text/html; charset=utf-8";
            return reply;
        }
        String hidden = "<input type=\"hidden\" name=\"v\" value=\"" + v.replace("&", "&amp;").replace("\"", "&quot;") + "\"/>";
        return browserSignIn(form, hidden, user -> {
            String code = hex(randomBytes(16));
            ssoCodes.put(code, new String[]{user.getString("account"), client.optString("sole_id")});
            Reply reply = new Reply("");
            reply.status = 302;
            reply.headers.put("Location", client.optString("scheme", "ioazt") + "://sso?sso_auth_code=" + code
                    + "&state=" + URLEncoder.encode(client.optString("sole_id"), "UTF-8"));
            return reply;
        });
    }

    /** What a browser sign-in page shows once the user's password is right. */
    private interface SignedIn {
        Reply page(JSONObject user) throws Exception;
    }

    /** A browser sign-in: the form (with the hidden fields given), a refusal on a wrong password, else signedIn's page. */
    private Reply browserSignIn(Map<String, String> form, String hidden, SignedIn signedIn) throws Exception {
        Reply reply;
        if (!form.containsKey("account")) {
            reply = new Reply("<html><body><form method=\"post\">" + hidden + "Account <input name=\"account\"/> Password "
                    + "<input type=\"password\" name=\"password\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>");
        } else {
            JSONObject user = users.get(form.get("account"));
            if (user == null || !user.optString("password").equals(form.get("password"))) {
                reply = new Reply("<html><body>Wrong account or password.</body></html>");
                reply.status = 403;
            } else {
                reply = signedIn.page(user);
            }
        }
        reply.contentType = "text/html; charset=utf-8";
        return reply;
    }

    /** The v1 ticket API's answer: the signed-in user of session {account, mid} and the request's ticket. */
    private Reply ticketData(JSONObject request, String[] session) throws JSONException {
        JSONObject user = users.get(session[0]);
        JSONObject data = new JSONObject().put("Id", user.optInt("id")).put("UserId", session[0])
                .put("UserName", user.optString("name")).put("Status", 0).put("Ticket", request.optString("Ticket"))
                .put("MenuId", request.optString("MenuId")).put("DeviceId", session[1])
                .put("DeviceType", request.optString("DeviceType")).put("TicketType", request.optInt("TicketType"));
        return new Reply(new JSONObject().put("errorcode", 0).put("msg", "").put("data", data).toString());
    }

    /**
     * The web sign-in page of login version 2: a form, and on the right password a page that hands a
     * one-time ticket to the app through the web container's bridge (iOA_sendTempTicket).
     */
    private Reply webLoginPage(String body) throws Exception {
        return browserSignIn(parseForm(body), "", user -> {
            String tempTicket = hex(randomBytes(16));
            tempTickets.put(tempTicket, user.getString("account"));
            JSONObject call = new JSONObject().put("funcName", "iOA_sendTempTicket").put("sessionId", "login").put("funcId", 1)
                    .put("params", new JSONObject().put("userID", user.getString("account")).put("menuID", "")
                            .put("tempTicket", tempTicket).put("deviceType", "Android").put("ticketType", 1));
            return new Reply("<html><body><script>function handleMessageFromTcs(kind, answer) {}\n"
                    + "console.log(" + JSONObject.quote("#js_invoke#" + call) + ");</script></body></html>");
        });
    }

    /** Signs the user in on device mid with a new ticket. */
    private Reply loginReply(JSONObject user, String mid) throws JSONException {
        String ticket = hex(randomBytes(16));
        tickets.put(ticket, new String[]{user.getString("account"), mid});
        return loginData(user, ticket);
    }

    private static Reply loginData(JSONObject user, String ticket) throws JSONException {
        JSONObject data = new JSONObject().put("id", user.optInt("id")).put("user_id", user.getString("account"))
                .put("user_name", user.optString("name")).put("status", 0).put("ticket", ticket);
        return new Reply(new JSONObject().put("ret", 0).put("errorcode", 0).put("msg", "").put("data", data).toString());
    }

    private static Reply loginError(int errorCode, String msg) throws JSONException {
        return new Reply(new JSONObject().put("ret", 0).put("errorcode", errorCode).put("msg", msg).toString());
    }

    private Device deviceByMid(String mid) {
        for (Device device : devices.values()) {
            if (!mid.isEmpty() && device.mid.equalsIgnoreCase(mid)) {
                return device;
            }
        }
        return null;
    }

    private Device sessionDevice(String ticket, String mid) {
        String[] session = tickets.get(ticket);
        return session == null ? null : deviceByMid(mid);
    }

    /** The master secret for the v2 channel: 16 random bytes, sent AES-encrypted under the GUID's MD5 digits. */
    private JSONObject issueMasterSecret(JSONObject request) throws Exception {
        Device device = sessionDevice(request.optString("ticket"), request.optString("device_id"));
        if (device == null || request.optString("clientkey_exchange").isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", "ticket or device invalid");
        }
        byte[] secret = randomBytes(16);
        device.masterSecret = Base64.encodeToString(secret, Base64.NO_WRAP);
        String guid16 = hex(MessageDigest.getInstance("MD5").digest(device.guid.getBytes(StandardCharsets.UTF_8))).substring(8, 24);
        AesCipher aes = new AesCipher(guid16, MASTER_SECRET_IV, "AES/CBC/PKCS5PADDING");
        aes.cipher.init(Cipher.ENCRYPT_MODE, aes.key, aes.iv);
        JSONObject clientCert = data.optJSONObject("clientCert");
        JSONObject reply = new JSONObject().put("ca", "").put("cert", "").put("pwd", "")
                .put("master_secret", Base64.encodeToString(aes.cipher.doFinal(secret), Base64.NO_WRAP));
        for (String key : new String[]{"ca", "cert", "pwd"}) {
            if (clientCert != null && clientCert.has(key)) {
                reply.put(key, clientCert.getString(key));
            }
        }
        return new JSONObject().put("ret", 0).put("data", reply);
    }

    private Reply serveFile(File file, String range) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        Reply reply = new Reply("");
        reply.contentType = "application/octet-stream";
        reply.headers.put("Accept-Ranges", "bytes");
        reply.body = bytes;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int start = Integer.parseInt(ends[0].trim());
            int end = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
            reply.status = 206;
            reply.body = Arrays.copyOfRange(bytes, start, end + 1);
            reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        return reply;
    }

    // ---- body codecs (the app's: app/encrypt and app/codec) ----

    /** Content-Encrypt v1 and the sign-in API's bodies: Base64 of AES/CBC (the codec key handed in) over deflate. */
    private String decodeCodec(String text) throws Exception {
        JSONObject codec = data.optJSONObject("codec");
        if (codec == null) {
            throw new IllegalStateException("no codec key handed in");
        }
        byte[] plain = new AesCipher(codec.getString("key"), codec.getString("iv"), "AES/CBC/PKCS5PADDING")
                .decrypt(Base64.decode(text, Base64.DEFAULT));
        if (plain == null) {
            throw new IllegalStateException("codec: not decryptable");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(plain);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && inflater.needsInput()) {
                throw new IllegalStateException("codec: truncated");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toString("UTF-8");
    }

    /** The reverse of decodeCodec, for the replies that the app reads through DeviceInfoUtils.decodeAndInflate. */
    private String encodeCodec(String text) throws Exception {
        JSONObject codec = data.getJSONObject("codec");
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        AesCipher aes = new AesCipher(codec.getString("key"), codec.getString("iv"), "AES/CBC/PKCS5PADDING");
        aes.cipher.init(Cipher.ENCRYPT_MODE, aes.key, aes.iv);
        return Base64.encodeToString(aes.cipher.doFinal(deflated.toByteArray()), Base64.NO_WRAP);
    }

    /** The SM4 key of a v2 request: the common key handed in (X-Checktype 0) or the device's master secret. */
    private String sm4Key(HttpExchange exchange) {
        if ("0".equals(exchange.getRequestHeaders().getFirst("X-Checktype"))) {
            return data.optString("commonKey");
        }
        String mid = exchange.getRequestHeaders().getFirst("Client-Mid");
        Device device = deviceByMid(mid == null ? "" : mid);
        return device == null ? "" : device.masterSecret;
    }

    /** Opens a Content-Encrypt v2 body (SM4-GCM, tag in X-Sign, X-Timestamp as AAD); a body-less request has its X-Sign checked. */
    private String openSm4(HttpExchange exchange, byte[] raw) throws IOException {
        SmContext sm = SmContext.Holder.INSTANCE;
        String key = sm4Key(exchange);
        String aad = String.valueOf(exchange.getRequestHeaders().getFirst("X-Timestamp"));
        String sign = String.valueOf(exchange.getRequestHeaders().getFirst("X-Sign"));
        if (key.isEmpty()) {
            throw new SecurityException("no key for this device");
        }
        if (raw.length == 0) {
            byte[][] output = new byte[2][];
            if (sm.getCryptoEngine().SM4GCMEncrypt(aad.getBytes(StandardCharsets.UTF_8), sm.decode(key), SM4_IV,
                    aad.getBytes(StandardCharsets.UTF_8), output) != 0 || !sm.encode(output[1]).equals(sign)) {
                throw new SecurityException("X-Sign does not match");
            }
            return "";
        }
        String plain = sm.decrypt(new String(raw, StandardCharsets.UTF_8), key, sm.encode(SM4_IV), aad, sign);
        if (plain.isEmpty()) {
            throw new SecurityException("body does not decrypt");
        }
        byte[] bytes = sm.decode(plain);
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-EncodingEx"))) {
            bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(bytes)));
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Seals a reply the way EncryptInterceptor.decryptResponse opens it. */
    private void sealSm4(HttpExchange exchange, Reply reply) {
        SmContext sm = SmContext.Holder.INSTANCE;
        String timestamp = String.valueOf(System.currentTimeMillis());
        byte[][] output = new byte[2][];
        if (sm.getCryptoEngine().SM4GCMEncrypt(reply.body, sm.decode(sm4Key(exchange)), SM4_IV,
                timestamp.getBytes(StandardCharsets.UTF_8), output) != 0) {
            throw new IllegalStateException("SM4 seal failed");
        }
        reply.body = sm.encode(output[0]).getBytes(StandardCharsets.UTF_8);
        reply.headers.put("Content-Encrypt", "v2");
        reply.headers.put("X-Checktype", String.valueOf(exchange.getRequestHeaders().getFirst("X-Checktype")));
        reply.headers.put("X-Timestamp", timestamp);
        reply.headers.put("X-Sign", sm.encode(output[1]));
    }

    // ---- small helpers ----

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty() || text.trim().startsWith("{")) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
