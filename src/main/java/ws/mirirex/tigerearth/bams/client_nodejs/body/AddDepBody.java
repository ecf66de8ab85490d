/*
 * Groups department-related values into three holders: AddDepBody and its static nested
 * UserEditGroupBody and JoinGroupBody. Each is filled only through constructors, and any field a
 * constructor does not take stays null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class AddDepBody {

    private String Department_name;
    private String cby;
    private String license;
    private String token_key;
    private String Department_id;
    private String active;

    /**
     * Creation form: sets the name, cby, license and token key, and leaves Department_id, active
     * and mby null.
     */
    public AddDepBody(String department_name, String cby, String license, String token_key) {
        Department_name = department_name;
        this.cby = cby;
        this.license = license;
        this.token_key = token_key;
    }

    /**
     * active "2" ทั้งหมด  , 0 ปิดใช้งาน , 1 เปิดใช้งาน
     */
    public AddDepBody(String license, String token_key, String department_id, String active, String mby) {
        // Status-change form: sets license, token key, department id, active and mby, and leaves
        // Department_name and cby null. Passing five arguments rather than four is what picks this
        // form over the creation constructor.
        this.license = license;
        this.token_key = token_key;
        Department_id = department_id;
        this.active = active;
        this.mby = mby;
    }

    private String mby;

    public static class UserEditGroupBody {

        /**
         * Here license comes before token_key, but JoinGroupBody takes token_key before license.
         * Every parameter is a String, so a call with the two swapped still compiles.
         */
        public UserEditGroupBody(String department_id, String username, String mby, String license, String token_key) {
            Department_id = department_id;
            this.username = username;
            this.mby = mby;
            this.license = license;
            this.token_key = token_key;
        }

        private String Department_id;
        private String username;
        private String mby;
        private String license;
        private String token_key;
    }

    public static class JoinGroupBody {

        public JoinGroupBody(String username, String department_code, String mby, String token_key, String license) {
            this.username = username;
            Department_code = department_code;
            this.mby = mby;
            this.token_key = token_key;
            this.license = license;
        }

        private String username;
        private String Department_code;
        private String mby;
        private String token_key;
        private String license;



    }
}
