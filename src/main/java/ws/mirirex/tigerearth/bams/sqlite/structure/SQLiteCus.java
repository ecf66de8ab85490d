/*
 * Holds one customer record as seventeen string fields, filled through one of the constructors or
 * through the per-field setters. The 15-argument constructor leaves the two picture path fields
 * null, and the 17-argument one sets them as well. The no-argument constructor leaves every field
 * null, so a caller can fill it piece by piece with setters. No value is parsed or checked, so
 * dates, codes and phone numbers stay exactly as the caller passed them.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class SQLiteCus {

    /**
     * Starts with every field null, so a caller using this form must set each value it needs
     * through the setters below.
     */
    public SQLiteCus(){}

    /**
     * All fifteen arguments are strings, so a swapped pair still compiles; callers must keep this
     * exact order. pic_icon_path and pic_big_path stay null with this form.
     */
    public SQLiteCus(String CREATED_BY, String CREATED_DATE, String CUSTOMERGROUP, String CUSTOMERNAME, String CUSTOMERTYPE, String CUSTOMER_CODE, String EMAIL, String GENDER, String LASTVISIT, String MOBILE, String APP_ID, String NAME, String PHONE_NBR, String SURNAME, String Sales) {
        this.CREATED_BY = CREATED_BY;
        this.CREATED_DATE = CREATED_DATE;
        this.CUSTOMERGROUP = CUSTOMERGROUP;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.CUSTOMERTYPE = CUSTOMERTYPE;
        this.CUSTOMER_CODE = CUSTOMER_CODE;
        this.EMAIL = EMAIL;
        this.GENDER = GENDER;
        this.LASTVISIT = LASTVISIT;
        this.MOBILE = MOBILE;
        this.APP_ID = APP_ID;
        this.NAME = NAME;
        this.PHONE_NBR = PHONE_NBR;
        this.SURNAME = SURNAME;
        this.Sales = Sales;
    }

    /**
     * Takes the same fifteen values as the shorter form, followed by the two picture paths:
     * pic_icon_path is argument sixteen and pic_big_path argument seventeen.
     */
    public SQLiteCus(String CREATED_BY, String CREATED_DATE, String CUSTOMERGROUP, String CUSTOMERNAME, String CUSTOMERTYPE, String CUSTOMER_CODE, String EMAIL, String GENDER, String LASTVISIT, String MOBILE, String APP_ID, String NAME, String PHONE_NBR, String SURNAME, String Sales,String pic_icon_path,String pic_big_path) {
        this.CREATED_BY = CREATED_BY;
        this.CREATED_DATE = CREATED_DATE;
        this.CUSTOMERGROUP = CUSTOMERGROUP;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.CUSTOMERTYPE = CUSTOMERTYPE;
        this.CUSTOMER_CODE = CUSTOMER_CODE;
        this.EMAIL = EMAIL;
        this.GENDER = GENDER;
        this.LASTVISIT = LASTVISIT;
        this.MOBILE = MOBILE;
        this.APP_ID = APP_ID;
        this.NAME = NAME;
        this.PHONE_NBR = PHONE_NBR;
        this.SURNAME = SURNAME;
        this.Sales = Sales;
        this.pic_icon_path = pic_icon_path;
        this.pic_big_path = pic_big_path;
    }

    /**
     * Every field is a plain String with no default, so any field not given to a constructor or
     * setter stays null.
     */
    private String CREATED_BY;
    private String CREATED_DATE;
    private String CUSTOMERGROUP;
    private String CUSTOMERNAME;
    private String CUSTOMERTYPE;
    private String CUSTOMER_CODE;

    private String EMAIL;
    private String GENDER;
    private String LASTVISIT;
    private String MOBILE;
    private String APP_ID;

    private String NAME;
    private String PHONE_NBR;
    private String SURNAME;
    private String Sales;

    /**
     * Only the 17-argument constructor or the matching setters assign these two paths.
     */
    private String pic_icon_path;
    private String pic_big_path;

    public void setCREATED_BY(String CREATED_BY) {
        this.CREATED_BY = CREATED_BY;
    }

    public void setCREATED_DATE(String CREATED_DATE) {
        this.CREATED_DATE = CREATED_DATE;
    }

    public void setCUSTOMERGROUP(String CUSTOMERGROUP) {
        this.CUSTOMERGROUP = CUSTOMERGROUP;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public void setCUSTOMERTYPE(String CUSTOMERTYPE) {
        this.CUSTOMERTYPE = CUSTOMERTYPE;
    }

    public void setCUSTOMER_CODE(String CUSTOMER_CODE) {
        this.CUSTOMER_CODE = CUSTOMER_CODE;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public void setLASTVISIT(String LASTVISIT) {
        this.LASTVISIT = LASTVISIT;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPHONE_NBR(String PHONE_NBR) {
        this.PHONE_NBR = PHONE_NBR;
    }

    public void setSURNAME(String SURNAME) {
        this.SURNAME = SURNAME;
    }

    /**
     * The parameter is lower-case while the field is capitalised, so this plain assignment reaches
     * the field without needing this.
     */
    public void setSales(String sales) {
        Sales = sales;
    }

    public void setPic_icon_path(String pic_icon_path) {
        this.pic_icon_path = pic_icon_path;
    }

    public void setPic_big_path(String pic_big_path) {
        this.pic_big_path = pic_big_path;
    }
}
