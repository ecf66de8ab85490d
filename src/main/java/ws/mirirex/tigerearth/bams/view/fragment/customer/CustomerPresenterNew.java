/*
 * Sends customer, address, visit plan, visit to-do and Qlog records to a remote API, and fetches
 * visit history and visit activity history, reporting each result to a listener the caller
 * supplies. Every public method follows the same path: cancel any request this presenter already
 * has running, call the listener's onStart, get an API client from APIClientNode, subscribe to the
 * matching endpoint on the IO scheduler, and deliver results on the Android main thread. A
 * successful emission goes to onResponse as an ArrayList, and a failure goes to onError as the
 * exception's message; completion itself is not reported. All methods share one subscription
 * field, so one presenter instance runs at most one request at a time, and starting any call
 * cancels the previous one, whatever its kind.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.app.Activity;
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
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitActivityNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitActivityBody;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;

/**
 * The only state is the subscription below, so a screen that needs two requests in flight at once
 * needs two instances of this presenter.
 */
public class CustomerPresenterNew {
    /**
     * Holds the subscription of the most recently started request and stays null until the first
     * call. It is replaced, not cleared, when a request ends, so a later call may dispose a
     * subscription that has already finished, which RxJava treats as a no-op. Example: calling
     * uploadCustomerNew and then uploadAddressNew before the first reply disposes the customer
     * upload, so its listener has seen onStart but gets neither onResponse nor onError.
     */
    private Disposable mDisposable = null;

