/*
 * Connects the visit history view to the network call. start lets the view set up its empty list,
 * and loadVisitHistory sends a request body, then forwards the result rows or the error message
 * back to the view.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.retrofit.Callback;

public class CustomerVisitHistoryPresenter   implements CustomerVisitHistoryContract.Presenter {
    CustomerVisitHistoryContract.View view ;
    public CustomerVisitHistoryPresenter(CustomerVisitHistoryContract.View view){
        this.view  = view;
    }
    @Override
    public void start() {
        view.init();
    }

    @Override
    public void loadVisitHistory(String cusId, String username,String license) {
        NetworkingCustomerVisitHistory.getvisitHistory(new CustomerVisitHistoryBody(cusId,license,username,""), new Callback<ArrayList<CustomerVisitHistory>>() {
            @Override
            public void returnResult(ArrayList<CustomerVisitHistory> result) {
                // Only the first element's data list reaches the view.
                view.loadDataInList(result.get(0).data);
            }

            @Override
            public void returnError(String result) {
                view.showError(result);
            }
        });

    }
}
