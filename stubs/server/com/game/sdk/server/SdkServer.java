/*
 * Stand-in for the SDK's server (sign-in and billing), which cannot be had here: a small HTTP
 * server on this machine, at the address and with the app key of the app's manifest settings,
 * started by the example and the tests. It answers init (with the login switch, 0 unless set),
 * own-account login, auth/check_token (after checking the sign), the pay switch (its own order id,
 * gm_cnt from price and exchange rate, a user token, switchchannel 0 unless set),
 * mpay/get_balance_m (unpaid, status "1", unless a test's own call marked the order paid) and a
 * plain web pay page. A reply to a request built with HttpParamsBuild is signed with that
 * request's auth key.
 */
package com.game.sdk.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final String DEFAULT_PASSWORD = "123456";
    private static final Gson GSON = new Gson();
    /** The name under which the app gives the web pay page its JavaScript interface. */
    private static final String WEB_PAY_JS = "huosdk";
    private final HttpServer server;
    private final String prefix;
    private final String appKey;
    private volatile int loginSwitch;
    private volatile int switchChannel;
    /** username -> password; null (absent from passwords) means the default password. */
    private final Map<String, String> members = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** our order id -> the game's order id */
    private final Map<String, String> cpOrderIds = new ConcurrentHashMap<>();
    /** the game's order id -> {status, cpstatus} */
    private final Map<String, String[]> paidOrders = new ConcurrentHashMap<>();
    private final AtomicInteger lastOrder = new AtomicInteger(1000);
    /** The paths asked, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server where the app's manifest settings point. */
    public static SdkServer start(Context context) throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        URI uri = URI.create(meta.getString("HS_BASE_URL"));
        return new SdkServer(uri.getPort(), uri.getPath(), meta.getString("HS_APPKEY"));
    }

    private SdkServer(int port, String prefix, String appKey) throws IOException {
        this.prefix = prefix;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(prefix, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void setLoginSwitch(int loginSwitch) {
        this.loginSwitch = loginSwitch;
    }

    public void setSwitchChannel(int switchChannel) {
        this.switchChannel = switchChannel;
    }

    /** Gives an account handed out by check_token a password of its own. */
    public void setPassword(String username, String password) {
        passwords.put(username, password);
    }

    /** Marks the game's order paid, and credited or not. */
    public void markPaid(String cpOrderId, boolean credited) {
        paidOrders.put(cpOrderId, new String[]{"2", credited ? "2" : "1"});
    }

    /** The reply that the web pay page hands the app for an order, signed with the request's key. */
    public String webPayResult(String cpOrderId, String authkey) {
        String[] state = paidOrders.get(cpOrderId);
        boolean paid = state != null && "2".equals(state[0]);
        return signed(authkey, paid ? 200 : 1, paid ? "支付成功" : "未支付", new JsonObject());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        calls.add(path);
        String reply;
        String type = "application/json; charset=UTF-8";
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if ("auth/check_token".equals(path)) {
                reply = checkToken(form);
            } else if ("mpay/get_balance_m".equals(path)) {
                reply = balance(form);
            } else {
                String authkey = form.get("authkey");
                String data = form.get("data");
                if (!md5(data + form.get("timestamp") + authkey + appKey).equals(form.get("sign"))) {
                    reply = signed(authkey, 1, "sign error", new JsonObject());
                } else if ("pay/web".equals(path)) {
                    JsonObject order = GSON.fromJson(data, JsonObject.class).getAsJsonObject("orderinfo");
                    type = "text/html; charset=UTF-8";
                    reply = "<html><body><p>" + order.get("product_name").getAsString() + " ￥"
                            + order.get("product_price").getAsString() + "</p><script>function pay(){"
                            + WEB_PAY_JS + ".payResult(" + GSON.toJson(webPayResult(order.get("cp_order_id").getAsString(), authkey))
                            + ");}</script><button onclick=\"pay()\">支付</button></body></html>";
                } else {
                    reply = answer(path, GSON.fromJson(data, JsonObject.class), authkey);
                }
            }
        } catch (RuntimeException e) {
            reply = "{\"code\":500,\"msg\":" + GSON.toJson(e.toString()) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, JsonObject request, String authkey) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "system/init":
                data.addProperty("ysdk_login_switch", loginSwitch);
                return signed(authkey, 200, "ok", data);
            case "user/login": {
                String username = request.get("username").getAsString();
                if (!members.containsKey(username)
                        || !passwords.getOrDefault(username, DEFAULT_PASSWORD).equals(request.get("password").getAsString())) {
                    return signed(authkey, 1, "账号或密码错误", data);
                }
                data.addProperty("mem_id", members.get(username));
                data.addProperty("cp_user_token", UUID.randomUUID().toString());
                data.addProperty("username", username);
                return signed(authkey, 200, "ok", data);
            }
            case "pay/switch": {
                JsonObject order = request.getAsJsonObject("orderinfo");
                String orderId = "S" + lastOrder.incrementAndGet();
                cpOrderIds.put(orderId, order.get("cp_order_id").getAsString());
                double rate = order.has("exchange_rate") ? order.get("exchange_rate").getAsDouble() : 1;
                data.addProperty("order_id", orderId);
                data.addProperty("gm_cnt", String.valueOf(Math.round(order.get("product_price").getAsDouble() * rate)));
                data.addProperty("user_token", UUID.randomUUID().toString());
                data.addProperty("switchchannel", switchChannel);
                return signed(authkey, 200, "ok", data);
            }
            default:
                return signed(authkey, 404, "no such endpoint", data);
        }
    }

    private String checkToken(Map<String, String> form) {
        String openId = form.get("openid");
        if (!md5("auth/check_token" + form.get("timestamp") + form.get("openkey") + appKey).equals(form.get("sign"))) {
            return "{\"code\":1,\"msg\":\"sign error\"}";
        }
        String username = "yh_" + openId;
        members.putIfAbsent(username, String.valueOf(openId.hashCode() & 0x7fffffff));
        JsonObject data = new JsonObject();
        data.addProperty("mem_id", members.get(username));
        data.addProperty("cp_user_token", UUID.randomUUID().toString());
        data.addProperty("username", username);
        data.addProperty("password", passwords.getOrDefault(username, ""));
        return reply(200, "ok", data).toString();
    }

    private String balance(Map<String, String> form) {
        if (!md5("mpay/get_balance_m" + form.get("timestamp") + form.get("openkey") + appKey).equals(form.get("sign"))) {
            return "{\"code\":1,\"msg\":\"sign error\"}";
        }
        String cpOrderId = cpOrderIds.get(form.get("order_id"));
        String[] state = cpOrderId == null ? null : paidOrders.get(cpOrderId);
        JsonObject data = new JsonObject();
        data.addProperty("status", state == null ? "1" : state[0]);
        data.addProperty("cpstatus", state == null ? "1" : state[1]);
        return reply(200, "ok", data).toString();
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static String signed(String authkey, int code, String msg, JsonElement data) {
        JsonObject reply = reply(code, msg, data);
        reply.addProperty("sign", md5(data.toString() + authkey));
        return reply.toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
