package stubserver;

import static stubserver.Store.str;
import static stubserver.StubServer.array;
import static stubserver.StubServer.first;
import static stubserver.StubServer.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stub server (see StubServer): the account, user and group endpoints of the node API.
 * Groups are the company's departments; a user's groups are its "groups" (ids, comma-joined), or
 * its dep_id until it has changed them. Joins and leaves are kept in the company's "group_history".
 */
final class UserRoutes {

    private final Store store;

    UserRoutes(StubServer server) {
        store = server.store;
        server.route("pdaProfile_upload", this::uploadProfile);
        server.route("checkduplicateemail", this::checkEmail);
        server.route("getdatauser", b -> userData(first(b)));
        server.route("getmember_notindep", b -> outOfGroup(first(b)));
        server.route("selectrole", b -> roles(first(b)));
        server.route("createuser", b -> createUser(first(b)));
        server.route("edituser", b -> editUser(first(b)));
        server.route("changestatususer", b -> userStatus(first(b)));
        server.route("deleteuser", b -> deleteUser(first(b)));
        server.route("removeusergroup", b -> leave(first(b)));
        server.route("joingroup_multi", b -> joinMany(first(b)));
        server.route("selectgroup", b -> groups(first(b), false));
        server.route("getdatagroup", b -> groups(first(b), true));
        server.route("creategroup", b -> createGroup(first(b)));
        server.route("editgroup", b -> renameGroup(first(b)));
        server.route("chagestatus", b -> groupStatus(first(b)));
        server.route("deletegroup", b -> deleteGroup(first(b)));
        server.route("usereditgroup", b -> setGroups(first(b)));
        server.route("joingroup", b -> joinByCode(first(b)));
        server.route("getgroup_history", b -> history(first(b)));
    }

    /** The ids of the groups a user is in. */
    static List<String> groups(JsonObject user) {
        String ids = user.has("groups") ? str(user, "groups") : str(user, "dep_id");
        return new ArrayList<>(ids.isEmpty() ? List.of() : Arrays.asList(ids.split(",")));
    }

    /** The company's member row as the app reads it (GetMemberResponse). */
    static JsonObject member(Store store, JsonObject company, JsonObject user) {
        List<String> names = new ArrayList<>();
        for (String id : groups(user)) names.add(str(store.row(company, "departments", "dep_id", id), "dep_name"));
        JsonObject member = object("Username", str(user, "username"), "username", str(user, "username"),
                "firstname", str(user, "firstname"), "lastname", str(user, "lastname"), "Lastname", str(user, "lastname"),
                "nickname", str(user, "nickname"), "fullname", str(user, "firstname") + " " + str(user, "lastname"),
                "role_id", str(user, "role_id"), "role_name", str(store.row(company, "roles", "role_id", str(user, "role_id")), "role_name"),
                "Department_id", String.join(",", groups(user)), "dep_id", str(user, "dep_id"), "Department_name", String.join(",", names),
                "useremail", str(user, "useremail"), "usertel", str(user, "usertel"), "active", str(user, "active"),
                "user_rank", str(user, "user_rank"), "cby", str(user, "CREATE_BY"), "Create_by", str(user, "CREATE_BY"),
                "cdate", iso(str(user, "CREATE_DATE")), "Create_date", str(user, "CREATE_DATE"),
                "host", str(user, "CREATE_BY").equals("system") ? "1" : "0");
        return member;
    }

