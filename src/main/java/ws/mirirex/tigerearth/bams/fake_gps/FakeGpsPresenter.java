/*
 * Sends a list of UploadLogFakeGPS records to a server through APIClientNode and reports back
 * through a ListenerResponse.add_log_fake_gps callback. The request runs on the RxJava io
 * scheduler, and its results are delivered on the Android main thread. Only one request is tracked
 * at a time: each call disposes the subscription held in mDisposable before it starts a new one.
 */
package ws.mirirex.tigerearth.bams.fake_gps;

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
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class FakeGpsPresenter {
    private Context context;
    private Disposable mDisposable = null;
    /**
     * Port string passed to APIClientNode.getApiInstance, together with 10L, on every request.
     */
    private String port = "9988";

    public FakeGpsPresenter(Context context) {
        this.context = context;
    }

    public void addLogFakeGPSService(ArrayList<UploadLogFakeGPS> params, final ListenerResponse.add_log_fake_gps responseListener){
        // Disposing the earlier subscription stops its observer from receiving events, so a
        // superseded request never calls the listener.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // onStart runs on the calling thread, before the request is subscribed.
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, port,10L).addLogFakeGPS(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<LogOutNodeResponse>>() {
                    @Override
                    public void onNext(List<LogOutNodeResponse> addLogFakeGPSResponses) {
                        Log.d("FakeGpsPresenter","addLogSyncService Response: " + Utils.getGson().toJson(addLogFakeGPSResponses ));
                        // The cast requires the emitted List to be an ArrayList, or it throws
                        // ClassCastException.
                        responseListener.onResponse((ArrayList<LogOutNodeResponse>) addLogFakeGPSResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the throwable's message reaches the listener, and that message can
                        // be null.
                        responseListener.onError(e.getMessage());
                    }

                    // Completion is ignored, so the listener sees only onStart, onResponse and
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
