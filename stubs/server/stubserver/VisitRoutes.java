package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Stub server, visits (part of StubServer): a visit's start (addvisit) and end (updatevisit), its
 * to-do lines (addtodolist) and question answers (addquestion), kept in the company's "visits",
 * "visit_todos" and "question_logs" as the app sends them, each with the id the server gives it; a
 * stored visit also holds its customer's name and address (what WorkTimeRoutes' get_visithistory
 * lists). The user's visits between two dates (getVisitHistoryUser), and the web API's
 * page of one visit (pda_api/Visit_To/visithistory.php, a plain HTML page of what is stored).
 */
final class VisitRoutes {

    /** The key the app's WebViewHistoryFragment encodes the page's parameters with (RC4, hex). */
    private static final String LINK_KEY = "RC4_KEY_PLACEHOLDER";

    private final Store store;

    VisitRoutes(StubServer server) {
        this.store = server.store;
        server.route("addvisit", b -> eachRow(b, this::addVisit));
        server.route("updatevisit", b -> eachRow(b, this::updateVisit));
        server.route("addtodolist", b -> eachRow(b, this::addTodo));
        server.route("addquestion", b -> eachRow(b, this::addQuestion));
        server.route("getVisitHistoryUser", this::userVisits);
        server.route("visithistory", this::page);
    }

    private interface Upload {
        /** The stored row's reply data, or null when the row is refused (with the reason in reply). */
        JsonObject store(JsonObject company, JsonObject row, JsonObject reply);
    }

