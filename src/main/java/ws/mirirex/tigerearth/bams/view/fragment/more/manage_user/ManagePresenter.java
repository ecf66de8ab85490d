/*
 * Wraps two network calls, a user-limit check and a cookie send, as Observables that do nothing
 * until a caller subscribes. Each create block builds a request body and disposes whatever inner
 * request the shared mDisposable field still holds. It then starts the APIClientNode call on the
 * io scheduler, observes it on the main thread and relays the first list element, or an error, to
 * the outer emitter. Both methods reuse mDisposable, so a new subscription to either one cancels
 * an inner request still running from the other or from an earlier subscription on the same
 * presenter. The outer Observables also subscribe on Schedulers.io.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.Accept_cookie;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckUserLimit;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckUserResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CookieResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class ManagePresenter {

    private static final String TAG = "NotificationScheduler";

    /**
     * Holds the inner API subscription. It is disposed only at the start of the next create block,
     * just before being replaced.
     */
    private Disposable mDisposable = null;
    private SharedPreferences preferences;
    private Context context;

    /**
     * Reads TOKEN_KEY from the private "bamsTest.PREFERENCE_USER" preferences, using an empty
     * string when it is absent. Sends it with license and password, and emits the first
     * CheckUserResponse if its status is non-null.
     */
    public Observable<CheckUserResponse> CheckUserLimit(Context context, String username, String password, String license) {

        return Observable.<CheckUserResponse>create(
                emitter -> {

                    SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
                    String TOKEN_KEY = preferences.getString("TOKEN_KEY", "");

                    CheckUserLimit LoginModel = new CheckUserLimit(license, password, TOKEN_KEY);

                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    Log.d(TAG, "CheckUserLimit gson send");

                    mDisposable = APIClientNode.getApiInstance(context).pdaCheckUserLimit(LoginModel)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<List<CheckUserResponse>>() {
                                @Override
                                public void onNext(List<CheckUserResponse> responses) {

                                    Log.d(TAG, "CheckUserLimit gson Response " + Utils.gson().toJson(responses));

                                    // Only index 0 is used and any extra items are ignored. An
                                    // empty list becomes an error. A first item with null status
                                    // emits nothing, and the outer stream then simply completes.
                                    if (!responses.isEmpty()) {
                                        CheckUserResponse response = responses.get(0);
                                        if (response.status != null) {
                                            emitter.onNext(response);
                                        }
                                    } else {
                                        emitter.onError(new Exception("Data Empty"));
                                        Log.d(TAG, "CheckUserLimit Data Empty: ");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                    // An error whose message contains this fixed text is replaced
                                    // by a Throwable with message "wrongUsernameOrPassword", so
                                    // subscribers test one stable key. Any other error, including
                                    // one with a null message, passes through unchanged.
                                    if (e.getMessage() != null && e.getMessage().contains("Username หรือ Password ไม่ถูกต้อง")) {
                                        emitter.onError(new Throwable("wrongUsernameOrPassword"));
                                    } else {
                                        emitter.onError(e);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                    // Completion is forwarded only while the outer subscriber has
                                    // not disposed. Without this check, completion could be
                                    // signalled to a subscriber that already left.
                                    if (!emitter.isDisposed()) {
                                        emitter.onComplete();
                                        Log.d(TAG, "CheckUserLimit onComplete ");
                                    }
                                }
                            });
                }
        ).subscribeOn(Schedulers.io());
    }


    /**
     * Sends a one-element list holding username, password, the value from Utils.getDevice and the
     * platform string "android". Emits "1" each time the first response in a list has a non-null
     * status.
     */
    public Observable<String> sendcookie(Context context, String username, String password) {

        return Observable.<String>create(
                emitter -> {

                    Log.d(TAG, "loginNodeNew: ");
                    Accept_cookie loginBody = new Accept_cookie(username, password, Utils.getDevice(context), "android");
                    ArrayList<Accept_cookie> loginBodyList = new ArrayList<>();
                    loginBodyList.add(loginBody);

                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }

                    Log.d(TAG, "loginNodeNew gson send");

                    // Unlike CheckUserLimit, this call uses the APIClientNode overload that takes
                    // the extra arguments "9101" and 5L.
                    mDisposable = APIClientNode.getApiInstance(context, "9101", 5L).sendcookie(loginBodyList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<List<CookieResponse>>() {
                                @Override
                                public void onNext(List<CookieResponse> responses) {

                                    if (!responses.isEmpty()) {
                                        // responses.get(0) is read only after the emptiness check,
                                        // so an empty list goes to the error branch instead.
                                        Log.d(TAG, "loginNodeNew gson Response " + Utils.gson().toJson(responses.get(0).status));
                                        CookieResponse response = responses.get(0);
                                        if (response.status != null) {
                                            Log.d(TAG, response.message);
                                            emitter.onNext("1");
                                        }
                                    } else {
                                        // The error message here differs from CheckUserLimit's
                                        // "Data Empty", so callers can tell which request returned
                                        // nothing.
                                        emitter.onError(new Exception("Login2#_ Data Empty!"));
                                        Log.d(TAG, "loginNodeNew Data Empty: ");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                    if (e.getMessage() != null && e.getMessage().contains("Username หรือ Password ไม่ถูกต้อง")) {
                                        emitter.onError(new Throwable("wrongUsernameOrPassword"));
                                    } else {
                                        emitter.onError(e);
                                    }
                                }


                                // This onComplete forwards nothing, so the outer Observable never
                                // completes by itself. Subscribers get "1" or an error and must
                                // dispose the subscription themselves.
                                @Override
                                public void onComplete() {

                                }
                            });
                }
        ).subscribeOn(Schedulers.io());
    }
}
