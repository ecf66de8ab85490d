package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Stub server, work time (part of StubServer): the check-in and check-out pictures, kept as files
 * under the FTP root and named on their work-time row; the tracking points a check-in sends, kept
 * in the company's list "tracking_points"; and the user's visits still in progress, which a
 * check-out asks for.
 */
final class WorkTimeRoutes {

    private final StubServer server;
    private final Store store;

    WorkTimeRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.route("pdauploadPicWorktime", this::uploadPicture);
        server.route("pdagetPicWorktime", this::pictures);
        server.route("pdaTracking_upload", this::uploadTracking);
        server.route("get_visithistory", this::visitsInProgress);
    }

    /** One picture of a work time, base64: type "0" is the check-in's, "1" the check-out's. */
    private JsonElement uploadPicture(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonObject row = company == null ? null : store.row(company, "work_times", "id", str(b, "worktime_id"));
        if (row == null) {
            return object("status", "0", "massage", "Work time not found");
        }
        String in = str(b, "worktime_type").equals("1") ? "out" : "in";
        String name = "worktime/" + str(row, "id") + "_" + in + ".jpg";
        try {
            Path file = server.getFtpRoot().resolve(name);
            Files.createDirectories(file.getParent());
            Files.write(file, Base64.getMimeDecoder().decode(str(b, "str64")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        row.addProperty(in.equals("in") ? "pic_path_start" : "path_out", str(company, "ftp_path") + name);
        return object("status", "1", "massage", "Success");
    }

    private JsonElement pictures(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonObject row = company == null ? null : store.row(company, "work_times", "id", str(b, "work_time_id"));
        JsonArray data = new JsonArray();
        if (row != null) {
            data.add(object("pic_path_start", str(row, "pic_path_start"), "path_out", str(row, "path_out")));
        }
        return array(object("status", row != null ? "200" : "404", "massage", row != null ? "Success" : "Work time not found", "data", data));
    }

    /** Each point as the app sends it, with the sender's username and device and the time it came. */
    private JsonElement uploadTracking(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("source_detail", array(object("status", "0", "data", data))));
        }
        // IN while the user's latest work time has no end.
        String workState = "OUT";
        String latest = "";
        for (JsonObject workTime : store.rows(store.company(), "work_times")) {
            if (str(workTime, "username").equalsIgnoreCase(str(b, "username")) && str(workTime, "work_start_time").compareTo(latest) >= 0) {
                latest = str(workTime, "work_start_time");
                workState = str(workTime, "work_end_time").isEmpty() ? "IN" : "OUT";
            }
        }
        for (JsonElement e : b.has("data") ? b.getAsJsonArray("data") : new JsonArray()) {
            JsonObject point = e.getAsJsonObject().deepCopy();
            point.addProperty("username", str(b, "username"));
            point.addProperty("device", str(b, "device"));
            point.addProperty("cdate", Store.now());
            store.add(store.company(), "tracking_points", point);
            data.add(object("date_gps", str(point, "datetime_mobile"), "status_wt", workState, "locationId", str(point, "locationId")));
        }
        return array(object("source_detail", array(object("status", "1", "data", data))));
    }

    /**
     * The user's visits not yet ended: still "visitting", as a visit starts (updatevisit ends it "visited").
     * A beacon visit starts with a visit_date_out already, so that field doesn't tell.
     */
    private JsonElement visitsInProgress(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("status", "404", "massage", "User not found", "data", data));
        }
        for (JsonObject visit : store.rows(store.company(), "visits")) {
            if (str(visit, "username").equalsIgnoreCase(str(b, "username")) && str(visit, "status").equals("visitting")) {
                data.add(visit.deepCopy());
            }
        }
        return array(object("status", "200", "massage", "Success", "data", data));
    }
}
