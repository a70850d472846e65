// Stand-in for the app's server, which can't be had here: JDK only, run as
//   java stubs/server/StubServer.java PORT [DATA_DIR]
// Every answer is computed from the data files in DATA_DIR (default stubs/server) and the request:
//   video/all/{page}/{order}/{language}/{key}/{secret}/                     a page of that language's videos
//   video/by/category/{page}/{order}/{language}/{category}/{key}/{secret}/  the same, of one category
//   media/{file}                                                          a video file or thumbnail
//   exit_14/{appId}                                                       the other apps, appId left out
// Pages hold PAGE_SIZE videos and count from 1; a page past the last is an empty list. order is
// "created" (newest first) or "views" (most viewed first). videos.tsv: id, language, category,
// created, views, title, video file, thumbnail file. exit.tsv: account link and privacy link, then
// a line an app: package, name, icon.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

public class StubServer {
    static final int PAGE_SIZE = 10;
    static Path data;

    public static void main(String[] args) throws IOException {
        data = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("Serving " + data + " on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().substring(1).split("/");
        String origin = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        try {
            if (p.length == 2 && p[0].equals("media") && !p[1].startsWith(".")) {
                send(exchange, p[1].endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(data.resolve("media").resolve(p[1])));
            } else if (p.length == 2 && p[0].equals("exit_14")) {
                sendJson(exchange, exitList(p[1]));
            } else if (p.length == 7 && p[0].equals("video") && p[1].equals("all")) {
                sendJson(exchange, videos(origin, p[2], p[3], p[4], null));
            } else if (p.length == 9 && p[0].equals("video") && p[1].equals("by") && p[2].equals("category")) {
                sendJson(exchange, videos(origin, p[3], p[4], p[5], p[6]));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (IllegalArgumentException | java.nio.file.NoSuchFileException e) {
            exchange.sendResponseHeaders(e instanceof IllegalArgumentException ? 400 : 404, -1);
        }
        exchange.close();
    }

    static String videos(String origin, String page, String order, String language, String category) throws IOException {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("videos.tsv"))) {
            String[] v = line.split("\t");
            if (v[1].equals(language) && (category == null || v[2].equals(category))) {
                videos.add(v);
            }
        }
        if (order.equals("created")) {
            videos.sort(Comparator.comparing((String[] v) -> v[3]).reversed());
        } else if (order.equals("views")) {
            videos.sort(Comparator.comparing((String[] v) -> Integer.parseInt(v[4])).reversed());
        } else {
            throw new IllegalArgumentException("order");
        }
        int first = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        if (first < 0) {
            throw new IllegalArgumentException("page");
        }
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String[] v : videos.subList(Math.min(first, videos.size()), Math.min(first + PAGE_SIZE, videos.size()))) {
            json.add("{\"videoId\":" + quote(v[0]) + ",\"videoTitle\":" + quote(v[5])
                    + ",\"videoUrl\":" + quote(origin + v[6]) + ",\"videoThumbnail\":" + quote(origin + v[7]) + "}");
        }
        return json.toString();
    }

    static String exitList(String appId) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve("exit.tsv"));
        String[] links = lines.get(0).split("\t");
        StringJoiner apps = new StringJoiner(",", "[", "]");
        for (String line : lines.subList(1, lines.size())) {
            String[] a = line.split("\t");
            if (!a[0].equals(appId)) {
                apps.add("{\"application_name\":" + quote(a[1]) + ",\"application_link\":"
                        + quote("market://details?id=" + a[0]) + ",\"icon\":" + quote(a[2]) + "}");
            }
        }
        return "{\"ac_link\":" + quote(links[0]) + ",\"privacy_link\":" + quote(links[1]) + ",\"data\":" + apps + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
