// Stands in for the home router's HTTP side: a loopback server answering each request from what it
// receives (sessions, encrypted replies in app.util.CryptoHelper's format, info and trouble JSON).
package router;

import app.util.CryptoHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rules, first match wins, on the URL path and the request's Content-Type:
 * <ul>
 * <li>path ends in "/negotiate" (support_if_get): text/plain
 *     DEVICE_TYPE=..&amp;SUPPORT_REQ=..&amp;ENC_SUPPORT_REQ=.. from the fields below;</li>
 * <li>path ends in "/getparamcmd_no_auth": text/plain ACCESS_TIMER_URL=http://127.0.0.1:port/timer;</li>
 * <li>path ends in "info_request_api": application/json list of "count" items (a form or JSON
 *     body parameter, default 1); path ends in "trouble_request_api": application/json
 *     {"version","productdata":[...]} for the "version", "productid" and "productname" parameters.
 *     Both carry the header nmhToken = lower-case hex SHA-256 of path + "\n" + body;</li>
 * <li>Content-Type containing "octet": the body is decrypted with CryptoHelper.decrypt; JSON
 *     {REQ_ID, SESSION_ID, PARAM} with an unknown or empty SESSION_ID gets {"SESSION_ID":new id},
 *     with a session this server gave gets {"REQ_ID","RESULT":"OK","PARAM"}, each encrypted by
 *     CryptoHelper and sent as raw bytes (application/octet-stream); undecryptable bodies get 400;</li>
 * <li>any other body is read as a form (a=1&amp;b=2, plus the query string): without a known
 *     SESSION_ID it gets SESSION_ID=new id, with one REQ_ID=its REQ_ID&amp;RESULT=OK (text/plain).</li>
 * </ul>
 * Each request is logged in {@link #received} as "path body" (the decrypted body for octet ones).
 */
public final class RouterHttpServer {
    public final String cryptoKey;
    public String deviceType = "ROUTER";
    public String supportReq = "PPPOE_SET,CONNECT_STATUS_GET";
    public String encSupportReq = "PPPOE_SET,CONNECT_STATUS_GET";
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    public RouterHttpServer(String cryptoKey) {
        this.cryptoKey = cryptoKey;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (path.endsWith("/negotiate")) {
                received.add(path + " " + text);
                send(exchange, 200, "text/plain", "DEVICE_TYPE=" + deviceType + "&SUPPORT_REQ=" + supportReq
                    + "&ENC_SUPPORT_REQ=" + encSupportReq);
            } else if (path.endsWith("/getparamcmd_no_auth")) {
                received.add(path + " " + text);
                send(exchange, 200, "text/plain", "ACCESS_TIMER_URL=http://127.0.0.1:" + getPort() + "/timer");
            } else if (path.endsWith("info_request_api") || path.endsWith("trouble_request_api")) {
                received.add(path + " " + text);
                Map<String, String> params = params(text, exchange.getRequestURI().getRawQuery());
                Object reply = path.endsWith("info_request_api") ? infoList(params) : troubleData(params);
                exchange.getResponseHeaders().set("nmhToken", sha256Hex(path + "\n" + text));
                send(exchange, 200, "application/json", new Gson().toJson(reply));
            } else if (type != null && type.contains("octet")) {
                String plain = CryptoHelper.decrypt(cryptoKey, body);
                received.add(path + " " + plain);
                JsonObject request = parseObject(plain);
                if (request == null) {
                    send(exchange, 400, "text/plain", "");
                    return;
                }
                JsonObject reply = new JsonObject();
                if (!sessions.contains(string(request.get("SESSION_ID")))) {
                    reply.addProperty("SESSION_ID", newSession());
                } else {
                    reply.addProperty("REQ_ID", string(request.get("REQ_ID")));
                    reply.addProperty("RESULT", "OK");
                    if (request.has("PARAM")) {
                        reply.add("PARAM", request.get("PARAM"));
                    }
                }
                String hex = new CryptoHelper(1).encrypt(reply.toString(), newId(), cryptoKey);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                byte[] bytes = HexFormat.of().parseHex(hex);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else {
                received.add(path + " " + text);
                Map<String, String> params = params(text, exchange.getRequestURI().getRawQuery());
                String session = params.getOrDefault("SESSION_ID", "");
                if (!sessions.contains(session)) {
                    send(exchange, 200, "text/plain", "SESSION_ID=" + newSession());
                } else {
                    send(exchange, 200, "text/plain", "REQ_ID=" + params.getOrDefault("REQ_ID", "") + "&RESULT=OK");
                }
            }
        } finally {
            exchange.close();
        }
    }

    private List<Map<String, String>> infoList(Map<String, String> params) {
        int count = Integer.parseInt(params.getOrDefault("count", "1"));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        LocalDate today = LocalDate.now();
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("date", today.format(format));
            item.put("title", "Information " + i);
            item.put("description", "Notice " + i + " of " + count);
            item.put("period", today.format(format) + "-" + today.plusDays(30).format(format));
            item.put("info_id", String.valueOf(i));
            list.add(item);
        }
        return list;
    }

    private Map<String, Object> troubleData(Map<String, String> params) {
        String productId = params.getOrDefault("productid", "0001");
        Map<String, String> manual = new LinkedHashMap<>();
        for (String field : new String[]{"users_manual", "support_top", "led", "quickweb", "format",
                "product_top", "check_ssid", "spec", "channel", "pppoe", "heatmap", "dhcp", "delete_wifi",
                "wl_navi", "assist", "necplatforms", "mesh", "relay", "ipv6", "qa"}) {
            manual.put(field, "http://127.0.0.1:" + getPort() + "/manual/" + productId + "/" + field);
        }
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productname", params.getOrDefault("productname", "HomeRouter"));
        product.put("productid", productId);
        product.put("support", "1");
        product.put("wifi_ver", List.of("ax", "ac", "n"));
        product.put("wifi_band", List.of("2.4GHz", "5GHz"));
        product.put("wan_eth", "1Gbps");
        product.put("manual", manual);
        Map<String, Object> trouble = new LinkedHashMap<>();
        trouble.put("version", params.getOrDefault("version", "1.0"));
        trouble.put("productdata", List.of(product));
        return trouble;
    }

    // Form (a=1&b=2) or JSON object body, plus the query string.
    private static Map<String, String> params(String body, String query) {
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = parseObject(body);
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                params.put(entry.getKey(), string(entry.getValue()));
            }
            body = "";
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private String newSession() {
        String id = newId();
        sessions.add(id);
        return id;
    }

    private String newId() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String sha256Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
