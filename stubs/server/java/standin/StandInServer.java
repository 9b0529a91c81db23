/*
 * Answers the app's network traffic inside one process. It runs a loopback HTTP proxy that opens
 * TLS on CONNECT tunnels, using a key from a PKCS12 keystore. It reads one request per connection
 * and routes it by host to the backend replies, a Qiniu-style upload service, image lookups or a
 * files folder. The image hosts read from the same in-memory map that uploads fill, so an image
 * can be fetched only after this server has received it in the current run. Upload tokens are
 * signed with a random key made at each start, so only tokens issued by the running server pass.
 */
package standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for everything the app reaches over the network: its backend API (203.0.113.10,
 * www.api-host.example, and 203.0.113.5 / www.backend.example of the debug pages), the Qiniu upload service
 * (*.qbox.me, *.qiniup.com, *.qiniu.com), the image hosts (images.shop.example, images.app.example,
 * shop-images.example) and the update host (updates.example). It is an HTTP proxy on 127.0.0.1: CONNECT
 * tunnels are answered with TLS (key from stubs/server/server.p12), absolute-form requests are served by
 * host, and origin-form requests to the server itself reach its own /StandIn/ routes.
 * System properties: standin.keystore (default stubs/server/server.p12), standin.files (default
 * target/standin-files, served at http://updates.example/Files/name).
 */
public final class StandInServer {

    private static final String ACCESS_KEY = "standin", BUCKET = "epor";

    /** One HTTP request as read off a socket. */
    static final class Request {
        String method, target, host, path, query = "";
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    /** One HTTP answer: status, extra header lines, body. */
    static final class Answer {
        final int status;
        final String headers;
        final byte[] body;
        Answer(int status, String headers, byte[] body) { this.status = status; this.headers = headers; this.body = body; }
    }

    private final ServerSocket socket;
    private final SSLContext tls;
    private final Path files = Paths.get(System.getProperty("standin.files", "target/standin-files"));
    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Backend backend = new Backend(this);

    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", "stubs/server/server.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        new SecureRandom().nextBytes(secret);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread t = new Thread(() -> serve(connection), "stand-in connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket s = connection) {
            s.setSoTimeout(60000);
            Request r = read(s.getInputStream(), null);
            if (r == null) return;
            if (!r.method.equals("CONNECT")) {
                respond(r, s.getOutputStream());
                return;
            }
            String host = r.target.substring(0, r.target.lastIndexOf(':'));
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            s.getOutputStream().flush();
            try (SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                t.setUseClientMode(false);
                Request inner = read(t.getInputStream(), host);
                if (inner != null) respond(inner, t.getOutputStream());
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- HTTP/1.1 reading and writing

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Reads one request; tunnelHost is the CONNECT host when reading inside a tunnel. */
    private static Request read(InputStream in, String tunnelHost) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        Request r = new Request();
        r.method = parts[0];
        r.target = parts[1];
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int colon = h.indexOf(':');
            if (colon > 0) r.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                body.write(in.readNBytes(size));
            while (!readLine(in).isEmpty()) { } // trailers
            r.body = body.toByteArray();
        } else if (r.headers.containsKey("content-length")) {
            r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
        }
        if (r.method.equals("CONNECT")) return r;
        String target = r.target, host = r.headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
        if (target.startsWith("http://") || target.startsWith("https://")) {
            target = target.substring(target.indexOf("//") + 2);
            int slash = target.indexOf('/');
            host = slash < 0 ? target : target.substring(0, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        r.host = (host.indexOf(':') < 0 ? host : host.substring(0, host.indexOf(':'))).toLowerCase();
        int question = target.indexOf('?');
        r.path = question < 0 ? target : target.substring(0, question);
        if (question >= 0) r.query = target.substring(question + 1);
        return r;
    }

    private void respond(Request r, OutputStream out) throws Exception {
        Answer a;
        try {
            a = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            a = json(500, new JSONObject().put("error", e.toString()));
        }
        String reason = a.status == 200 ? "OK" : a.status == 404 ? "Not Found" : a.status == 401 ? "Unauthorized" : "Error";
        String head = "HTTP/1.1 " + a.status + " " + reason + "\r\n" + a.headers + "\r\nContent-Length: " + a.body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(a.body);
        out.flush();
    }

    private static Answer json(int status, Object body) {
        return new Answer(status, "Content-Type: application/json", String.valueOf(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Query parameters: split on '&', then on the first '=', percent-decoded as UTF-8 ('+' stays '+'). */
    static Map<String, String> params(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) return parts;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;       // after the boundary and its CRLF
            int next = indexOf(r.body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int name = head.indexOf(" name=\"");
            if (name >= 0) parts.put(head.substring(name + 7, head.indexOf('"', name + 7)), Arrays.copyOfRange(r.body, headEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    private Answer route(Request r) throws Exception {
        String h = r.host;
        if (h.equals("203.0.113.10") || h.equals("www.api-host.example") || h.equals("203.0.113.5") || h.equals("www.backend.example"))
            return backendAnswer(false, r);
        if ((h.equals("127.0.0.1") || h.equals("localhost")) && r.path.startsWith("/StandIn/"))
            return backendAnswer(true, r);
        if (h.endsWith(".qbox.me") || h.endsWith(".qiniup.com") || h.endsWith(".qiniu.com"))
            return qiniu(r);
        if (h.equals("images.shop.example") || h.equals("images.app.example") || h.equals("shop-images.example")) {
            String key = r.path.substring(1);
            if (h.equals("shop-images.example") && key.startsWith("Images/Goods/")) key = "goods/" + key.substring(key.lastIndexOf('/') + 1);
            byte[] image = uploads.get(key);
            return image == null ? json(404, new JSONObject().put("error", "no such image")) : new Answer(200, "Content-Type: image/png", image);
        }
        if (h.equals("updates.example") && r.path.startsWith("/Files/") && r.path.indexOf('/', 7) < 0) {
            Path file = files.resolve(r.path.substring(7));
            if (Files.isRegularFile(file)) {
                String name = file.getFileName().toString();
                String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".json") ? "application/json" : "application/octet-stream";
                return new Answer(200, "Content-Type: " + type, Files.readAllBytes(file));
            }
        }
        return json(404, new JSONObject().put("error", "nothing at " + h + r.path));
    }

    private Answer backendAnswer(boolean own, Request r) throws Exception {
        JSONObject reply = backend.answer(own, r.path, params(r.query), multipart(r));
        return reply == null ? json(404, new JSONObject().put("Result", "Error").put("BreakPoint", "unknown call " + r.path)) : json(200, reply);
    }

    // ---------------------------------------------------------------- Qiniu

    /** A Qiniu upload token for key: accessKey:sign:policy, policy = {"scope":"bucket:key","deadline":...}. */
    String uploadToken(String key) throws Exception {
        String policy = new JSONObject().put("scope", BUCKET + ":" + key).put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Whether token is one this server made, still valid, for key. */
    private boolean tokenAllows(String token, String key) throws Exception {
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(sign(t[2]))) return false;
        JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        // The scope must equal bucket:key exactly. Real Qiniu also accepts a token whose scope is
        // the bucket alone and lets it upload any key, but such a token is refused here.
        return policy.getString("scope").equals(BUCKET + ":" + key) && policy.getLong("deadline") > System.currentTimeMillis() / 1000;
    }

    private Answer qiniu(Request r) throws Exception {
        String reqId = "X-Reqid: " + Long.toHexString(System.nanoTime());
        if (r.host.startsWith("uc.") && r.path.equals("/v2/query")) {
            JSONObject up = new JSONObject();
            String[][] hosts = {{"acc", "upload.qiniup.com"}, {"src", "up.qiniup.com"}, {"old_acc", "upload.qbox.me"}, {"old_src", "up.qbox.me"}};
            for (String[] kind : hosts) up.put(kind[0], new JSONObject().put("main", new org.json.JSONArray().put(kind[1])));
            return new Answer(200, "Content-Type: application/json\r\n" + reqId, new JSONObject().put("ttl", 86400).put("up", up).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r.host.startsWith("uplog.")) return new Answer(200, "Content-Type: application/json\r\n" + reqId, "{}".getBytes(StandardCharsets.UTF_8));
        if (r.method.equals("POST") && (r.host.startsWith("up") || r.host.startsWith("upload"))) {
            Map<String, byte[]> form = multipart(r);
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
            if (key == null || form.get("file") == null || !tokenAllows(token, key))
                return new Answer(401, "Content-Type: application/json\r\n" + reqId, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            uploads.put(key, form.get("file"));
            String body = new JSONObject().put("hash", etag(form.get("file"))).put("key", key).toString();
            return new Answer(200, "Content-Type: application/json\r\n" + reqId, body.getBytes(StandardCharsets.UTF_8));
        }
        return json(404, new JSONObject().put("error", "no such Qiniu call"));
    }

    /** Qiniu's etag: 0x16 + SHA-1 of the data (one 4 MB block), or 0x96 + SHA-1 of the blocks' SHA-1s, URL-safe base64. */
    private static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length <= block) {
            out.write(0x16);
            out.write(all.digest(data));
        } else {
            for (int i = 0; i < data.length; i += block)
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            out.write(0x96);
            out.write(all.digest());
        }
        return Base64.getUrlEncoder().encodeToString(out.toByteArray());
    }
}
