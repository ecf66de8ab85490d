/*
 * Answers the app's HTTP API calls and takes its FTP uploads on the loopback address, computing
 * each reply from an in-memory JSON store loaded from seed.json. Each request is matched to a
 * route in a name-keyed map, searching its path segments from the last one back. Its body is
 * parsed as JSON, with any query pairs merged in, and the route runs while holding the store's
 * lock. A text answer goes out as an HTML page and anything else as JSON; an unknown name gives
 * 404 and a thrown runtime error gives 500. Uploads and edits are written into the store and read
 * back by later calls, and by the tests through list and company.
 */
package stubserver;

import static stubserver.Store.newer;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stub server: a small working stand-in for the app's two servers, which can't be reached here.
 * One HTTP server on loopback answers both the node API (client_nodejs.APIInterfaceNode) and the
 * web API (client.APIInterface), each reply in the JSON shape of the class the app reads, computed
 * from an in-memory store seeded from stubs/server/seed.json; what the app uploads is stored and
 * read back by later calls. An FTP server on loopback takes the picture uploads (the company's
 * ftp_user and ftp_password) into a temporary folder.
 *
 * The licence checks (pdaCheckVersionLicense, pdaCheckVersionLicense_beacon, checklicense and the
 * web API's getdomain) answer every licence as unknown: no licence key passes them.
 *
 * Requests are routed by the last segment of their path that names an endpoint (".php" dropped),
 * so the base URL's own path and port don't matter.
 *
 * Standalone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 * -Dexec.classpathScope=test -Dexec.args="HTTP_PORT [FTP_PORT]"
 */
public final class StubServer {

    interface Route {
        JsonElement answer(JsonElement body);
    }

    private static final String WRONG_LOGIN = "Username หรือ Password ไม่ถูกต้อง";

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final FtpServer ftp;
    private final int ftpPort;
    private final Path ftpRoot;

    /** Starts both servers on loopback; a port of 0 takes any free one. */
    public static StubServer start(int port, int ftpPort) throws IOException {
        return new StubServer(Store.load(Paths.get("stubs", "server", "seed.json")), port, ftpPort);
    }

    public static StubServer start(int port) throws IOException {
        return start(port, 0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stub server: http " + server.getBaseUrl() + ", ftp 127.0.0.1:" + server.getFtpPort()
                + " (" + server.getFtpRoot() + ")");
    }

    private StubServer(Store store, int port, int ftpPort) throws IOException {
        this.store = store;
        routes.put("pdaCheckVersionLicense", this::checkVersion);
        routes.put("pdaCheckVersionLicense_beacon", this::checkVersion);
        routes.put("checklicense", this::checkLicense);
        routes.put("getdomain", this::getdomain);
        routes.put("get_version_detail", this::versionDetail);
        routes.put("pdaLogin", this::login);
        routes.put("cleardevice", this::clearDevice);
        routes.put("pdamenuconfig", b -> menus(str(first(b), "role_id"), str(first(b), "license")));
        routes.put("menu_config", b -> object("source_detail", menus(str(first(b), "roleID"), str(first(b), "license"))));
        routes.put("pdaGetUserByModuleDep", this::moduleDep);
        routes.put("pdaCheckSync", this::checkSync);
        routes.put("pdaCheckSyncTest", this::checkSync);
        routes.put("pdaGetThailandMobile", b -> download(b, null, "thai_areas", "MODIFTY_DATE"));
        routes.put("pdaGetFileType", b -> download(b, store.company(), "file_types", "mdate"));
        routes.put("pdaGetSysSetting", b -> download(b, store.company(), "settings", "Modified_Date"));
        routes.put("pdaGetVisitSummaryHistory", b -> download(b, store.company(), "visit_summaries", "datetime"));
        routes.put("getmember", this::members);
        routes.put("pdaTracking_department", this::departments);
        routes.put("addcus", this::addCustomers);
        routes.put("check_customer_limit", this::customerLimit);
        routes.put("pdaCheckUserLimit", this::userLimit);
        routes.put("pdaWorktime_upload", this::uploadWorkTime);
        routes.put("pdaWorktime_download_filter", this::downloadWorkTime);
        routes.put("log_fake_gps", this::logFakeGps);

        new SyncRoutes(this);
        new CustomerRoutes(this);
        new UserRoutes(this);
        new VisitRoutes(this);
        new ConsentRoutes(this);
        new WorkTimeRoutes(this);
        new TeamRoutes(this);
        new NotificationRoutes(this);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);

        // A new temporary folder is made on each start, so files uploaded in an earlier run are
        // not under this root.
        ftpRoot = Files.createTempDirectory("stub-ftp");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(loopback.getHostAddress());
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(str(store.company(), "ftp_user"));
        user.setPassword(str(store.company(), "ftp_password"));
        user.setHomeDirectory(ftpRoot.toString());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        try {
            factory.getUserManager().save(user);
            ftp = factory.createServer();
            ftp.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
        // The port is read back from the started listener, so a requested FTP port of 0 reports
        // the free port actually taken.
        this.ftpPort = ((DefaultFtpServer) ftp).getListener("default").getPort();
        http.start();
    }

    /** Adds an endpoint; the route files of each area (XxxRoutes) register theirs from the constructor. */
    void route(String name, Route route) {
        routes.put(name, route);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the base every API of the app is pointed at. */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public int getFtpPort() {
        return ftpPort;
    }

    /** The FTP user's home: the uploaded pictures are found under it. */
    public Path getFtpRoot() {
        return ftpRoot;
    }

    /** A copy of the company's list of that name (such as "work_times"): what the app sent, for the tests to check. */
    public JsonArray list(String name) {
        synchronized (store) {
            JsonArray copy = new JsonArray();
            for (JsonObject row : store.rows(store.company(), name)) copy.add(row.deepCopy());
            return copy;
        }
    }

    /** The store's company (its lists of customers, users, visits...), for the tests to seed and read. */
    public JsonObject company() {
        synchronized (store) {
            return store.company();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        ftp.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().split("/");
        Route route = null;
        for (int i = segments.length - 1; i >= 0 && route == null; i--) {
            route = routes.get(segments[i].replace(".php", ""));
        }
        int code = 200;
        String reply;
        boolean page = false;
        try {
            JsonElement body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A GET's query parameters (the web API's lookups) are read as the body's members.
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null || !body.isJsonObject() ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                body.getAsJsonObject().addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            if (route == null) {
                code = 404;
                reply = object("status", "404", "massage", "No such endpoint").toString();
            } else {
                // Every route runs under the store's lock, so requests on the executor's threads
                // never change the store at the same time, and list and company take the same
                // lock.
                synchronized (store) {
                    // A text answer is a web page (the web API's .php pages), the rest JSON.
                    JsonElement answer = route.answer(body);
                    page = answer.isJsonPrimitive();
                    reply = page ? answer.getAsString() : answer.toString();
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = object("status", "500", "massage", String.valueOf(e)).toString();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // Licence checks: always refused, as for an unknown licence.

    private JsonElement checkVersion(JsonElement body) {
        // 3 is "licence not found" (LoginPresenter.checkVersionNode shows msg_license_found).
        JsonObject datum = object("license_status", "3", "expire_date", "");
        // The licence's company's beacon check-in setting (0 when the store names none), which the app stores even so.
        JsonObject company = store.company(str(first(body), "license"));
        // The status "3" above is fixed whatever licence is sent; only this beacon setting is read
        // from the store, so no licence key gets past this check.
        datum.addProperty("get_beacon_checkin", company != null && company.has("get_beacon_checkin") ? company.get("get_beacon_checkin").getAsInt() : 0);
        return object("status", "1", "data", array(datum));
    }

    private JsonElement checkLicense(JsonElement body) {
        // A fixed not-found reply: the body is never read, so every licence is refused.
        return array(object("status", "404", "massage", "License not found", "data", new JsonArray()));
    }

    private JsonElement getdomain(JsonElement body) {
        // A fixed fail result whatever the request holds.
        return array(object("result", "fail", "error", "3"));
    }

    // Start and login.

    private JsonElement versionDetail(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        for (JsonObject version : store.rows(null, "versions")) {
            if (str(version, "platform").equals(str(b, "platform")) && str(version, "version_new").equals(str(b, "version_new"))) {
                data.add(version.deepCopy());
            }
        }
        return array(object("status", data.size() > 0 ? "200" : "404", "massage", data.size() > 0 ? "Success" : "Version not found",
                "response_date", Store.now(), "data", data));
    }

    private JsonElement login(JsonElement body) {
        JsonObject b = first(body);
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        // The password is compared with the stored one ignoring case, so "Secret" and "SECRET"
        // both pass.
        if (user == null || !str(user, "password").equalsIgnoreCase(str(b, "password"))) {
            return array(object("status", 0, "msg", WRONG_LOGIN));
        }
        if (!str(user, "active").equals("1")) {
            return array(object("status", 0, "msg", "User Inactive"));
        }
        JsonObject company = store.company();
        // Each login stores a fresh random token and the sender's device id on the user, replacing
        // those of any earlier login.
        user.addProperty("token_key", UUID.randomUUID().toString());
        user.addProperty("device_id", str(b, "device_id"));
        JsonObject reply = company.getAsJsonObject("login_config").deepCopy();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "Login Success");
        for (String key : new String[]{"username", "firstname", "lastname", "nickname", "emp_code", "role_id", "user_rank",
                "useremail", "usertel", "token_key", "accept_cookie"}) {
            reply.add(key, user.get(key));
        }
        reply.addProperty("dep_id", Integer.parseInt(str(user, "dep_id")));
        reply.addProperty("dep_name", str(store.row(company, "departments", "dep_id", str(user, "dep_id")), "dep_name"));
        reply.addProperty("role_name", str(store.row(company, "roles", "role_id", str(user, "role_id")), "role_name"));
        reply.addProperty("userimg", str(user, "userimg"));
        for (String key : new String[]{"other", "download", "download_visit", "upload", "noti", "sale", "dashboard", "worktime",
                "profile", "tracking", "get_tracking", "workfromhome"}) {
            reply.addProperty("port_" + key, String.valueOf(getPort()));
        }
        for (String key : new String[]{"ftp_path", "ftp_user", "ftp_password"}) {
            reply.add(key, company.get(key));
        }
        return array(reply);
    }

    private JsonElement clearDevice(JsonElement body) {
        JsonObject b = first(body);
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) {
            return array(object("status", "404", "massage", "User not found"));
        }
        user.remove("token_key");
        user.remove("device_id");
        return array(object("status", "200", "massage", "Clear Device Success"));
    }

    private JsonObject menus(String roleId, String licence) {
        JsonObject company = store.company(licence);
        JsonArray data = new JsonArray();
        if (company != null) {
            for (JsonObject menu : store.rows(company, "menus")) {
                if (str(menu, "role_id").equals(roleId)) data.add(menu.deepCopy());
            }
        }
        return object("status", data.size() > 0 ? "1" : "0", "data", data);
    }

    private JsonElement moduleDep(JsonElement body) {
        JsonObject b = first(body);
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return object("status", "0", "data", "");
        }
        StringBuilder users = new StringBuilder();
        for (JsonObject user : store.rows(store.company(), "users")) {
            if (str(user, "dep_id").equals(str(b, "dep_id")) && str(user, "active").equals("1")) {
                users.append(users.length() > 0 ? "," : "").append(str(user, "username"));
            }
        }
        return object("status", "1", "data", users.toString());
    }

    // Sync download.

    private JsonElement checkSync(JsonElement body) {
        JsonObject b = first(body);
        JsonObject user = store.user(str(b, "license"), str(b, "username"));
        if (user == null) {
            return object("status", "0");
        }
        JsonObject company = store.company();
        Set<String> available = new HashSet<>();
        for (String name : str(b, "user_list").split(",")) {
            if (!name.trim().isEmpty()) available.add(name.trim().toLowerCase());
        }
        int customers = 0;
        int addresses = 0;
        int contacts = 0;
        for (JsonObject customer : store.rows(company, "customers")) {
            boolean mine = available.isEmpty() || available.contains(str(customer, "CREATE_BY").toLowerCase());
            if (newer(customer, "MODIFY_DATE", str(b, mine ? "avaliable_lastupdate" : "not_avaliable_lastupdate"))) customers++;
            addresses += count(store.rows(customer, "addresses"), "MODIFY_DATE", str(b, "address_lastupdate"));
            contacts += count(store.rows(customer, "contacts"), "MODIFY_DATE", str(b, "contact_lastupdate"));
        }
        int forms = count(store.rows(company, "question_forms"), "MODIFY_DATE", str(b, "pdaquesform_lastupdate"));
        int formLines = 0;
        int questions = 0;
        int choices = 0;
        for (JsonObject form : store.rows(company, "question_forms")) {
            formLines += count(store.rows(form, "questions"), "MODIFY_DATE", str(b, "pdaquesformline_lastupdate"));
            questions += count(store.rows(form, "questions"), "MODIFY_DATE", str(b, "visitquestion_lastupdate"));
            for (JsonObject question : store.rows(form, "questions")) {
                choices += count(store.rows(question, "choices"), "MODIFY_DATE", str(b, "visitquechoice_lastupdate"));
            }
        }
        int todos = count(store.rows(company, "todo_lists"), "MODIFY_DATE", str(b, "visittodo_lastupdate"));
        int todoLines = 0;
        for (JsonObject todo : store.rows(company, "todo_lists")) {
            todoLines += count(store.rows(todo, "lines"), "MODIFY_DATE", str(b, "visittodotag_lastupdate"));
        }
        int visits = count(store.rows(company, "visits"), "MODIFY_DATE", str(b, "visitplanline_lastupdate"));
        int members = count(store.rows(company, "users"), "MODIFY_DATE", str(b, "visitmember_lastupdate"));
        int departments = count(store.rows(company, "departments"), "MODIFY_DATE", str(b, "visitdepartment_lastupdate"));
        int areas = count(store.rows(null, "thai_areas"), "MODIFTY_DATE", str(b, "thai_lastupdate"));
        int workTimes = 0;
        for (JsonObject workTime : store.rows(company, "work_times")) {
            if (str(workTime, "username").equalsIgnoreCase(str(user, "username")) && newer(workTime, "mdate", str(b, "work_time_last_update"))) {
                workTimes++;
            }
        }
        JsonObject data = object("sum_customer", String.valueOf(customers), "sum_visit", String.valueOf(visits),
                "sum_todo", String.valueOf(todos), "sum_user", String.valueOf(members), "sum_worktime", String.valueOf(workTimes));
        JsonObject check = object("chk_cus", flag(customers), "chk_cus_address", flag(addresses), "chk_cus_contact", flag(contacts),
                "chk_thailand", flag(areas), "chk_visit_plan_line", flag(visits), "chk_todo", flag(todos), "chk_todo_line", flag(todoLines),
                "chk_ques", flag(questions), "chk_ques_form", flag(forms), "chk_ques_form_line", flag(formLines),
                "chk_ques_choice", flag(choices), "chk_member", flag(members), "chk_department", flag(departments),
                "chk_work_time", flag(workTimes));
        return object("status", "1", "data", data, "data_chk", check);
    }

    /** The rows of list newer than the body's last_update_date, for a known user. */
    private JsonElement download(JsonElement body, JsonObject owner, String list, String dateKey) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return object("status", "0", "count_row", "0", "data", data);
        }
        for (JsonObject row : store.rows(owner, list)) {
            if (newer(row, dateKey, str(b, "last_update_date"))) data.add(row.deepCopy());
        }
        return object("status", "1", "count_row", String.valueOf(data.size()), "data", data);
    }

    private JsonElement members(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonArray reply = new JsonArray();
        if (company == null) return reply;
        String depId = str(b, "Department_id");
        for (JsonObject user : store.rows(company, "users")) {
            if (!depId.isEmpty() && !depId.equals("0") && !UserRoutes.groups(user).contains(depId)) continue;
            reply.add(UserRoutes.member(store, company, user));
        }
        return reply;
    }

    private JsonElement departments(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("source_detail", array(object("status", "0", "row", "0", "data", data))));
        }
        for (JsonObject dep : store.rows(store.company(), "departments")) {
            data.add(object("Department_id", str(dep, "dep_id"), "Department_name", str(dep, "dep_name")));
        }
        return array(object("source_detail", array(object("status", "1", "row", String.valueOf(data.size()), "data", data))));
    }

    // Customers.

    private JsonElement addCustomers(JsonElement body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject add = e.getAsJsonObject();
            JsonObject company = store.company(str(add, "licen_code"));
            if (company == null) continue;
            String by = str(add, "CREATED_BY").isEmpty() ? str(add, "username") : str(add, "CREATED_BY");
            JsonObject customer = object("CUSTOMER_CODE", store.nextId("C"), "CUSTOMERNAME", str(add, "CUSTOMERNAME"),
                    "NAME", str(add, "First_NAME"), "PHONE_NBR", str(add, "PHONE_NBR"), "MOBILE", str(add, "MOBILE"),
                    "EMAIL", str(add, "EMAIL"), "FAX_NBR", str(add, "FAX_NBR"), "customer_rank", "", "access_user", str(add, "ACCESS_USER"),
                    "Approve", "1", "dep_id", str(store.user(str(add, "licen_code"), str(add, "username")), "dep_id"),
                    "CREATE_BY", by, "CREATE_DATE", str(add, "CREATED_DATE"), "MODIFY_DATE", Store.now());
            customer.addProperty("access_type", str(add, "ACCESS_TYPE").isEmpty() ? 1 : Integer.parseInt(str(add, "ACCESS_TYPE")));
            customer.add("addresses", new JsonArray());
            customer.add("contacts", new JsonArray());
            store.add(company, "customers", customer);
            data.add(object("CUSTOMER_CODE", str(customer, "CUSTOMER_CODE"), "APP_ID", str(add, "APP_ID"),
                    "MODIFIED_DATE", str(customer, "MODIFY_DATE")));
        }
        boolean added = data.size() > 0;
        return array(object("status", added ? "200" : "404", "massage", added ? "Success" : "License not found",
                "response_date", Store.now(), "data", data));
    }

    // Quotas, counted from the store.

    private JsonElement customerLimit(JsonElement body) {
        JsonObject company = store.company(str(first(body), "license"));
        if (company == null) {
            JsonObject reply = object("msg", "License not found", "data", array(object("status", "ERROR", "msg", "License not found")));
            reply.addProperty("status", 404);
            return array(reply);
        }
        int used = 0;
        for (JsonObject customer : store.rows(company, "customers")) used++;
        int limit = company.get("customer_limit").getAsInt();
        JsonObject reply = object("msg", "Success", "data", array(object("status", used < limit ? "SUCCESS" : "FAIL", "msg", used + "/" + limit)));
        reply.addProperty("status", 200);
        return array(reply);
    }

    private JsonElement userLimit(JsonElement body) {
        JsonObject company = store.company(str(first(body), "license"));
        int used = 0;
        int limit = 0;
        if (company != null) {
            for (JsonObject user : store.rows(company, "users")) {
                if (str(user, "active").equals("1")) used++;
            }
            limit = company.get("user_limit").getAsInt();
        }
        JsonObject reply = object("msg", company == null ? "License not found" : used + "/" + limit);
        reply.addProperty("status", company != null && used < limit ? 1 : 0);
        reply.addProperty("user_limit", limit);
        reply.addProperty("user_limit_use", used);
        return array(reply);
    }

    // Work time.

    private JsonElement uploadWorkTime(JsonElement body) {
        JsonObject b = first(body);
        JsonObject company = store.company(str(b, "license"));
        JsonArray data = new JsonArray();
        if (company == null) {
            return array(object("source_detail", array(object("status", "0", "data", data))));
        }
        for (JsonElement e : b.has("data") ? b.getAsJsonArray("data") : new JsonArray()) {
            JsonObject up = e.getAsJsonObject();
            JsonObject row = store.row(company, "work_times", "id", str(up, "id"));
            if (row == null && !str(up, "worktime_id").isEmpty()) {
                row = store.row(company, "work_times", "id", str(up, "worktime_id"));
            }
            if (row == null) {
                row = object("id", store.nextId("W"), "work_id", str(up, "id"), "cdate", Store.now());
                store.add(company, "work_times", row);
            }
            for (String key : new String[]{"username", "work_date", "work_start_time", "work_end_time", "latitude_start",
                    "longtitude_start", "latitude_end", "longtitude_end"}) {
                row.addProperty(key, str(up, key));
            }
            JsonObject user = store.user(str(b, "license"), str(up, "username"));
            row.addProperty("member_id", str(user, "emp_code"));
            row.addProperty("address_start", place(str(up, "latitude_start"), str(up, "longtitude_start"), "T"));
            row.addProperty("address_start_en", place(str(up, "latitude_start"), str(up, "longtitude_start"), "E"));
            row.addProperty("address_end", place(str(up, "latitude_end"), str(up, "longtitude_end"), "T"));
            row.addProperty("address_end_en", place(str(up, "latitude_end"), str(up, "longtitude_end"), "E"));
            row.addProperty("mdate", Store.now());
            row.addProperty("mby", str(up, "mby").isEmpty() ? str(up, "username") : str(up, "mby"));
            data.add(object("OLD_CODE", str(up, "id"), "NEW_CODE", str(row, "id"),
                    "address_start", str(row, "address_start"), "address_end", str(row, "address_end"),
                    "address_start_en", str(row, "address_start_en"), "address_end_en", str(row, "address_end_en")));
        }
        return array(object("source_detail", array(object("status", "1", "data", data))));
    }

    private JsonElement downloadWorkTime(JsonElement body) {
        JsonObject b = first(body);
        JsonArray data = new JsonArray();
        if (store.user(str(b, "license"), str(b, "username")) == null) {
            return array(object("source_detail", array(object("status", "0", "count_row", "0", "data", data))));
        }
        for (JsonObject row : store.rows(store.company(), "work_times")) {
            if (str(row, "username").equalsIgnoreCase(str(b, "username")) && newer(row, "mdate", str(b, "st_date"))) {
                data.add(row.deepCopy());
            }
        }
        return array(object("source_detail", array(object("status", "1", "count_row", String.valueOf(data.size()), "data", data))));
    }

    /** The sub-district, district, province and postcode nearest to a position, in Thai (T) or English (E). */
    private String place(String lat, String lng, String language) {
        if (lat.isEmpty() || lng.isEmpty()) return "";
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject area : store.rows(null, "thai_areas")) {
            double dLat = area.get("lat").getAsDouble() - Double.parseDouble(lat);
            double dLng = area.get("lng").getAsDouble() - Double.parseDouble(lng);
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = area;
            }
        }
        return nearest == null ? "" : str(nearest, "TAM_" + language + "NAME") + " " + str(nearest, "AMP_" + language + "NAME")
                + " " + str(nearest, "PROV_" + language + "NAME") + " " + str(nearest, "POSTCODE");
    }

    private JsonElement logFakeGps(JsonElement body) {
        int stored = 0;
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : array(body)) {
            JsonObject company = store.company(str(e.getAsJsonObject(), "license_code"));
            if (company == null) continue;
            JsonObject log = e.getAsJsonObject().deepCopy();
            log.addProperty("cdate", Store.now());
            store.add(company, "fake_gps_logs", log);
            stored++;
        }
        return array(object("status", stored > 0 ? "200" : "404", "massage", stored > 0 ? "Success" : "License not found"));
    }

    // JSON helpers.

    static JsonElement parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonNull() ? new JsonObject() : e;
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** The body's object: itself, or the first item of a list. */
    static JsonObject first(JsonElement body) {
        if (body.isJsonArray()) {
            JsonArray list = body.getAsJsonArray();
            return list.size() > 0 && list.get(0).isJsonObject() ? list.get(0).getAsJsonObject() : new JsonObject();
        }
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** An object of key, value pairs; values are strings, numbers or JSON. */
    static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) o.add((String) pairs[i], (JsonElement) value);
            else if (value instanceof Number) o.addProperty((String) pairs[i], (Number) value);
            else o.addProperty((String) pairs[i], (String) value);
        }
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) a.add(item);
        return a;
    }

    static int count(Iterable<JsonObject> rows, String dateKey, String since) {
        int n = 0;
        for (JsonObject row : rows) {
            if (newer(row, dateKey, since)) n++;
        }
        return n;
    }

    static String flag(int count) {
        return count > 0 ? "1" : "0";
    }
}
