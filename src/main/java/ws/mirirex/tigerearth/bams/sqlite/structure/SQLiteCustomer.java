/*
 * Carries one customer row as twenty string values that are fixed at construction. The class
 * offers a single all-argument constructor and a getter for each field, with no setters. Dates,
 * status values and flags such as uploadstatus and trashs are kept as text exactly as passed, so
 * any comparison or conversion happens in the caller.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class SQLiteCustomer {

    /**
     * None of these fields is final, yet only the constructor assigns them, so an instance keeps
     * the values it was built with.
     */
    private String number;
    private String code;
    private String customer_name;
    private String name;
    private String surname;
    private String phone;
    private String fax;
    private String mobile;
    private String email;
    private String createdate;
    private String createby;
    private String onerpcode;
    private String sales;
    private String modifydate;
    private String activitydatefrom;
    private String activedateto;
    private String createfrom;
    private String uploadstatus;
    private String trashs;
    private String last_update;

    /**
     * All twenty parameters are strings, so the compiler cannot catch a swapped pair. Callers must
     * pass them in this exact order; for example, createdate is tenth and createby is eleventh.
     */
    public SQLiteCustomer(String number, String code, String customer_name, String name, String surname, String phone, String fax, String mobile, String email, String createdate, String createby, String onerpcode, String sales, String modifydate, String activitydatefrom, String activedateto, String createfrom, String uploadstatus, String trashs, String last_update) {
        this.number = number;
        this.code = code;
        this.customer_name = customer_name;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.fax = fax;
        this.mobile = mobile;
        this.email = email;
        this.createdate = createdate;
        this.createby = createby;
        this.onerpcode = onerpcode;
        this.sales = sales;
        this.modifydate = modifydate;
        this.activitydatefrom = activitydatefrom;
        this.activedateto = activedateto;
        this.createfrom = createfrom;
        this.uploadstatus = uploadstatus;
        this.trashs = trashs;
        this.last_update = last_update;
    }

    public String getNumber(){
        return number;
    }

    public String getCode(){
        return code;
    }

    public String getCustomer_name(){
        return customer_name;
    }

    public  String getName(){
        return name;
    }

    public String getSurname(){
        return  surname;
    }

    public String getPhone(){
        return phone;
    }

    public String getFax(){
        return fax;
    }

    public String getMobile(){
        return mobile;
    }

    public String getEmail(){
        return email;
    }

    public String getCreatedate(){
        return createdate;
    }

    public String getCreateby(){
        return  createby;
    }

    public String getOnerpcode(){
        return onerpcode;
    }

    public String getSales(){
        return sales;
    }

    public String getModifydate(){
        return modifydate;
    }

    public String getActivitydatefrom(){
        return activitydatefrom;
    }

    /**
     * Returns activedateto, the counterpart of activitydatefrom. Each getter name follows its own
     * field's spelling.
     */
    public String getActivedateto(){
        return activedateto;
    }

    public String getCreatefrom(){
        return  createfrom;
    }

    public String getUploadstatus(){
        return uploadstatus;
    }

    public String getTrashs(){
        return trashs;
    }

    /**
     * Returns the string exactly as it was given to the constructor, including null.
     */
    public String getLast_update(){
        return last_update;
    }

}
