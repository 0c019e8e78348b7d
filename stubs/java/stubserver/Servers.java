// Replacement for the app's servers: the HTTP API (POST api/v1/..., JSON of the Rosebar messages), its file upload service and the IM server, on loopback.
package stubserver;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.mirirel.party.config.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts and stops the replacement servers. The app reaches the HTTP one through its http_host
 * setting (RoseBarApplication.NORMAL_HTTP_HOST), which is httpUrl().
 */
public class Servers {

    /**
     * One area of the API ("login", "user", ...): the answer to endpoint name, or null if there is
     * no such endpoint. me is the caller, null when the headers name nobody; base is the URL the
     * caller used to reach the server.
     */
    interface Area {
        Message handle(String name, ApiState.User me, String body, String base) throws IOException;
    }

    /**
     * Endpoints that answer without a caller; they check themselves what needs one.
     */
    private static final List<String> OPEN = Arrays.asList("login/login", "login/getAuthCode", "login/authAuthCode",
            "login/getExtentInfoItemList", "login/getVipRechargeItem");
    /**
     * The areas a user still registering (no token yet) may use.
     */
    private static final List<String> REGISTERING = Arrays.asList("login", "utils", "pay", "coupon", "msg");

    final ApiState state = new ApiState();
    private final Map<String, Area> areas = new HashMap<>();
    private final HttpServer http;
    final ImServer im;

    private Servers(int httpPort, int imPort) throws IOException {
        FileStore files = new FileStore();
        WalletApi wallet = new WalletApi(state);
        areas.put("login", new LoginApi(state));
        areas.put("user", new UserApi(state));
        areas.put("broadcast", new BroadcastApi(state));
        areas.put("wallet", wallet);
        areas.put("coupon", wallet);
        areas.put("pay", wallet);
        areas.put("msg", new MsgApi(state));
        areas.put("utils", files);
        im = new ImServer(imPort, state);
        state.im = im;
        // Answers go out at once instead of waiting for the client's delayed ACK (~40 ms a request).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/api/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api(exchange);
            }
        });
        http.createContext("/", files);
    }

    /**
     * Starts both servers on 127.0.0.1; httpPort 0 takes any free port.
     */
    public static Servers start(int httpPort, int imPort) throws IOException {
        Servers servers = new Servers(httpPort, imPort);
        servers.im.start();
        servers.http.start();
        return servers;
    }

    /**
     * The HTTP API's base URL, without a trailing "/".
     */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        im.stop();
    }

    /**
     * POST /api/v1/AREA/NAME: identifies the caller by the "uid" and "token" headers and answers
     * the token error (1101) where a logged-in caller is needed but missing.
     */
    private void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String json;
        try {
            synchronized (state) {
                ApiState.User me = state.caller(exchange.getRequestHeaders().getFirst("uid"),
                        exchange.getRequestHeaders().getFirst("token"));
                if (me != null) {
                    me.seen = ApiState.now();
                }
                Area area = path.length == 5 ? areas.get(path[3]) : null;
                if (area != null && ((me == null && !OPEN.contains(path[3] + "/" + path[4]))
                        || (me != null && !me.complete && !REGISTERING.contains(path[3])))) {
                    json = "{\"result_code\": " + ErrorCode.E_TOKEN_ERROR + ", \"result_string\": \"登录已失效，请重新登录\"}";
                } else {
                    Message answer = area == null ? null : area.handle(path[4], me, body, base);
                    json = answer == null ? null : JsonFormat.printToString(answer);
                }
            }
        } catch (JsonFormat.ParseException e) {
            reply(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (json == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            reply(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
