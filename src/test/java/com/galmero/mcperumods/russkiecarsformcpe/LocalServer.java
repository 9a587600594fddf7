/*
 * Runs one JDK HttpServer on localhost:8765 for the whole JVM. Each request path is answered from
 * an in-memory override map first and from the stubs/server folder second. Tests edit a served
 * file with set or drop it with remove, and reset clears every override between tests. hold and
 * release pause all answers through a lock that the handler takes and releases at once.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import com.google.gson.Gson;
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
import java.util.concurrent.locks.ReentrantLock;

/**
 * The settings server on this machine (R.string.linkJSON01/02): serves stubs/server on localhost;
 * a test may serve a changed copy of a file. Shared by every sandbox, so AppRunner keeps it (and
 * Gson, which it shares with the tests) out of Robolectric's class loader.
 */
public final class LocalServer {
    /**
     * Keyed by request path with its leading slash; an empty array means 404. The map is
     * concurrent because the server thread reads it while the test thread writes.
     */
    private static final Map<String, byte[]> changed = new ConcurrentHashMap<>();
    /**
     * Held only by the test thread; the handler blocks on it while hold() is in force.
     */
    private static final ReentrantLock held = new ReentrantLock();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        // The server outlives tests, so later calls return at once; synchronized keeps two callers
        // from binding the port twice.
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // Lock then unlock is a pure wait: it blocks while hold() is in force and costs
            // nothing otherwise.
            held.lock();
            held.unlock();
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/server", path);
            // An override wins over the file. A missing file gives null and an emptied override
            // gives an empty body, and both answer 404.
            byte[] body = changed.containsKey(path) ? changed.get(path) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null || body.length == 0) {
                // A length of -1 sends the status with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** The server answers nothing from hold() until release(), both called on one thread. */
    public static void hold() {
        held.lock();
    }

    public static void release() {
        held.unlock();
    }

    public static void reset() {
        changed.clear();
    }

    /** The server answers 404 for /name from now on. */
    public static void remove(String name) {
        changed.put("/" + name, new byte[0]);
    }

    /**
     * Serves /name with the value at a dotted path ("admob.priority") set, or removed when value is
     * null; changes add up until the next test.
     */
    public static void set(String name, String path, Object value) throws IOException {
        // Starts from this test's earlier change when there is one, so several set calls on one
        // file add up.
        byte[] current = changed.containsKey("/" + name) ? changed.get("/" + name) : Files.readAllBytes(Paths.get("stubs/server", name));
        JsonObject json = JsonParser.parseString(new String(current, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject parent = json;
        String[] keys = path.split("\\.");
        // Walks every key but the last; a missing middle key gives null, and the next step then
        // throws a NullPointerException.
        for (int i = 0; i < keys.length - 1; i++) {
            parent = parent.getAsJsonObject(keys[i]);
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            parent.remove(key);
        } else {
            // Gson turns the value into JSON of its own type, so false stays a boolean and 0 a
            // number rather than strings.
            parent.add(key, new Gson().toJsonTree(value));
        }
        // Stored as compact re-serialised JSON, so the served bytes differ in layout from the stub
        // file.
        changed.put("/" + name, json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
