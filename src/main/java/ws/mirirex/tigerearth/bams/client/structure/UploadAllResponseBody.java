package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadAllResponseBody {


    /**
     * This status sits beside source_detail, which carries its own status, so a reply has two
     * separate status values before any data entry is reached.
     */
    @SerializedName("status")
    @Expose
    public String status = "";

    /**
     * Has no initializer, so it is null when the reply omits source_detail or when the object is
     * built with new.
     */
    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";

        /**
         * Null rather than empty when absent, so callers must check it before looping over
         * entries.
         */
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            @SerializedName("status")
            @Expose
            public String status = "";

            /**
             * Each of these eight lists starts null and stays null if its key is missing. An entry
             * may therefore carry some record kinds and not others.
             */
            @SerializedName("customer")
            @Expose
            public List<Customer> customer = null;

            @SerializedName("address")
            @Expose
            public List<Address> address = null;

            @SerializedName("contact")
            @Expose
            public List<Contact> contact = null;

            @SerializedName("visit")
            @Expose
            public List<Visit> visit = null;

            @SerializedName("todo")
            @Expose
            public List<Todo> todo = null;

            @SerializedName("qlog")
            @Expose
            public List<Qlog> qlog = null;

            @SerializedName("answer")
            @Expose
            public List<Answer> answer = null;

            @SerializedName("saletarget")
            @Expose
            public List<Saletarget> saletarget = null;

            public class Saletarget {

                /**
                 * Record status is initialized to "0", unlike the "" used at the two upper status
                 * levels.
                 */
                @SerializedName("status")
                @Expose
                public String status = "0";

                /**
                 * Keys are upper case in the reply and must match exactly, or the field keeps its
                 * initializer.
                 */
                @SerializedName("OLD_SALE_TARGET")
                @Expose
                public String oLDSALETARGET = "";

                @SerializedName("NEW_SALE_TARGET")
                @Expose
                public String nEWSALETARGET = "";

            }

            /**
             * Answer, Qlog, Visit, Contact, Address and Customer share Saletarget's three-field
             * shape: a status plus an old and a new code. They differ only in their upper-case key
             * names.
             */
            public class Answer {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_ANS_CODE")
                @Expose
                public String oLDANSCODE = "";

                @SerializedName("NEW_ANS_CODE")
                @Expose
                public String nEWANSCODE = "";

            }

            public class Qlog {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_QLOG_CODE")
                @Expose
                public String oLDQLOGCODE = "";

                @SerializedName("NEW_QLOG_CODE")
                @Expose
                public String nEWQLOGCODE = "";

            }

            public class Todo {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_TODO_CODE")
                @Expose
                public String oLDTODOCODE = "";

                @SerializedName("NEW_TODO_CODE")
                @Expose
                public String nEWTODOCODE = "";

                /**
                 * These four parent and sub fields are initialized to null, not "" like the code
                 * pair above, so callers must null-check them before comparing strings.
                 */
                @SerializedName("TODO_PARENT_ID")
                @Expose
                public String tODOPARENTID = null;

                @SerializedName("NEW_TODO_PARENT")
                @Expose
                public String nEWTODOPARENT = null;

                @SerializedName("TODO_SUB_ID")
                @Expose
                public String tODOSUBID = null;

                @SerializedName("NEW_TODO_SUB")
                @Expose
                public String nEWTODOSUB = null;

            }

            public class Visit {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_VISIT_CODE")
                @Expose
                public String oLDVISITCODE = "";

                @SerializedName("NEW_VISIT_CODE")
                @Expose
                public String nEWVISITCODE = "";

            }

            public class Contact {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_CONT_CODE")
                @Expose
                public String oLDCONTCODE = "";

                @SerializedName("NEW_CONT_CODE")
                @Expose
                public String nEWCONTCODE = "";

            }

            public class Address {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_ADDR_CODE")
                @Expose
                public String oLDADDRCODE = "";

                @SerializedName("NEW_ADDR_CODE")
                @Expose
                public String nEWADDRCODE = "";

            }

            public class Customer {

                @SerializedName("status")
                @Expose
                public String status = "0";

                @SerializedName("OLD_CUST_CODE")
                @Expose
                public String oLDCUSTCODE = "";

                @SerializedName("NEW_CUST_CODE")
                @Expose
                public String nEWCUSTCODE = "";

            }

        }

    }
}
