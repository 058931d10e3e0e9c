/*
 * Part of the stand-in for the maker's servers (see StandInServer): the HTTP part. It serves the
 * files under stubs/data/http (thumbnails, posters, videos) on 127.0.0.1, so that the URLs the main
 * server puts in its replies reach this machine.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class HttpFiles {
    private final File root;
    private HttpServer server = null;

    HttpFiles(File root) {
        this.root = root;
    }

    /** Listens on port (0 takes a free one) and returns the port bound. */
    int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    void stop() {
        if (server != null)
            server.stop(0);
    }

    /** The base of the URLs of its files: http://127.0.0.1:port/ */
    String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        System.out.println("http: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
