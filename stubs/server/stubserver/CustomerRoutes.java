package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stub server's customer endpoints (part of the stub server, see StubServer): the customer
 * lists of a group and near a position, the customer's members, visits and address lookups, and
 * the updates, address adds and deletes the app sends, all read from and written to the store.
 * A deleted customer keeps its row with "trash" "1" and leaves the lists.
 */
final class CustomerRoutes {

    private final Store store;

    CustomerRoutes(StubServer server) {
        store = server.store;
        server.route("allcustomer", b -> list(first(b), false));
        server.route("allcustomerbeacon", b -> list(first(b), false));
        server.route("customernearby", b -> list(first(b), true));
        server.route("customernearby_beacon", b -> list(first(b), true));
        server.route("getmembercus", this::members);
        server.route("getaddressdetail_v2", this::addressDetail);
        server.route("reverse_geocode", this::reverseGeocode);
        server.route("addcusadd_beacon", this::addAddresses);
        server.route("updatecus", this::updateCustomers);
        server.route("updatecusadd", this::updateAddresses);
        server.route("updatecusadd_beacon", this::updateAddresses);
        server.route("deleteCustomerByID", this::delete);
        server.route("getVisitByCustomerID", this::visits);
    }

    /** One row per address of the group's customers (dep_id, all for "0" or none), near lat/lon within range km when near. */
    private JsonElement list(JsonObject b, boolean near) {
        JsonObject company = store.company(str(b, "license"));
        JsonArray data = new JsonArray();
        if (company == null) {
            return array(object("status", "404", "massage", "License not found", "response_date", Store.now(), "data", data));
        }
        String depId = str(b, "dep_id");
        for (JsonObject customer : store.rows(company, "customers")) {
            if (str(customer, "trash").equals("1")) continue;
            if (!depId.isEmpty() && !depId.equals("0") && !depId.equals(str(customer, "dep_id"))) continue;
            for (JsonObject line : lines(store, customer)) {
                if (!near || within(line, b)) data.add(line);
            }
        }
        return array(object("status", "200", "massage", "Success", "response_date", Store.now(), "data", data));
    }

