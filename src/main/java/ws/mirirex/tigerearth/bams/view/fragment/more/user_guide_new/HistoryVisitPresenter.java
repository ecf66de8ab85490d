/*
 * Sends a user's visit-history request to the server and passes the result back through a
 * listener. Each call first cancels the previous subscription, then reports onStart, then runs the
 * request on the IO scheduler. The response list, or the error message, is delivered on the
 * Android main thread. Only one request is tracked at a time through mDisposable.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.content.Context;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitHistoryResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHIstoryUser;

public class HistoryVisitPresenter {
     /**
      * Subscription of the latest request; it is kept so the next call can cancel it.
      */
     private Disposable mDisposable=null;


    public void history_visit(Context mContext, final VisitHIstoryUser history, final ListenerResponse.getvisitHistoryNew responseListener) {
        // Disposing the earlier request stops its result from reaching the listener once a newer
        // request has begun.
        if (mDisposable != null) {mDisposable.dispose();}
        Log.d("KeemTAG", "uploadCustomerNew Gson: " + Utils.getGson().toJson(history));
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(mContext, "2255",10L).getvisitHistory(history)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<VisitHistoryResponse>>() {
                    @Override
                    public void onNext(List<VisitHistoryResponse> userResponse) {
                        // The listener takes an ArrayList, so the emitted List is cast to that
                        // type.
                        responseListener.onResponse((ArrayList<VisitHistoryResponse>) userResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is forwarded, and Throwable.getMessage() can be null.
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
