// Stand-in for the kit server (DownloadKitAPI routes under /production and /staging): serves the kits
// of a folder, one subfolder per kit with kit.xml, its files and server.properties (id, name,
// downloads, date). Requests need the token of the security stand-in in Authorization (or, for the
// address /secure gives, in the token parameter). Run: java -cp target/classes kitserver.KitServer <folder> [port]
package kitserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reads each kit folder's server.properties once, at construction, into a map sorted by folder
 * name, and listens only on the loopback address. A POST to /secure raises a download count in
 * that map only and does not write it back to disk. A kit folder added after startup is not
 * listed. The thumbnail route checks no token. A download zip holds every file of the kit folder
 * except server.properties.
 */
public class KitServer {

    private final File folder;
    private final String token = System.getProperty("kitserver.token", "local-dev-token");
    private final Map<String, Properties> kits = new TreeMap<>();
    private final HttpServer server;

    public KitServer(File folder, int port) throws IOException {
        this.folder = folder;
        for (File dir : folder.listFiles(File::isDirectory)) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(new File(dir, "server.properties"))) {
                p.load(in);
            }
            kits.put(dir.getName(), p);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/production", this::api);
        server.createContext("/staging", this::api);
        server.createContext("/thumbnails/", ex -> {
            String name = ex.getRequestURI().getPath().substring(12).replace(".png", "");
            if (kits.containsKey(name)) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(folder, name + "/thumbnail.png").toPath()));
            } else {
                json(ex, 404, "{\"status\":\"not found\"}");
            }
        });
    }

    public KitServer start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (!token.equals(ex.getRequestHeaders().getFirst("Authorization")) && !token.equals(q.get("token"))) {
            json(ex, 401, "{\"status\":\"unauthorized\"}");
            return;
        }
        String prefix = ex.getHttpContext().getPath();
        String route = ex.getRequestURI().getPath().substring(prefix.length());
        if (route.equals("") || route.equals("/")) {
            StringBuilder s = new StringBuilder("{\"status\":\"ok\",\"kits\":[");
            for (Map.Entry<String, Properties> k : kits.entrySet()) {
                Properties p = k.getValue();
                s.append(s.charAt(s.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(p.getProperty("id"))
                        .append(",\"name\":\"").append(p.getProperty("name").replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"url_thumbnail\":\"").append(url()).append("thumbnails/").append(k.getKey())
                        .append(".png\",\"url_kit_zip\":\"").append(k.getKey())
                        .append("\",\"count_click\":").append(p.getProperty("downloads", "0"))
                        .append(",\"date\":\"").append(p.getProperty("date")).append("\"}");
            }
            json(ex, 200, s.append("]}").toString());
        } else if (route.equals("/secure") && ex.getRequestMethod().equals("POST")) {
            Matcher m = Pattern.compile("\"id\"\\s*:\\s*(\\d+)").matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = m.find() ? m.group(1) : "";
            for (Properties p : kits.values()) {
                if (p.getProperty("id").equals(id)) {
                    p.setProperty("downloads", "" + (Integer.parseInt(p.getProperty("downloads", "0")) + 1));
                    json(ex, 200, "{\"status\":\"ok\"}");
                    return;
                }
            }
            json(ex, 404, "{\"status\":\"not found\"}");
        } else if (route.equals("/secure")) {
            json(ex, 200, "{\"url\":\"" + url() + prefix.substring(1) + "/download?app_id=classic_drum&kit_name="
                    + URLEncoder.encode(q.getOrDefault("url_kit_zip", ""), "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8") + "\"}");
        } else if (route.equals("/download") && kits.containsKey(q.get("kit_name"))) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (File f : new File(folder, q.get("kit_name")).listFiles()) {
                    if (!f.getName().equals("server.properties")) {
                        out.putNextEntry(new ZipEntry(f.getName()));
                        out.write(Files.readAllBytes(f.toPath()));
                    }
                }
            }
            send(ex, 200, "application/zip", zip.toByteArray());
        } else {
            json(ex, 404, "{\"status\":\"not found\"}");
        }
    }

    private static void json(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "application/json", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        KitServer s = new KitServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("Kit server at " + s.url() + " (token from kitserver.token)");
    }
}
