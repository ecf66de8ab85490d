package stubserver;

import static stubserver.Store.str;
import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;

import com.google.gson.JsonObject;

/**
 * The stub server's consent endpoint (see StubServer): update_acept_cookie, which CookieFragment's
 * accept sends (ManagePresenter.sendcookie). The user's consent is stored on the user's row, so the
 * next login (pdaLogin) returns it as accept_cookie.
 */
final class ConsentRoutes {

    ConsentRoutes(StubServer server) {
        server.route("update_acept_cookie", body -> {
            JsonObject b = first(body);
            JsonObject user = server.store.user(str(b, "license"), str(b, "username"));
            if (user == null) {
                return array(object("status", 404, "message", "User not found"));
            }
            user.addProperty("accept_cookie", 1);
            return array(object("status", 200, "message", "Accept cookie success"));
        });
    }
}