    /**
     * Uploads new customer records through the two-argument client overload. Unlike the other
     * methods, it logs the request body as JSON rather than the reply, and it does so before
     * onStart, so the whole list is serialized on the calling thread.
     */
    public void uploadCustomerNew(Context context, ArrayList<AddCustomer> body, final ListenerResponse.uploadCustomerNew responseListener) {
        // Cancels any request still running from this presenter, of any kind, so only the newest
        // listener receives a result.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        Log.d("AppTAG","uploadCustomerNew Gson: "+Utils.getGson().toJson(body));
        // onStart fires synchronously on the caller's thread before the request is subscribed; if
        // another call later cancels this request, no matching onResponse or onError follows.
        responseListener.onStart();

        // subscribeOn moves the network call to the IO scheduler and observeOn posts every
        // callback to the main thread, so the listener may update views directly; the returned
        // observer is stored so that the next call can cancel it.
        mDisposable = APIClientNode.getApiInstance(context, 10L).uploadCustomerNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadCustomerNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadCustomerNodeNewResponse> response) {
                        // The listener takes an ArrayList, so the emitted List is cast; this
                        // relies on the API client producing an ArrayList, and any other list
                        // class would throw ClassCastException inside onNext.
                        responseListener.onResponse((ArrayList<UploadCustomerNodeNewResponse>) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the listener, not the Throwable, so the
                        // exception type is lost, and the string is null for exceptions created
                        // without a message.
                        responseListener.onError(e.getMessage());
                    }

                    // Completion is ignored, so a stream that completes without emitting leaves
                    // the listener with only onStart.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends edits to existing customers through the same client overload as uploadCustomerNew,
     * with the same listener type and response class; nothing is logged.
     */
    public void updateCustomerNew(Context context, ArrayList<UpdateCustomer> body, final ListenerResponse.uploadCustomerNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).updateCustomerNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadCustomerNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadCustomerNodeNewResponse> response) {
                        responseListener.onResponse((ArrayList<UploadCustomerNodeNewResponse>) response);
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
    /**
     * Makes the same request as updateCustomerNew, differing only in the client, which comes from
     * the overload that also takes the string "9099".
     */
    public void updateCustomerNew2(Context context, ArrayList<UpdateCustomer> body, final ListenerResponse.uploadCustomerNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context,"9099", 10L).updateCustomerNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadCustomerNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadCustomerNodeNewResponse> response) {
                        responseListener.onResponse((ArrayList<UploadCustomerNodeNewResponse>) response);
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

    /**
     * Calls the API's uploadAddressNewbeacon endpoint, the same one used by uploadAddressNewbeacon
     * below; the two methods differ only in that this one gets its client through the overload
     * taking "9099".
     */
    public void uploadAddressNew(final Activity activity, final ArrayList<AddAddress> body, final ListenerResponse.uploadAddressNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(activity,"9099", 10L).uploadAddressNewbeacon(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadAddressNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadAddressNodeNewResponse> response) {
                        // The reply is serialized to JSON for the debug log on the main thread
                        // before the listener runs, so a large response delays onResponse by the
                        // time serialization takes.
                        Log.d("AppTAG","uploadAddressNew Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadAddressNodeNewResponse>) response);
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

    /**
     * Uses the two-argument client and otherwise matches uploadAddressNew, including its log
     * label, so log lines from the two methods read the same.
     */
    public void uploadAddressNewbeacon(Activity context, ArrayList<AddAddress> body, final ListenerResponse.uploadAddressNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).uploadAddressNewbeacon(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadAddressNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadAddressNodeNewResponse> response) {
                        Log.d("AppTAG","uploadAddressNew Response: "+Utils.getGson().toJson(response));
                        responseListener.onResponse((ArrayList<UploadAddressNodeNewResponse>) response);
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

    /**
     * Sends address edits to the updateAddressNewbeacon endpoint with the two-argument client,
     * sharing the uploadAddressNew listener and response types with the address uploads.
     */
    public void updateAddressNewbeacon(Context context, ArrayList<UpdateAddress> body, final ListenerResponse.uploadAddressNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).updateAddressNewbeacon(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadAddressNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadAddressNodeNewResponse> response) {
                        // updateAddressNew uses this same label, so the log alone does not show
                        // which of the two endpoints answered.
                        Log.d("AppTAG","updateAddressNew Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadAddressNodeNewResponse>) response);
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
    /**
     * Same as updateAddressNewbeacon, except that it calls the API's updateAddressNew endpoint.
     */
    public void updateAddressNew(Context context, ArrayList<UpdateAddress> body, final ListenerResponse.uploadAddressNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).updateAddressNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadAddressNodeNewResponse>>() {
                    @Override
                    public void onNext(List<UploadAddressNodeNewResponse> response) {
                        Log.d("AppTAG","updateAddressNew Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadAddressNodeNewResponse>) response);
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

    /**
     * Requests visit history for the given query bodies. The reply arrives on the main thread as
     * GetVisitHistoryNodeResponse items and, unlike in most methods here, is not logged.
     */
    public void getVisitHistory(Context context, ArrayList<VisitHistoryBody> body, final ListenerResponse.getVisitHistory responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).getVisitHistory(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<GetVisitHistoryNodeResponse>>() {
                    @Override
                    public void onNext(List<GetVisitHistoryNodeResponse> response) {
                        responseListener.onResponse((ArrayList<GetVisitHistoryNodeResponse>) response);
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

    /**
     * Fetches visit activity history through the client overload given "9980", the only call in
     * this class that passes that value; the listener interface keeps the spelling
     * getVisitActiviyHistory from ListenerResponse.
     */
    public void getVisitActiviyHistory(Context context, ArrayList<VisitActivityBody> body, final ListenerResponse.getVisitActiviyHistory responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, "9980",10L).getVisitActivityHistory(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<GetVisitActivityNodeResponse>>() {
                    @Override
                    public void onNext(List<GetVisitActivityNodeResponse> response) {
                        Log.d("AppTAG","getActivityVisit Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<GetVisitActivityNodeResponse>) response);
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

    /**
     * Adds visit plan lines through the API's uploadVisitNew endpoint. The reply is logged under
     * the label addVisitPlanLine rather than the method name, so search the log for that label.
     */
    public void uploadVisitPlanLine(Context context, ArrayList<AddVisitPlanLineNew> body, final ListenerResponse.uploadVisitPlanLineNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).uploadVisitNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadVisitNodeResponse>>() {
                    @Override
                    public void onNext(List<UploadVisitNodeResponse> response) {
                        Log.d("AppTAG","addVisitPlanLine Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadVisitNodeResponse>) response);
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

    /**
     * Counterpart of uploadVisitPlanLine for edits: it calls updateVisitNew with UpdateVisit
     * bodies but reports through the same uploadVisitPlanLineNew listener and
     * UploadVisitNodeResponse list, so a listener shared by both cannot tell adds from updates by
     * type.
     */
    public void updateVisitPlanLine(Context context, ArrayList<UpdateVisit> body, final ListenerResponse.uploadVisitPlanLineNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, 10L).updateVisitNew(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadVisitNodeResponse>>() {
                    @Override
                    public void onNext(List<UploadVisitNodeResponse> response) {
                        Log.d("AppTAG","updateVisitPlanLine Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadVisitNodeResponse>) response);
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


    /**
     * Uploads visit to-do lines through the "9099" client overload and reports
     * UploadVisitTodoNodeResponse items to an uploadVisitPlanTodoLineNew listener; the reply is
     * logged as addVisitTodoLine.
     */
    public void uploadVisitTodoLine(Context context, ArrayList<AddVisitTodoLineNew> body, final ListenerResponse.uploadVisitPlanTodoLineNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, "9099", 10L).uploadVisitTodo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadVisitTodoNodeResponse>>() {
                    @Override
                    public void onNext(List<UploadVisitTodoNodeResponse> response) {
                        Log.d("AppTAG","addVisitTodoLine Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadVisitTodoNodeResponse>) response);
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

    /**
     * Uploads Qlog records through the "9099" client overload. Like every method here, it disposes
     * the shared subscription first, so calling it while a visit upload is pending cancels that
     * upload and silences its listener.
     */
    public void uploadQlog(Context context, ArrayList<AddQlog> body, final ListenerResponse.uploadQlogNew responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, "9099", 10L).uploadQlog(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadQlogNewNodeResponse>>() {
                    @Override
                    public void onNext(List<UploadQlogNewNodeResponse> response) {
                        Log.d("AppTAG","addQlog Response: "+Utils.getGson().toJson(response));

                        responseListener.onResponse((ArrayList<UploadQlogNewNodeResponse>) response);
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
