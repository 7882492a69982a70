/*
 * Stand-in for the app's content server, which can't be had. A small HTTP server (the JDK's own)
 * that answers every request path from a data file in a folder:
 *   POST or GET /<path>   ->  <folder>/<path>.json  (the request body is not read)
 *   GET /files/<name>     ->  <folder>/files/<name> (the images and videos the data names)
 * In the data files, ${base} stands for this server's own address (http://127.0.0.1:<port>).
 * Any other path answers 404.
 *
 * Start:  java -cp target/classes server.ContentServer stubs/server/data [port]   (port 8090 unless given)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ContentServer {

    private final HttpServer server;
    private final File folder;

    private ContentServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
    }

    /** Starts a server for the data in {@code folder} on {@code port} of the loopback address (0: a free port). */
    public static ContentServer start(File folder, int port) throws IOException {
        ContentServer s = new ContentServer(folder, port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's setting (system property app.server.url) is to hold. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        File file;
        String type;
        if (path.startsWith("files/")) {
            file = new File(folder, path);
            type = typeOf(path);
        } else {
            file = new File(folder, path + ".json");
            type = "application/json; charset=utf-8";
        }
        if (path.isEmpty() || !file.getCanonicalPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no data for /" + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (type.startsWith("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, body);
    }

    private static String typeOf(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ContentServer <data folder> [port]");
            System.exit(2);
        }
        ContentServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("content server: " + s.baseUrl() + " serving " + s.folder);
    }
}
