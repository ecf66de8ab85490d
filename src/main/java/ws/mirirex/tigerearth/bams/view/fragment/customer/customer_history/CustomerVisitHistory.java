/*
 * Response model for the visit history request: status and message fields plus Datum rows holding
 * visit_date_in, username and fullname.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import java.util.ArrayList;

public class CustomerVisitHistory {

    public int status;
    public String massage;
    public String response_date;
    public ArrayList<Datum> data;

    public class Datum {

        public String visit_date_in;
        public String username;
        public String fullname;
    }
}