    /** Each row of the body from a known user, stored; one reply with the data of each. */
    private JsonElement eachRow(JsonElement body, Upload upload) {
        JsonObject reply = object("status", "200", "massage", "Success");
        JsonArray data = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject company = store.company(str(row, "licen_code"));
            if (store.user(str(row, "licen_code"), str(row, "username")) == null) {
                return array(object("status", "404", "massage", "User not found", "data", new JsonArray()));
            }
            row.remove("token_key");
            JsonObject stored = upload.store(company, row, reply);
            if (stored == null) return array(reply);
            stored.addProperty("APP_ID", str(row, "APP_ID"));
            stored.addProperty("MODIFIED_DATE", Store.now());
            data.add(stored);
        }
        reply.add("data", data);
        return array(reply);
    }

    private JsonObject addVisit(JsonObject company, JsonObject visit, JsonObject reply) {
        String id = store.nextId("VPL");
        visit.addProperty("visit_plan_line_id", id);
        visit.addProperty("create_by", str(visit, "username"));
        visit.addProperty("create_date", Store.now());
        // The customer by its code, or the one that has this address.
        for (JsonObject customer : store.rows(company, "customers")) {
            JsonObject address = store.row(customer, "addresses", "CUSTOMER_ADDRESS_ID", str(visit, "cust_address_id"));
            if (address == null && !str(customer, "CUSTOMER_CODE").equals(str(visit, "cust_id"))) continue;
            for (String key : new String[]{"CUSTOMER_CODE", "CUSTOMERNAME"}) visit.addProperty(key, str(customer, key));
            JsonObject a = address;
            for (JsonObject any : store.rows(customer, "addresses")) if (a == null) a = any;
            for (String key : new String[]{"CUSTOMER_ADDRESS_ID", "ADD_NUMBER", "MOO", "ROAD", "SOI", "latitude", "longitude", "Beacon_id"}) {
                visit.addProperty(key, str(a, key));
            }
            if (a != null && a.has("Auto_checkin")) visit.add("Auto_checkin", a.get("Auto_checkin"));
            JsonObject area = store.row(null, "thai_areas", "TAM_ID", str(a, "TAMBOL_CODE"));
            visit.addProperty("TAMBOL", str(area, "TAM_TNAME"));
            visit.addProperty("DISTRICT", str(area, "TAM_TNAME"));
            visit.addProperty("AMPHUR", str(area, "AMP_TNAME"));
            visit.addProperty("PROVINCE", str(area, "PROV_TNAME"));
            visit.addProperty("POSTCODE", str(area, "POSTCODE"));
            break;
        }
        store.add(company, "visits", visit);
        return object("visit_plan_line_id", id);
    }

    /** The visit's end: its out position, time, status and note. */
    private JsonObject updateVisit(JsonObject company, JsonObject end, JsonObject reply) {
        JsonObject visit = store.row(company, "visits", "visit_plan_line_id", str(end, "visit_plan_line_id"));
        if (visit == null) {
            reply.addProperty("status", "404");
            reply.addProperty("massage", "Visit not found");
            return null;
        }
        for (String key : new String[]{"latitude_out", "longitude_out", "note", "status", "visit_date_out"}) {
            visit.addProperty(key, str(end, key));
        }
        String out = str(end, "visit_date_out");
        visit.addProperty("datetime_end", out.length() > 16 ? out.substring(0, 16) : out);
        visit.addProperty("update_date", Store.now());
        return object("visit_plan_line_id", str(visit, "visit_plan_line_id"));
    }

    private JsonObject addTodo(JsonObject company, JsonObject todo, JsonObject reply) {
        if (store.row(company, "visits", "visit_plan_line_id", str(todo, "visit_line_id")) == null) {
            reply.addProperty("status", "404");
            reply.addProperty("massage", "Visit not found");
            return null;
        }
        String id = store.nextId("VLT");
        todo.addProperty("visit_line_todo_id", id);
        store.add(company, "visit_todos", todo);
        return object("visit_line_todo_id", id);
    }

    private JsonObject addQuestion(JsonObject company, JsonObject answer, JsonObject reply) {
        if (store.row(company, "visit_todos", "visit_line_todo_id", str(answer, "visit_line_todo_id")) == null) {
            reply.addProperty("status", "404");
            reply.addProperty("massage", "To-do line not found");
            return null;
        }
        String id = store.nextId("QLG");
        answer.addProperty("question_log_id", id);
        store.add(company, "question_logs", answer);
        return object("question_log_id", id);
    }

    /** The user's visits that began on a day from date_start to date_end (yyyy-MM-dd). */
    private JsonElement userVisits(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("status", "404", "massage", "User not found", "data", data));
        }
        for (JsonObject visit : store.rows(store.company(), "visits")) {
            String day = str(visit, "visit_date_in").length() >= 10 ? str(visit, "visit_date_in").substring(0, 10) : "";
            if (str(visit, "username").equalsIgnoreCase(str(b, "username"))
                    && day.compareTo(str(b, "date_start")) >= 0 && day.compareTo(str(b, "date_end")) <= 0) {
                JsonObject row = visit.deepCopy();
                row.addProperty("cust_id", str(visit, "CUSTOMER_CODE"));
                data.add(row);
            }
        }
        return array(object("status", "200", "massage", "Success", "data", data));
    }

    /** The web page of one visit: its customer, times, status, to-do lines, answers and pictures. */
    private JsonElement page(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(rc4(str(b, "license")));
        JsonObject visit = company == null ? null : store.row(company, "visits", "visit_plan_line_id", rc4(str(b, "visit_plan_line_id")));
        if (visit == null) {
            return new JsonPrimitive("<html><body><p>Visit not found</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(str(visit, "CUSTOMERNAME")).append("</h1><ul>");
        for (String key : new String[]{"visit_plan_line_id", "username", "visit_date_in", "visit_date_out", "status", "note"}) {
            html.append("<li>").append(key).append(": ").append(str(visit, key)).append("</li>");
        }
        html.append("</ul>");
        for (JsonObject todo : store.rows(company, "visit_todos")) {
            if (!str(todo, "visit_line_id").equals(str(visit, "visit_plan_line_id"))) continue;
            html.append("<h2>").append(str(todo, "status")).append(" ").append(str(todo, "datetime")).append("</h2>");
            for (JsonObject answer : store.rows(company, "question_logs")) {
                if (!str(answer, "visit_line_todo_id").equals(str(todo, "visit_line_todo_id"))) continue;
                html.append("<p>").append(str(answer, "answer")).append("</p>");
                for (JsonObject picture : store.rows(company, "pictures")) {
                    if (str(picture, "owner").equals(str(answer, "question_log_id"))) {
                        html.append("<img src=\"").append(str(picture, "path")).append("\">");
                    }
                }
            }
        }
        return new JsonPrimitive(html.append("</body></html>").toString());
    }

    /** The text of an RC4-encoded hex parameter (RC4 is its own inverse). */
    private static String rc4(String hex) {
        byte[] key = LINK_KEY.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int n = 0, i = 0, j = 0; n < out.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16) ^ s[(s[i] + s[j]) & 0xff]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
