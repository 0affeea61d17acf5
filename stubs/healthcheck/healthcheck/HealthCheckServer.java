// Stand-in for the app's health-check server, which can't be had here: a small HTTP server on
// this machine. It answers GET ...?av=N with MainData's fields as JSON, taken from its settings,
// and works latestapp out itself: "true" when N is below the newest version it is set to.
//
// Settings (key=value on the command line, or a properties file as the only argument):
// port (18089), status (success), showads (true), newest (1), dataversion (1), and
// forceappupgrade and upgrademsg, which are left out unless set.
package healthcheck;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthCheckServer {

    private final Properties settings;
    private final HttpServer server;

    public HealthCheckServer(Properties settings) throws IOException {
        this.settings = settings;
        int port = Integer.parseInt(settings.getProperty("port", "18089"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Matcher av = Pattern.compile("(?:^|&)av=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        int newest = Integer.parseInt(settings.getProperty("newest", "1"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", settings.getProperty("status", "success"));
        body.put("latestapp", av.find() && Integer.parseInt(av.group(1)) < newest ? "true" : "false");
        body.put("forceappupgrade", settings.getProperty("forceappupgrade"));
        body.put("upgrademsg", settings.getProperty("upgrademsg"));
        body.put("dataversion", Integer.parseInt(settings.getProperty("dataversion", "1")));
        body.put("showads", settings.getProperty("showads", "true"));
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        if (args.length == 1 && !args[0].contains("=")) {
            try (FileReader reader = new FileReader(args[0])) {
                settings.load(reader);
            }
        } else {
            for (String arg : args) {
                settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
        }
        new HealthCheckServer(settings);
        System.out.println("Health-check stand-in on http://localhost:" + settings.getProperty("port", "18089") + "/");
    }
}
