// Stand-in for the game's pay server: /prepurchase answers a new order number when order and price are given, else 400.
package com.privirix.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

public class PayServer {
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    public static HttpServer start(String serverUrl) throws IOException {
        URI uri = URI.create(serverUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/prepurchase", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = "&" + exchange.getRequestURI().getQuery() + "&";
                boolean valid = query.matches(".*&order=[^&]+&.*") && query.matches(".*&price=[^&]+&.*");
                byte[] body = (valid ? "PO" + nextOrder.incrementAndGet() : "order and price wanted").getBytes("UTF-8");
                exchange.sendResponseHeaders(valid ? 200 : 400, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0]);
    }
}
