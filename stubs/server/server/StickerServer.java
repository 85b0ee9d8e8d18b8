// Stand-in for the app's server: a small HTTP server on 127.0.0.1 over a folder.
// POST data.php answers the sticker pack list computed from the packs the folder holds (a folder
// <id> holding <id>.zip is a pack; its title is <id>/title.txt when present); every other path
// serves the file of that name (previews <id>/<n>.webp, category images, backgrounds).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StickerServer {

    final File root;
    final HttpServer server;

    public StickerServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The three addresses SST reads: category and sticker images ("pro" is replaced by the image
     * name), backgrounds (likewise), and the base of data.php, previews and pack zips.
     */
    public String[] baseUrls() {
        return new String[]{baseUrl() + "images/pro.png", baseUrl() + "back/pro.png", baseUrl()};
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.endsWith("/data.php") && "POST".equals(exchange.getRequestMethod())) {
            exchange.getRequestBody().readAllBytes();
            body = packList().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, path);
            if (file.getCanonicalPath().startsWith(root.getCanonicalPath()) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String packList() throws IOException {
        StringBuilder json = new StringBuilder("{\"data\":[");
        String[] names = root.list();
        Arrays.sort(names);
        for (String id : names) {
            File zip = new File(root, id + File.separator + id + ".zip");
            if (!zip.isFile()) {
                continue;
            }
            File titleFile = new File(root, id + File.separator + "title.txt");
            String title = titleFile.isFile() ? new String(Files.readAllBytes(titleFile.toPath()), StandardCharsets.UTF_8).trim() : id;
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"id\":\"").append(id).append("\",\"title\":\"").append(title.replace("\"", "\\\""))
                    .append("\",\"size\":\"").append((zip.length() + 1023) / 1024).append(" KB\"}");
        }
        return json.append("]}").toString();
    }
}
