/*
 * Gson reads a sync check reply into a status, a Datum of summed counts under "data" and a
 * DatumCheck of per-table check values under "data_chk". Every value is held as a String, so
 * counts and flags need parsing or text comparison before use. Gson builds this outer class
 * through its implicit no-argument constructor. A reply missing "status" therefore leaves "", and
 * one missing "data" or "data_chk" leaves null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckSyncNodeResponse {


    @SerializedName("status")
    @Expose
    public String status = "";

    /**
     * Null until the reply carries a "data" object; Gson then fills a new Datum from it.
     */
    @SerializedName("data")
    @Expose
    public Datum data = null;

    public class Datum {

        /**
         * Gson also accepts a JSON number for a String field and stores its text, so 12 arrives as
         * "12". Integer.parseInt("12") turns it back into 12 for arithmetic.
         */
        @SerializedName("sum_customer")
        @Expose
        public String sumCustomer = "";
        @SerializedName("sum_visit")
        @Expose
        public String sumVisit = "";
        @SerializedName("sum_todo")
        @Expose
        public String sumTodo = "";
        @SerializedName("sum_user")
        @Expose
        public String sumUser = "";
        @SerializedName("sum_worktime")
        @Expose
        public String sumWorktime = "";
    }

    /**
     * Each value is a String initialised to "0", so tests must compare with "0" as text rather
     * than with the number 0.
     */
    public class DatumCheck {
        @SerializedName("chk_cus")
        @Expose
        public String chk_cus = "0";
        @SerializedName("chk_cus_address")
        @Expose
        public String chk_cus_address = "0";
        @SerializedName("chk_cus_contact")
        @Expose
        public String chk_cus_contact = "0";
        @SerializedName("chk_cus_address_type")
        @Expose
        public String chk_cus_address_type = "0";
        @SerializedName("chk_cus_type")
        @Expose
        public String chk_cus_type = "0";
        @SerializedName("chk_cus_group")
        @Expose
        public String chk_cus_group = "0";
        @SerializedName("chk_thailand")
        @Expose
        public String chk_thailand = "0";
        @SerializedName("chk_visit_plan_line")
        @Expose
        public String chk_visit_plan_line = "0";
        @SerializedName("chk_visit_line_todo")
        @Expose
        public String chk_visit_line_todo = "0";
        @SerializedName("chk_todo")
        @Expose
        public String chk_todo = "0";
        @SerializedName("chk_todo_line")
        @Expose
        public String chk_todo_line = "0";
        @SerializedName("chk_ques")
        @Expose
        public String chk_ques = "0";
        @SerializedName("chk_ques_form")
        @Expose
        public String chk_ques_form = "0";
        @SerializedName("chk_ques_form_line")
        @Expose
        public String chk_ques_form_line = "0";
        @SerializedName("chk_ques_choice")
        @Expose
        public String chk_ques_choice = "0";
        @SerializedName("chk_ques_log")
        @Expose
        public String chk_ques_log = "0";
        @SerializedName("chk_ans_choice")
        @Expose
        public String chk_ans_choice = "0";
        @SerializedName("chk_sale_target")
        @Expose
        public String chk_sale_target = "0";
        @SerializedName("chk_member")
        @Expose
        public String chk_member = "0";
        @SerializedName("chk_department")
        @Expose
        public String chk_department = "0";
        @SerializedName("chk_work_time")
        @Expose
        public String chk_work_time = "0";
        @SerializedName("chk_stamp")
        @Expose
        public String chk_stamp = "0";
        @SerializedName("chk_group_checkpoint")
        @Expose
        public String chk_group_checkpoint = "0";
        @SerializedName("chk_check_point")
        @Expose
        public String chk_check_point = "0";
        @SerializedName("chk_cus_trashs")
        @Expose
        public String chk_cus_trashs = "0";
        @SerializedName("chk_cus_not_trashs")
        @Expose
        public String chk_cus_not_trashs = "0";
    }

    /**
     * Declared after the nested classes but bound like any other field, because Gson matches by
     * the key "data_chk" and not by position in the class.
     */
    @SerializedName("data_chk")
    @Expose
    public DatumCheck data_chk = null;

}
