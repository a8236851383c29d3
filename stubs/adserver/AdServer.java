/*
 * Stand-in for the ad server, on this machine's loopback address. It answers adWrapServlet with
 * an ad made for the requested screen width (wd) and height (ht), in the reply format that
 * ResponseParser reads: an "image" line (base64 PNG), a "text" line and a "view" line.
 */
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {

    /** Starts the server on the given port (0 for any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adWrapServlet", new AdServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("ad server on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int width = Integer.parseInt(parameter(query, "wd"));
        int height = Integer.parseInt(parameter(query, "ht"));
        // the banner takes the screen's width less a margin, and a quarter of its height
        BufferedImage banner = new BufferedImage(width - 20, height / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = banner.createGraphics();
        g.setColor(new Color(0xf0a030));
        g.fillRect(0, 0, banner.getWidth(), banner.getHeight());
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, banner.getWidth() - 1, banner.getHeight() - 1);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(banner, "png", png);
        String reply = "image " + Base64.getEncoder().encodeToString(png.toByteArray()) + "\n"
            + "text Ad for a " + width + "x" + height + " screen\n"
            + "view banner-" + banner.getWidth() + "x" + banner.getHeight() + "\n";
        byte[] body = reply.getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        throw new IllegalArgumentException("no " + name + " in " + query);
    }
}
