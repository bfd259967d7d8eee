/*
 * Stand-in for the site's two pages that the app sends to, which can't be had here:
 * http://drinks.example/drinks/add.php (a new drink) and http://www.reviews.example/review.php
 * (a review). It listens on port 80 of this machine, where stubs/hosts points those names, prints
 * each request that it receives with its fields, and answers 200.
 * Start it (as root, for port 80) with: java stubs/site/DrinkSite.java
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrinkSite {
    /** Each request received: "request" (method, host and path), then its fields by name. */
    public static final List<Map<String, String>> RECEIVED =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", DrinkSite::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("request", exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        System.out.println("site received " + fields);
        RECEIVED.add(fields);
        byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, ok.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(ok);
        }
    }

    public static void main(String[] args) throws IOException {
        start(80);
        System.out.println("site stand-in listening on port 80");
    }
}
