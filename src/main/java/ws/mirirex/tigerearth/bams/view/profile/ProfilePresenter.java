/*
 * Sends profile edits and email-duplicate checks to the Node API through RxJava. Each request runs
 * on the io scheduler, and its result goes to the caller's listener on the Android main thread.
 * Both methods share one Disposable, so starting either request disposes any request still in
 * flight, including one of the other kind, and that request's callbacks never arrive. A successful
 * upload also copies the changed field from the server's reply into the user's SharedPreferences
 * before the listener sees the response.
 */
package ws.mirirex.tigerearth.bams.view.profile;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UploadProfile;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckEmailDuplicateNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadProfileResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;

public class ProfilePresenter {

    /**
     * Holds the subscription of the latest request from either method. It is null until the first
     * call, is replaced on each call, and is never cleared when a request ends.
     */
    private Disposable mDisposable = null;

    public void uploadProfile(Context context, UploadProfile uploadProfile, ListenerResponse.uploadProfile listenerResponse) {
        // Cancelling first keeps only one response alive at a time; two quick calls would
        // otherwise both write preferences and both reach their listeners.
        if (mDisposable != null)
            mDisposable.dispose();
        // onStart runs on the caller's thread before any network work, so progress UI set here is
        // in place before a result can come back.
        listenerResponse.onStart();
        // The API instance is built for the port that the stored user data returns from
        // port_profile(). The UploadProfile is sent as given.
        mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_profile()).pdaProfileUploadNode(uploadProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UploadProfileResponse>>() {
                    @Override
                    public void onNext(@NonNull List<UploadProfileResponse> uploadProfileResponse) {
                        // Preferences are written straight to this named file rather than through
                        // PreferencesData, so any code reading these keys must open the same file
                        // name.
                        SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // เช็ค status การ Upload
                        if (Objects.equals(uploadProfileResponse.get(0).status, "1")) {

                            // เช็คชื่อตารางที่ส่งไปอัพเดท
                            switch (uploadProfile.getData_type()) {
                                // Only the first element of the reply and the first row of its
                                // data are read, and the case taken follows the data_type that was
                                // sent, not anything in the reply. For example, data_type
                                // "nickname" with a reply nickname of "abc" stores "abc" under
                                // NICKNAME and leaves every other key untouched.
                                case "usertel":
                                    // เช็คเผื่อ User กรอกเบอร์โทรศัพท์ว่าง
                                    if (!uploadProfileResponse.get(0).data.get(0).usertel.isEmpty()) {
                                        editor.putString("bamsTest.usertel", uploadProfileResponse.get(0).data.get(0).usertel);
                                    }
                                    break;
                                case "userimg":
                                    // เช็ค Path รูป เผื่อหาย
                                    if (!uploadProfileResponse.get(0).data.get(0).userimg.isEmpty()) {
                                        editor.putString("bamsTest.userimg", uploadProfileResponse.get(0).data.get(0).userimg);
                                    }
                                    break;
                                // As in every case, an empty string from the server leaves the
                                // stored value as it was. This key has no bamsTest. prefix, unlike
                                // the others.
                                case "nickname":
                                    if (!uploadProfileResponse.get(0).data.get(0).nickname.isEmpty()) {
                                        editor.putString("NICKNAME", uploadProfileResponse.get(0).data.get(0).nickname);
                                    }
                                    break;
                                case "password":
                                    if (!uploadProfileResponse.get(0).data.get(0).password.isEmpty()) {
                                        editor.putString("bamsTest.Password", uploadProfileResponse.get(0).data.get(0).password);
                                    }
                                    break;
                                case "firstname":
                                    if (!uploadProfileResponse.get(0).data.get(0).firstname.isEmpty()) {
                                        editor.putString("bamsTest.firstname", uploadProfileResponse.get(0).data.get(0).firstname);
                                    }
                                    break;
                                case "lastname":
                                    if (!uploadProfileResponse.get(0).data.get(0).lastname.isEmpty()) {
                                        editor.putString("bamsTest.lastname", uploadProfileResponse.get(0).data.get(0).lastname);
                                    }
                                    break;
                                case "useremail":
                                    if (!uploadProfileResponse.get(0).data.get(0).useremail.isEmpty()) {
                                        editor.putString("bamsTest.userEmail", uploadProfileResponse.get(0).data.get(0).useremail);
                                    }

                                    break;
                                // Any other data_type still counts as success: nothing is stored,
                                // but the listener gets onResponse.
                                default:
                                    break;
                            }
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so code run from onResponse already sees the new
                            // value.
                            editor.apply();
                            listenerResponse.onResponse(uploadProfileResponse);
                        } else {
                            // A status other than "1", including null, goes to onFail as text such
                            // as "status:0" or "status:null", and preferences are not touched.
                            listenerResponse.onFail("status:" + uploadProfileResponse.get(0).status);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport and parsing failures land here. The message passed on can be
                        // null when the Throwable carries none.
                        listenerResponse.onError(e.getMessage());
                    }

                    // Nothing happens on completion, so listeners get no separate end signal after
                    // onResponse, onFail or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the whole list in one request and hands the server's list back unchanged; no
     * preferences are written.
     */
    public void checkDuplicateEmail(Context context, ArrayList<UploadProfile> emailList, ListenerResponse.checkDuplicateEmail listenerResponse) {
        if (mDisposable != null)
            mDisposable.dispose();
        listenerResponse.onStart();
        // The port argument is a fixed literal here, whereas uploadProfile reads it from the
        // stored user data.
        mDisposable = APIClientNode.getApiInstance(context, "9110").checkDuplicateEmail(emailList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CheckEmailDuplicateNodeResponse>>() {
                    @Override
                    public void onNext(@NonNull List<CheckEmailDuplicateNodeResponse> profile) {
                        listenerResponse.onResponse(profile);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listenerResponse.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
