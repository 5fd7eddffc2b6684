/*
 * Stand-in for the publisher's servers (config host, rate host, tracker host) and for attribution
 * callback URLs: an HTTPS server on 127.0.0.1:443 that answers GET with the file at the request's
 * path under a folder (404 when there is none), answers POST with "ok", and records each request.
 */
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PublisherServer {
    /** Each request as "METHOD host/path?query", followed by " body" when it has one. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public PublisherServer(final File root) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/publisher/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String host = exchange.getRequestHeaders().getFirst("Host");
                requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI()
                        + (body.isEmpty() ? "" : " " + body));
                File file = new File(root, exchange.getRequestURI().getPath());
                byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
                int status = 200;
                if ("GET".equals(exchange.getRequestMethod())) {
                    status = file.isFile() ? 200 : 404;
                    reply = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    /**
     * Waits up to timeoutMs for a request containing the given text; null when none came.
     */
    public String await(String text, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (String request : requests) {
                if (request.contains(text)) {
                    return request;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
