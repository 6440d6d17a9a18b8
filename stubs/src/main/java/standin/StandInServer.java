/*
 * Stand-in for the trading server, which cannot be had here: a JDK HTTP server on a loopback
 * address that serves the path SessionFactory builds. Each POST carries what the stubs'
 * requesters send (client id, ServerAPI method code, argument array), written with the library's
 * PublicApiStorables; StandInState answers it. The state outlives a stop and a restart of the
 * listener, so that a lost connection can be made and mended.
 *
 * Run: java -cp 'target/classes:target/lib/*' standin.StandInServer <port> <data file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.impl.PublicApiStorables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

public class StandInServer {

    public static final String PATH = "/gateway/servlet/gft.gateway.HttpGateway";

    private final StandInState state;
    private HttpServer http;

    public StandInServer(StandInState state) {
        this.state = state;
    }

    public StandInState getState() {
        return state;
    }

    /** Starts listening on the loopback port (0: any free one) and answers the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /** Stops listening; the state stays. */
    public synchronized void stop() {
        if (http != null)
            http.stop(0);
        http = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            PublicApiStorables types = PublicApiStorables.getInstance();
            StorableInputStream in = new StorableInputStream(exchange.getRequestBody(), types);
            String clientId = (String) in.readObject();
            int code = in.readInt();
            Object[] args = (Object[]) in.readObject();
            int type = 0;
            Object data;
            try {
                data = state.answer(clientId, code, args);
            } catch (Throwable t) {
                type = -1;
                data = t;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            StorableOutputStream out = new StorableOutputStream(bytes, types);
            out.writeInt(type);
            out.writeObject(data);
            out.flush();
            exchange.sendResponseHeaders(200, bytes.size());
            OutputStream body = exchange.getResponseBody();
            bytes.writeTo(body);
            body.close();
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: StandInServer <port> <data file>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        StandInServer server = new StandInServer(StandInState.load(Paths.get(args[1])));
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("Stand-in trading server on iph://127.0.0.1:" + port);
    }
}
