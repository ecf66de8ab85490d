package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's servers' database, part of the stub server (see StubServer): the seed
 * (stubs/server/seed.json) held in memory as JSON rows, changed by what the app uploads. Nothing
 * is written back to the file. Callers hold the store's lock while they read or change it.
 */
final class Store {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    private int sequence = 0;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load(Path seed) throws IOException {
        return new Store(new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    JsonObject company() {
        return data.getAsJsonObject("company");
    }

    /** The company whose licence this is, or null. */
    JsonObject company(String licence) {
        return company().get("license").getAsString().equals(licence) ? company() : null;
    }

    /** The user of that licence with that name (case ignored), or null. */
    JsonObject user(String licence, String username) {
        JsonObject company = company(licence);
        if (company == null) return null;
        for (JsonObject user : rows(company, "users")) {
            if (str(user, "username").equalsIgnoreCase(username)) return user;
        }
        return null;
    }

    JsonObject row(JsonObject owner, String list, String key, String value) {
        for (JsonObject row : rows(owner, list)) {
            if (str(row, key).equals(value)) return row;
        }
        return null;
    }

    /** The rows of a list in owner (the top of the seed when owner is null), made if missing. */
    Iterable<JsonObject> rows(JsonObject owner, String list) {
        JsonObject from = owner == null ? data : owner;
        if (!from.has(list)) from.add(list, new JsonArray());
        JsonArray array = from.getAsJsonArray(list);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) rows.add(e.getAsJsonObject());
        return rows;
    }

    void add(JsonObject owner, String list, JsonObject row) {
        rows(owner, list);
        owner.getAsJsonArray(list).add(row);
    }

    /** A new id, unique in this run: prefix and a number. */
    String nextId(String prefix) {
        return prefix + String.format("%05d", ++sequence);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** A member as text, "" when absent or null. */
    static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Whether the row's date (text, yyyy-MM-dd HH:mm:ss) is after since; a missing since is before every date. */
    static boolean newer(JsonObject row, String dateKey, String since) {
        return str(row, dateKey).compareTo(since == null ? "" : since) > 0;
    }
}
