// Stand-in for the fuse login server, which is not part of the app and not rebuilt here: a JDK
// HttpServer on loopback that the launcher and the tests start. It takes the login channel's JSON
// payload; for a token that names an account ("evtelix:<account>") it answers code 0, the
// account's user_id (the same account always gets the same one), a timestamp, and cp_sign, the
// MD5 of user_id, timestamp and the server's key. Any other request gets a non-zero code.
package cn.evtelix.fuse.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class FuseLoginServer {
    private static final String KEY = "evtelix-fuse-login-key";
    private static final Map<String, String> USER_IDS = new HashMap<>();

    /** Starts the server on the port; when it is taken, the server is taken to run already. */
    public static void start(int port) throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", FuseLoginServer::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("login server: port " + port + " in use, taken as running");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String token = new JSONObject(body).optString("token");
            String account = token.startsWith("evtelix:") ? token.substring("evtelix:".length()) : "";
            if (account.isEmpty()) {
                answer = new JSONObject().put("code", 1).put("msg", "token 无效").toString();
            } else {
                String userId;
                synchronized (USER_IDS) {
                    userId = USER_IDS.computeIfAbsent(account, k -> String.valueOf(10001 + USER_IDS.size()));
                }
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                byte[] md5 = MessageDigest.getInstance("MD5").digest((userId + timestamp + KEY).getBytes("UTF-8"));
                answer = new JSONObject().put("code", 0).put("user_id", userId).put("timestamp", timestamp)
                        .put("cp_sign", String.format("%032x", new BigInteger(1, md5))).toString();
            }
        } catch (Exception e) {
            answer = "{\"code\":2,\"msg\":" + JSONObject.quote("请求无效: " + e) + "}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
