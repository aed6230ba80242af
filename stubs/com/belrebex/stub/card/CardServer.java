/*
 * Serves every request through one synchronized handler, so requests run one at a time over the
 * shared maps. The handler strips the /cardserver/ prefix and picks the action from the rest of
 * the path. Groups and cards are kept per userId in insertion-ordered maps that are created on
 * first use, while card pictures are kept by card id for all users. Requests under image/ are
 * answered before the token and userId check. One counter that starts at 100 gives both new group
 * ids and generated card ids, such as "c101". The public accessors read the same live maps that
 * the handler changes.
 */
package com.belrebex.stub.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the business-card server (AppUrlConfig.CARD_SERVER_URL) over HTTP on 127.0.0.1. It
 * keeps each user's (header userId) card groups, cards and card pictures:
 * <ul>
 * <li>GET group/list; POST group/create {groupId?, name} (answers the id), group/delete {groupId}.</li>
 * <li>GET card/getCard (all cards) and card/getCard/ID; POST card/saveCard (headers cardId, groupId,
 * headAddress, cardType; body the card's fields as JSON), card/removeCard (header cardId),
 * card/batchRemoveCard {cardIds}, card/updateGroup {groupId, cardIds} (answers the group id).</li>
 * <li>POST card/resolve: the body is a photo of the card; it is kept (GET image/ID) and becomes
 * the card's picture. GET card/artificial (header cardIds "a,b") marks cards as checked by hand.</li>
 * </ul>
 * A card is answered as {cardId, groupId, headAddress, cardType, isArtificial, content, createTime}.
 * Calls without the token header are refused with 401; unknown groups and cards answer 404.
 */
public class CardServer {

    private static final String BASE = "/cardserver/";

    private final HttpServer server;
    private final Map<String, Map<Long, String>> groups = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> cards = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100);

    public CardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    /** The address to set as CARD_SERVER_URL (ends with "/"). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    /** The user's card, or null. */
    public JsonObject card(String userId, String cardId) {
        return cardsOf(userId).get(cardId);
    }

    public Map<Long, String> groups(String userId) {
        return groupsOf(userId);
    }

    public byte[] image(String cardId) {
        return images.get(cardId);
    }

    private Map<Long, String> groupsOf(String userId) {
        return groups.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Map<String, JsonObject> cardsOf(String userId) {
        return cards.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            String userId = header(exchange, "userId");
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("image/")) {
                byte[] image = images.get(path.substring("image/".length()));
                reply(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            if (header(exchange, "token").isEmpty() || userId.isEmpty()) {
                text(exchange, 401, "no token");
                return;
            }
            Map<Long, String> userGroups = groupsOf(userId);
            Map<String, JsonObject> userCards = cardsOf(userId);
            switch (path) {
                case "group/list": {
                    JsonArray list = new JsonArray();
                    for (Map.Entry<Long, String> group : userGroups.entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("groupId", group.getKey());
                        item.addProperty("name", group.getValue());
                        list.add(item);
                    }
                    text(exchange, 200, list.toString());
                    return;
                }
                case "group/create": {
                    JsonObject in = json(body);
                    long id = in.has("groupId") && userGroups.containsKey(in.get("groupId").getAsLong())
                            ? in.get("groupId").getAsLong() : ids.incrementAndGet();
                    userGroups.put(id, in.get("name").getAsString());
                    text(exchange, 200, String.valueOf(id));
                    return;
                }
                case "group/delete": {
                    long id = json(body).get("groupId").getAsLong();
                    if (userGroups.remove(id) == null) {
                        text(exchange, 404, "no such group");
                        return;
                    }
                    for (JsonObject card : userCards.values()) {
                        if (card.get("groupId").getAsLong() == id) {
                            card.addProperty("groupId", 0);
                        }
                    }
                    text(exchange, 200, "");
                    return;
                }
                case "card/updateGroup": {
                    JsonObject in = json(body);
                    long id = in.has("groupId") ? in.get("groupId").getAsLong() : 0;
                    for (JsonElement cardId : in.getAsJsonArray("cardIds")) {
                        JsonObject card = userCards.get(cardId.getAsString());
                        if (card != null) {
                            card.addProperty("groupId", id);
                        }
                    }
                    text(exchange, 200, String.valueOf(id));
                    return;
                }
                case "card/getCard": {
                    JsonArray list = new JsonArray();
                    for (JsonObject card : userCards.values()) {
                        list.add(card);
                    }
                    text(exchange, 200, list.toString());
                    return;
                }
                case "card/saveCard": {
                    String cardId = header(exchange, "cardId");
                    JsonObject card = cardId.isEmpty() ? null : userCards.get(cardId);
                    if (card == null) {
                        card = newCard(cardId.isEmpty() ? "c" + ids.incrementAndGet() : cardId);
                        userCards.put(card.get("cardId").getAsString(), card);
                    }
                    card.addProperty("groupId", number(header(exchange, "groupId")));
                    card.addProperty("headAddress", header(exchange, "headAddress"));
                    if (!header(exchange, "cardType").isEmpty()) {
                        card.addProperty("cardType", number(header(exchange, "cardType")));
                    }
                    if (!header(exchange, "isArtificial").isEmpty()) {
                        card.addProperty("isArtificial", number(header(exchange, "isArtificial")));
                    }
                    card.addProperty("content", new String(body, StandardCharsets.UTF_8));
                    text(exchange, 200, card.toString());
                    return;
                }
                case "card/removeCard": {
                    text(exchange, userCards.remove(header(exchange, "cardId")) == null ? 404 : 200, "");
                    return;
                }
                case "card/batchRemoveCard": {
                    for (JsonElement cardId : json(body).getAsJsonArray("cardIds")) {
                        userCards.remove(cardId.getAsString());
                    }
                    text(exchange, 200, "");
                    return;
                }
                case "card/resolve": {
                    if (body.length == 0) {
                        text(exchange, 400, "no picture");
                        return;
                    }
                    String cardId = header(exchange, "cardId");
                    JsonObject card = userCards.get(cardId);
                    if (card == null) {
                        card = newCard(cardId);
                        userCards.put(cardId, card);
                    }
                    images.put(cardId, body);
                    card.addProperty("groupId", number(header(exchange, "groupId")));
                    card.addProperty("cardType", number(header(exchange, "cardType")));
                    card.addProperty("isArtificial", number(header(exchange, "isArtificial")));
                    card.addProperty("headAddress", getUrl() + "image/" + cardId);
                    text(exchange, 200, card.toString());
                    return;
                }
                case "card/artificial": {
                    for (String cardId : header(exchange, "cardIds").split(",")) {
                        JsonObject card = userCards.get(cardId);
                        if (card != null) {
                            card.addProperty("isArtificial", 1);
                        }
                    }
                    text(exchange, 200, "");
                    return;
                }
                default:
                    if (path.startsWith("card/getCard/")) {
                        JsonObject card = userCards.get(path.substring("card/getCard/".length()));
                        text(exchange, card == null ? 404 : 200, card == null ? "" : card.toString());
                    } else {
                        text(exchange, 404, "");
                    }
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject newCard(String cardId) {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("groupId", 0);
        card.addProperty("headAddress", "");
        card.addProperty("cardType", 0);
        card.addProperty("isArtificial", 0);
        card.addProperty("content", "{}");
        card.addProperty("createTime", System.currentTimeMillis());
        return card;
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static long number(String text) {
        try {
            return text.isEmpty() ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null || "null".equals(value) ? "" : value;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void text(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
