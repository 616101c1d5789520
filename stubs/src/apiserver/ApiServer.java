// Stand-in for the app's own API server (https://api.service.example/api/v2/ and
// https://api.courier.example/api/v2/) and for Baidu's static map image. The app reaches it through
// stubs/hosts; its TLS key and certificate are in stubs/data/apiserver.p12. It keeps its state in memory while it runs. This file holds the plumbing, the
// envelope, users and tokens, SMS codes, payments, the data files and the admin calls; the endpoints
// are in AccountApi and OrderApi.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request on either port goes through handle, which parses the query string and the form or
 * multipart body into a Req and routes it to one of these: the admin calls, packaged files,
 * uploads, the static map, or, under /api/v2/, AccountApi first and then OrderApi. The answer is
 * written as a JSON envelope or as raw bytes; a null answer gives 404, Unauthorized gives 401 with
 * an envelope, and any other exception gives an empty 500. Users, codes, uploads, payments and the
 * counter lastId are static state that OrderApi shares, so each ++lastId gives an id no message,
 * order, item, receiver, progress step or trade number has used.
 */
public class ApiServer {

    static final String FILES = "http://api.service.example/files/";
    static final String UPLOADS = "http://api.service.example/upload/";
    static final Random random = new SecureRandom();
    /** Merchant key that signs the WeChat pay parameters; it never leaves the server. */
    static final String WECHAT_KEY = Long.toHexString(random.nextLong());

    static final Map<Integer, User> users = new LinkedHashMap<>();
    /** "tel codeType" -> {code, expiry in ms} */
    static final Map<String, String[]> codes = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    /** trade no -> payment that waits for the provider's notice */
    static final Map<String, JSONObject> payments = new HashMap<>();
    static int lastId;

    /** A call that needs a user came without a valid token. */
    static class Unauthorized extends RuntimeException {
    }

    static class User {
        int id, sex, cityId;
        String tel, password, token, alias, nickName, avatar = "", invitationCode, invitedBy;
        double balance;
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> receipts = new ArrayList<>();
        final List<String> exchanged = new ArrayList<>();
    }

