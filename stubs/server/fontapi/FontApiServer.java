// Stand-in for the font API (its hosts can't be had here): a small working server over one folder
// of .ttf files and the apps listed in stubs/server/support-apps.tsv.
// Run from the project root: java stubs/server/fontapi/FontApiServer.java PORT FONT_FOLDER
package fontapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FontApiServer {

    private static final Path DATA = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Font API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Serves on 127.0.0.1:port (0 for a free one) until stopped. */
    public static HttpServer start(int port, File fontFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, fontFolder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File fontFolder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Map<String, File> fonts = new TreeMap<>();
        File[] files = fontFolder.listFiles((dir, name) -> name.endsWith(".ttf"));
        for (File file : files == null ? new File[0] : files) {
            fonts.put(file.getName().substring(0, file.getName().length() - 4), file);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(zip|ttf|png)$", "");

        if (path.equals("/font/list") || path.equals("/easyfont/support/list")) {
            String json;
            if (query.getOrDefault("appKey", "").isEmpty()) {
                json = "{\"errorCode\":1,\"errorMsg\":\"appKey is required\"}";
            } else if (path.equals("/font/list")) {
                json = fontPage(base, new ArrayList<>(fonts.values()), query);
            } else {
                json = apps(base);
            }
            send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/font/download/") && fonts.containsKey(name)) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("font.ttf"));
                out.write(Files.readAllBytes(fonts.get(name).toPath()));
            }
            send(exchange, "application/zip", zip.toByteArray());
        } else if (path.startsWith("/font/preview/") && fonts.containsKey(name)) {
            send(exchange, "font/ttf", Files.readAllBytes(fonts.get(name).toPath()));
        } else if (path.startsWith("/icon/") && listedIcon(name + ".png")) {
            send(exchange, "image/png", Files.readAllBytes(DATA.resolve(name + ".png")));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** The fonts of page currPage (from 1), offset a page, as an HttpResult. */
    private static String fontPage(String base, List<File> fonts, Map<String, String> query) {
        int currPage = Integer.parseInt(query.getOrDefault("currPage", "1"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "10"));
        int from = Math.min(fonts.size(), Math.max(0, (currPage - 1) * offset));
        List<String> data = new ArrayList<>();
        for (File file : fonts.subList(from, Math.min(fonts.size(), from + offset))) {
            String id = file.getName().substring(0, file.getName().length() - 4);
            data.add("{\"fontIdNo\":" + quote(id) + ",\"fontName\":" + quote(id)
                    + ",\"fontSize\":" + file.length()
                    + ",\"fontDownloadUrl\":" + quote(base + "font/download/" + id + ".zip")
                    + ",\"fontPreviewTextTtfUrl\":" + quote(base + "font/preview/" + id + ".ttf")
                    + ",\"fontPreviewText\":" + quote(id) + "}");
        }
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"currPage\":" + currPage + ",\"offset\":" + offset
                + ",\"totalCount\":" + fonts.size() + ",\"data\":[" + String.join(",", data) + "]}";
    }

    private static String apps(String base) throws IOException {
        List<String> data = new ArrayList<>();
        for (String[] app : appRows()) {
            List<String> fontIds = new ArrayList<>();
            for (String id : app[3].isEmpty() ? new String[0] : app[3].split(",")) {
                fontIds.add(quote(id));
            }
            data.add("{\"name\":" + quote(app[0]) + ",\"icon\":" + quote(base + "icon/" + app[1])
                    + ",\"pkgName\":" + quote(app[2]) + ",\"fontId\":[" + String.join(",", fontIds) + "]}");
        }
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"currPage\":1,\"offset\":" + data.size()
                + ",\"totalCount\":" + data.size() + ",\"data\":[" + String.join(",", data) + "]}";
    }

    private static List<String[]> appRows() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve("support-apps.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(Arrays.copyOf(line.split("\t", -1), 4));
            }
        }
        return rows;
    }

    private static boolean listedIcon(String icon) throws IOException {
        for (String[] app : appRows()) {
            if (app[1].equals(icon)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
