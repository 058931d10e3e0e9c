/*
 * Part of the stand-in for the maker's servers (see StandInServer): the HTTP part. It serves the
 * files under stubs/data/http (thumbnails, posters, videos) on 127.0.0.1, so that the URLs the main
 * server puts in its replies reach this machine; and under /pay/ it stands in for the payment
 * gateway of the web payment: /pay/request?... is its payment page, which sends the payer to the
 * order's return URL /pay/result/TYPE/ORDER/AMOUNT, the result page the app reads. Being a billing
 * service's stand-in, it approves no card or phone payment: their result page carries an error code.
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
        server.createContext("/pay/", this::pay);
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

    private void pay(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
        System.out.println("http: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        StringBuilder page = new StringBuilder("<html>\n<head><meta charset=\"utf-8\"><title>결제</title></head>\n<body>\n");
        String[] result = path.split("/"); // "", "pay", "result", type, order, amount
        if (path.equals("/pay/request")) {
            String back = "";
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("returnurl="))
                    back = pair.substring(10);
            page.append("<p>결제 수단을 확인하고 결제하기를 누르세요.</p>\n<a href=\"").append(back).append("\">결제하기</a>\n");
        } else if (result.length == 6 && result[2].equals("result")) {
            // the rows the app reads: body > div > div > div > div > table > tbody > tr (label td, value td)
            String[][] rows = result[3].equals("3")
                    ? new String[][] { { "주문번호", result[4] }, { "은행명", "농협은행" }, { "계좌번호", "3010000" + result[4] }, { "송금액", result[5] } }
                    : new String[][] { { "주문번호", result[4] }, { "에러코드", "9999" }, { "에러메세지", "승인되지 않은 결제입니다." } };
            page.append("<div>\n<div><div>\n<div>\n<p>결제 결과</p>\n<table>\n<tbody>");
            for (String[] row : rows)
                page.append("<tr>\n<td><span><b>").append(row[0]).append("</b></span></td>\n<td>").append(row[1]).append("</td>\n</tr>\n");
            page.append("</tbody></table>\n</div>\n</div></div>\n</div>\n");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = page.append("</body>\n</html>\n").toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