    /** A stored date (yyyy-MM-dd HH:mm:ss) in the form the app's lists parse, yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    static String iso(String date) {
        return date.isEmpty() ? "" : date.replace(' ', 'T') + ".000Z";
    }

    private static JsonArray reply(String status, String message) {
        return array(object("status", status, "messege", message));
    }

    // Account.

    private JsonElement uploadProfile(JsonElement body) {
        JsonObject b = first(body);
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        List<String> types = List.of("firstname", "lastname", "nickname", "useremail", "usertel", "password", "userimg");
        if (user == null || !str(b, "token_key").equals(str(user, "token_key")) || !types.contains(str(b, "data_type"))) {
            return array(object("status", "0", "data", new JsonArray()));
        }
        if (str(b, "data_type").equals("userimg")) {
            user.addProperty("userimg_data", str(b, "data"));
            user.addProperty("userimg", "profile/" + str(user, "username") + ".jpg");
        } else {
            user.addProperty(str(b, "data_type"), str(b, "data"));
        }
        user.addProperty("MODIFY_DATE", Store.now());
        JsonObject datum = new JsonObject();
        for (String key : types) datum.addProperty(key, str(user, key));
        return array(object("status", "1", "data", array(datum)));
    }

    private JsonElement checkEmail(JsonElement body) {
        String email = str(first(body), "useremail");
        for (JsonObject user : store.rows(store.company(), "users")) {
            if (str(user, "useremail").equalsIgnoreCase(email)) {
                return array(object("status", "300", "massage", "Email already used"));
            }
        }
        return array(object("status", "200", "massage", "Email available"));
    }

    // Users.

    private JsonElement userData(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return new JsonArray();
        JsonObject member = member(store, company, user);
        for (String key : new String[]{"password", "tracking_config", "gps_config", "start_background_config", "status_config",
                "accuracy_config", "over_speed_config"}) {
            member.addProperty(key, str(user, key));
        }
        return array(member);
    }

    private JsonElement outOfGroup(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonArray reply = new JsonArray();
        if (company == null) return reply;
        for (JsonObject user : store.rows(company, "users")) {
            if (!groups(user).contains(str(b, "Department_id"))) reply.add(member(store, company, user));
        }
        return reply;
    }

    private JsonElement roles(JsonObject b) {
        JsonArray reply = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) return reply;
        for (JsonObject role : store.rows(store.company(), "roles")) reply.add(role.deepCopy());
        return reply;
    }

    private JsonElement createUser(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        if (company == null) return reply("404", "License not found");
        if (store.user(str(b, "license"), str(b, "username")) != null) return reply("300", "duplicate username");
        int active = 0;
        for (JsonObject user : store.rows(company, "users")) {
            if (str(user, "active").equals("1")) active++;
        }
        if (active >= company.get("user_limit").getAsInt()) return reply("300", "user limit");
        JsonObject user = object("username", str(b, "username"), "emp_code", store.nextId("E"), "active", "1",
                "accept_cookie", 0, "CREATE_BY", str(b, "mby"), "CREATE_DATE", Store.now());
        store.add(company, "users", user);
        return editUser(b);
    }

    private JsonElement editUser(JsonObject b) {
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return reply("404", "User not found");
        String[][] fields = {{"firstname", "firstname"}, {"lastname", "Lastname"}, {"nickname", "nickname"}, {"role_id", "role_id"},
                {"useremail", "email"}, {"usertel", "tel"}, {"password", "password"}, {"groups", "Department_id"},
                {"tracking_config", "tracking_config"}, {"gps_config", "gps_config"}, {"start_background_config", "start_background_config"},
                {"status_config", "status_config"}, {"accuracy_config", "accuracy_config"}, {"over_speed_config", "over_speed_config"}};
        for (String[] field : fields) {
            if (b.has(field[1]) && !b.get(field[1]).isJsonNull()) user.addProperty(field[0], str(b, field[1]));
        }
        List<String> groups = groups(user);
        user.addProperty("dep_id", groups.isEmpty() ? "" : groups.get(0));
        user.addProperty("MODIFY_DATE", Store.now());
        return reply("200", "Success");
    }

    private JsonElement userStatus(JsonObject b) {
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return reply("404", "User not found");
        user.addProperty("active", str(b, "active"));
        user.addProperty("MODIFY_DATE", Store.now());
        return reply("200", "Success");
    }

    private JsonElement deleteUser(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return reply("404", "User not found");
        if (str(user, "CREATE_BY").equals("system")) return reply("300", "The licence's owner stays");
        company.getAsJsonArray("users").remove(user);
        return reply("200", "Success");
    }

    // Groups.

    private void remember(JsonObject company, String groupId, String username, String type, String by) {
        store.add(company, "group_history", object("Department_id", groupId, "username", username, "type", type, "cby", by,
                "Create_date", Store.now()));
    }

    /** Puts the user in (or out of) the group; false when nothing changed. */
    private boolean move(JsonObject company, JsonObject user, String groupId, boolean in, String by) {
        List<String> groups = groups(user);
        if (groups.contains(groupId) == in) return false;
        if (in) groups.add(groupId);
        else groups.remove(groupId);
        user.addProperty("groups", String.join(",", groups));
        remember(company, groupId, str(user, "username"), in ? "0" : "1", by);
        return true;
    }

    private JsonElement leave(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return reply("404", "User not found");
        return move(company, user, str(b, "Department_id"), false, str(b, "mby")) ? reply("200", "Success") : reply("300", "Not in the group");
    }

    private JsonElement joinMany(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        if (company == null) return reply("404", "License not found");
        for (String name : str(b, "username").split(",")) {
            JsonObject user = store.user(str(b, "license"), name.trim());
            if (user != null) move(company, user, str(b, "Department_id"), true, str(b, "mby"));
        }
        return reply("200", "Success");
    }

