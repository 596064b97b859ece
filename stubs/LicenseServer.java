// Stand-in for the SOLO licence web services, which can't be had: it listens on 127.0.0.1 only and
// refuses every licence. Start it as: java stubs/LicenseServer.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class LicenseServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<Response><ResultCode>1</ResultCode><Message>The licence is refused.</Message></Response>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
