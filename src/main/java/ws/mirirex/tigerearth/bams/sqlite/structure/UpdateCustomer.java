/*
 * Carries a customer update as strings: customer code and name, contact name and surname, phone,
 * mobile, email, fax, creator, username, licen_code and token_key. Optional extras are access type
 * and user, beacon_id and Auto_checkin. Three constructors fill three different field sets.
 * Getters expose the customer, contact, access and username fields; APP_ID, licen_code, token_key,
 * beacon_id and Auto_checkin have no getter.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class UpdateCustomer {
    private String APP_ID;
    private String CUSTOMERCODE;
    private String  CUSTOMERNAME;
    private String NAME;
    private String SURNAME;
    private String PHONE_NBR;
    private String MOBILE;
    private String EMAIL;
    private String CREATED_BY;

    private String username;
    private String FAX_NBR;
    private String licen_code;
    private  String token_key ;

    /**
     * The thirteen-argument constructor leaves these null.
     */
    private String ACCESS_TYPE;
    private String ACCESS_USER;

    /**
     * Only the seventeen-argument constructor sets these. The other two constructors leave
     * beacon_id null and Auto_checkin at 0.
     */
    private String beacon_id;
    private int Auto_checkin;

    /**
     * Parameters follow field declaration order, unlike the other two constructors. ACCESS_TYPE,
     * ACCESS_USER, beacon_id and Auto_checkin stay unset.
     */
    public UpdateCustomer(String APP_ID, String CUSTOMERCODE, String CUSTOMERNAME, String NAME, String SURNAME, String PHONE_NBR, String MOBILE, String EMAIL, String CREATED_BY, String username, String FAX_NBR,String licen_code,String token_key) {
        this.APP_ID = APP_ID;
        this.CUSTOMERCODE = CUSTOMERCODE;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.NAME = NAME;
        this.SURNAME = SURNAME;
        this.PHONE_NBR = PHONE_NBR;
        this.MOBILE = MOBILE;
        this.EMAIL = EMAIL;
        this.CREATED_BY = CREATED_BY;
        this.username = username;
        this.FAX_NBR = FAX_NBR;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }

    /**
     * The text parameters come in a different order from the thirteen-argument constructor:
     * CREATED_BY is second, and licen_code comes before username. A call written for one
     * constructor cannot simply be reused for the other, and because all are Strings a misordered
     * call still compiles.
     */
    public UpdateCustomer(String APP_ID,String CREATED_BY,String CUSTOMERCODE,String CUSTOMERNAME,String EMAIL,String FAX_NBR,String MOBILE,String NAME,String PHONE_NBR,String SURNAME,String licen_code,String username,String ACCESS_TYPE,String ACCESS_USER,String token_key,String beacon_id,int Auto_checkin) {
        this.APP_ID = APP_ID;
        this.CUSTOMERCODE = CUSTOMERCODE;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.NAME = NAME;
        this.SURNAME = SURNAME;
        this.PHONE_NBR = PHONE_NBR;
        this.MOBILE = MOBILE;
        this.EMAIL = EMAIL;
        this.CREATED_BY = CREATED_BY;
        this.username = username;
        this.FAX_NBR = FAX_NBR;
        this.licen_code = licen_code;
        this.token_key = token_key;
        this.ACCESS_TYPE = ACCESS_TYPE;
        this.ACCESS_USER = ACCESS_USER;
        this.beacon_id = beacon_id;
        this.Auto_checkin = Auto_checkin;
    }

    /**
     * Uses the same fifteen leading parameters as the seventeen-argument constructor. It drops
     * beacon_id and Auto_checkin, which stay null and 0.
     */
    public UpdateCustomer(String APP_ID,String CREATED_BY,String CUSTOMERCODE,String CUSTOMERNAME,String EMAIL,String FAX_NBR,String MOBILE,String NAME,String PHONE_NBR,String SURNAME,String licen_code, String username, String ACCESS_TYPE, String ACCESS_USER, String token_key) {
        this.APP_ID = APP_ID;
        this.CUSTOMERCODE = CUSTOMERCODE;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.NAME = NAME;
        this.SURNAME = SURNAME;
        this.PHONE_NBR = PHONE_NBR;
        this.MOBILE = MOBILE;
        this.EMAIL = EMAIL;
        this.CREATED_BY = CREATED_BY;
        this.username = username;
        this.FAX_NBR = FAX_NBR;
        this.licen_code = licen_code;
        this.token_key = token_key;
        this.ACCESS_TYPE = ACCESS_TYPE;
        this.ACCESS_USER = ACCESS_USER;
    }

    public String getCUSTOMERCODE() {
        return CUSTOMERCODE;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public String getNAME() {
        return NAME;
    }

    public String getSURNAME() {
        return SURNAME;
    }

    public String getPHONE_NBR() {
        return PHONE_NBR;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }



    public String getFAX_NBR() {
        return FAX_NBR;
    }

    public String getACCESS_TYPE() {
        return ACCESS_TYPE;
    }

    public String getACCESS_USER() {
        return ACCESS_USER;
    }

    public String getUsername() {
        return username;
    }


}
