// Stand-in for the game's room server (PvP rooms, the PvP tournament, the real leaderboard: /rooms/signToRoom, /rooms/updateParams, /rooms/exit) for the person list the PvP bots use (/api/data and its avatar pictures) and for the compensation endpoint of the updates and compensation popups (/compensation/compensation, /compensation/create, /compensation/delete), which can't be had; it answers on this machine, where app.room.RoomServer points the game.
package servers;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Rooms as the game's clients read them. A sign-in ({"roomSettings": {"roomType", "realtime",
 * "syncIntervalMs", "maxPlayers", "durationMs", "joinPeriodMs"}, "playerProfile": {"type", "url",
 * "name"}}) joins the newest room of that type that has a free seat and is still in its join
 * period, or opens one, and answers {"roomId", "playerId", "password"}. A real-time room starts
 * START_DELAY_MS after its last seat is taken (startTime is 0 until then); any other room runs from
 * its opening. updateParams ({"roomId", "playerId", "password", "params": {key: value}}) stores the
 * values with the server time and answers {"startTime", "nowTime", "players": [{"id", "profile",
 * "params": {key: {"value", "timestamp"}}}]}; exit leaves the room. /api/data?limit=n lists persons
 * [{"url", "first_name", "last_name", "gender", "source": {"name"}}] whose pictures /avatars/i.png
 * serves. Compensations are kept per user id, and the store starts empty: /compensation/create
 * ({"appId", "userId", then any of "currentCumulativeLevel", "adsFree", "inventory": {itemId:
 * count}}) stores the fields after the two ids under a new "_id" and answers {"_id"};
 * /compensation/compensation?userId=...&appId=... lists that user's compensations, oldest first,
 * as [{"_id", ...}]; /compensation/delete ({"appId", "userId", "ids": [...]}) deletes those of the
 * user and answers {"deleted": n}. appId is not checked (the game's requests name two different
 * ones). Bound to the loopback address only. Run: java servers.RoomsServerStandIn [port].
 */
public final class RoomsServerStandIn {

    public static final int DEFAULT_PORT = 18765;
    public static final long START_DELAY_MS = 3000L;

    static final String[] FIRST_NAMES = {"Anna", "Ben", "Clara", "David", "Eva", "Felix", "Grace", "Hugo", "Iris", "Jonas"};
    static final String[] LAST_NAMES = {"Lee", "Moss", "Nash", "Orr", "Page", "Quinn", "Reed", "Shaw", "Todd", "Vance"};

    static final class Player {
        final int id;
        final int password;
        final JsonValue profile;
        final Map<String, Object[]> params = new LinkedHashMap<>();

        Player(int id, int password, JsonValue profile) {
            this.id = id;
            this.password = password;
            this.profile = profile;
        }
    }

    static final class Room {
        final int id;
        final String type;
        final boolean realtime;
        final int maxPlayers;
        final long joinPeriodMs;
        final long openedAt;
        long startTime;
        final Map<Integer, Player> players = new LinkedHashMap<>();

        Room(int id, JsonValue settings, long now) {
            this.id = id;
            this.type = settings.getString("roomType", "");
            this.realtime = settings.getBoolean("realtime", false);
            this.maxPlayers = settings.getInt("maxPlayers", 1);
            this.joinPeriodMs = settings.getLong("joinPeriodMs", Long.MAX_VALUE);
            this.openedAt = now;
            this.startTime = realtime ? 0L : now;
        }
    }

    final HttpServer server;
    final String baseUrl;
    final List<Room> rooms = new ArrayList<>();
    final Random random = new Random();
    int nextRoomId = 1;
    int nextPlayerId = 1;
    /** Per user id, its compensations as JSON objects with "_id" first, oldest first. */
    final Map<String, Map<String, String>> compensations = new LinkedHashMap<>();
    int nextCompensationId = 1;

