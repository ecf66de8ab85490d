/*
 * Sends the visit history request through the Retrofit API interface as an RxJava Observable and
 * relays each emitted list, or the error message, to the given Callback.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.client_nodejs.APIInterfaceNode;
import ws.mirirex.tigerearth.bams.retrofit.Callback;
import ws.mirirex.tigerearth.bams.retrofit.RetrofitAdapter;

public class NetworkingCustomerVisitHistory {
    public static void getvisitHistory(CustomerVisitHistoryBody body, final Callback<ArrayList<CustomerVisitHistory>> callback) {
        // Made on each request, so a changed host setting is followed.
        APIInterfaceNode api = RetrofitAdapter.getInstance().create(APIInterfaceNode.class);
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(mainThread()) delivers onNext and onError on the main thread, so callbacks may
        // update views directly.
        api.getvisithistory_customer(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<CustomerVisitHistory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<CustomerVisitHistory> datum) {
                        callback.returnResult(datum);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the Throwable's message is forwarded, so the callback never sees
                        // the exception type.
                        callback.returnError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