    /**
     * Listens on ports 443 (https, the API) and 80 (http: pages, files, the static map and the admin calls) of the
     * loopback, or of the loopback address given as the first argument.
     */
    public static void main(String[] args) throws Exception {
        InetAddress address = args.length > 0 ? InetAddress.getByName(args[0]) : InetAddress.getLoopbackAddress();
        char[] password = "apiserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/data/apiserver.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        // one thread for both: requests are handled one at a time, so the state needs no locking
        Executor one = Executors.newSingleThreadExecutor();
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", ApiServer::handle);
            server.setExecutor(one);
            server.start();
        }
        System.out.println("ApiServer listening on " + address.getHostAddress() + ":443 and :80");
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(ex);
            Object answer = route(r);
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                String guess = URLConnection.guessContentTypeFromName(r.path);
                type = r.path.equals("/staticimage") ? "image/png" : guess != null ? guess : "application/octet-stream";
            } else {
                body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Unauthorized e) {
            status = 401;
            body = JSON.toJSONString(envelope(401, "请先登录", null)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/admin/")) {
            return admin(r, p.substring(7));
        } else if (p.startsWith("/files/") && p.matches("/files/[\\w-]+\\.(png|apk)")) {
            return resource(p.substring(7));
        } else if (p.startsWith("/upload/")) {
            return uploads.get(p.substring(8));
        } else if (p.equals("/staticimage")) {
            // Baidu's static map takes center=lng,lat; the stand-in draws no map, it answers a plain image
            String[] center = r.get("center").split(",");
            // Every parameter but center is ignored, unlike Baidu's service, which sizes and zooms
            // the image from width, height and zoom; a request without center fails this parse and
            // gets a 500.
            Double.parseDouble(center[0]);
            Double.parseDouble(center[1]);
            return resource("map.png");
        } else if (!p.startsWith("/api/v2/")) {
            return null;
        }
        String api = r.method + " " + p.substring(8);
        Object answer = AccountApi.handle(r, api);
        return answer != null ? answer : OrderApi.handle(r, api);
    }

    /** Calls of the other parties: the payment provider, the courier's app and the operator (prices, receipts). */
    static Object admin(Req r, String what) {
        switch (what) {
            case "paid":
                return paid(r.get("no"));
            case "order":
                return OrderApi.courier(r);
            case "receipt":
                return AccountApi.issueReceipt(r.get("id"));
            case "price":
                // the operator sets a city's base price; the answer is the one it replaces
                double[] rule = OrderApi.rules.get(r.integer("city"));
                double old = rule[0];
                rule[0] = r.num("base");
                return ok(old);
            case "message":
                User u = byTel(r.get("tel"));
                if (u == null) {
                    return fail("没有该用户");
                }
                return ok(message(u, r.integer("type"), r.get("title"), r.get("body")));
            default:
                return null;
        }
    }

    // ---- envelope ----

    static JSONObject envelope(int code, String msg, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("Flag", code == 0);
        o.put("Code", code);
        o.put("Msg", msg);
        o.put("Value", value);
        return o;
    }

    static JSONObject ok(Object value) {
        return envelope(0, "成功", value);
    }

    static JSONObject fail(String msg) {
        return envelope(1, msg, null);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page of a list, pages counted from 1. */
    static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.max(page - 1, 0) * rows;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    // ---- users, tokens and codes ----

    static User byTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    static User byToken(String token) {
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    static String hash(String tel, String password) {
        return md5(tel + ":" + password);
    }

    /** Issues an SMS code; the SMS itself is a line in target/sms.log and on stdout. */
    static String[] issueCode(String tel, int codeType) throws IOException {
        String[] code = {digits(6), String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)};
        codes.put(tel + " " + codeType, code);
        String line = tel + " " + codeType + " " + code[0];
        new File("target").mkdirs();
        try (FileWriter w = new FileWriter("target/sms.log", true)) {
            w.write(line + "\n");
        }
        System.out.println("SMS " + line);
        return code;
    }

    /** Checks and uses up a code. */
    static boolean useCode(String tel, int codeType, String code) {
        String[] c = codes.get(tel + " " + codeType);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(tel + " " + codeType);
        return true;
    }

    static JSONObject message(User u, int type, String title, String body) {
        JSONObject m = obj("ID", (long) ++lastId, "Type", type, "Title", title, "ShotMessage", body,
                "CreatedTime", now(), "Review", false);
        u.messages.add(0, m);
        return m;
    }

    /** A wallet line: 0 payment, 1 recharge, 2 refund. */
    static void record(User u, int chargeType, double price, String description) {
        u.records.add(0, obj("ChargeType", chargeType, "ChargePrice", round2(price), "Description", description,
                "CreatedTime", now()));
    }

    // ---- payments ----

    /** Records a payment that waits for the provider and returns the pay parameters PayBean reads. */
    static JSONObject payParams(String no, User u, int payMethod, double money, String subject, Integer orderId) {
        payments.put(no, obj("No", no, "UserID", u.id, "PayMethod", payMethod, "Money", round2(money),
                "OrderID", orderId, "CouponID", 0, "Paid", false));
        JSONObject value = new JSONObject(true);
        if (payMethod == 1) {
            String nonce = Long.toHexString(random.nextLong());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String appId = "YOUR_WECHAT_APP_ID", mchId = "1900000109";
            String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mchId
                    + "&prepayid=" + no + "&timestamp=" + time + "&key=" + WECHAT_KEY);
            value.put("AppWechatParam", obj("AppID", appId, "MchID", mchId, "PrepayID", no, "NonceStr", nonce,
                    "Timestamp", time, "Sign", sign));
        } else {
            value.put("AlipayParam", obj("AlipayUrlParameters", "out_trade_no=" + no + "&subject=" + subject
                    + "&total_amount=" + round2(money)));
        }
        return value;
    }

    /** The provider's notice that a payment was made. */
    static JSONObject paid(String no) {
        JSONObject p = payments.get(no);
        if (p == null || p.getBooleanValue("Paid")) {
            return fail("没有待支付的交易");
        }
        User u = users.get(p.getIntValue("UserID"));
        String by = p.getIntValue("PayMethod") == 1 ? "微信" : "支付宝";
        if (p.get("OrderID") == null) {
            u.balance = round2(u.balance + p.getDoubleValue("Money"));
            record(u, 1, p.getDoubleValue("Money"), by + "充值");
        } else if (!OrderApi.paid(p.getIntValue("OrderID"), p.getDoubleValue("Money"), by + "支付", p.getIntValue("CouponID"))) {
            return fail("订单已不是待支付状态");
        }
        p.put("Paid", true);
        return ok(p);
    }

    // ---- data files ----

    static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** The TAB-separated lines of a data file, without '#' comments and blank lines. */
    static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- requests: query string, form and multipart bodies ----

    static class Req {
        final String method, path, auth;
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            auth = ex.getRequestHeaders().getFirst("Authorization");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        void form(String s) throws IOException {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(body, sep, 0), next; at >= 0; at = next) {
                int start = at + sep.length + 2;
                next = indexOf(body, sep, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    this.file = data;
                    this.fileName = fileName;
                } else {
                    params.put(attr(head, "name"), new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        static String attr(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            return at < 0 ? null : head.substring(at + key.length() + 3, head.indexOf('"', at + key.length() + 3));
        }

        static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        double num(String name) {
            return get(name).isEmpty() ? 0 : Double.parseDouble(get(name));
        }

        int integer(String name) {
            return (int) num(name);
        }

        /** The values sent as name[0], name[1], ...; n of them, "" where one is missing. */
        List<String> list(String name, int n) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                values.add(get(name + "[" + i + "]"));
            }
            return values;
        }

        int count(String name) {
            int n = 0;
            while (params.containsKey(name + "[" + n + "]")) {
                n++;
            }
            return n;
        }

        /** The user of the token in "Authorization: Basic <token>". */
        User user() {
            User u = auth != null && auth.startsWith("Basic ") ? byToken(auth.substring(6).trim()) : null;
            if (u == null) {
                throw new Unauthorized();
            }
            return u;
        }
    }
}
