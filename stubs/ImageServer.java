// Stand-in for the image server (not part of the app): serves a folder of image files over HTTP on 127.0.0.1.
// By hand: java stubs/ImageServer.java <folder> <port>   (port 0 = any free port; the address is printed)
// The app asks for <base address><key media path>/images/<file> (AppConfig.getBasePath(), PathUtil.resolveRootPath),
// so the folder mirrors the assets tree, e.g. <folder>/main/images/e4_2.jpg. The tests start it in-process.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ImageServer {

    /** Starts serving the folder on 127.0.0.1:port (0 = any free port); stop it with stop(0). */
    public static HttpServer start(File folder, int port) throws IOException {
        final File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        return server;
    }

    /** The base address to give the app, e.g. http://127.0.0.1:8765/ */
    public static String baseAddress(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                    && file.getPath().startsWith(root.getPath() + File.separator);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/ImageServer.java <folder> <port>");
            System.exit(2);
        }
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + baseAddress(server));
    }
}
