/*
 * Stand-in for the clinic platform server that the app talks to (util/constants/URL.java), which can't
 * be had here. A small working server on the JDK's own HTTP server, with its accounts in
 * stubs/accounts.csv (email,password,patient or doctor). It answers the paths the app calls with the
 * texts the app compares (util/constants/ServerResponse.java), and keeps each uploaded video with its
 * fields in a temporary folder.
 *
 * Run: java stubs/PlatformStub.java <port>   (the app's default setting is http://127.0.0.1:8765/)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformStub {

    record Account(String email, String password, String role) {}

    record Upload(String email, String speed, String distance, String angle, boolean fromApp, Path file, boolean evaluated) {}

    static final Map<String, Account> accounts = new HashMap<>();
    static final List<Upload> uploads = new ArrayList<>();
    static Path uploadDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(System.getProperty("accounts", Path.of("stubs", "accounts.csv").toString()));
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split(",");
            if (f.length == 3 && !line.startsWith("#")) accounts.put(f[0].trim(), new Account(f[0].trim(), f[1].trim(), f[2].trim()));
        }
        uploadDir = Files.createTempDirectory("platform-uploads");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/login.php", ex -> {
            Map<String, Part> form = multipart(ex);
            Account account = account(text(form, "email"), text(form, "password"));
            reply(ex, "text/plain", account == null ? "Wrong email or password" : "Logged in " + account.role());
        });
        server.createContext("/app/forgot_password.php", ex -> {
            String email = text(multipart(ex), "email");
            if (!accounts.containsKey(email)) {
                reply(ex, "text/plain", "No account with that email");
                return;
            }
            System.out.println("Mail to " + email + ": your password can be reset on the platform.");
            reply(ex, "text/plain", "Email sent");
        });
        server.createContext("/upload_video_app.php", ex -> {
            Map<String, Part> form = multipart(ex);
            String email = text(form, "email");
            Part video = form.get("video");
            if (!accounts.containsKey(email) || video == null || video.body.length == 0) {
                reply(ex, "text/plain", "The video could not be uploaded");
                return;
            }
            Path file;
            synchronized (uploads) {
                file = uploadDir.resolve((uploads.size() + 1) + "-" + video.filename);
                Files.write(file, video.body);
                uploads.add(new Upload(email, text(form, "speed"), text(form, "distance"), text(form, "angle"),
                        Boolean.parseBoolean(text(form, "is_video_from_app")), file, false));
            }
            System.out.println("Uploaded " + file + " for " + email);
            reply(ex, "text/plain", "The video was uploaded successfully");
        });
        server.createContext("/app/login_web_view.php", ex -> {
            Map<String, String> form = urlEncoded(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Account account = account(form.get("email"), form.get("password"));
            if (account == null) {
                reply(ex, "text/html", page("Login failed", "<p>Wrong email or password.</p>"));
                return;
            }
            boolean evaluation = "evaluation".equals(form.get("requested_page"));
            StringBuilder rows = new StringBuilder();
            synchronized (uploads) {
                for (Upload u : uploads) {
                    if (u.email().equals(account.email()) && (!evaluation || !u.evaluated())) {
                        rows.append(String.format("<tr><td>%s</td><td>%s km/h</td><td>%s m</td><td>%s&deg;</td><td>%s</td></tr>",
                                u.file().getFileName(), u.speed(), u.distance(), u.angle(), u.evaluated() ? "evaluated" : "awaiting evaluation"));
                    }
                }
            }
            String table = "<table><tr><th>Video</th><th>Speed</th><th>Distance</th><th>Angle</th><th>Status</th></tr>" + rows + "</table>";
            reply(ex, "text/html", page(evaluation ? "Evaluations" : "Dashboard", "<p>" + account.email() + "</p>" + table));
        });
        server.createContext("/app/logout.php", ex -> reply(ex, "text/html", page("Logged out", "<p>Your session has ended.</p>")));
        server.start();
        System.out.println("Platform stand-in on http://127.0.0.1:" + port + "/ with " + accounts.size() + " accounts");
    }

    static Account account(String email, String password) {
        Account account = email == null ? null : accounts.get(email);
        return account != null && account.password().equals(password) ? account : null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> urlEncoded(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static final class Part {
        String filename;
        byte[] body;
    }

    static String text(Map<String, Part> form, String name) {
        Part part = form.get(name);
        return part == null ? null : new String(part.body, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its named parts; bytes are kept as they are (ISO-8859-1). */
    static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        Map<String, Part> form = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = chunk.substring(0, headerEnd);
            String content = chunk.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Part part = new Part();
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            part.filename = file.find() ? file.group(1) : null;
            part.body = content.getBytes(StandardCharsets.ISO_8859_1);
            form.put(name.group(1), part);
        }
        return form;
    }
}
