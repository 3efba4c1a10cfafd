// Stand-in for the report server: an HTTP server on 127.0.0.1 that takes POST /inform_against/submit,
// prints each JSON body and keeps it; a body that is not JSON gets 400.
package reportserver;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inform_against/submit", this::submit);
        server.start();
    }

    private void submit(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"code\":405}";
        } else {
            try {
                JsonParser.parseString(body).getAsJsonObject();
                received.add(body);
                System.out.println("report server received: " + body);
                answer = "{\"code\":0,\"received\":" + received.size() + "}";
            } catch (JsonParseException | IllegalStateException e) {
                status = 400;
                answer = "{\"code\":400}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }
}
