/*
 * Stand-in for the promoted-apps server (an ad service, not rebuilt): answers GET
 * /app_link/<name>/ with the file <name>.json of the folder it is given, or 404 when there is
 * none. The tests start it in process; by itself:
 *   java stubs/test/stubs/AppServer.java stubs/apps 8765
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {
    private static final String PREFIX = "/app_link/";

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(PREFIX.length()).replace("/", "");
            File file = new File(folder, name + ".json");
            boolean found = !name.isEmpty() && file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        start(Integer.parseInt(args[1]), folder);
        System.out.println("Serving " + folder.getAbsolutePath() + " at http://127.0.0.1:" + args[1] + PREFIX + "<name>/");
    }
}
