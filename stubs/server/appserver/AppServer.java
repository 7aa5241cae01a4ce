/*
 * Stand-in for the club's servers (the app site, the push app server and the barcode
 * server): serves a folder (stubs/www by default) on port 80 for any host, records what
 * register.php is sent and draws codebarre/<code>.jpg for any code. stubs/hosts points the
 * servers' names at this machine. Run alone: java stubs/server/appserver/AppServer.java [folder]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public class AppServer {
    /** deviceId and registrationId of each register.php call, in order. */
    public static final List<String[]> registrations = new CopyOnWriteArrayList<>();
    private static volatile File folder;
    private static HttpServer server;

    /** Starts the server once, and serves the given folder from now on. */
    public static synchronized void start(String served) throws IOException {
        folder = new File(served);
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", AppServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.endsWith("/register.php")) {
            String query = exchange.getRequestURI().getQuery();
            String deviceId = parameter(query, "deviceId"), registrationId = parameter(query, "registrationId");
            if (registrationId == null) status = 400;
            else registrations.add(new String[] {deviceId, registrationId});
            body = (status == 200 ? "OK" : "registrationId missing").getBytes();
        } else if (path.startsWith("/codebarre/") && path.endsWith(".jpg")) {
            body = barcode(path.substring("/codebarre/".length(), path.length() - 4));
        } else {
            File file = new File(folder, path);
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
            else { status = 404; body = "not found".getBytes(); }
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String parameter(String query, String name) {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        return null;
    }

    /** One bar, 2 pixels wide, for each bit set in the code's characters. */
    private static byte[] barcode(String code) throws IOException {
        BufferedImage image = new BufferedImage(16 * code.length() + 20, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < 60; y++) {
                int bit = (x - 10) / 2;
                boolean bar = x >= 10 && bit < 8 * code.length() && (code.charAt(bit / 8) >> (7 - bit % 8) & 1) == 1;
                image.setRGB(x, y, bar ? 0 : 0xffffff);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/www");
        System.out.println("serving " + folder + " on port 80");
    }
}
