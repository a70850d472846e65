/*
 * Test helper that starts a JDK HttpServer on a free loopback port, points the app's base URL at
 * it through the base.url system property, and answers every path with status 200 and the test
 * function's text. close stops it and clears the property. await runs the Robolectric main looper
 * so callbacks posted from network threads get to run.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A server on this machine for one test: the app's base URL points at it while it runs; it records
 * each request's path and answers with what the test's function gives for the path.
 */
public class TestServer implements AutoCloseable {
    /**
     * Written on the server thread and read on the test thread, hence the copy-on-write list; each
     * entry has no leading slash and no query string.
     */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer(Function<String, String> answer) throws IOException {
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            paths.add(path);
            byte[] body = answer.apply(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("base.url", url(""));
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + path;
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("base.url");
    }

    /**
     * Runs the main looper until done holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms each, about ten seconds, with the looper's queued tasks run
        // after every sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
