package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Stub server, sync upload and internet check (part of StubServer): the to-do pictures
 * (pdauploadPic) and files (pdauploadFile) the sync sends, kept as files under the FTP root and
 * listed in the company's "pictures" and "todo_files"; the web API's special_json, kept in
 * "special_json"; and the internet checks, which answer while the server runs.
 */
final class SyncRoutes {

    private final StubServer server;
    private final Store store;

    SyncRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.route("pdauploadPic", b -> upload(first(b), "pictures", str(first(b), "QLog"), str(first(b), "code") + ".jpg"));
        server.route("pdauploadFile", b -> upload(first(b), "todo_files", str(first(b), "visit_line_todo_id"), str(first(b), "code")));
        server.route("special_json", this::specialJson);
        server.route("pdacheck_internet", b -> array(object("status", "OK")));
        server.route("pdacheck_internet_test", b -> array(object("status", "OK")));
    }

    /** One base64 file of a known user, written to list/owner_name and listed with its sender. */
    private JsonElement upload(JsonObject b, String list, String owner, String name) {
        JsonObject company = store.company(str(b, "license"));
        if (company == null || store.user(str(b, "license"), str(b, "username")) == null) {
            return object("status", "0", "massage", "User not found");
        }
        String path = list + "/" + owner + "_" + name;
        try {
            Path file = server.getFtpRoot().resolve(path);
            Files.createDirectories(file.getParent());
            Files.write(file, Base64.getMimeDecoder().decode(str(b, "str64")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.add(company, list, object("username", str(b, "username"), "owner", owner, "name", name,
                "path", str(company, "ftp_path") + path, "cdate", Store.now()));
        return object("status", "1", "massage", "Success");
    }

    private JsonElement specialJson(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        if (company == null) {
            return object("status", "0", "massage", "License not found");
        }
        store.add(company, "special_json", object("username", str(b, "username"), "json", str(b, "json"), "cdate", Store.now()));
        return object("status", "1", "massage", "Success");
    }
}
