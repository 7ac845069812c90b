// Stand-in for the push server behind Config.H (https://push.service.example/Api/DataApi/), which
// is not part of this project: a small HTTPS server that the tests start on this machine. The
// tests' JVM settings point push.service.example at 127.0.0.1 and trust this server's certificate
// (a keystore the build makes with keytool, named by the push.tls.* system properties).
package example.service.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushServer {

    private static final String[] SET_TOKEN = {"token", "app_id", "user_id", "game_id", "sign", "strategy_id"};
    private static final String[] MESSAGE_READ = {"app_id", "msg_id", "user_id", "sign", "strategy_id"};
    private static PushServer running;

    /** user_id to the params of the token bound for that user. */
    public final Map<String, Map<String, String>> boundTokens = new ConcurrentHashMap<>();
    /** msg_id to the params of the report that read it. */
    public final Map<String, Map<String, String>> readMessages = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1:443 once for this JVM and gives it. */
    public static synchronized PushServer start() throws Exception {
        if (running == null) {
            char[] password = System.getProperty("push.tls.password").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("push.tls.keystore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);

            PushServer server = new PushServer();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/Api/DataApi/SetToken", exchange -> server.answer(exchange, SET_TOKEN));
            https.createContext("/Api/DataApi/MessageRead", exchange -> server.answer(exchange, MESSAGE_READ));
            https.start();
            running = server;
        }
        return running;
    }

    private void answer(HttpExchange exchange, String[] needed) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply = null;
        for (String name : needed) {
            if (params.get(name) == null || params.get(name).isEmpty()) {
                reply = "{\"status\":0,\"msg\":\"missing " + name + "\"}";
                break;
            }
        }
        if (reply == null && needed == SET_TOKEN) {
            boundTokens.put(params.get("user_id"), params);
            reply = "{\"status\":1,\"msg\":\"token bound\"}";
        } else if (reply == null) {
            readMessages.put(params.get("msg_id"), params);
            reply = "{\"status\":1,\"msg\":\"message read\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
