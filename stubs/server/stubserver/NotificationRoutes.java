package stubserver;

import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stub server routes of the notifications (part of the stub server, see StubServer): the web API's
 * getNews lists the news of the caller's licence, from the company's "news" list.
 */
final class NotificationRoutes {

    private final StubServer server;

    NotificationRoutes(StubServer server) {
        this.server = server;
        server.route("getNews", this::news);
    }

    private JsonElement news(JsonElement body) {
        JsonObject b = StubServer.first(body);
        JsonArray data = new JsonArray();
        if (server.store.user(str(b, "license"), str(b, "username")) == null) {
            return object("source_detail", object("status", "0", "data", data));
        }
        for (JsonObject news : server.store.rows(server.store.company(), "news")) {
            data.add(news.deepCopy());
        }
        return object("source_detail", object("status", "1", "data", data));
    }
}
