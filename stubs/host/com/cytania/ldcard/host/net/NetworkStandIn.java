/*
 * The network stand-in: one server on 127.0.0.1 that plays every outside server the app talks to.
 * The app reaches it through the JVM's standard proxy settings (http(s).proxyHost/Port), so its
 * URLs stay as written and nothing leaves the machine. Plain http arrives in absolute form; https
 * arrives as CONNECT, is answered 200 and then spoken over TLS with the certificate that
 * scripts/standin-cert.sh makes at build time for the named hosts. Each host is played by a Site,
 * whose answers are computed from the request and the Site's own state.
 */
package com.cytania.ldcard.host.net;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class NetworkStandIn {
    public static final Gson GSON = new Gson();
    private static final Map<String, Site> SITES = new ConcurrentHashMap<>();
    private static ServerSocket server;
    private static SSLContext tls;

    private NetworkStandIn() {
    }

    /** Plays one host (or, with a leading "*.", every host under a domain). */
    public interface Site {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String query = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as a map (empty when there is none). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            Map<String, Object> map = body.length == 0 ? null : GSON.fromJson(text(), Map.class);
            return map == null ? new LinkedHashMap<>() : map;
        }

        /** One query parameter, URL-decoded, or null. */
        public String param(String name) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The bearer token of the Authorization header, or null. */
        public String bearer() {
            String auth = header("authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }
    }

    public static final class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public static Response of(int status, String contentType, byte[] body) {
            Response response = new Response();
            response.status = status;
            response.contentType = contentType;
            response.body = body;
            return response;
        }

        public static Response json(Object value) {
            return text(200, "application/json; charset=utf-8", value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Response text(int status, String contentType, String text) {
            return of(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return text(404, "text/plain; charset=utf-8", "not found");
        }
    }

    public static void register(String host, Site site) {
        SITES.put(host, site);
    }

    static Site site(String host) {
        Site site = SITES.get(host);
        if (site == null) {
            int dot = host.indexOf('.');
            while (site == null && dot >= 0) {
                site = SITES.get("*" + host.substring(dot));
                dot = host.indexOf('.', dot + 1);
            }
        }
        return site;
    }

    /** Starts the stand-in once per JVM on 127.0.0.1:port. */
    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("standin.storepass", "standin").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS classes set themselves up now, before Robolectric puts Conscrypt first
        // among the security providers (they cannot start under it).
        tls.createSSLEngine();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket), "standin-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = new BufferedInputStream(plain.getInputStream());
            OutputStream out = plain.getOutputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (line.startsWith("CONNECT ")) {
                String host = line.split(" ")[1];
                host = host.substring(0, host.lastIndexOf(':'));
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers are not needed
                }
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, in, true);
                secure.setUseClientMode(false);
                try (SSLSocket s = secure) {
                    InputStream sin = new BufferedInputStream(s.getInputStream());
                    OutputStream sout = s.getOutputStream();
                    for (String request = readLine(sin); request != null && !request.isEmpty(); request = readLine(sin)) {
                        if (!exchange(request, host, sin, sout)) {
                            break;
                        }
                    }
                }
                return;
            }
            for (String request = line; request != null && !request.isEmpty(); request = readLine(in)) {
                if (!exchange(request, null, in, out)) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads one request after its request line, answers it and says whether to keep the connection. */
    private static boolean exchange(String requestLine, String tlsHost, InputStream in, OutputStream out) throws IOException {
        String[] parts = requestLine.split(" ");
        Request request = new Request();
        request.method = parts[0];
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        URI uri = URI.create(parts[1]);
        request.host = tlsHost != null ? tlsHost : uri.getHost() != null ? uri.getHost() : request.header("host");
        request.path = uri.getRawPath();
        request.query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        String length = request.header("content-length");
        if (length != null) {
            request.body = in.readNBytes(Integer.parseInt(length));
        } else if ("chunked".equalsIgnoreCase(request.header("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            // Only the one line after the zero-size chunk is read. HTTP/1.1 allows trailer headers
            // there; if a client sent them, they would be read as the next request on the
            // connection.
            readLine(in);
            request.body = body.toByteArray();
        }

        Response response;
        Site site = site(request.host);
        try {
            response = site == null ? Response.text(502, "text/plain", "no stand-in for " + request.host) : site.handle(request);
        } catch (RuntimeException e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        // The reason phrase is only "OK" or "Error", whatever the status. HTTP clients go by the
        // status code, so 206 or 404 still reads as intended.
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(response.status < 400 ? "OK" : "Error").append("\r\n");
        head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        // The connection is kept unless the client sends "Connection: close". The request's HTTP
        // version is not consulted, so an HTTP/1.0 client is also kept open, where HTTP/1.0 closes
        // by default.
        boolean keep = !"close".equalsIgnoreCase(request.header("connection"));
        head.append(keep ? "Connection: keep-alive\r\n\r\n" : "Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(request.method)) {
            out.write(response.body);
        }
        out.flush();
        return keep;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }
}
