package standins;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the crash-report server of io.debugged: a small HTTPS server on 127.0.0.1 that
 * keeps the JSON body of every POST to /report and answers 201. Its certificate names the host
 * that the library posts to; keytool makes it once per JVM. start() makes a tunnel on 127.0.0.1
 * the JVM's proxy, which joins each CONNECT to this server and closes any other request, and has
 * HttpsURLConnection trust that certificate, so the library's requests come here over TLS and
 * nothing goes to the host it names.
 */
public class CrashReportServer {

    private static final String HOST = "debugged.herokuapp.com";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static SSLContext tls;

    public final List<String> reports = new CopyOnWriteArrayList<String>();
    private final HttpsServer server;
    private final ServerSocket proxy;

    public CrashReportServer() throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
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
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** A key pair and self-signed certificate for HOST, made by the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("crash-report-server", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                    "-alias", HOST, "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-validity", "2").redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try (InputStream in = new FileInputStream(store)) {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + output);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, PASSWORD);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keyManagers.init(keys, PASSWORD);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    public CrashReportServer start() {
        server.start();
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    Thread tunnel = new Thread(() -> tunnel(client));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        String port = String.valueOf(proxy.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    /** Joins a CONNECT to the server, byte for byte both ways; any other request is closed unanswered. */
    private void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread back = new Thread(() -> {
                try {
                    to.getInputStream().transferTo(from.getOutputStream());
                    from.close();
                } catch (IOException e) {
                    // the other side has closed
                }
            });
            back.setDaemon(true);
            back.start();
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException e) {
            // the connection ends with either side
        }
    }

    /** The proxy settings stay: with the server down, requests still come to this machine. */
    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // closed already
        }
        server.stop(0);
    }
}
