/*
 * Sends one profile field change to the Node API and, on success, copies the returned value into
 * the user's SharedPreferences. uploadLogoCustomer first disposes any earlier request held in
 * mDisposable, so each presenter has at most one live upload. It then calls onStart, runs the
 * request on the io scheduler and delivers the result on the main thread. The data_type of the
 * UploadLogoCustomer decides which preference key is written, and the listener hears onResponse,
 * onFail or onError.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadLogoCustomerNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;

public class LogoCustomerPresenter {
    private Disposable mDisposable = null;

    public void uploadLogoCustomer(Context context, UploadLogoCustomer uploadLogoCustomer, ListenerResponse.uploadLogoCustomer listenerResponse){
        // The port from the stored user profile is passed with the context to
        // APIClientNode.getApiInstance to reach the API.
        String user_port = PreferencesData.user(context).port_profile();
        // Disposing the previous subscription drops its pending callbacks, so a slow earlier
        // upload cannot write preferences or call the listener after a newer one starts.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // onStart runs on the calling thread, before the request is subscribed.
        listenerResponse.onStart();
        mDisposable = APIClientNode.getApiInstance(context,user_port)
                .pdaLogoCustomer(uploadLogoCustomer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadLogoCustomerNodeResponse>>() {
                    @Override
                    public void onNext(List<UploadLogoCustomerNodeResponse> uploadLogoCustomerNodeResponses) {
                        // Mode 0 is Context.MODE_PRIVATE. The edits are applied only on the
                        // success path, so a failing status leaves preferences unchanged.
                        SharedPreferences.Editor editor = context.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit();
                        // Only the first element of the reply list is read, and an empty list
                        // would throw here. Objects.equals tolerates a null status, which then
                        // reaches onFail as "status:null".
                        if (Objects.equals(uploadLogoCustomerNodeResponses.get(0).status, "1")) {
                            // A String switch compares with equals, so a null data_type throws
                            // NullPointerException. A type that matches no case writes nothing but
                            // still ends in onResponse.
                            switch (uploadLogoCustomer.getData_type()) {
                                case "userimg":
                                    // Each case skips an empty value so that a blank reply does
                                    // not wipe the stored field; each reads data.get(0) of the
                                    // first response.
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).userimg.isEmpty()) {
                                        editor.putString("bamsTest.userimg", uploadLogoCustomerNodeResponses.get(0).data.get(0).userimg);
                                    }
                                    break;
                                case "usertel":
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).usertel.isEmpty()) {
                                        editor.putString("bamsTest.usertel", uploadLogoCustomerNodeResponses.get(0).data.get(0).usertel);
                                    }
                                    break;
                                case "firstname":
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).firstname.isEmpty()) {
                                        editor.putString("bamsTest.firstname", uploadLogoCustomerNodeResponses.get(0).data.get(0).firstname);
                                    }
                                    break;
                                case "lastname":
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).lastname.isEmpty()) {
                                        editor.putString("bamsTest.lastname", uploadLogoCustomerNodeResponses.get(0).data.get(0).lastname);
                                    }
                                    break;
                                case "useremail":
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).useremail.isEmpty()) {
                                        // The stored key's casing differs from the type name
                                        // (userEmail, and Password below), so readers must use
                                        // these exact keys.
                                        editor.putString("bamsTest.userEmail", uploadLogoCustomerNodeResponses.get(0).data.get(0).useremail);
                                    }
                                    break;
                                case "password":
                                    if (!uploadLogoCustomerNodeResponses.get(0).data.get(0).password.isEmpty()) {
                                        editor.putString("bamsTest.Password", uploadLogoCustomerNodeResponses.get(0).data.get(0).password);
                                    }
                                    break;
                            }
                            // apply() writes to disk in the background; the in-memory preferences
                            // are already updated when onResponse runs.
                            editor.apply();
                            listenerResponse.onResponse(uploadLogoCustomerNodeResponses);
                        } else {
                            // Any status other than "1" is reported as text; for example "0"
                            // arrives as "status:0".
                            listenerResponse.onFail("status:" + uploadLogoCustomerNodeResponses.get(0).status);
                        }
                    }

                    // Nothing happens on completion, because the listener is told only through
                    // onNext and onError.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network and parsing failures arrive here, and the message passed on can
                        // be null.
                        listenerResponse.onError(throwable.getMessage());
                    }
                });
    }
}
