/*
 * Carries the device's sync watermarks to the server in one request: who is asking, and for each
 * local table the time it last changed, so the server can compare them with its own data. It is a
 * plain holder with no getters, and its values go out only through serialization of the private
 * fields. The short constructor fills everything but the two restore times, which stay null. The
 * long one chains to it and then sets them, so both the trash check and the regular check build
 * the same shape.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

/**
 * Body of pdaCheckSync: the last-update time of each local table, in the order the sync
 * presenters pass them. The trash check adds the two restore times of trashed customers.
 */
public class CheckSyncNode {

    private String username;
    private String license;
    private String user_list;
    private String not_avaliable_lastupdate;
    private String avaliable_lastupdate;
    private String address_lastupdate;
    private String contact_lastupdate;
    private String cusaddtype_lastupdate;
    private String custype_lastupdate;
    private String cusgroup_lastupdate;
    private String thai_lastupdate;
    private String visitplanline_lastupdate;
    private String visittodoline_lastupdate;
    private String visittodo_lastupdate;
    private String visittodotag_lastupdate;
    private String visitquestion_lastupdate;
    private String pdaquesform_lastupdate;
    private String pdaquesformline_lastupdate;
    private String visitquesforlog_lastupdate;
    private String visitquechoice_lastupdate;
    private String visitanschoice_lastupdate;
    private String visitSalestarget_lastupdate;
    private String visitmember_lastupdate;
    private String visitdepartment_lastupdate;
    /**
     * Spelled last_update, unlike its neighbours; the key goes out exactly as written.
     */
    private String work_time_last_update;
    private String stamp_lastupdate;
    private String group_checkpoint_lastupdate;
    private String check_point_lastupdate;
    /**
     * Null unless the long constructor is used; Gson by default leaves null fields out of the
     * JSON, so a regular check sends neither restore key.
     */
    private String restore_available;
    private String restore_not_available;

    /**
     * Every parameter is a String and they are bound by position, so the compiler can't catch two
     * times passed in swapped places; callers must follow this exact order, which matches the
     * field order.
     */
    public CheckSyncNode(String username, String license, String user_list,
            String not_avaliable_lastupdate, String avaliable_lastupdate, String address_lastupdate,
            String contact_lastupdate, String cusaddtype_lastupdate, String custype_lastupdate,
            String cusgroup_lastupdate, String thai_lastupdate, String visitplanline_lastupdate,
            String visittodoline_lastupdate, String visittodo_lastupdate,
            String visittodotag_lastupdate, String visitquestion_lastupdate,
            String pdaquesform_lastupdate, String pdaquesformline_lastupdate,
            String visitquesforlog_lastupdate, String visitquechoice_lastupdate,
            String visitanschoice_lastupdate, String visitSalestarget_lastupdate,
            String visitmember_lastupdate, String visitdepartment_lastupdate,
            String work_time_last_update, String stamp_lastupdate,
            String group_checkpoint_lastupdate, String check_point_lastupdate) {
        // Values are stored as given, null or empty included; nothing is checked or parsed here.
        this.username = username;
        this.license = license;
        this.user_list = user_list;
        this.not_avaliable_lastupdate = not_avaliable_lastupdate;
        this.avaliable_lastupdate = avaliable_lastupdate;
        this.address_lastupdate = address_lastupdate;
        this.contact_lastupdate = contact_lastupdate;
        this.cusaddtype_lastupdate = cusaddtype_lastupdate;
        this.custype_lastupdate = custype_lastupdate;
        this.cusgroup_lastupdate = cusgroup_lastupdate;
        this.thai_lastupdate = thai_lastupdate;
        this.visitplanline_lastupdate = visitplanline_lastupdate;
        this.visittodoline_lastupdate = visittodoline_lastupdate;
        this.visittodo_lastupdate = visittodo_lastupdate;
        this.visittodotag_lastupdate = visittodotag_lastupdate;
        this.visitquestion_lastupdate = visitquestion_lastupdate;
        this.pdaquesform_lastupdate = pdaquesform_lastupdate;
        this.pdaquesformline_lastupdate = pdaquesformline_lastupdate;
        this.visitquesforlog_lastupdate = visitquesforlog_lastupdate;
        this.visitquechoice_lastupdate = visitquechoice_lastupdate;
        this.visitanschoice_lastupdate = visitanschoice_lastupdate;
        this.visitSalestarget_lastupdate = visitSalestarget_lastupdate;
        this.visitmember_lastupdate = visitmember_lastupdate;
        this.visitdepartment_lastupdate = visitdepartment_lastupdate;
        this.work_time_last_update = work_time_last_update;
        this.stamp_lastupdate = stamp_lastupdate;
        this.group_checkpoint_lastupdate = group_checkpoint_lastupdate;
        this.check_point_lastupdate = check_point_lastupdate;
    }

    /**
     * Takes the same 28 values in the same order, plus the two restore times at the end.
     */
    public CheckSyncNode(String username, String license, String user_list,
            String not_avaliable_lastupdate, String avaliable_lastupdate, String address_lastupdate,
            String contact_lastupdate, String cusaddtype_lastupdate, String custype_lastupdate,
            String cusgroup_lastupdate, String thai_lastupdate, String visitplanline_lastupdate,
            String visittodoline_lastupdate, String visittodo_lastupdate,
            String visittodotag_lastupdate, String visitquestion_lastupdate,
            String pdaquesform_lastupdate, String pdaquesformline_lastupdate,
            String visitquesforlog_lastupdate, String visitquechoice_lastupdate,
            String visitanschoice_lastupdate, String visitSalestarget_lastupdate,
            String visitmember_lastupdate, String visitdepartment_lastupdate,
            String work_time_last_update, String stamp_lastupdate,
            String group_checkpoint_lastupdate, String check_point_lastupdate,
            String restore_available, String restore_not_available) {
        // Chaining keeps a single place that assigns the 28 shared fields, so a field added there
        // reaches both forms.
        this(username, license, user_list, not_avaliable_lastupdate, avaliable_lastupdate,
                address_lastupdate, contact_lastupdate, cusaddtype_lastupdate, custype_lastupdate,
                cusgroup_lastupdate, thai_lastupdate, visitplanline_lastupdate,
                visittodoline_lastupdate, visittodo_lastupdate, visittodotag_lastupdate,
                visitquestion_lastupdate, pdaquesform_lastupdate, pdaquesformline_lastupdate,
                visitquesforlog_lastupdate, visitquechoice_lastupdate, visitanschoice_lastupdate,
                visitSalestarget_lastupdate, visitmember_lastupdate, visitdepartment_lastupdate,
                work_time_last_update, stamp_lastupdate, group_checkpoint_lastupdate,
                check_point_lastupdate);
        // Set after the chained call, since Java requires this(...) to come first in a
        // constructor.
        this.restore_available = restore_available;
        this.restore_not_available = restore_not_available;
    }
}