    /** The groups the user is in, or (all) also those it created. */
    private JsonElement groups(JsonObject b, boolean created) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        JsonArray reply = new JsonArray();
        if (user == null) return reply;
        for (JsonObject group : store.rows(company, "departments")) {
            String id = str(group, "dep_id");
            boolean mine = created && str(group, "cby").equalsIgnoreCase(str(user, "username"));
            if (str(group, "trash").equals("1") || !(groups(user).contains(id) || mine)) continue;
            int count = 0;
            for (JsonObject member : store.rows(company, "users")) {
                if (groups(member).contains(id)) count++;
            }
            reply.add(object("Department_id", id, "Department_name", str(group, "dep_name"), "Department_code", str(group, "code"),
                    "cby", str(group, "cby"), "cdate", iso(str(group, "MODIFY_DATE")), "active", str(group, "active"),
                    "count_user_in_group", String.valueOf(count)));
        }
        return reply;
    }

    private JsonElement createGroup(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "cby"));
        if (user == null) return reply("404", "User not found");
        if (store.row(company, "departments", "dep_name", str(b, "Department_name")) != null) return reply("300", "duplicate name");
        int last = 0;
        for (JsonObject group : store.rows(company, "departments")) last = Math.max(last, Integer.parseInt(str(group, "dep_id")));
        String id = String.valueOf(last + 1);
        store.add(company, "departments", object("dep_id", id, "dep_name", str(b, "Department_name"), "code", store.nextId("G"),
                "cby", str(user, "username"), "active", "1", "MODIFY_DATE", Store.now()));
        move(company, user, id, true, str(user, "username"));
        JsonArray reply = reply("200", "Success");
        reply.get(0).getAsJsonObject().addProperty("Department_id", id);
        return reply;
    }

    private JsonObject group(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        return company == null ? null : store.row(company, "departments", "dep_id", str(b, "Department_id"));
    }

    private JsonElement renameGroup(JsonObject b) {
        JsonObject group = group(b);
        if (group == null) return reply("404", "Group not found");
        group.addProperty("dep_name", str(b, "Department_name"));
        group.addProperty("MODIFY_DATE", Store.now());
        return reply("200", "Success");
    }

    private JsonElement groupStatus(JsonObject b) {
        JsonObject group = group(b);
        if (group == null) return reply("404", "Group not found");
        group.addProperty("active", str(b, "active"));
        group.addProperty("MODIFY_DATE", Store.now());
        return reply("200", "Success");
    }

    private JsonElement deleteGroup(JsonObject b) {
        JsonObject group = group(b);
        if (group == null) return reply("404", "Group not found");
        group.addProperty("trash", str(b, "trash"));
        group.addProperty("MODIFY_DATE", Store.now());
        return reply("200", "Success");
    }

    private JsonElement setGroups(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) return reply("404", "User not found");
        List<String> wanted = Arrays.asList(str(b, "Department_id").split(","));
        for (String id : groups(user)) {
            if (!wanted.contains(id)) move(company, user, id, false, str(b, "mby"));
        }
        for (String id : wanted) {
            if (!id.isEmpty()) move(company, user, id, true, str(b, "mby"));
        }
        return reply("200", "Success");
    }

    private JsonElement joinByCode(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        String code = str(b, "Department_code").trim();
        JsonObject group = company == null || code.isEmpty() ? null : store.row(company, "departments", "code", code);
        if (user == null || group == null || str(group, "trash").equals("1")) return reply("300", "Code not found");
        return move(company, user, str(group, "dep_id"), true, str(b, "mby")) ? reply("200", "Success") : reply("300", "Already in the group");
    }

    private JsonElement history(JsonObject b) {
        JsonObject company = store.company(str(b, "license"));
        JsonArray reply = new JsonArray();
        if (company == null) return reply;
        for (JsonObject row : store.rows(company, "group_history")) {
            String day = str(row, "Create_date").substring(0, 10);
            if (!str(row, "Department_id").equals(str(b, "Department_id")) || day.compareTo(str(b, "datestart")) < 0
                    || day.compareTo(str(b, "dateend")) > 0
                    || (!str(b, "username").isEmpty() && !str(b, "username").equalsIgnoreCase(str(row, "username")))) continue;
            JsonObject user = store.user(str(b, "license"), str(row, "username"));
            JsonObject by = store.user(str(b, "license"), str(row, "cby"));
            JsonObject line = object("username", str(row, "username"),
                    "fullname", str(user, "firstname") + " " + str(user, "lastname"),
                    "c_fullname", by == null ? str(row, "cby") : str(by, "firstname") + " " + str(by, "lastname"),
                    "Department_id", str(row, "Department_id"), "Create_date", str(row, "Create_date") + ".000");
            line.addProperty("type", Integer.parseInt(str(row, "type")));
            reply.add(line);
        }
        return reply;
    }
}
