/*
 * Stand-in for the wallpaper site and its JSON API, which this machine can't reach: a small HTTP
 * server on 127.0.0.1 whose answers are computed from a folder of .jpg files, PAGE_SIZE a page.
 *   /all/{sort}/{resolution}/page{N}                 HTML list page of the folder
 *   /catalog/{category}/{sort}/{resolution}/page{N}  HTML list page of its sub-folder {category}
 *   /images?sort=&offset=&screen[width]=&screen[height]=   JSON list of the folder, by offset
 *   /images/shuffle?offset=&...                      the same in a shuffled order, fixed per server
 *   /image/{name}_{resolution}.jpg                   the file {name}.jpg of the folder or a sub-folder
 * Sorts: "date" newest file first, "downloads" largest file first, any other by name.
 * The app reaches it through the system property "site.url" (see ApiClient).
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SiteServer {
    public static final int PAGE_SIZE = 12;
    public final File folder;
    public final HttpServer server;
    /** Every request's path and query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final long shuffleSeed = new Random().nextLong();

    public SiteServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        String[] parts = path.split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (parts.length == 3 && parts[1].equals("image")) {
            File file = find(folder, parts[2].replaceFirst("_[^_]*$", "") + ".jpg");
            body = file == null ? null : Files.readAllBytes(file.toPath());
            type = "image/jpeg";
        } else if (path.equals("/images") || path.equals("/images/shuffle")) {
            List<File> files = images(folder, query.get("sort"));
            if (parts.length == 3) {
                Collections.shuffle(files, new Random(shuffleSeed));
            }
            String resolution = query.get("screen[width]") + "x" + query.get("screen[height]");
            body = json(files, Integer.parseInt(query.get("offset")), resolution);
            type = "application/json";
        } else if (parts.length == 5 && parts[1].equals("all")) {
            body = html(images(folder, parts[2]), parts[3], parts[4]);
        } else if (parts.length == 6 && parts[1].equals("catalog")) {
            body = html(images(new File(folder, parts[2]), parts[3]), parts[4], parts[5]);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static List<File> images(File dir, String sort) {
        File[] found = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        List<File> files = new ArrayList<>(Arrays.asList(found == null ? new File[0] : found));
        Comparator<File> order = Comparator.comparing(File::getName);
        if ("date".equals(sort)) {
            order = Comparator.comparingLong(File::lastModified).reversed().thenComparing(order);
        } else if ("downloads".equals(sort)) {
            order = Comparator.comparingLong(File::length).reversed().thenComparing(order);
        }
        files.sort(order);
        return files;
    }

    private static File find(File dir, String name) {
        File file = new File(dir, name);
        if (file.isFile()) {
            return file;
        }
        File[] subFolders = dir.listFiles(File::isDirectory);
        for (File sub : subFolders == null ? new File[0] : subFolders) {
            if ((file = find(sub, name)) != null) {
                return file;
            }
        }
        return null;
    }

    private static String name(File file) {
        return file.getName().substring(0, file.getName().length() - ".jpg".length());
    }

    /** One page of .wallpapers__item entries, each linking /download/{name}/{resolution}. */
    private static byte[] html(List<File> files, String resolution, String page) {
        int from = (Integer.parseInt(page.substring("page".length())) - 1) * PAGE_SIZE;
        StringBuilder html = new StringBuilder("<html><body><ul class=\"wallpapers__list\">");
        for (File file : files.subList(Math.min(from, files.size()), Math.min(from + PAGE_SIZE, files.size()))) {
            html.append("<li class=\"wallpapers__item\"><a class=\"wallpapers__link\" href=\"/download/")
                    .append(name(file)).append('/').append(resolution).append("\">")
                    .append(name(file)).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] json(List<File> files, int offset, String resolution) {
        StringBuilder json = new StringBuilder("{\"count\":" + files.size() + ",\"items\":[");
        for (File file : files.subList(Math.min(offset, files.size()), Math.min(offset + PAGE_SIZE, files.size()))) {
            String image = url() + "/image/" + name(file) + "_";
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"variations\":{\"adapted\":{\"url\":\"").append(image).append(resolution)
                    .append(".jpg\"},\"preview_small\":{\"url\":\"").append(image).append("360x640.jpg\"}}}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return query;
    }
}
