/*
 * Handles requests by path through one handler, which merges query and POST form fields into one
 * map and builds each JSON answer while holding the server's own lock, so the shared data tree and
 * the comment list change one request at a time. The answer is serialized before the placeholder
 * is replaced, so the replacement covers the whole text. Search and comment lists page by twelve
 * from an offset and answer a one-element array holding an error object when the page comes out
 * empty.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the app's backend, which cannot be had: one HTTP server on 127.0.0.1 serving every
 * gx.usf.network.ApiService endpoint from stubs/backend/data.json (read from the working directory),
 * the video host pages VideoExtractor reads (v/ok.html links v/ok.mp4; v/gone.html answers 404),
 * poster images (img/*) and the sign-in endpoints of {@link LoginStandIn}. "{BASE}" in the data
 * stands for {@link #url()}. Comments, reports and users are kept in memory.
 * On its own: {@code java -cp <classpath> backend.BackendServer [port]}.
 */
public final class BackendServer {
    private static final int PAGE = 12;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final String[] DETAIL_KEYS = {"sinopse", "genre", "prod", "year", "age", "time",
            "trailer", "dub", "leg", "subtitle"};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        LoginStandIn.register(server);
        server.start();
    }

    /** Starts a server on the given port (0 picks a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Error reports the app sent: uid and error, plus season and ep for an episode. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    /** Users the app sent: id, avatar, username, discriminator. */
    public List<Map<String, String>> users() {
        return users;
    }

    /** Sets the version the feed offers as an update. */
    public synchronized void setUpdateVersion(int code, String name) {
        data.getAsJsonObject("update").addProperty("versionCode", code);
        data.getAsJsonObject("update").addProperty("versionName", name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod()))
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonElement out;
        synchronized (this) {
            switch (path) {
                case "feed": out = feed(); break;
                case "categories": out = categories(); break;
                case "search": out = search(q); break;
                case "movie": out = detail(q.get("uid"), true); break;
                case "serie": out = detail(q.get("uid"), false); break;
                case "episodes": out = episodes(q.get("uid")); break;
                case "comments": out = comments(q); break;
                case "comments/add": out = addComment(q); break;
                case "comments/delete": out = deleteComment(q); break;
                case "report":
                case "report/episode": reports.add(q); out = new JsonObject(); break;
                case "user":
                    users.removeIf(u -> Objects.equals(u.get("id"), q.get("id")));
                    users.add(q);
                    out = new JsonObject();
                    break;
                case "v/ok.html":
                    send(ex, 200, "text/html", "<html><body><video src=\"" + url() + "v/ok.mp4\"></video></body></html>");
                    return;
                case "v/ok.mp4":
                    send(ex, 200, "video/mp4", new byte[64]);
                    return;
                default:
                    if (path.startsWith("img/")) send(ex, 200, "image/png", PNG);
                    else send(ex, 404, "text/html", "<html><body>Not found</body></html>");
                    return;
            }
        }
        send(ex, 200, "application/json", gson.toJson(out).replace("{BASE}", url()));
    }

    private JsonObject feed() {
        JsonObject feed = new JsonObject();
        JsonObject slider = data.getAsJsonObject("slider").deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement uid : slider.remove("uids").getAsJsonArray()) {
            JsonObject t = find(uid.getAsString());
            list.add(summary(t, str(t, "sinopse")));
        }
        slider.add("list", list);
        feed.add("slider", slider);
        feed.add("update", data.get("update"));
        JsonArray episodes = new JsonArray();
        for (JsonObject s : sorted(all(data.getAsJsonArray("series")), num("timestamp").reversed())) {
            JsonArray seasons = s.getAsJsonArray("seasons");
            JsonArray last = seasons.get(seasons.size() - 1).getAsJsonArray();
            episodes.add(summary(s, String.format(Locale.ROOT, "S%02dE%02d", seasons.size(),
                    last.get(last.size() - 1).getAsJsonObject().get("ep").getAsInt())));
        }
        feed.add("latestEpisodes", episodes);
        feed.add("latestSeries", list(sorted(all(data.getAsJsonArray("series")), num("timestamp").reversed()), 0, 10));
        feed.add("latestMovies", list(sorted(all(data.getAsJsonArray("movies")), num("timestamp").reversed()), 0, 10));
        feed.add("top5", list(sorted(titles(), num("imdb").reversed()), 0, 5));
        return feed;
    }

    private JsonObject categories() {
        TreeSet<String> genres = new TreeSet<>(Collator.getInstance(new Locale("pt", "BR")));
        for (JsonObject t : titles()) genres.addAll(genres(t));
        JsonArray titles = data.getAsJsonArray("titles");
        JsonObject c = new JsonObject();
        c.add("categories", gson.toJsonTree(genres));
        c.add("firstTitle", titles.get(0));
        // The first two titles are genres: the app searches "more" by the title as genre.
        c.add("firstList", list(sorted(ofGenre("series", titles.get(0).getAsString()), num("imdb").reversed()), 0, PAGE));
        c.add("secondTitle", titles.get(1));
        c.add("secondList", list(sorted(ofGenre("movies", titles.get(1).getAsString()), num("imdb").reversed()), 0, PAGE));
        c.add("thirdTitle", titles.get(2));
        c.add("thirdList", list(sorted(titles(), num("year").reversed()), 0, 10));
        return c;
    }

    private List<JsonObject> ofGenre(String table, String genre) {
        return all(data.getAsJsonArray(table)).stream().filter(t -> genres(t).contains(genre)).collect(Collectors.toList());
    }

    /** order is the app's clause, e.g. "name DESC, id ASC"; none means newest first. */
    private JsonArray search(Map<String, String> q) {
        String table = q.get("table"), term = q.get("term"), genre = q.get("genre");
        if (!"movies".equals(table) && !"series".equals(table)) return error("Tabela desconhecida");
        Predicate<JsonObject> match = t -> (empty(term) || str(t, "name").toLowerCase().contains(term.toLowerCase()))
                && (empty(genre) || genres(t).stream().anyMatch(genre::equalsIgnoreCase));
        Comparator<JsonObject> order = null;
        for (String clause : (empty(q.get("order")) ? "id DESC" : q.get("order")).split(",")) {
            String[] p = clause.trim().split("\\s+");
            Comparator<JsonObject> c;
            if (p[0].equals("name")) c = Comparator.comparing(t -> str(t, "name"), Collator.getInstance(new Locale("pt", "BR")));
            else if (p[0].matches("id|year|age|imdb")) c = num(p[0]);
            else return error("Ordem inválida");
            if (p.length > 1 && p[1].equalsIgnoreCase("DESC")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        List<JsonObject> found = sorted(all(data.getAsJsonArray(table)).stream().filter(match)
                .collect(Collectors.toList()), order);
        JsonArray page = list(found, offset(q), PAGE);
        return page.size() > 0 ? page : error("Nenhum resultado");
    }

    private JsonObject detail(String uid, boolean movie) {
        JsonObject t = find(uid);
        JsonObject d = new JsonObject();
        if (t == null || t.has("seasons") == movie) {
            d.addProperty("error", "Título não encontrado");
            return d;
        }
        d = summary(t, str(t, "year"));
        for (String key : DETAIL_KEYS) if (t.has(key)) d.add(key, t.get(key));
        d.addProperty("commentsCount", all(data.getAsJsonArray("comments")).stream()
                .filter(c -> uid.equals(str(c, "uid"))).count());
        List<String> genres = genres(t);
        d.add("suggestions", list(sorted(all(data.getAsJsonArray(movie ? "movies" : "series")).stream()
                .filter(o -> o != t && genres(o).stream().anyMatch(genres::contains))
                .collect(Collectors.toList()), num("imdb").reversed()), 0, 6));
        d.addProperty("referer", referer());
        return d;
    }

    /** One list per season; an unknown uid gets no seasons. */
    private JsonArray episodes(String uid) {
        JsonObject t = find(uid);
        JsonArray seasons = new JsonArray();
        if (t == null || !t.has("seasons")) return seasons;
        for (JsonElement s : t.getAsJsonArray("seasons")) {
            JsonArray season = new JsonArray();
            for (JsonElement e : s.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("id", t.get("id").getAsInt() * 1000 + (seasons.size() + 1) * 100 + o.get("ep").getAsInt());
                o.addProperty("uid", uid);
                o.addProperty("season", seasons.size() + 1);
                if (o.has("leg")) o.addProperty("subtitle", "{BASE}v/leg.srt");
                o.addProperty("referer", referer());
                season.add(o);
            }
            seasons.add(season);
        }
        return seasons;
    }

    /** A title's comments, newest first unless order is "ASC". */
    private JsonArray comments(Map<String, String> q) {
        Comparator<JsonObject> byId = num("id");
        List<JsonObject> list = sorted(all(data.getAsJsonArray("comments")).stream()
                .filter(c -> str(c, "uid").equals(q.get("uid"))).collect(Collectors.toList()),
                "ASC".equals(q.get("order")) ? byId : byId.reversed());
        JsonArray page = new JsonArray();
        list.stream().skip(offset(q)).limit(PAGE).forEach(page::add);
        return page.size() > 0 ? page : error("Nenhum comentário");
    }

    private JsonObject addComment(Map<String, String> q) {
        JsonObject c = new JsonObject();
        if (find(q.get("uid")) == null || empty(q.get("comment"))) {
            c.addProperty("error", "Comentário inválido");
            return c;
        }
        JsonArray comments = data.getAsJsonArray("comments");
        c.addProperty("id", all(comments).stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1);
        c.addProperty("uid", q.get("uid"));
        c.addProperty("userid", q.get("userId"));
        for (Map<String, String> u : users) {
            if (Objects.equals(u.get("id"), q.get("userId"))) {
                c.addProperty("avatar", u.get("avatar"));
                c.addProperty("username", u.get("username") + "#" + u.get("discriminator"));
            }
        }
        c.addProperty("comment", q.get("comment"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.addProperty("timestamp", format.format(new Date()));
        comments.add(c);
        return c;
    }

    /** Deletes only the author's own comment; otherwise the answer carries an error. */
    private JsonObject deleteComment(Map<String, String> q) {
        JsonArray comments = data.getAsJsonArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (str(c, "uid").equals(q.get("uid")) && String.valueOf(c.get("id").getAsInt()).equals(q.get("id"))) {
                if (str(c, "userid").equals(q.get("userId"))) return comments.remove(i).getAsJsonObject();
                JsonObject e = new JsonObject();
                e.addProperty("error", "Só o autor pode apagar este comentário");
                return e;
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("error", "Comentário não encontrado");
        return e;
    }

    /** A list item: the Movie fields of a title, with the given info line. */
    private JsonObject summary(JsonObject t, String info) {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"id", "uid", "name", "rname", "imdb", "timestamp"}) m.add(key, t.get(key));
        m.addProperty("picture", "{BASE}img/" + str(t, "uid") + ".png");
        m.addProperty("isMovie", !t.has("seasons"));
        m.addProperty("info", info);
        return m;
    }

    private JsonArray list(List<JsonObject> titles, int from, int count) {
        JsonArray a = new JsonArray();
        titles.stream().skip(from).limit(count).forEach(t -> a.add(summary(t, str(t, "year"))));
        return a;
    }

    private String referer() {
        JsonObject r = new JsonObject();
        r.addProperty("dubReferer", "{BASE}");
        r.addProperty("legReferer", "{BASE}");
        return r.toString();
    }

    private JsonObject find(String uid) {
        return titles().stream().filter(t -> str(t, "uid").equals(uid)).findFirst().orElse(null);
    }

    private List<JsonObject> titles() {
        List<JsonObject> l = all(data.getAsJsonArray("movies"));
        l.addAll(all(data.getAsJsonArray("series")));
        return l;
    }

    private static List<JsonObject> all(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject)
                .collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> c) {
        l.sort(c);
        return l;
    }

    private static Comparator<JsonObject> num(String key) {
        return Comparator.comparingDouble(t -> t.get(key).getAsDouble());
    }

    private static List<String> genres(JsonObject t) {
        return List.of(str(t, "genre").split(", "));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int offset(Map<String, String> q) {
        return empty(q.get("offset")) ? 0 : Integer.parseInt(q.get("offset"));
    }

    private static JsonArray error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