    /** The customer's rows as the lists give them: the customer with each of its addresses, or alone. */
    static Iterable<JsonObject> lines(Store store, JsonObject customer) {
        JsonObject row = customer.deepCopy();
        row.remove("addresses");
        row.remove("contacts");
        row.addProperty("sales", str(customer, "CREATE_BY"));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject address : store.rows(customer, "addresses")) {
            JsonObject line = row.deepCopy();
            for (Map.Entry<String, JsonElement> e : address.entrySet()) {
                if (!line.has(e.getKey())) line.add(e.getKey(), e.getValue());
            }
            JsonObject area = store.row(null, "thai_areas", "TAM_ID", str(address, "TAMBOL_CODE"));
            if (area != null) {
                line.addProperty("TAMBOL", str(area, "TAM_TNAME"));
                line.addProperty("DISTRICT", str(area, "TAM_TNAME"));
                line.addProperty("AMPHUR", str(area, "AMP_TNAME"));
                line.addProperty("AMPHUR_CODE", str(area, "AMP_ID"));
                line.addProperty("PROVINCE", str(area, "PROV_TNAME"));
                line.addProperty("PROVINCE_CODE", str(area, "PRO_ID"));
                line.addProperty("POSTCODE", str(area, "POSTCODE"));
            }
            lines.add(line);
        }
        if (lines.isEmpty()) lines.add(row);
        return lines;
    }

    private static boolean within(JsonObject line, JsonObject b) {
        try {
            return km(Double.parseDouble(str(line, "latitude")), Double.parseDouble(str(line, "longitude")),
                    Double.parseDouble(str(b, "lat")), Double.parseDouble(str(b, "lon"))) <= Double.parseDouble(str(b, "range"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The group's users (all for none or "0"), chk_access 1 for those in the customer's access_user. */
    private JsonElement members(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonArray reply = new JsonArray();
        if (company == null) return reply;
        JsonObject customer = store.row(company, "customers", "CUSTOMER_CODE", str(b, "customer_code"));
        List<String> access = Arrays.asList(str(customer, "access_user").split(","));
        String depId = str(b, "Department_id");
        for (JsonObject user : store.rows(company, "users")) {
            if (!depId.isEmpty() && !depId.equals("0") && !depId.equals(str(user, "dep_id"))) continue;
            JsonObject member = object("firstname", str(user, "firstname"), "lastname", str(user, "lastname"),
                    "role_name", str(store.row(company, "roles", "role_id", str(user, "role_id")), "role_name"),
                    "user_rank", str(user, "user_rank"), "cby", str(user, "CREATE_BY"), "cdate", str(user, "CREATE_DATE"),
                    "username", str(user, "username"), "host", "");
            member.addProperty("chk_access", access.contains(str(user, "username")) ? 1 : 0);
            member.addProperty("active", Integer.parseInt(str(user, "active")));
            reply.add(member);
        }
        return reply;
    }

    /** The sub-district nearest to lat/lon within range km, or null. */
    private JsonObject area(String lat, String lon, String range) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        try {
            for (JsonObject area : store.rows(null, "thai_areas")) {
                double d = km(area.get("lat").getAsDouble(), area.get("lng").getAsDouble(), Double.parseDouble(lat), Double.parseDouble(lon));
                if (d < best && (range == null || d <= Double.parseDouble(range))) {
                    best = d;
                    nearest = area;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return nearest;
    }

    private JsonElement addressDetail(JsonElement body) {
        JsonObject b = first(body);
        JsonObject area = area(str(b, "lat"), str(b, "lon"), str(b, "range"));
        if (area == null) return array(object("status", "404", "massage", "Address not found"));
        JsonArray th = new JsonArray();
        JsonArray en = new JsonArray();
        th.add(object("ADD_NUMBER_TNAME", "", "ROAD_TNAME", "", "TAM_TNAME", str(area, "TAM_TNAME"), "AMP_TNAME", str(area, "AMP_TNAME"),
                "PROV_TNAME", str(area, "PROV_TNAME"), "POSTCOD", str(area, "POSTCODE"), "CNTRY_CODE", "TH", "CNTRY_TNAM", "ประเทศไทย",
                "ADDRESS_FULL_TH", str(area, "TAM_TNAME") + " " + str(area, "AMP_TNAME") + " " + str(area, "PROV_TNAME") + " " + str(area, "POSTCODE")));
        en.add(object("ADD_NUMBER_ENAME", "", "ROAD_ENAME", "", "TAM_ENAME", str(area, "TAM_ENAME"), "AMP_ENAME", str(area, "AMP_ENAME"),
                "PROV_ENAME", str(area, "PROV_ENAME"), "POSTCOD", str(area, "POSTCODE"), "CNTRY_CODE", "TH", "CNTRY_ENAM", "Thailand",
                "ADDRESS_FULL_EN", str(area, "TAM_ENAME") + " " + str(area, "AMP_ENAME") + " " + str(area, "PROV_ENAME") + " " + str(area, "POSTCODE")));
        return array(object("status", "200", "massage", "Success", "data_th", th, "data_en", en));
    }

    /** The web API's lookup (GET lat, lng): the nearest sub-district's names. */
    private JsonElement reverseGeocode(JsonElement body) {
        JsonObject b = first(body);
        JsonObject area = area(str(b, "lat"), str(b, "lng"), null);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", area != null);
        JsonArray data = new JsonArray();
        if (area != null) {
            JsonObject place = object("CNTRY_TNAM", "ประเทศไทย", "CNTRY_ENAM", "Thailand", "POSTCOD", str(area, "POSTCODE"));
            for (String key : new String[]{"TAM_TNAME", "TAM_ENAME", "AMP_TNAME", "AMP_ENAME", "PROV_TNAME", "PROV_ENAME"}) {
                place.addProperty(key, str(area, key));
            }
            data.add(place);
        }
        reply.add("data", data);
        return reply;
    }

    private static final String[] ADDRESS_KEYS = {"ADD_NUMBER", "ADD_TYPE", "MOO", "ROAD", "DISTRICT", "SOI", "PROVINCE_CODE", "PROVINCE",
            "AMPHUR_CODE", "AMPHUR", "TAMBOL_CODE", "TAMBOL", "POSTCODE"};

    /** Copies what the app sends for an address into the stored one. */
    private static void address(JsonObject row, JsonObject up) {
        for (String key : ADDRESS_KEYS) row.addProperty(key, str(up, key));
        row.addProperty("latitude", str(up, "LAT"));
        row.addProperty("longitude", str(up, "LON"));
        row.addProperty("AreaSize", str(up, "areasize"));
        row.addProperty("Beacon_id", str(up, "Beacon_id"));
        row.addProperty("Auto_checkin", up.has("Auto_checkin") ? up.get("Auto_checkin").getAsInt() : 0);
        row.addProperty("MODIFY_BY", str(up, "username"));
        row.addProperty("MODIFY_DATE", Store.now());
    }

    private JsonElement addAddresses(JsonElement body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject up = e.getAsJsonObject();
            JsonObject company = store.company(str(up, "licen_code"));
            JsonObject customer = company == null ? null : store.row(company, "customers", "CUSTOMER_CODE", str(up, "CUSTOMER_CODE"));
            if (customer == null) continue;
            JsonObject row = object("CUSTOMER_ADDRESS_ID", store.nextId("A"), "APP_ID", str(up, "APP_ID"), "visit_name", str(up, "ADD_NUMBER"),
                    "CREATE_BY", str(up, "CREATE_BY"), "CREATE_DATE", str(up, "CREATE_DATE"));
            address(row, up);
            store.add(customer, "addresses", row);
            data.add(object("CUSTOMER_ADDRESS_ID", str(row, "CUSTOMER_ADDRESS_ID"), "APP_ID", str(up, "APP_ID"), "MODIFIED_DATE", str(row, "MODIFY_DATE")));
        }
        return reply(data, "Customer not found");
    }

    private JsonElement updateAddresses(JsonElement body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject up = e.getAsJsonObject();
            JsonObject company = store.company(str(up, "licen_code"));
            if (company == null) continue;
            for (JsonObject customer : store.rows(company, "customers")) {
                JsonObject row = store.row(customer, "addresses", "CUSTOMER_ADDRESS_ID", str(up, "CUSTOMER_ADDRESS_ID"));
                if (row == null) continue;
                address(row, up);
                data.add(object("CUSTOMER_ADDRESS_ID", str(row, "CUSTOMER_ADDRESS_ID"), "APP_ID", str(up, "APP_ID"), "MODIFIED_DATE", str(row, "MODIFY_DATE")));
            }
        }
        return reply(data, "Address not found");
    }

    private JsonElement updateCustomers(JsonElement body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject up = e.getAsJsonObject();
            JsonObject company = store.company(str(up, "licen_code"));
            JsonObject customer = company == null ? null : store.row(company, "customers", "CUSTOMER_CODE", str(up, "CUSTOMERCODE"));
            if (customer == null) continue;
            for (String key : new String[]{"CUSTOMERNAME", "NAME", "PHONE_NBR", "MOBILE", "EMAIL", "FAX_NBR"}) {
                customer.addProperty(key, str(up, key));
            }
            if (up.has("ACCESS_TYPE")) customer.addProperty("access_type", Integer.parseInt(str(up, "ACCESS_TYPE")));
            customer.addProperty("access_user", str(up, "ACCESS_USER"));
            customer.addProperty("MODIFY_BY", str(up, "username"));
            customer.addProperty("MODIFY_DATE", Store.now());
            data.add(object("CUSTOMER_CODE", str(customer, "CUSTOMER_CODE"), "APP_ID", str(up, "APP_ID"), "MODIFIED_DATE", str(customer, "MODIFY_DATE")));
        }
        return reply(data, "Customer not found");
    }

    private static JsonElement reply(JsonArray data, String none) {
        boolean done = data.size() > 0;
        return array(object("status", done ? "200" : "404", "massage", done ? "Success" : none, "response_date", Store.now(), "data", data));
    }

    private JsonElement delete(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonObject customer = company == null ? null : store.row(company, "customers", "CUSTOMER_CODE", str(b, "CusId"));
        JsonObject reply = object("massage", customer == null ? "Customer not found" : "Success", "response_date", Store.now());
        reply.addProperty("status", customer == null ? 404 : 200);
        if (customer != null) {
            customer.addProperty("trash", str(b, "trash"));
            customer.addProperty("MODIFY_BY", str(b, "username"));
            customer.addProperty("MODIFY_DATE", Store.now());
        }
        return array(reply);
    }

    /** The customer's visits (the company's "visits", as the app's addvisit sends them), visit_date_in as ISO time. */
    private JsonElement visits(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonArray data = new JsonArray();
        if (company != null) {
            for (JsonObject visit : store.rows(company, "visits")) {
                if (!str(visit, "cust_id").equals(str(b, "CusId"))) continue;
                JsonObject user = store.user(str(b, "license"), str(visit, "username"));
                data.add(object("visit_date_in", str(visit, "visit_date_in").replace(' ', 'T') + ".000Z", "username", str(visit, "username"),
                        "fullname", (str(user, "firstname") + " " + str(user, "lastname")).trim()));
            }
        }
        JsonObject reply = object("massage", company == null ? "License not found" : "Success", "response_date", Store.now(), "data", data);
        reply.addProperty("status", company == null ? 404 : 200);
        return array(reply);
    }
}
