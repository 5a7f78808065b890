/*
 * Stand-in (not the real service): a small HTTP server that replaces the app's own backend (the
 * calls of retrofit/ApiInterface) and the photo-search service (the photos/ and search/photos/
 * calls of AddActivity and UnsplashActivity), for the tests and the start command. It keeps its
 * users, coins and catalogue in memory and makes its images, zip packs and fonts itself.
 *
 * Paths served, relative to baseUrl():
 *   <fn> and api/<fn>        the backend functions (form, multipart or JSON body)
 *   public/data/v1/...       images, zip packs, fonts and profile photos
 *   unsplash/photos/         photo list (page, per_page)
 *   unsplash/search/photos/  photo search (query, page, per_page)
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /** The system property the app's ApiClient reads its base URL from. */
    public static final String API_PROPERTY = "instazz.api";

    private static BackendStub shared;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    private final Accounts accounts;
    private final Catalogue catalogue;
    private final Assets assets;

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        catalogue = new Catalogue(base);
        accounts = new Accounts(base, catalogue);
        assets = new Assets(catalogue);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on a free local port. */
    public static BackendStub start() throws IOException {
        return new BackendStub(0);
    }

    /** Starts a server on the given port (0 = a free one). */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    /** Starts a server on a free port and points the app's address setting at it. */
    public static BackendStub startForApp() throws IOException {
        return start().useForApp();
    }

    /**
     * One server for the whole JVM, started on first use, with the app's address setting pointed
     * at it. Suits an ApiClient that keeps its Retrofit instance for the life of the process.
     */
    public static synchronized BackendStub shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared.useForApp();
    }

    /** Sets the system property instazz.api to this server's base URL. */
    public BackendStub useForApp() {
        System.setProperty(API_PROPERTY, baseUrl());
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendStub.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /** Start command: java backendstub.BackendStub [port], default port 8089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendStub stub = start(port);
        System.out.println("Backend stand-in listening at " + stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req req = Req.read(ex, gson);
            if (path.startsWith(Catalogue.FILES)) {
                Assets.Blob blob = assets.get(path.substring(Catalogue.FILES.length()), accounts);
                if (blob == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendRange(ex, blob);
                }
                return;
            }
            Object answer = answer(path, req);
            if (answer == null) {
                send(ex, 404, "text/plain", ("No endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object answer(String path, Req r) {
        // The photo list and search here answer without looking at any Authorization header,
        // unlike the Unsplash API, which rejects requests that carry no access key.
        if (path.matches("unsplash/photos/?")) {
            return catalogue.photos(r.num("page", 1), r.num("per_page", 10));
        }
        if (path.matches("unsplash/search/photos/?")) {
            return catalogue.searchPhotos(r.get("query"), r.num("page", 1), r.num("per_page", 10));
        }
        String fn = path.startsWith("api/") ? path.substring(4) : path;
        switch (fn) {
            case "login":
                return accounts.login(r.get("userEmail"), r.get("userPassword"));
            case "Signup":
                return accounts.signUp(r);
            case "forgotpassword":
                return accounts.forgotPassword(r.get("userEmail"));
            case "updateProfile":
                return accounts.updateProfile(r);
            case "getAvailableReward":
                return accounts.availableRewards(r.get("userID"), r.get("version"));
            case "earnCoins":
                return accounts.earn(r.get("userID"), r.get("earn_type"), r.get("version"));
            case "spendCoins":
                return accounts.spend(r.get("userID"), r.get("spend_type"), r.get("item_id"));
            case "getTransaction":
                return accounts.transactions(r.get("userID"), r.get("skip"), r.get("total"));
            case "getTransactionAndroid":
                return accounts.transactionsByDay(r.get("userID"), r.get("skip"), r.get("total"));
            case "getStore":
                return catalogue.store();
            case "getSticker":
                return catalogue.packs(1, r);
            case "getFilter":
                return catalogue.packs(2, r);
            case "getBackground":
                return catalogue.packs(3, r);
            case "getFont":
                return catalogue.packs(4, r);
            case "getOverlay":
                return catalogue.packs(5, r);
            case "getTemplateFromCategoryID":
                return catalogue.templatesOfCategory(r);
            case "searchTemplate":
                return catalogue.searchTemplates(r);
            case "getTemplateListById":
                return catalogue.components(r.get("id"));
            case "getTemplateResults":
                return catalogue.templateFeed(r);
            case "getTrendingTemplateCategory":
                return catalogue.trending();
            default:
                return null;
        }
    }

    /** Whole body, or from byte N on for "Range: bytes=N-" (the app's resumable downloads). */
    private static void sendRange(HttpExchange ex, Assets.Blob blob) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find()) {
            int from = Integer.parseInt(m.group(1));
            if (from > 0 && from < blob.bytes.length) {
                ex.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (blob.bytes.length - 1) + "/" + blob.bytes.length);
                send(ex, 206, blob.type, Arrays.copyOfRange(blob.bytes, from, blob.bytes.length));
                return;
            }
        }
        send(ex, 200, blob.type, blob.bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The request's fields (query, form, multipart text parts or JSON body) and uploaded files. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        static final class Upload {
            final String fileName;
            final byte[] bytes;

            Upload(String fileName, byte[] bytes) {
                this.fileName = fileName;
                this.bytes = bytes;
            }
        }

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static Req read(HttpExchange ex, Gson gson) throws IOException {
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
            } else if (type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(
                        ex.getRequestHeaders().getFirst("Content-Type"));
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            } else if (type.startsWith("application/json") && body.length > 0) {
                Map<String, Object> json = gson.fromJson(new String(body, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() { }.getType());
                if (json != null) {
                    json.forEach((k, v) -> {
                        if (v instanceof Double && (Double) v % 1 == 0) {
                            r.fields.put(k, String.valueOf(((Double) v).longValue()));
                        } else if (v != null) {
                            r.fields.put(k, String.valueOf(v));
                        }
                    });
                }
            }
            return r;
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attribute(head, ";\\s*name");
                String fileName = attribute(head, "filename");
                if (name != null && fileName != null) {
                    r.files.put(name, new Upload(fileName, content));
                } else if (name != null) {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
