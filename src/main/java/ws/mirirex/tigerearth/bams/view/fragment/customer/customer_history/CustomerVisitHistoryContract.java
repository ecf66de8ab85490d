/*
 * Pairs the visit history presenter and view: the presenter's start calls init, and
 * loadVisitHistory ends in loadDataInList or showError.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import java.util.ArrayList;

public class CustomerVisitHistoryContract {
    interface Presenter {
        void start();
        void loadVisitHistory(String cusId, String username,String license);
    }

    interface View {

        void init();

        void loadDataInList(ArrayList<CustomerVisitHistory.Datum> data);

        void showError(String message);
    }
}
