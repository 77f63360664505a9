// Stand-in for the outside hosts the app calls: repo.example, pan.lanzou.com, wwr.lanzoux.com and
// www.lanzoux.com over https (port 443), java.52emu.cn over http (80) and mirror-host.example (3092).
// It serves the files of one folder on 127.0.0.1, a sub-folder per host; the JVM reaches it through
// -Djdk.net.hosts.file=stubs/hosts and the trust store stubs/trust.p12 (README: "The stub server").
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final List<HttpServer> servers = new ArrayList<>();
    private static File root;

    private StubServer() {
    }

    /** Serves root from now on; starts the listeners unless they run already. */
    public static synchronized void start(File folder) throws Exception {
        root = folder;
        if (!servers.isEmpty()) {
            return;
        }
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile() + "/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers.add(https);
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 3092), 0));
        for (HttpServer server : servers) {
            server.createContext("/", StubServer::serve);
            server.start();
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /**
     * The file that answers host's decoded path and query: root/host/ + that text, each character
     * other than a letter, digit, '.', '-' or '/' made '_'; /items?path=/a/b.zip is items_path_/a/b.zip.
     */
    public static File file(String host, String target) {
        return new File(new File(root, host), target.replaceAll("[^A-Za-z0-9./-]", "_"));
    }

    /**
     * Serves file(host, target); a file NAME.redirect beside it answers 302 with its text as
     * Location.
     */
    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String target = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1)
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()), StandardCharsets.UTF_8);
        File file = file(host, target);
        File redirect = new File(file.getPath() + ".redirect");
        exchange.getRequestBody().readAllBytes();
        if (redirect.isFile()) {
            exchange.getResponseHeaders().set("Location", Files.readString(redirect.toPath()).trim());
            exchange.sendResponseHeaders(302, -1);
        } else if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
