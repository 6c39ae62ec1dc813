/*
 * Stand-in for the app's backend (api.example), RSS feed (feed.example) and image (img.example)
 * servers, used by the tests and the start command. The app reaches it through the JVM's proxy
 * settings, so requests arrive with absolute URIs and only the URI path is looked at. Every answer
 * is computed from the tournament data (/tournament.json on the class path, or a JSONObject the
 * caller passes in) and the request parameters; nothing is stored as ready-made text.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the backend methods (last path segment, e.g. .../api/showStandings?type=group), the RSS
 * feed (path ending in /rss/latest-posts) and solid-colour PNG images (path ending in .png).
 * Backend answers are {"status":"SUCCESS","data":...} with every value a JSON string, or
 * {"status":"ERROR","message":...} for a missing/unknown parameter; an unknown method is a 404.
 */
public final class BackendStandIn {

    private static final String LOGO_URL = "http://img.example/logos/%s.png";
    private static final int PNG_SIZE = 64;

    private final HttpServer server;
    private final ExecutorService workers;
    private final JSONObject data;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    /** A missing or unknown parameter, answered with {"status":"ERROR"}. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        ApiError(String message) { super(message); }
    }

    private BackendStandIn(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true); // main() keeps the JVM alive; tests need not
            return t;
        });
        server.setExecutor(workers);
        server.createContext("/", this::handle);
        server.start();
    }

    // ------------------------------------------------------------------ public API

    /** Starts on {@code port} (0 = any free port) with the data from /tournament.json. */
    public static BackendStandIn start(int port) {
        return start(port, loadData());
    }

