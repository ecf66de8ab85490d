/*
 * Requests the connectivity-check endpoint through APIClientNode and passes the outcome to a
 * ListenerResponse.checkInterNet callback. Both request methods follow the same path. Each cancels
 * any request still held in the shared disposable and calls onStart on the caller's thread. It
 * then runs the call on the io scheduler and hands the list or the error message back on the
 * Android main thread. They differ only in the client instance and endpoint method used, and the
 * test variant also logs the list as JSON.
 */
package ws.mirirex.tigerearth.bams.CheckInternet;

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
import ws.mirirex.tigerearth.bams.controller.Utils;

public class CheckInternetPresenter {
    /**
     * Holds the request in flight for either method, so starting one request also cancels a
     * pending one started by the other method.
     */
    private Disposable mDisposable = null;

    public void getCheckInternet(Context context, ListenerResponse.checkInterNet responseListener){
        // Disposing drops the earlier subscription, so its listener gets no late onResponse or
        // onError after the new onStart.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstanceCheckInternet(context,10L).pdacheck_internet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CheckInternetNodeResponse>>() {
                    @Override
                    public void onNext(List<CheckInternetNodeResponse> listServiceNode) {
                        responseListener.onResponse((ArrayList<CheckInternetNodeResponse>) listServiceNode);
                    }
                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }
                    // Completion is ignored; the listener learns of the result only through onNext
                    // or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getCheckInternetTest(Context context, ListenerResponse.checkInterNet responseListener){
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(context,"8009",10L).pdacheck_internet_test()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CheckInternetNodeResponse>>() {
                    @Override
                    public void onNext(List<CheckInternetNodeResponse> listServiceNode) {
                        Log.d("NetTAG","getCheckInternetTest: "+ Utils.getGson().toJson(listServiceNode));
                        responseListener.onResponse((ArrayList<CheckInternetNodeResponse>) listServiceNode);
                    }
                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }



}
