/*
 * Holds member account values: names, contact details, department, role, credentials, several
 * config strings, license and token key, all behind read-only getters. Three constructors fill
 * different subsets and are chosen by argument count (18, 17 or 5). Every field a constructor does
 * not take stays null, so which getters return null depends on the constructor used. There are no
 * setters, so values cannot change after construction.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class AddMemberBody {

    private String firstname;
    private String Lastname;
    private String nickname;
    private String Department_id;
    private String role_id;
    private String email;
    private String tel;
    private String tracking_config;
    private String gps_config;
    private String start_background_config;
    private String status_config;
    private String username;
    private String password;
    private String cby;
    private String empcode;
    private String mby;
    private String accuracy_config;
    private String over_speed_config;

    private String license;


    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return Lastname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDepartment_id() {
        return Department_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getTracking_config() {
        return tracking_config;
    }

    public String getGps_config() {
        return gps_config;
    }

    public String getStart_background_config() {
        return start_background_config;
    }

    public String getStatus_config() {
        return status_config;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCby() {
        return cby;
    }

    public String getEmpcode() {
        return empcode;
    }

    public String getMby() {
        return mby;
    }

    public String getAccuracy_config() {
        return accuracy_config;
    }

    public String getOver_speed_config() {
        return over_speed_config;
    }

    public String getLicense() {
        return license;
    }

    /**
     * This getter returns a field declared below it, which Java allows inside a method body.
     */
    public String getToken_key() {
        return token_key;
    }

    private String token_key;

    /**
     * 18-argument form: sets mby, accuracy_config and over_speed_config but leaves cby and empcode
     * null, so getCby and getEmpcode return null for objects built here.
     */
    public AddMemberBody(String firstname, String lastname, String nickname, String department_id, String role_id, String email, String tel, String tracking_config, String gps_config, String start_background_config, String status_config, String username, String password, String mby, String accuracy_config, String over_speed_config, String license, String token_key) {
        this.firstname = firstname;
        Lastname = lastname;
        this.nickname = nickname;
        Department_id = department_id;
        this.role_id = role_id;
        this.email = email;
        this.tel = tel;
        this.tracking_config = tracking_config;
        this.gps_config = gps_config;
        this.start_background_config = start_background_config;
        this.status_config = status_config;
        this.username = username;
        this.password = password;
        this.mby = mby;
        this.accuracy_config = accuracy_config;
        this.over_speed_config = over_speed_config;
        this.license = license;
        this.token_key = token_key;
    }

    /**
     * 17-argument form: the mirror of the one above. It sets cby and empcode, and mby,
     * accuracy_config and over_speed_config stay null. The first thirteen parameters match in
     * order, so adding or dropping one argument silently switches which constructor is called.
     */
    public AddMemberBody(String firstname, String lastname, String nickname, String department_id, String role_id, String email, String tel, String tracking_config, String gps_config, String start_background_config, String status_config, String username, String password, String cby, String empcode, String license, String token_key) {
        this.firstname = firstname;
        Lastname = lastname;
        this.nickname = nickname;
        Department_id = department_id;
        this.role_id = role_id;
        this.email = email;
        this.tel = tel;
        this.tracking_config = tracking_config;
        this.gps_config = gps_config;
        this.start_background_config = start_background_config;
        this.status_config = status_config;
        this.username = username;
        this.password = password;
        this.cby = cby;
        this.empcode = empcode;
        this.license = license;
        this.token_key = token_key;
    }


    /**
     * Five-argument form: sets only department id, mby, license, token key and username. Username
     * comes last here, unlike in the longer forms, and the name, contact and config getters all
     * return null.
     */
    public AddMemberBody(String department_id, String mby, String license, String token_key,String username) {
        Department_id = department_id;
        this.mby = mby;
        this.license = license;
        this.token_key = token_key;
        this.username = username;
    }
}
