/*
 * A small working stand-in for the app's backend server, which can't be had here.
 * It answers the form-encoded POSTs that https.HttpsRequest sends to <base URL><api name>
 * with {"status","message","data"} replies, keeps users, stores, artists,
 * favourites, bookings, wallets, memberships, comments, notices and invitations in memory,
 * seeded from seed.json, and computes every reply from that state and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static final Set<String> TIME_KEYS = Set.of("end_time", "created_at", "updated_at", "start_time", "timestamp");

    /** Newest first; the later id first within the same second. */
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingDouble((JsonObject o) -> -num(o, "created_at")).thenComparingDouble(o -> -num(o, "id"));

    private final HttpServer server;
    private final JsonObject db;
    private long nextId;

    private BackendServer(HttpServer server, JsonObject db) {
        this.server = server;
        this.db = db;
        for (String table : List.of("bookings", "notifications")) {
            for (JsonObject o : rows(table)) {
                nextId = Math.max(nextId, Long.parseLong(str(o, "id")));
            }
        }
    }

    /** Starts the server on the port with its state freshly loaded from the seed. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(HttpServer.create(new InetSocketAddress(port), 0), loadSeed());
            backend.server.createContext("/api/", backend::handle);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Backend stand-in serving http://localhost:" + port + "/api/");
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/backend/data/seed.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject db = JsonParser.parseReader(reader).getAsJsonObject();
            shiftTimes(db, now());
            return db;
        }
    }

    /** Seed times are relative to the load; this makes them Unix seconds. */
    private static void shiftTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                shiftTimes(item, now);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (TIME_KEYS.contains(entry.getKey())) {
                    entry.setValue(new com.google.gson.JsonPrimitive(now + entry.getValue().getAsLong()));
                } else {
                    shiftTimes(entry.getValue(), now);
                }
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> p = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply;
        try {
            finishElapsedBookings();
            reply = dispatch(api, p);
        } catch (RuntimeException e) {
            reply = reply(0, "Bad request: " + e, null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    private JsonObject dispatch(String api, Map<String, String> p) {
        switch (api) {
            case "getUserInfoById": return getUserInfoById(p);
            case "getWallet": return getWallet(p);
            case "getRecommend": return artistList(p, "rating");
            case "getHot": return artistList(p, "hot");
            case "getNewArrival": return artistList(p, "new");
            case "getDiscover": return artistList(p, "discover");
            case "getNearBy": return artistList(p, "near");
            case "getAngel": return getAngel(p);
            case "add_favorites": return setFavorite(p, true);
            case "remove_favorites": return setFavorite(p, false);
            case "getStore": return getStore(p);
            case "getStoreArtist": return getStoreArtist(p);
            case "getStoreRating": return getStoreRating(p);
            case "getNotice": return getNotice(p);
            case "getStoreInformation": return getStoreInformation(p);
            case "getArtistByid": return getArtistByid(p);
            case "book_artist": return bookArtist(p);
            case "getMyCurrentBookingUser": return getMyCurrentBookingUser(p);
            case "booking_operation": return bookingOperation(p);
            case "decline_booking": return declineBooking(p);
            case "delMyBooking": return delMyBooking(p);
            case "checkMemberCanDiscount": return checkMemberCanDiscount(p);
            case "getMemberRenewalPrice": return getMemberRenewalPrice(p);
            case "getAllMemberTime": return getAllMemberTime(p);
            case "buyMembershipByWallet": return buyMembershipByWallet(p);
            case "getMyInvitationUsers": return getMyInvitationUsers(p);
            case "getNotification": return getNotification(p);
            default: return reply(0, "Unknown api " + api, null);
        }
    }

    // ---- users, wallet, membership ----

    private JsonObject getUserInfoById(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonObject o = copy(u, "user_id", "name", "image", "role", "member_type", "end_time");
        o.addProperty("is_expire", num(u, "end_time") > now() ? "0" : "1");
        return reply(1, "User found", o);
    }

    private JsonObject getWallet(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonObject o = new JsonObject();
        o.addProperty("amount", money(num(u, "wallet")));
        o.addProperty("currency_type", str(db, "currency_type"));
        return reply(1, "Wallet", o);
    }

    private JsonObject checkMemberCanDiscount(Map<String, String> p) {
        if (find("users", p.get("user_id")) == null) return unknown("user");
        int count = 0;
        double discount = 100;
        for (JsonObject plan : rows("plans")) {
            if ("1".equals(str(plan, "is_discount"))) {
                count++;
                discount = Math.min(discount, 100 * num(plan, "discount_amount") / num(plan, "amount_value"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("discount", money(discount));
        return reply(1, "Discounts", o);
    }

    private JsonObject getMemberRenewalPrice(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonArray list = new JsonArray();
        for (JsonObject r : rows("renewals")) {
            if (num(r, "member_type") == num(u, "member_type")) {
                list.add(copy(r, "id", "name", "amount_value", "description"));
            }
        }
        return reply(1, "Renewal packages", list);
    }

    private JsonObject getAllMemberTime(Map<String, String> p) {
        if (find("users", p.get("user_id")) == null) return unknown("user");
        JsonArray types = new JsonArray();
        for (JsonObject t : rows("member_types")) {
            JsonArray list = new JsonArray();
            for (JsonObject plan : rows("plans")) {
                if (num(plan, "member_type") == num(t, "type")) {
                    list.add(copy(plan, "id", "name", "amount_value", "discount_amount", "is_discount"));
                }
            }
            JsonObject o = copy(t, "type", "type_name");
            o.add("list", list);
            types.add(o);
        }
        return reply(1, "Membership plans", types);
    }

    /** Buys a plan of getAllMemberTime or a renewal package of getMemberRenewalPrice. */
    private JsonObject buyMembershipByWallet(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonObject plan = find("plans", "id", p.get("id"));
        if (plan == null) plan = find("renewals", "id", p.get("id"));
        if (plan == null) return reply(0, "Unknown membership plan", null);
        double price = "1".equals(str(plan, "is_discount")) ? num(plan, "discount_amount") : num(plan, "amount_value");
        double wallet = num(u, "wallet");
        if (wallet < price) {
            return reply(999, "Your wallet balance is not enough, please top up", new com.google.gson.JsonPrimitive(String.valueOf(money(price - wallet))));
        }
        long from = Math.max(now(), (long) num(u, "end_time"));
        long endTime = from + Long.parseLong(str(plan, "name")) * 86400;
        u.addProperty("wallet", money(wallet - price));
        u.addProperty("end_time", endTime);
        u.addProperty("member_type", (int) num(plan, "member_type"));
        notify(str(u, "user_id"), "Membership", "Your membership now runs for " + str(plan, "name") + " more days.");
        return reply(1, "Membership purchased", new com.google.gson.JsonPrimitive(String.valueOf(endTime)));
    }

    private JsonObject getMyInvitationUsers(Map<String, String> p) {
        String userId = p.get("user_id");
        if (find("users", userId) == null) return unknown("user");
        JsonArray list = new JsonArray();
        for (JsonObject u : rows("users")) {
            if (userId.equals(str(u, "invited_by"))) {
                JsonObject o = copy(u, "name", "created_at");
                // The inviter's rebate is paid once the invited user has bought a membership.
                o.addProperty("is_return_cash", num(u, "member_type") > 0 ? "1" : "0");
                list.add(o);
            }
        }
        JsonObject r = reply(1, "Invited users", null);
        r.add("datas", list);
        return r;
    }

    private JsonObject getNotification(Map<String, String> p) {
        String userId = p.get("user_id");
        if (find("users", userId) == null) return unknown("user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : rows("notifications")) {
            if (userId.equals(str(n, "user_id"))) list.add(copy(n, "id", "title", "msg", "created_at"));
        }
        if (list.isEmpty()) return reply(0, "No notifications yet", null);
        list.sort(NEWEST_FIRST);
        return reply(1, "Notifications", page(list, p));
    }

    private void notify(String userId, String title, String msg) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(++nextId));
        n.addProperty("user_id", userId);
        n.addProperty("title", title);
        n.addProperty("msg", msg);
        n.addProperty("created_at", now());
        db.getAsJsonArray("notifications").add(n);
    }

    // ---- artists and stores ----

    /** getRecommend (best rated), getHot (most booked), getNewArrival (newest), getDiscover (not liked yet), getNearBy (nearest). */
    private JsonObject artistList(Map<String, String> p, String kind) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : rows("artists")) {
            if (!kind.equals("discover") || !isFavorite(u, str(a, "user_id"))) list.add(artistJson(a, u, p));
        }
        Comparator<JsonObject> order;
        switch (kind) {
            case "hot": order = Comparator.comparingDouble(o -> -timesBooked(str(o, "user_id"))); break;
            case "new": order = Comparator.comparingDouble(o -> -num(find("artists", str(o, "user_id")), "created_at")); break;
            case "near": order = Comparator.comparingDouble(o -> o.has("distance") ? num(o, "distance") : 0); break;
            default: order = Comparator.comparingDouble(o -> -num(o, "rating"));
        }
        list.sort(order);
        return reply(1, "Artists", page(list, p));
    }

    private JsonObject getAngel(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : rows("artists")) list.add(copy(a, "user_id", "image", "status"));
        return reply(1, "Angels", page(list, p));
    }

    private JsonObject setFavorite(Map<String, String> p, boolean like) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        String artistId = p.get("artist_id");
        if (find("artists", artistId) == null) return unknown("artist");
        JsonArray favorites = u.getAsJsonArray("favorites");
        favorites.remove(new com.google.gson.JsonPrimitive(artistId));
        if (like) favorites.add(artistId);
        return reply(1, like ? "Added to favourites" : "Removed from favourites", null);
    }

    private JsonObject getStore(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : rows("stores")) {
            JsonObject o = copy(s, "user_id", "name", "image", "address", "phone_number");
            o.addProperty("rating", round1(average(storeComments(str(s, "user_id")), "rating")));
            Long d = distance(p, s);
            if (d != null) o.addProperty("distance", d);
            List<JsonObject> staff = storeArtists(str(s, "user_id"));
            JsonArray staffList = new JsonArray();
            for (int i = 0; i < Math.min(9, staff.size()); i++) staffList.add(artistJson(staff.get(i), null, p));
            JsonObject staffObject = new JsonObject();
            staffObject.add("list", staffList);
            staffObject.addProperty("number", Math.max(0, staff.size() - 9));
            o.add("staff", staffObject);
            list.add(o);
        }
        list.sort(Comparator.comparingDouble(o -> o.has("distance") ? num(o, "distance") : 0));
        return reply(1, "Stores", page(list, p));
    }

    private JsonObject getStoreArtist(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        if (find("stores", p.get("store_id")) == null) return unknown("store");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : storeArtists(p.get("store_id"))) {
            JsonObject o = artistJson(a, u, p);
            JsonArray gallery = new JsonArray();
            for (JsonObject g : rows(a, "gallery")) gallery.add(str(g, "image"));
            o.add("gallery", gallery);
            // The artist the store screen was opened for comes first.
            if (str(a, "user_id").equals(p.get("artist_id"))) list.add(0, o); else list.add(o);
        }
        return reply(1, "Store artists", page(list, p));
    }

    private JsonObject getStoreRating(Map<String, String> p) {
        String storeId = p.get("store_id");
        if (find("stores", storeId) == null) return unknown("store");
        List<JsonObject> comments = storeComments(storeId);
        double storeRating = average(comments, "rating");
        double artistRating = average(storeArtists(storeId), "rating");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            JsonObject author = find("users", str(c, "user_id"));
            JsonObject o = copy(c, "comment", "rating", "created_at");
            o.addProperty("name", author == null ? "" : str(author, "name"));
            o.addProperty("image", author == null ? "" : str(author, "image"));
            list.add(o);
        }
        list.sort(NEWEST_FIRST);
        JsonObject o = new JsonObject();
        o.addProperty("store_rating", round1(storeRating));
        o.addProperty("artist_rating", round1(artistRating));
        o.addProperty("synthesis_rating", round1((storeRating + artistRating) / 2));
        o.add("list", page(list, p));
        return reply(1, "Store rating", o);
    }

    private JsonObject getNotice(Map<String, String> p) {
        JsonObject s = find("stores", p.get("user_id"));
        if (s == null) return unknown("store");
        List<JsonObject> list = new ArrayList<>(rows(s, "notices"));
        list.sort(NEWEST_FIRST);
        return reply(1, "Notices", page(list, p));
    }

    private JsonObject getStoreInformation(Map<String, String> p) {
        JsonObject s = find("stores", p.get("store_id"));
        if (s == null) return unknown("store");
        JsonObject o = copy(s, "name", "opening_hours", "phone_number");
        o.addProperty("location", str(s, "address"));
        o.add("list", s.get("gallery"));
        return reply(1, "Store information", o);
    }

    private JsonObject getArtistByid(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonObject a = find("artists", p.get("artist_id"));
        if (a == null) return unknown("artist");
        JsonObject o = artistJson(a, u, p);
        o.add("products", a.get("products"));
        o.add("gallery", a.get("gallery"));
        return reply(1, "Artist found", o);
    }

    /** The keys of Beautys, AtristBean, NewArrivalBean, AngelBean and ArtistDetailsDTO (gallery and products are added by the callers). */
    private JsonObject artistJson(JsonObject a, JsonObject user, Map<String, String> p) {
        String id = str(a, "user_id");
        JsonObject store = find("stores", str(a, "store_id"));
        JsonObject o = copy(a, "user_id", "store_id", "name", "image", "height", "nationality", "age", "category_name", "status", "rating");
        o.addProperty("artist_id", id);
        o.addProperty("cat_name", str(a, "category_name"));
        o.addProperty("store_name", str(store, "name"));
        o.addProperty("location", str(store, "name") + ", " + str(store, "address"));
        List<JsonObject> products = rows(a, "products");
        if (!products.isEmpty()) {
            o.addProperty("price", str(products.get(0), "price"));
            o.addProperty("duration_time", (int) num(products.get(0), "duration_time"));
        }
        o.addProperty("fav_id", user != null && isFavorite(user, id) ? "1" : "0");
        o.addProperty("booking_timestamp", currentBookingEnd(id));
        Long d = distance(p, a);
        if (d != null) o.addProperty("distance", d);
        return o;
    }

    private List<JsonObject> storeArtists(String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : rows("artists")) if (str(a, "store_id").equals(storeId)) list.add(a);
        return list;
    }

    private List<JsonObject> storeComments(String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : rows("comments")) if (str(c, "store_id").equals(storeId)) list.add(c);
        return list;
    }

    private static boolean isFavorite(JsonObject user, String artistId) {
        return user.getAsJsonArray("favorites").contains(new com.google.gson.JsonPrimitive(artistId));
    }

    private double timesBooked(String artistId) {
        double count = num(find("artists", artistId), "booked");
        for (JsonObject b : rows("bookings")) if (str(b, "artist_id").equals(artistId)) count++;
        return count;
    }

    // ---- bookings ----

    /**
     * Booking flags, as utils.Utils reads them: "1" booked, waiting for the customer to arrive
     * (cancellable until updated_at + timeout minutes, arrival due at timestamp); "3" started
     * (start_time set, runs for the service's duration); "4" finished (invoice flag "1" paid,
     * "0" unpaid); "2" cancelled. booking_type "0" is a direct booking, "3" a queued one.
     */
    private JsonObject bookArtist(Map<String, String> p) {
        JsonObject u = find("users", p.get("user_id"));
        if (u == null) return unknown("user");
        JsonObject a = find("artists", p.get("artist_id"));
        if (a == null) return unknown("artist");
        String serviceId = p.get("service_id");
        JsonObject product = null;
        if (serviceId != null && !serviceId.isEmpty()) {
            JsonArray ids = JsonParser.parseString(serviceId).getAsJsonArray();
            if (ids.size() > 0) product = find(rows(a, "products"), "id", ids.get(0).getAsString());
        }
        if (product == null) return reply(0, "Please select a service of this artist", null);
        String time = p.get("time");
        if (time == null || time.isEmpty() || Long.parseLong(time) <= 0) return reply(0, "Please select the arrival time", null);
        if (num(a, "status") == 0) return reply(0, str(a, "name") + " is offline now", null);
        String userId = str(u, "user_id");
        for (JsonObject b : rows("bookings")) {
            if (!str(b, "user_id").equals(userId)) continue;
            String flag = str(b, "booking_flag");
            if (flag.equals("1") || flag.equals("3")) return reply(998, "You already have a booking in progress", null);
        }
        for (JsonObject b : rows("bookings")) {
            if (str(b, "user_id").equals(userId) && str(b, "booking_flag").equals("4") && !"1".equals(str(b, "invoice_flag"))) {
                return reply(997, "Please pay your unpaid booking first", null);
            }
        }
        double price = num(product, "price");
        boolean useCoupon = "1".equals(p.get("use_coupon")) && num(u, "coupon") > 0;
        if (useCoupon) price = Math.max(0, price - num(u, "coupon"));
        double wallet = num(u, "wallet");
        if (wallet < price) {
            return reply(999, "Your wallet balance is not enough, please top up", new com.google.gson.JsonPrimitive(String.valueOf(money(price - wallet))));
        }
        u.addProperty("wallet", money(wallet - price));
        if (useCoupon) u.addProperty("coupon", 0);
        long now = now();
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(++nextId));
        b.addProperty("user_id", userId);
        b.addProperty("artist_id", str(a, "user_id"));
        b.addProperty("product_id", str(product, "id"));
        b.addProperty("booking_type", num(a, "status") == 1 ? "0" : "3");
        b.addProperty("booking_flag", "1");
        b.addProperty("price", money(price));
        b.addProperty("created_at", now);
        b.addProperty("updated_at", now);
        b.addProperty("timeout", (int) num(db, "booking_timeout"));
        b.addProperty("timestamp", Long.parseLong(time));
        b.addProperty("invoice_flag", "1");
        db.getAsJsonArray("bookings").add(b);
        notify(userId, "Booking confirmed", "Your " + str(product, "product_name") + " with " + str(a, "name") + " is booked.");
        return reply(1, "Booking successful", bookingJson(b));
    }

    private JsonObject getMyCurrentBookingUser(Map<String, String> p) {
        String userId = p.get("user_id");
        if (find("users", userId) == null) return unknown("user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : rows("bookings")) if (str(b, "user_id").equals(userId)) list.add(bookingJson(b));
        if (list.isEmpty()) return reply(0, "No booking found", null);
        list.sort(NEWEST_FIRST);
        return reply(1, "Bookings", page(list, p));
    }

    /** request 5: the customer has arrived; the booking starts when they are within the store's reach. */
    private JsonObject bookingOperation(Map<String, String> p) {
        JsonObject b = usersBooking(p);
        if (b == null) return reply(0, "This booking is not yours", null);
        if (!"5".equals(p.get("request"))) return reply(0, "Unknown booking request", null);
        if (!"1".equals(str(b, "booking_flag"))) return reply(0, "This booking is not waiting for your arrival", null);
        JsonObject a = find("artists", str(b, "artist_id"));
        JsonObject store = find("stores", str(a, "store_id"));
        double distance = Double.parseDouble(p.get("distance"));
        if (distance > num(store, "reach")) {
            return reply(0, "You are " + Math.round(distance) + " m away; please come within " + (long) num(store, "reach") + " m of the store", null);
        }
        long now = now();
        b.addProperty("booking_flag", "3");
        b.addProperty("start_time", now);
        b.addProperty("updated_at", now);
        a.addProperty("status", 2);
        notify(str(b, "user_id"), "Service started", "Your service with " + str(a, "name") + " has started.");
        return reply(1, "Arrival confirmed, your service has started", bookingJson(b));
    }

    private JsonObject declineBooking(Map<String, String> p) {
        JsonObject b = usersBooking(p);
        if (b == null) return reply(0, "This booking is not yours", null);
        String flag = str(b, "booking_flag");
        if (!flag.equals("1") && !flag.equals("3")) return reply(0, "This booking can no longer be cancelled", null);
        long now = now();
        // Only a booking still waiting for the customer has a free cancellation time.
        boolean inTime = flag.equals("1") && now <= num(b, "updated_at") + num(b, "timeout") * 60;
        if (!inTime && !"1".equals(p.get("force"))) return reply(0, "The free cancellation time has passed", null);
        JsonObject u = find("users", str(b, "user_id"));
        if (inTime) u.addProperty("wallet", money(num(u, "wallet") + num(b, "price")));
        JsonObject a = find("artists", str(b, "artist_id"));
        if (flag.equals("3") && num(a, "status") == 2) a.addProperty("status", 1);
        b.addProperty("booking_flag", "2");
        b.addProperty("updated_at", now);
        b.addProperty("decline_by", p.get("decline_by"));
        b.addProperty("decline_reason", p.get("decline_reason"));
        notify(str(b, "user_id"), "Booking cancelled", "Your booking with " + str(a, "name") + " was cancelled.");
        return reply(1, inTime ? "Booking cancelled, the fee is refunded to your wallet" : "Booking cancelled", null);
    }

    private JsonObject delMyBooking(Map<String, String> p) {
        String userId = p.get("user_id");
        if (find("users", userId) == null) return unknown("user");
        List<String> ids = List.of(String.valueOf(p.get("booking_id")).split("\\|"));
        int deleted = 0;
        JsonArray bookings = db.getAsJsonArray("bookings");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject b = bookings.get(i).getAsJsonObject();
            if (str(b, "user_id").equals(userId) && ids.contains(str(b, "id"))) {
                bookings.remove(i);
                deleted++;
            }
        }
        if (deleted == 0) return reply(0, "No matching booking to delete", null);
        return reply(1, deleted + " booking(s) deleted", null);
    }

    private JsonObject usersBooking(Map<String, String> p) {
        JsonObject b = find("bookings", "id", p.get("booking_id"));
        return b != null && str(b, "user_id").equals(p.get("user_id")) ? b : null;
    }

    /** The keys of UserBooking. */
    private JsonObject bookingJson(JsonObject b) {
        JsonObject a = find("artists", str(b, "artist_id"));
        JsonObject u = find("users", str(b, "user_id"));
        JsonObject store = find("stores", str(a, "store_id"));
        JsonObject product = find(rows(a, "products"), "id", str(b, "product_id"));
        JsonObject o = copy(b, "id", "user_id", "artist_id", "booking_type", "booking_flag", "price", "created_at", "timeout", "timestamp", "decline_reason");
        o.addProperty("updated_at", str(b, "updated_at"));
        o.addProperty("start_time", b.has("start_time") ? str(b, "start_time") : "0");
        o.addProperty("artistName", str(a, "name"));
        o.addProperty("artistImage", str(a, "image"));
        o.addProperty("artistLocation", str(store, "name") + ", " + str(store, "address"));
        o.addProperty("artist_latitude", num(a, "latitude"));
        o.addProperty("artist_longitude", num(a, "longitude"));
        o.addProperty("userName", str(u, "name"));
        o.addProperty("userImage", str(u, "image"));
        o.addProperty("address", str(store, "address"));
        o.addProperty("description", str(product, "product_name") + ", " + (int) num(product, "duration_time") + " min");
        JsonArray products = new JsonArray();
        products.add(product);
        o.add("products", products);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("flag", str(b, "invoice_flag"));
        invoice.addProperty("total_amount", money(num(b, "price")));
        o.add("invoice", invoice);
        return o;
    }

    /** End of the artist's current booking (booked or started), 0 when there is none. */
    private long currentBookingEnd(String artistId) {
        long end = 0;
        for (JsonObject b : rows("bookings")) {
            String flag = str(b, "booking_flag");
            if (!str(b, "artist_id").equals(artistId) || !(flag.equals("1") || flag.equals("3"))) continue;
            long begin = (long) num(b, flag.equals("3") ? "start_time" : "timestamp");
            end = Math.max(end, begin + 60 * (long) serviceMinutes(b));
        }
        return end;
    }

    private double serviceMinutes(JsonObject b) {
        return num(find(rows(find("artists", str(b, "artist_id")), "products"), "id", str(b, "product_id")), "duration_time");
    }

    /** A started booking finishes once its service time is over; the artist is free again. */
    private void finishElapsedBookings() {
        for (JsonObject b : rows("bookings")) {
            if (!"3".equals(str(b, "booking_flag"))) continue;
            long end = (long) (num(b, "start_time") + 60 * serviceMinutes(b));
            if (now() >= end) {
                b.addProperty("booking_flag", "4");
                b.addProperty("updated_at", end);
                JsonObject a = find("artists", str(b, "artist_id"));
                if (num(a, "status") == 2) a.addProperty("status", 1);
            }
        }
    }

    // ---- helpers ----

    private static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject unknown(String what) {
        return reply(0, "Unknown " + what, null);
    }

    /** A page of PAGE_SIZE items from `number` on; the whole list when the request has no `number`. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        boolean paged = p.containsKey("number");
        int from = paged ? Math.max(0, Integer.parseInt(p.get("number"))) : 0;
        int to = paged ? Math.min(items.size(), from + PAGE_SIZE) : items.size();
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(items.get(i));
        return a;
    }

    /** Metres from the request's latitude/longitude to the item, or null when the request has none. */
    private static Long distance(Map<String, String> p, JsonObject item) {
        Double lat = coordinate(p.get("latitude"));
        Double lng = coordinate(p.get("longitude"));
        if (lat == null || lng == null) return null;
        double dLat = Math.toRadians(num(item, "latitude") - lat);
        double dLng = Math.toRadians(num(item, "longitude") - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(item, "latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static Double coordinate(String value) {
        try {
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double average(List<JsonObject> items, String key) {
        double sum = 0;
        for (JsonObject o : items) sum += num(o, key);
        return items.isEmpty() ? 0 : sum / items.size();
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Whole amounts as integers, others to two decimals. */
    private static Number money(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }

    private List<JsonObject> rows(String table) {
        return rows(db, table);
    }

    private static List<JsonObject> rows(JsonObject owner, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (owner != null && owner.has(key)) for (JsonElement e : owner.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String userId) {
        return find(table, "user_id", userId);
    }

    private JsonObject find(String table, String key, String value) {
        return find(rows(table), key, value);
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : items) if (value.equals(str(o, key))) return o;
        return null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
