package com.galmero.mcperumods.russkiecarsformcpe;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The settings server on this machine (R.string.linkJSON01/02): serves stubs/server on localhost;
 * a test may serve a changed copy of a file. Shared by every sandbox, so AppRunner keeps it out of
 * Robolectric's class loader.
 */
public final class LocalServer {
    private static final Map<String, byte[]> changed = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/server", path);
            byte[] body = changed.containsKey(path) ? changed.get(path) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public static void reset() {
        changed.clear();
    }

    /** Serves /name as the sample file changed by edit (a missing file is served as 404 when edit is null). */
    public static void change(String name, Consumer<JsonObject> edit) throws IOException {
        if (edit == null) {
            changed.put("/" + name, null);
            return;
        }
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server", name)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(json);
        changed.put("/" + name, json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
