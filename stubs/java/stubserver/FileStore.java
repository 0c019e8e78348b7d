// Replacement for the app's file service: upload tokens (api/v1/utils/), the Qiniu form upload the SDK posts to the API host, and the files served back by URL.
package stubserver;

import com.google.protobuf.Message;
import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Files in memory, keyed by their Qiniu etag, so a file already stored is never uploaded again.
 * The app's UploadManager is pointed at the API host, so the form upload arrives as POST "/".
 */
class FileStore implements Servers.Area, HttpHandler {

    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Upload token to its deadline (s); a token serves one upload.
     */
    private final Map<String, Integer> tokens = new HashMap<>();

    /**
     * getFileUploadToken: the URL of a stored file with that etag, or a token in the form the SDK
     * parses ("access key:sign:URL-safe Base64 of the policy with scope and deadline").
     */
    @Override
    public synchronized Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        if (!name.equals("getFileUploadToken")) {
            return null;
        }
        RosebarLogin.GetFileUploadTokenReq req = ApiState.parse(body, RosebarLogin.GetFileUploadTokenReq.newBuilder()).build();
        RosebarLogin.GetFileUploadTokenAns.Builder ans = RosebarLogin.GetFileUploadTokenAns.newBuilder().setResultCode(0).setResultString("");
        if (files.containsKey(req.getFileEtag())) {
            return ans.setFileHaveExist(1).setFileExistUrl(base + "/files/" + req.getFileEtag()).build();
        }
        int deadline = ApiState.now() + 3600;
        String policy = "{\"scope\":\"rosebar\",\"deadline\":" + deadline + "}";
        String token = "rosebar:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        tokens.put(token, deadline);
        return ans.setFileHaveExist(0).setFileUploadToken(token).build();
    }

    /**
     * POST "/": the SDK's multipart form upload (fields token, file); the answer is the JSON the
     * app reads (error_code, url, path) with the X-Reqid header the SDK looks for.
     * GET "/files/ETAG": the stored file; the query the app appends (thumb, hd) is ignored.
     */
    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            byte[] file = files.get(path.substring(7));
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
            Servers.reply(exchange, 200, type == null ? "application/octet-stream" : type, file);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST") || !path.equals("/")) {
            Servers.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, byte[]> form = form(Servers.read(exchange.getRequestBody()),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        Integer deadline = tokens.remove(token);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        if (deadline == null || deadline < ApiState.now() || !form.containsKey("file")) {
            Servers.reply(exchange, 401, "application/json", "{\"error\":\"invalid upload token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String etag = Etag.data(form.get("file"));
        files.put(etag, form.get("file"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String json = "{\"error_code\":0,\"url\":\"" + base + "/files/" + etag + "\",\"path\":\"" + etag + "\"}";
        Servers.reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The fields of a multipart/form-data body by name.
     */
    private static Map<String, byte[]> form(byte[] body, String contentType) {
        Map<String, byte[]> fields = new HashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher matcher = name.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (matcher.find()) {
                fields.put(matcher.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
