/*
 * Stand-in for the maker's servers, which can't be had here: one small program that listens on
 * 127.0.0.1 as the main TR server (MainServer), the asset server (AssetServer), the AnyTime
 * push server (PushServer) and an HTTP server of files (HttpFiles), answering from its own data
 * files (stubs/data) and from what clients store while it runs. Every TCP connection speaks the
 * app's one wire format (Frames).
 *
 *   java -cp target/classes standin.StandInServer [--data DIR] [--assets DIR]
 *        [--main PORT] [--asset PORT] [--push PORT] [--http PORT]
 */
package standin;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.MiddleHeader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInServer {
    static final Charset MS949 = Charset.forName("MS949");
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** Answers one request; null sends nothing back. */
    interface Service {
        DataHeader answer(DataHeader request) throws IOException;
    }

    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
    private final List<Socket> clients = new ArrayList<Socket>();
    /** Where the main server's real-time messages go: each client connection of the main port. */
    private final List<OutputStream> mainClients = new ArrayList<OutputStream>();
    public final MainServer main;
    public final AssetServer asset;
    public final PushServer push;
    public final HttpFiles http;

    public StandInServer(File dataDir, File assetDir) throws IOException {
        main = new MainServer(dataDir);
        asset = new AssetServer(assetDir, new File(dataDir, "assets"));
        push = new PushServer(main, dataDir);
        http = new HttpFiles(new File(dataDir, "http"));
        main.pusher = this;
        main.pushes = push;
        main.http = http;
    }

    /** Sends a message unasked to every client connected to the main server. */
    void pushToMain(DataHeader message) {
        List<OutputStream> outs;
        synchronized (mainClients) {
            outs = new ArrayList<OutputStream>(mainClients);
        }
        for (OutputStream out : outs) {
            try {
                Frames.write(out, message);
            } catch (IOException e) {
                synchronized (mainClients) {
                    mainClients.remove(out);
                }
            }
        }
    }

    /**
     * Starts the three listeners (port 0 takes a free one) and returns the ports bound, in the
     * order main, asset, push.
     */
    public int[] start(int mainPort, int assetPort, int pushPort) throws IOException {
        return new int[] { listen(mainPort, main), listen(assetPort, asset), listen(pushPort, push) };
    }

    /** Starts the HTTP part (port 0 takes a free one) and returns the port bound. */
    public int startHttp(int port) throws IOException {
        return http.start(port);
    }

    /** Stops listening and drops every client connection. */
    public void stop() {
        http.stop();
        List<java.io.Closeable> all = new ArrayList<java.io.Closeable>(sockets);
        synchronized (clients) {
            all.addAll(clients);
        }
        for (java.io.Closeable socket : all) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    private int listen(int port, final Service service) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        sockets.add(server);
        Thread acceptor = new Thread("standin-" + server.getLocalPort()) {
            @Override public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        synchronized (clients) {
                            clients.add(client);
                        }
                        serve(client, service);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    private void serve(final Socket socket, final Service service) {
        Thread worker = new Thread() {
            @Override public void run() {
                try (Socket s = socket) {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    OutputStream out = s.getOutputStream();
                    if (service == main)
                        synchronized (mainClients) {
                            mainClients.add(out);
                        }
                    DataHeader request;
                    while ((request = Frames.read(in)) != null) {
                        DataHeader reply = service.answer(request);
                        if (reply != null)
                            Frames.write(out, reply);
                    }
                } catch (IOException e) {
                    System.out.println("connection closed: " + e.getMessage());
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    /** A reply to request with the given return code and payload. */
    static DataHeader reply(DataHeader request, String returnCode, byte[] payload) {
        DataHeader reply = new DataHeader();
        reply.byteSess = request.byteSess;
        reply.byteTflg = request.byteTflg;
        reply.strTranCode = request.strTranCode;
        reply.strErrorCode = returnCode;
        reply.byteData = payload;
        return reply;
    }

    static DataHeader ok(DataHeader request, byte[] payload) {
        return reply(request, MiddleHeader.RET_OK, payload);
    }

    /** value as MS949, cut or space-padded to width bytes. */
    static byte[] pad(String value, int width) {
        byte[] out = new byte[width];
        Arrays.fill(out, (byte) ' ');
        byte[] bytes = (value == null ? "" : value).getBytes(MS949);
        System.arraycopy(bytes, 0, out, 0, Math.min(width, bytes.length));
        return out;
    }

    /** Joins fixed-width fields given as value, width pairs. */
    static byte[] fields(Object... valueWidthPairs) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < valueWidthPairs.length; i += 2)
            out.write(pad((String) valueWidthPairs[i], (Integer) valueWidthPairs[i + 1]), 0, (Integer) valueWidthPairs[i + 1]);
        return out.toByteArray();
    }

    /** Bytes [from, from + width) of data as trimmed MS949 text, "" past its end. */
    static String text(byte[] data, int from, int width) {
        if (from >= data.length)
            return "";
        return new String(data, from, Math.min(width, data.length - from), MS949).trim();
    }

    public static void main(String[] args) throws Exception {
        File data = new File("stubs/data");
        File assets = new File("src/main/assets");
        int mainPort = 15201, assetPort = 15701, pushPort = 15801, httpPort = 15901;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--data": data = new File(args[i + 1]); break;
                case "--assets": assets = new File(args[i + 1]); break;
                case "--main": mainPort = Integer.parseInt(args[i + 1]); break;
                case "--asset": assetPort = Integer.parseInt(args[i + 1]); break;
                case "--push": pushPort = Integer.parseInt(args[i + 1]); break;
                case "--http": httpPort = Integer.parseInt(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInServer server = new StandInServer(data, assets);
        int[] ports = server.start(mainPort, assetPort, pushPort);
        System.out.println("stand-in server on 127.0.0.1: main " + ports[0] + ", asset " + ports[1] + ", push " + ports[2]
                + ", http " + server.startHttp(httpPort));
        Thread.currentThread().join();
    }
}
