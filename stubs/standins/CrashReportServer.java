package standins;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the crash-report server of io.debugged: a small HTTP server on 127.0.0.1 that
 * keeps the JSON body of every POST to /report and answers 201. start() makes it the JVM's HTTP
 * proxy, so the library's requests come here and nothing goes to the host it names.
 */
public class CrashReportServer {

    public final List<String> reports = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public CrashReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            boolean report = "POST".equals(exchange.getRequestMethod())
                    && "/report".equals(exchange.getRequestURI().getPath());
            if (report) {
                reports.add(new String(body, StandardCharsets.UTF_8));
            }
            byte[] answer = (report ? "{\"status\":\"created\"}" : "{\"status\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(report ? 201 : 404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    public CrashReportServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    /** The proxy settings stay: with the server down, requests still come to this machine. */
    public void stop() {
        server.stop(0);
    }
}