    /**
     * Starts on {@code port} (0 = any free port) with the given data. The object is read on every
     * request (not copied), so it must not be changed while requests are being served.
     */
    public static BackendStandIn start(int port, JSONObject data) {
        try {
            return new BackendStandIn(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh parsed copy of /tournament.json from the class path. */
    public static JSONObject loadData() {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/tournament.json")) {
            if (in == null) {
                throw new IllegalStateException("/tournament.json is not on the class path");
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("/tournament.json is not valid JSON", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
    }

    /** Every request received so far as "path?query" (just "path" without a query), newest last. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * What deviceRegister and notificationStatus calls left per device ("ime"): gcm_id, type,
     * status, clubId (a copy; keys appear once the matching call was made).
     */
    public Map<String, Map<String, String>> devices() {
        Map<String, Map<String, String>> copy = new TreeMap<>();
        devices.forEach((ime, fields) -> copy.put(ime, new TreeMap<>(fields)));
        return copy;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn standIn = start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + standIn.port());
        System.out.flush();
        new CountDownLatch(1).await(); // serve until killed
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String rawQuery = uri.getRawQuery();
        synchronized (requests) {
            requests.add(rawQuery == null ? path : path + "?" + rawQuery);
        }
        try {
            if (path.endsWith("/rss/latest-posts")) {
                send(exchange, 200, "application/rss+xml; charset=utf-8", rss().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
            } else {
                String method = path.substring(path.lastIndexOf('/') + 1);
                JSONObject body;
                int code = 200;
                try {
                    Object answer = api(method, query(rawQuery));
                    if (answer == null) {
                        code = 404;
                        body = obj("status", "ERROR", "message", "unknown method " + method);
                    } else {
                        body = obj("status", "SUCCESS", "data", answer);
                    }
                } catch (ApiError e) {
                    body = obj("status", "ERROR", "message", e.getMessage());
                }
                send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ backend methods

    /** The "data" value for a method, or null for an unknown method. */
    private Object api(String method, Map<String, String> q) throws ApiError {
        switch (method) {
            case "showRounds": {
                List<JSONObject> out = new ArrayList<>();
                for (int id : roundIds()) {
                    out.add(obj("id", id));
                }
                return new JSONArray(out);
            }
            case "showClubList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : list(data.optJSONArray("clubs"))) {
                    out.add(obj("id", c.optString("id"), "name", c.optString("name"), "image", logo(c.optString("id"))));
                }
                return new JSONArray(out);
            }
            case "showStandings":
                if (!"group".equals(required(q, "type"))) {
                    throw new ApiError("unknown type " + q.get("type"));
                }
                return standings();
            case "showTopScores":
                return topScores();
            case "showDashboard":
                return dashboard(required(q, "type"));
            case "showMatchListByRound": {
                String round = number(q, "roundId");
                if (!roundIds().contains(Integer.parseInt(round))) {
                    throw new ApiError("unknown round " + round);
                }
                return matchList(m -> round.equals(m.optString("round")));
            }
            case "showMatchListByGroup": {
                String group = number(q, "groupId");
                if (find(data.optJSONArray("groups"), group) == null) {
                    throw new ApiError("unknown group " + group);
                }
                return matchList(m -> group.equals(m.optString("groupId")));
            }
            case "showMatchListByClub": {
                String club = number(q, "clubId");
                if (find(data.optJSONArray("clubs"), club) == null) {
                    throw new ApiError("unknown club " + club);
                }
                return matchList(m -> club.equals(m.optString("home")) || club.equals(m.optString("away")));
            }
            case "showMatchList":
                return matchList(m -> true);
            case "showMatchDetail":
                return matchObj(match(q));
            case "showLineup":
                return lineup(match(q));
            case "showEvents":
                return events(match(q));
            case "showKnockoutRound":
                return knockout(number(q, "roundId"), required(q, "type"));
            case "deviceRegister":
                return remember(method, q, "ime", "gcm_id", "type");
            case "notificationStatus":
                if (!"0".equals(required(q, "status")) && !"1".equals(q.get("status"))) {
                    throw new ApiError("unknown status " + q.get("status"));
                }
                return remember(method, q, "ime", "status", "clubId");
            default:
                return null;
        }
    }

    private JSONArray standings() {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject g : list(data.optJSONArray("groups"))) {
            String groupId = g.optString("id");
            Map<String, int[]> table = new LinkedHashMap<>(); // played, win, draw, lose, for, against
            JSONArray clubs = g.optJSONArray("clubs");
            for (int i = 0; clubs != null && i < clubs.length(); i++) {
                table.put(clubs.optString(i), new int[6]);
            }
            for (JSONObject m : matches(m -> groupId.equals(m.optString("groupId")) && "2".equals(m.optString("status")))) {
                int[] home = table.get(m.optString("home")), away = table.get(m.optString("away")), s = score(m);
                if (home != null && away != null) {
                    count(home, s[0], s[1]);
                    count(away, s[1], s[0]);
                }
            }
            List<JSONObject> teams = new ArrayList<>();
            table.forEach((id, t) -> teams.add(obj("id", id, "groupId", groupId, "name", clubName(id), "image", logo(id),
                    "played", t[0], "win", t[1], "draw", t[2], "lose", t[3], "gDiff", t[4] - t[5], "point", 3 * t[1] + t[2])));
            teams.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("point"))
                    .thenComparingInt(t -> -t.optInt("gDiff"))
                    .thenComparing(t -> t.optString("name")));
            groups.add(obj("groupId", groupId, "groupLetter", g.optString("letter"), "teams", new JSONArray(teams)));
        }
        return new JSONArray(groups);
    }

    private static void count(int[] t, int scored, int conceded) {
        t[0]++;
        t[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        t[4] += scored;
        t[5] += conceded;
    }

    private JSONArray topScores() {
        Map<List<String>, Integer> goals = new LinkedHashMap<>(); // [player, club] -> goals
        for (JSONObject m : matches(m -> "1".equals(m.optString("status")) || "2".equals(m.optString("status")))) {
            for (JSONObject e : list(m.optJSONArray("events"))) {
                if ("1".equals(e.optString("type")) || "5".equals(e.optString("type"))) {
                    goals.merge(List.of(e.optString("player"), e.optString("club")), 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<List<String>, Integer>> ranked = new ArrayList<>(goals.entrySet());
        ranked.sort(Comparator.comparingInt((Map.Entry<List<String>, Integer> e) -> -e.getValue())
                .thenComparing(e -> e.getKey().get(0)));
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<List<String>, Integer> e : ranked) {
            out.add(obj("id", out.size() + 1, "player", e.getKey().get(0), "club", e.getKey().get(1), "goal", e.getValue()));
        }
        return new JSONArray(out);
    }

    private JSONArray dashboard(String type) throws ApiError {
        if ("schedule".equals(type)) {
            return matchList(m -> "0".equals(m.optString("status")));
        }
        if (!"now".equals(type)) {
            throw new ApiError("unknown type " + type);
        }
        List<JSONObject> finished = matches(m -> "2".equals(m.optString("status")));
        String latestRound = finished.isEmpty() ? null : finished.get(finished.size() - 1).optString("round");
        return matchList(m -> "1".equals(m.optString("status"))
                || "2".equals(m.optString("status")) && m.optString("round").equals(latestRound));
    }

    private JSONArray lineup(JSONObject m) throws ApiError {
        if (!"1".equals(m.optString("status")) && !"2".equals(m.optString("status"))) {
            throw new ApiError("match " + m.optString("id") + " has not started");
        }
        List<JSONObject> out = new ArrayList<>();
        for (String clubId : List.of(m.optString("home"), m.optString("away"))) {
            JSONObject club = find(data.optJSONArray("clubs"), clubId);
            for (JSONObject p : list(club == null ? null : club.optJSONArray("squad"))) {
                out.add(obj("name", p.optString("name"), "position", p.optString("position"), "number", p.optString("number"),
                        "matchId", m.optString("id"), "clubId", clubId));
            }
        }
        return new JSONArray(out);
    }

    private JSONArray events(JSONObject m) throws ApiError {
        List<JSONObject> events = sortedEvents(m);
        if (events.isEmpty()) {
            throw new ApiError("match " + m.optString("id") + " has no events");
        }
        int[] score = new int[2];
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : events) {
            int side = scoringSide(m, e);
            if (side >= 0) {
                score[side]++;
            }
            out.add(obj("id", m.optString("id") + String.format("%02d", out.size() + 1), "matchId", m.optString("id"),
                    "type", e.optString("type"), "minute", e.optString("minute"), "clubId", e.optString("club"),
                    "player", e.optString("player"), "currentScore", score[0] + "-" + score[1]));
        }
        return new JSONArray(out);
    }

    private JSONArray knockout(String roundId, String type) throws ApiError {
        if ("matches".equals(type)) {
            int round = Integer.parseInt(roundId);
            if (round < 20 || !roundIds().contains(round)) {
                throw new ApiError("unknown knock-out round " + roundId);
            }
            return matchList(m -> roundId.equals(m.optString("round")));
        }
        if (!"tree".equals(type)) {
            throw new ApiError("unknown type " + type);
        }
        Set<String> rounds = new LinkedHashSet<>();
        for (JSONObject r : list(data.optJSONArray("rounds"))) {
            if (roundId.equals(r.optString("stage"))) {
                rounds.add(r.optString("id"));
            }
        }
        if (rounds.isEmpty()) {
            throw new ApiError("unknown knock-out stage " + roundId);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : matches(m -> rounds.contains(m.optString("round")))) {
            int[] s = score(m);
            out.add(obj("team_1_image", logo(m.optString("home")), "team_2_image", logo(m.optString("away")),
                    "team_1_score_first", s == null ? "" : s[0], "team_2_score_first", s == null ? "" : s[1],
                    "team_1_score_second", "", "team_2_score_second", ""));
        }
        return new JSONArray(out);
    }

    private String remember(String method, Map<String, String> q, String... keys) throws ApiError {
        StringBuilder line = new StringBuilder(method);
        for (String key : keys) {
            line.append(' ').append(key).append('=').append(required(q, key));
        }
        Map<String, String> fields = devices.computeIfAbsent(q.get("ime"), ime -> new ConcurrentHashMap<>());
        for (String key : keys) {
            if (!key.equals("ime")) {
                fields.put(key, q.get(key));
            }
        }
        System.out.println(line);
        return "OK";
    }

    // ------------------------------------------------------------------ data helpers

    /** Round ids of the "rounds" list and of the matches, ascending. */
    private Set<Integer> roundIds() {
        Set<Integer> ids = new TreeSet<>();
        for (JSONObject r : list(data.optJSONArray("rounds"))) {
            ids.add(r.optInt("id"));
        }
        for (JSONObject m : list(data.optJSONArray("matches"))) {
            ids.add(m.optInt("round"));
        }
        return ids;
    }

    /** Matches accepted by the filter, ordered by kick-off time. */
    private List<JSONObject> matches(Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : list(data.optJSONArray("matches"))) {
            if (filter.test(m)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("time")).thenComparingInt(m -> m.optInt("id")));
        return out;
    }

    private JSONArray matchList(Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : matches(filter)) {
            out.add(matchObj(m));
        }
        return new JSONArray(out);
    }

    /** The match named by the "id" parameter. */
    private JSONObject match(Map<String, String> q) throws ApiError {
        String id = number(q, "id");
        JSONObject m = find(data.optJSONArray("matches"), id);
        if (m == null) {
            throw new ApiError("unknown match " + id);
        }
        return m;
    }

    private JSONObject matchObj(JSONObject m) {
        String home = m.optString("home"), away = m.optString("away");
        int[] s = score(m);
        return obj("id", m.optString("id"), "groupId", m.optString("groupId", "0"), "round", m.optString("round"),
                "status", m.optString("status"), "time", m.optString("time"), "home", home, "away", away,
                "homeName", clubName(home), "awayName", clubName(away), "homeImage", logo(home), "awayImage", logo(away),
                "homeScore", s == null ? "" : s[0], "awayScore", s == null ? "" : s[1], "stadium", m.optString("stadium"));
    }

    /** {home, away} goals from the events, or null for a match not played yet (status 0). */
    private static int[] score(JSONObject m) {
        if ("0".equals(m.optString("status"))) {
            return null;
        }
        int[] s = new int[2];
        for (JSONObject e : list(m.optJSONArray("events"))) {
            int side = scoringSide(m, e);
            if (side >= 0) {
                s[side]++;
            }
        }
        return s;
    }

    /** 0 if the event is a goal for the home club, 1 for the away club, -1 if it is no goal. */
    private static int scoringSide(JSONObject m, JSONObject e) {
        String type = e.optString("type"), club = e.optString("club");
        int side = club.equals(m.optString("home")) ? 0 : club.equals(m.optString("away")) ? 1 : -1;
        if (side < 0) {
            return -1;
        }
        return "1".equals(type) || "5".equals(type) ? side : "4".equals(type) ? 1 - side : -1;
    }

    private static List<JSONObject> sortedEvents(JSONObject m) {
        List<JSONObject> events = list(m.optJSONArray("events"));
        events.sort(Comparator.comparingInt(e -> minute(e.optString("minute"))));
        return events;
    }

    /** The leading number of a minute such as "45" or "90+3". */
    private static int minute(String minute) {
        String digits = minute.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private String clubName(String id) {
        JSONObject club = find(data.optJSONArray("clubs"), id);
        return club == null ? "" : club.optString("name");
    }

    private String logo(String clubId) {
        JSONObject club = find(data.optJSONArray("clubs"), clubId);
        String fallback = String.format(LOGO_URL, clubId);
        return club == null ? fallback : club.optString("image", fallback);
    }

    /** The entry whose "id" equals the given id, or null. */
    private static JSONObject find(JSONArray array, String id) {
        for (JSONObject o : list(array)) {
            if (id.equals(o.optString("id"))) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    private static String required(Map<String, String> q, String name) throws ApiError {
        String value = q.get(name);
        if (value == null) {
            throw new ApiError("missing parameter " + name);
        }
        return value;
    }

    /** A non-negative integer parameter, normalised ("007" gives "7"). */
    private static String number(Map<String, String> q, String name) throws ApiError {
        String value = required(q, name);
        if (!value.matches("\\d{1,9}")) {
            throw new ApiError("parameter " + name + " is not a number: " + value);
        }
        return String.valueOf(Integer.parseInt(value));
    }

    /** A JSON object from key/value pairs; values other than JSON objects/arrays become strings. */
    private static JSONObject obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            map.put((String) keysAndValues[i], v instanceof JSONObject || v instanceof JSONArray ? v : String.valueOf(v));
        }
        return new JSONObject(map);
    }

    // ------------------------------------------------------------------ RSS feed

    private String rss() {
        List<JSONObject> news = list(data.optJSONArray("news"));
        news.sort(Comparator.comparingLong((JSONObject n) -> -n.optLong("time")));
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n")
                .append("<title>Copa do Nordeste - Notícias</title>\n<link>http://news.example/</link>\n")
                .append("<description>Últimas notícias da Copa do Nordeste</description>\n");
        for (JSONObject n : news) {
            String image = xml(n.optString("image"));
            sb.append("<item>\n<title>").append(xml(n.optString("title"))).append("</title>\n")
                    .append("<link>").append(xml(n.optString("link"))).append("</link>\n")
                    .append("<description>").append(xml(n.optString("description"))).append("</description>\n")
                    .append("<enclosure url=\"").append(image).append("\" type=\"image/png\" length=\"0\"/>\n")
                    .append("<media:content url=\"").append(image).append("\" medium=\"image\"/>\n")
                    .append("<pubDate>").append(date.format(new Date(n.optLong("time") * 1000))).append("</pubDate>\n")
                    .append("</item>\n");
        }
        return sb.append("</channel>\n</rss>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    // ------------------------------------------------------------------ PNG images

    /**
     * A 64x64 PNG of one colour. The hue comes from the path: a numeric file name n (logos/3.png)
     * gives n * 137 degrees, so consecutive club ids get clearly different colours; any other name
     * gives a CRC32 of the path.
     */
    static byte[] png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".png".length());
        CRC32 hash = new CRC32();
        hash.update(path.getBytes(StandardCharsets.UTF_8));
        long key = name.matches("\\d{1,9}") ? Long.parseLong(name) * 137 : hash.getValue();
        int rgb = hsvToRgb((int) (key % 360), 0.7f, 0.85f);
        int rowLength = 1 + PNG_SIZE * 3; // filter byte 0, then RGB triples
        byte[] raw = new byte[PNG_SIZE * rowLength];
        for (int y = 0; y < PNG_SIZE; y++) {
            for (int x = 0; x < PNG_SIZE; x++) {
                int o = y * rowLength + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(PNG_SIZE);
            ihdr.writeInt(PNG_SIZE);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits per sample, truecolour, no interlace
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                z.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        d.writeInt(body.length);
        d.write(typeBytes);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    private static int hsvToRgb(int hue, float s, float v) {
        float h = hue / 60f, f = h - (int) h;
        float p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
        float[] c;
        switch ((int) h) {
            case 0: c = new float[] {v, t, p}; break;
            case 1: c = new float[] {q, v, p}; break;
            case 2: c = new float[] {p, v, t}; break;
            case 3: c = new float[] {p, q, v}; break;
            case 4: c = new float[] {t, p, v}; break;
            default: c = new float[] {v, p, q}; break;
        }
        return Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }
}