    public RoomsServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/rooms/signToRoom", exchange -> answer(exchange, signToRoom(body(exchange))));
        server.createContext("/rooms/updateParams", exchange -> answer(exchange, updateParams(body(exchange))));
        server.createContext("/rooms/exit", exchange -> answer(exchange, exit(body(exchange))));
        server.createContext("/api/data", exchange -> answer(exchange, persons(exchange.getRequestURI().getQuery())));
        server.createContext("/avatars/", this::avatar);
        server.createContext("/compensation/compensation", exchange -> answer(exchange, listCompensations(exchange.getRequestURI().getRawQuery())));
        server.createContext("/compensation/create", exchange -> answer(exchange, createCompensation(body(exchange))));
        server.createContext("/compensation/delete", exchange -> answer(exchange, deleteCompensations(body(exchange))));
    }

    public static RoomsServerStandIn start(int port) throws IOException {
        RoomsServerStandIn standIn = new RoomsServerStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        RoomsServerStandIn standIn = start(port);
        System.out.println("rooms stand-in on " + standIn.baseUrl);
    }

    static JsonValue body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonValue(JsonValue.ValueType.object) : new JsonReader().parse(text);
        }
    }

    /** A null reply is a refused request (403). */
    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null ? 403 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String signToRoom(JsonValue request) {
        JsonValue settings = request.get("roomSettings");
        if (settings == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        String type = settings.getString("roomType", "");
        Room room = null;
        for (int i = rooms.size() - 1; i >= 0; i--) {
            Room candidate = rooms.get(i);
            if (candidate.type.equals(type) && candidate.players.size() < candidate.maxPlayers
                    && now - candidate.openedAt < candidate.joinPeriodMs && (!candidate.realtime || candidate.startTime == 0L)) {
                room = candidate;
                break;
            }
        }
        if (room == null) {
            room = new Room(nextRoomId++, settings, now);
            rooms.add(room);
        }
        Player player = new Player(nextPlayerId++, random.nextInt(1000000), request.get("playerProfile"));
        room.players.put(player.id, player);
        if (room.realtime && room.players.size() >= room.maxPlayers) {
            room.startTime = now + START_DELAY_MS;
        }
        return "{\"roomId\":" + room.id + ",\"playerId\":" + player.id + ",\"password\":" + player.password + "}";
    }

    Room room(JsonValue request) {
        int roomId = request.getInt("roomId", -1);
        for (Room room : rooms) {
            if (room.id == roomId) {
                return room;
            }
        }
        return null;
    }

    Player player(Room room, JsonValue request) {
        Player player = room == null ? null : room.players.get(request.getInt("playerId", -1));
        return player != null && player.password == request.getInt("password", -1) ? player : null;
    }

    synchronized String updateParams(JsonValue request) {
        Room room = room(request);
        Player player = player(room, request);
        if (player == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        JsonValue params = request.get("params");
        for (JsonValue param = params == null ? null : params.child; param != null; param = param.next) {
            player.params.put(param.name, new Object[]{param.toJson(JsonWriter.OutputType.json), now});
        }
        StringBuilder json = new StringBuilder();
        json.append("{\"startTime\":").append(room.startTime).append(",\"nowTime\":").append(now).append(",\"players\":[");
        boolean first = true;
        for (Player listed : room.players.values()) {
            json.append(first ? "" : ",");
            first = false;
            json.append("{\"id\":").append(listed.id).append(",\"profile\":")
                    .append(listed.profile == null ? "{}" : listed.profile.toJson(JsonWriter.OutputType.json))
                    .append(",\"params\":{");
            boolean firstParam = true;
            for (Map.Entry<String, Object[]> param : listed.params.entrySet()) {
                json.append(firstParam ? "" : ",");
                firstParam = false;
                json.append(quote(param.getKey())).append(":{\"value\":").append(param.getValue()[0])
                        .append(",\"timestamp\":").append(param.getValue()[1]).append("}");
            }
            json.append("}}");
        }
        return json.append("]}").toString();
    }

    synchronized String exit(JsonValue request) {
        Room room = room(request);
        Player player = player(room, request);
        if (player == null) {
            return null;
        }
        room.players.remove(player.id);
        return "{}";
    }

    String persons(String query) {
        int limit = 50;
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("limit=")) {
                    limit = Integer.parseInt(part.substring(6));
                }
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < limit; i++) {
            json.append(i == 0 ? "" : ",");
            json.append("{\"url\":").append(quote(baseUrl + "/avatars/" + i + ".png"))
                    .append(",\"first_name\":").append(quote(FIRST_NAMES[i % FIRST_NAMES.length]))
                    .append(",\"last_name\":").append(quote(LAST_NAMES[(i / FIRST_NAMES.length) % LAST_NAMES.length]))
                    .append(",\"gender\":").append(quote(i % 2 == 0 ? "female" : "male"))
                    .append(",\"source\":{\"name\":\"stand-in\"}}");
        }
        return json.append("]").toString();
    }

    /** The compensations of the query's userId; a missing userId is refused. */
    synchronized String listCompensations(String query) {
        String userId = null;
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("userId=")) {
                    userId = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8);
                }
            }
        }
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        Map<String, String> stored = compensations.get(userId);
        return "[" + (stored == null ? "" : String.join(",", stored.values())) + "]";
    }

    synchronized String createCompensation(JsonValue request) {
        String userId = request.getString("userId", "");
        if (userId.isEmpty()) {
            return null;
        }
        String id = "c" + nextCompensationId++;
        StringBuilder json = new StringBuilder("{\"_id\":").append(quote(id));
        for (JsonValue field = request.child; field != null; field = field.next) {
            if (!field.name.equals("appId") && !field.name.equals("userId")) {
                json.append(",").append(quote(field.name)).append(":").append(field.toJson(JsonWriter.OutputType.json));
            }
        }
        compensations.computeIfAbsent(userId, key -> new LinkedHashMap<>()).put(id, json.append("}").toString());
        return "{\"_id\":" + quote(id) + "}";
    }

    synchronized String deleteCompensations(JsonValue request) {
        String userId = request.getString("userId", "");
        JsonValue ids = request.get("ids");
        if (userId.isEmpty() || ids == null) {
            return null;
        }
        Map<String, String> stored = compensations.get(userId);
        int deleted = 0;
        for (JsonValue id = ids.child; id != null && stored != null; id = id.next) {
            if (stored.remove(id.asString()) != null) {
                deleted++;
            }
        }
        return "{\"deleted\":" + deleted + "}";
    }

    /** A 64x64 picture of one colour per index. */
    void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/avatars/".length());
        int index;
        try {
            index = Integer.parseInt(name.replace(".png", ""));
        } catch (NumberFormatException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((index * 0.13f) % 1f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
