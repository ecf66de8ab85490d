package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Team tracking endpoints of the stub server (see StubServer): the members of a department with
 * their last position and status, and a member's points of a day, all computed from the tracking
 * points that pdaTracking_upload stores in the company's "tracking_points" list (each point as the
 * app uploads it, with the uploader's "username" and the server's "cdate").
 */
final class TeamRoutes {

    private final Store store;

    TeamRoutes(StubServer server) {
        store = server.store;
        server.route("pdaTracking_member", this::members);
        server.route("pdaTracking_download", b -> route(first(b), str(first(b), "date_selected"), ""));
        server.route("pdaTracking_download_route", b -> route(first(b), str(first(b), "Date_start"), str(first(b), "Date_end")));
        server.route("pdaTracking_History", this::history);
    }

    /** The active users of the body's department ("" or "0": all), each with their last point. */
    private JsonElement members(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("source_detail", array(object("status", "0", "data", data))));
        }
        JsonObject company = store.company();
        // A member is online while points keep coming: the last one taken within two tracking intervals.
        String since = LocalDateTime.now().minusMinutes(2L * company.getAsJsonObject("login_config").get("keep_location_time").getAsInt())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String dep = str(b, "dep");
        for (JsonObject user : store.rows(company, "users")) {
            if (!str(user, "active").equals("1") || !dep.isEmpty() && !dep.equals("0") && !dep.equals(str(user, "dep_id"))) continue;
            List<JsonObject> points = points(str(user, "username"), "", "");
            JsonObject last = points.isEmpty() ? null : points.get(points.size() - 1);
            data.add(object("username", str(user, "username"), "firstname", str(user, "firstname"), "lastname", str(user, "lastname"),
                    "userimg", str(user, "userimg"), "update_date", last == null ? "" : time(last),
                    "latitude_now", str(last, "latitude"), "longtitude_now", str(last, "longitude"),
                    "c_track", String.valueOf(points(str(user, "username"), Store.now().substring(0, 10), "").size()), "c_track2", "",
                    "battery", str(last, "battery"), "Tracking_status", str(last, "status"),
                    "online", last != null && time(last).compareTo(since) >= 0 ? "1" : "0",
                    "Department_name", str(store.row(company, "departments", "dep_id", str(user, "dep_id")), "dep_name"),
                    "device", last == null ? "" : "A", "Last_Cust_visit", "", "Last_visit_status", "", "Last_Visit_date", ""));
        }
        return array(object("source_detail", array(object("status", "1", "data", data))));
    }

    /** A member's points from start (a day, or a time) to end (the same day when empty), in order. */
    private JsonElement route(JsonObject b, String start, String end) {
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("source_detail", array(object("status", "0", "data", data))));
        }
        int id = 0;
        for (JsonObject point : points(str(b, "username"), start, end)) {
            JsonObject row = object("visit_plan_line_id", "", "username", str(b, "username"), "CustomerName", "",
                    "latitude_now", str(point, "latitude"), "longtitude_now", str(point, "longitude"),
                    "update_date", time(point), "tracking_status", str(point, "status"), "visit_status", "",
                    "battery", str(point, "battery"), "Tag", "", "speedavr", str(point, "speed"));
            row.addProperty("id", ++id);
            data.add(row);
        }
        JsonObject plan = new JsonObject();
        for (String key : new String[]{"total", "wait", "visited", "cancel", "visiting"}) plan.addProperty(key, 0);
        return array(object("source_detail", array(object("status", "1", "battery", "", "plan", array(plan), "data", data))));
    }

    /** The same points in the history's shape, from Date_start to Date_end. */
    private JsonElement history(JsonElement body) {
        JsonObject b = first(body);
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        JsonArray data = new JsonArray();
        if (user == null) {
            return array(object("source_detail", array(object("status", "0", "data", data))));
        }
        int id = 0;
        for (JsonObject point : points(str(b, "username"), str(b, "Date_start"), str(b, "Date_end"))) {
            JsonObject row = object("Datesort", time(point), "S_time", time(point), "End_time", time(point),
                    "emp_name", str(user, "firstname") + " " + str(user, "lastname"), "lat", str(point, "latitude"), "lon", str(point, "longitude"),
                    "accuracy", str(point, "accuracy"), "heading", "", "userimg", str(user, "userimg"), "speedavr", str(point, "speed"),
                    "battery", str(point, "battery"), "Bams_modifydate", str(point, "cdate"));
            row.addProperty("id", ++id);
            data.add(row);
        }
        return array(object("source_detail", array(object("status", "1", "data", data))));
    }

    /** The user's stored points whose time lies from start to end (compared to their length; end "" is start's day), oldest first. */
    private List<JsonObject> points(String username, String start, String end) {
        String to = end.isEmpty() ? start.substring(0, Math.min(10, start.length())) : end;
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject point : store.rows(store.company(), "tracking_points")) {
            String time = time(point);
            if (str(point, "username").equalsIgnoreCase(username) && time.compareTo(start) >= 0
                    && (to.isEmpty() || time.substring(0, Math.min(to.length(), time.length())).compareTo(to) <= 0)) {
                points.add(point);
            }
        }
        points.sort(Comparator.comparing(TeamRoutes::time));
        return points;
    }

    /** When the point was taken: the phone's time, or the server's when the phone sent none. */
    private static String time(JsonObject point) {
        return str(point, "datetime_mobile").isEmpty() ? str(point, "cdate") : str(point, "datetime_mobile");
    }
}
