/*
 * Builds customer lists for a screen from the local SQLite store, and fetches nearby, beacon,
 * member and credit-limit data from a Node API, handing each result to a listener callback.
 * SyncFirst runs blocking Retrofit calls on an AsyncTask worker thread to fetch permission and
 * system settings when they are missing. It stores them in shared preferences and SQLite, then
 * runs the same local query that search performs. The Rx methods share one mDisposable, so
 * starting any of them disposes whatever request another one left pending.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.Permission;
import ws.mirirex.tigerearth.bams.client.structure.SystemSetting;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckCustomerLimit;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerMemberByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckCustomerLimitResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteSearchCustomer;

public class CustomerPresenter {

    /**
     * Holds the user's p_id and is assigned only inside SyncFirst. search, searchAll and
     * searchAllCustyps pass it straight into their SQLite queries, so on a presenter where
     * SyncFirst has not run they pass null.
     */
    private String ModuleSP;
    /**
     * Subscription of the most recent Rx request. Every Rx method disposes it before subscribing
     * again, so at most one such request is live per presenter. A superseded caller receives
     * neither onResponse nor onError.
     */
    private Disposable mDisposable = null;

    /**
     * Runs the optional permission and settings sync, then the local customer query, in a single
     * background task. k and f are passed unchanged to searchCustomerAll. The listener gets
     * onStart on the main thread first, then either onResponse with the sorted list or onFail.
     */
    public void SyncFirst(Context context, SQLiteHelper sq, String k, String f, ListenerResponse.customerDetailFirst listener) {
        String license = PreferencesData.license(context);
        PreferencesData.User user = PreferencesData.user(context);
        Utils.getDevice(context);

        // An empty cached p_id is what triggers the permission request in doInBackground. A
        // non-empty one skips straight to the settings check.
        ModuleSP = user.getP_id();

        // The client is created on the calling thread. Its calls are run synchronously with
        // execute() from the worker thread, so they never block the UI.
        APIInterface apiInterface = APIClient.getClient(HostUrl.host_url(context)).create(APIInterface.class);
        new AsyncTask<Void, Void, Void>() {
            // Filled only at the end of doInBackground. If the permission step returns early it
            // stays null, and onPostExecute turns that into onFail.
            private List<SQLiteSearchCustomer> searchCustomer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                if (ModuleSP.equals("")) {

                    Permission p = new Permission(user.getUsername(), user.getDep_id(), license);

                    Call<ResponseBody> caller = apiInterface.getPermission(p);
                    try {
                        Response<ResponseBody> response = caller.execute();
                        // Any status other than 200 stores nothing and falls through, so the
                        // settings step and the local query still run.
                        if(response.code()==200) {
                            String bodyStr = null;
                            try {
                                bodyStr = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                caller.cancel();
                                // Rethrowing hands control to the outer IOException handler, which
                                // cancels the call and carries on to the settings step rather than
                                // aborting the task.
                                throw e;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(bodyStr);

                                // source_detail.data may arrive as a boolean instead of a string.
                                // A false value returns before settings and search run, leaving
                                // searchCustomer null, so the listener receives onFail("No
                                // Data!"). A true value falls through to the Gson parse below.
                                if (jsonObject.getJSONObject("source_detail").get("data") instanceof Boolean) {
                                    if (!jsonObject.getJSONObject("source_detail").getBoolean("data")) {
                                        caller.cancel();
                                        return null;
                                    }
                                }

                                // Gson maps the whole source_detail object onto SourceDetail. Its
                                // data string is what gets written as the P_ID preference.
                                Permission.SourceDetail xSourceDetail = Utils.getGson().fromJson(jsonObject.getJSONObject("source_detail").toString(), Permission.SourceDetail.class);

                                SharedPreferences sharedPreferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor userEditor = sharedPreferences.edit();
                                userEditor.putString("bamsTest.P_ID", xSourceDetail.data);
                                userEditor.apply();
                                ModuleSP = user.getP_id();

                                SharedPreferences.Editor userEditor_2 = sharedPreferences.edit();
                                // If data2 is missing, getJSONArray throws JSONException, which is
                                // caught below. P_ID has already been applied by then, but
                                // P_EMP_CODE is left as it was.
                                JSONArray jsonData2 = jsonObject.getJSONObject("source_detail").getJSONArray("data2");

                                // Comma-separated, quoted emp codes of everyone except the current user
                                String employee = "";
                                // The current user's code is skipped by a case-insensitive
                                // compare. sqlEscapeString wraps each code in single quotes and
                                // doubles any quote inside it. For example, with data2 codes A1,
                                // a2 and B3 and a user code of a1, the stored value becomes
                                // 'a2','B3'.
                                for (int i = 0; i < jsonData2.length(); i++) {
                                    if (!user.getEmp_code().toUpperCase().equals(jsonData2.getJSONObject(i).get("empcode").toString().toUpperCase())) {
                                        if (employee.equals("")) {
                                            employee = employee + DatabaseUtils.sqlEscapeString(jsonData2.getJSONObject(i).get("empcode").toString());
                                        } else {
                                            employee = employee + "," + DatabaseUtils.sqlEscapeString(jsonData2.getJSONObject(i).get("empcode").toString());
                                        }
                                    }
                                }
                                Log.d("TAG", "empcode: " + employee);
                                userEditor_2.putString("bamsTest.P_EMP_CODE", employee);
                                userEditor_2.apply();

                            } catch (JSONException ex) {
                                Log.e("TAG", "onResponse: ", ex);
                                caller.cancel();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        caller.cancel();
                    }
                }

                // Settings are requested only while sq.Setting() is empty. The last local update
                // time is sent so the server can decide what to return.
                if (sq.Setting().equals("")) {
                    String Psystime_last = sq.getSystemSettingLastUpdate();
                    SystemSetting api = new SystemSetting(user.getUsername(), Psystime_last, "", license);
                    Call<ResponseBody> caller_settings = apiInterface.sysSetting(api);
                    try {
                        Response<ResponseBody> response = caller_settings.execute();
                        if(response.code()==200) {
                            String bodyStr = null;

                            try {
                                bodyStr = response.body().string();
                                Log.d("TAG", "doInBackground: Setting "+ bodyStr);
                            } catch (IOException e) {
                                e.printStackTrace();
                                caller_settings.cancel();
                                throw e;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(bodyStr);
                                String count_row = jsonObject.getJSONObject("source_detail").getString("count_row");
                                // count_row is read as a string. "0" or an empty value means there
                                // are no rows to add, so the local settings table is not touched.
                                // A missing count_row throws JSONException and lands in the catch
                                // below.
                                if (!count_row.equals("0") && !count_row.equals("")) {
                                    SystemSetting.SourceDetail xSourceDetail = Utils.getGson().fromJson(jsonObject.getJSONObject("source_detail").toString(), SystemSetting.SourceDetail.class);
                                    sq.addSystemSetting(xSourceDetail.data);
                                    Log.d("TAG", "doInBackground: addSystemSetting");
                                }else{
                                    caller_settings.cancel();
                                }
                            } catch (JSONException ex) {
                                Log.e("TAG", "onResponse: SystemSetting ", ex);
                                caller_settings.cancel();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        caller_settings.cancel();
                    }

                }
                // An empty p_emp_code is passed through as-is. Otherwise it is expanded into case
                // variants before the query.
                if (user.getP_emp_code().equals("")) {
                    searchCustomer = sq.searchCustomerAll(k, user.getEmp_code(), f, user.getP_emp_code(), ModuleSP,sq.Setting(),sq.Setting2());

                } else {
                    // The value is joined as upper-case, lower-case and original forms. For
                    // example, 'a2','B3' becomes 'A2','B3','a2','b3','a2','B3', so every casing
                    // reaches searchCustomerAll.
                    String p_emp_code = user.getP_emp_code().toUpperCase() + "," + user.getP_emp_code().toLowerCase() + "," + user.getP_emp_code();
                    searchCustomer = sq.searchCustomerAll(k, user.getEmp_code(), f, p_emp_code, ModuleSP,sq.Setting(),sq.Setting2());

                }
                // Sorts by status ignoring case. Collections.sort is stable, so rows with equal
                // status keep the order the query returned them in.
                Collections.sort(searchCustomer, (exampleAPP1, exampleAPP2) -> exampleAPP1.getStatus().compareToIgnoreCase(exampleAPP2.getStatus()));
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                // Null here only when the permission response carried data false.
                if (searchCustomer != null) {
                    Log.d("onPostExecute ", ""+searchCustomer.size()+"");
                    listener.onResponse(searchCustomer);
                } else {
                    listener.onFail("No Data!");
                }
            }
        }.execute();


    }

    /**
     * Runs the same local query as the last stage of SyncFirst, without any network step. It reads
     * ModuleSP, so it sees whatever value the last SyncFirst on this presenter stored.
     */
    public void search(Context context,
                       SQLiteHelper sq,
                       String k,
                       String f,
                       ListenerResponse.customerDetailFirst listener) {

        PreferencesData.User user = PreferencesData.user(context);
        // The sorted list is returned from doInBackground, and AsyncTask passes it to
        // onPostExecute as o. The field copy is not what gets delivered.
        new AsyncTask<Void, Void, List<SQLiteSearchCustomer>>() {
            private List<SQLiteSearchCustomer> searchCustomer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected List<SQLiteSearchCustomer> doInBackground(Void... voids) {

                if (user.getP_emp_code().equals("")) {
                    searchCustomer = sq.searchCustomerAll(k, user.getEmp_code(), f, user.getP_emp_code(), ModuleSP,sq.Setting(),sq.Setting2());

                } else {
                    // Same case expansion as in SyncFirst. For example, 'x1' becomes
                    // 'X1','x1','x1'.
                    String p_emp_code = user.getP_emp_code().toUpperCase() + "," + user.getP_emp_code().toLowerCase() + "," + user.getP_emp_code();
                    searchCustomer = sq.searchCustomerAll(k, user.getEmp_code(), f, p_emp_code, ModuleSP,sq.Setting(),sq.Setting2());

                }
                // Sorting happens on the worker thread, so the listener gets the list already
                // ordered by status, ignoring case.
                Collections.sort(searchCustomer, (exampleAPP1, exampleAPP2) -> exampleAPP1.getStatus().compareToIgnoreCase(exampleAPP2.getStatus()));
                return searchCustomer;
            }

            @Override
            protected void onPostExecute(List<SQLiteSearchCustomer> o) {
                super.onPostExecute(o);
                // o is exactly the list doInBackground returned, delivered on the main thread.
                if (o != null) {
                    listener.onResponse(o);
                } else {
                    listener.onFail("No Data!");
                }
            }
        }.execute();

    }

    /**
     * Builds its arguments the same way as search, but queries through searchCustomerShowAll
     * instead of searchCustomerAll.
     */
    public void searchAll(Context context,
                          SQLiteHelper sq,
                          String k,
                          String f,
                          ListenerResponse.customerDetailFirst listener) {
        PreferencesData.User user = PreferencesData.user(context);
        new AsyncTask<Void, Void, List<SQLiteSearchCustomer>>() {
            private List<SQLiteSearchCustomer> searchCustomer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected List<SQLiteSearchCustomer> doInBackground(Void... voids) {
                // An empty p_emp_code goes through unchanged; a non-empty one is expanded into the
                // three case forms below.
                if (user.getP_emp_code().equals("")) {
                    searchCustomer = sq.searchCustomerShowAll(k, user.getEmp_code(), f, user.getP_emp_code(), ModuleSP,sq.Setting(),sq.Setting2());

                } else {
                    String p_emp_code = user.getP_emp_code().toUpperCase() + "," + user.getP_emp_code().toLowerCase() + "," + user.getP_emp_code();
                    searchCustomer = sq.searchCustomerShowAll(k, user.getEmp_code(), f, p_emp_code, ModuleSP,sq.Setting(),sq.Setting2());
                }

                // Same case-insensitive, stable status ordering as the other local searches.
                Collections.sort(searchCustomer, (exampleAPP1, exampleAPP2) -> exampleAPP1.getStatus().compareToIgnoreCase(exampleAPP2.getStatus()));

                return searchCustomer;
            }

            @Override
            protected void onPostExecute(List<SQLiteSearchCustomer> o) {
                super.onPostExecute(o);

                if (o != null) {
                    listener.onResponse(o);
                } else {
                    listener.onFail("No Data!");
                }
            }
        }.execute();
    }

    /**
     * Works like search, with custype appended as the final argument to searchCustomerWithCusTpes.
     */
    public void searchAllCustyps(Context context,
                                 SQLiteHelper sq,
                                 String k,
                                 String f,
                                 String custype,
                                 ListenerResponse.customerDetailFirst listener) {
        PreferencesData.User user = PreferencesData.user(context);
        new AsyncTask<Void, Void, List<SQLiteSearchCustomer>>() {
            private List<SQLiteSearchCustomer> searchCustomer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected List<SQLiteSearchCustomer> doInBackground(Void... voids) {
                if (user.getP_emp_code().equals("")) {
                    searchCustomer = sq.searchCustomerWithCusTpes(k, user.getEmp_code(), f, user.getP_emp_code(), ModuleSP,sq.Setting(),sq.Setting2(),custype);

                } else {
                    // Case expansion identical to the other local searches, so all three query
                    // paths receive the same filter string.
                    String p_emp_code = user.getP_emp_code().toUpperCase() + "," + user.getP_emp_code().toLowerCase() + "," + user.getP_emp_code();
                    searchCustomer = sq.searchCustomerWithCusTpes(k, user.getEmp_code(), f, p_emp_code, ModuleSP,sq.Setting(),sq.Setting2(),custype);

                }
                // Sorted by status, ignoring case, before it is handed back to the main thread.
                Collections.sort(searchCustomer, (exampleAPP1, exampleAPP2) -> exampleAPP1.getStatus().compareToIgnoreCase(exampleAPP2.getStatus()));
                return searchCustomer;
            }

            @Override
            protected void onPostExecute(List<SQLiteSearchCustomer> o) {
                super.onPostExecute(o);
                if (o != null) {
                    listener.onResponse(o);
                } else {
                    listener.onFail("No Data!");
                }
            }
        }.execute();

    }

    /**
     * Disposes any pending Rx request, tells the listener the request has started, and posts the
     * body list to getcustomernearby. The network work runs on the io scheduler and the callbacks
     * on the main thread. The listener receives each emitted list or the error message.
     */
    public void getCustomerNear(Activity activity, ArrayList<CustomerNearByBody> body, ListenerResponse.customerNearby responseListener) {
        // Disposing first means a rapid second call replaces the first instead of racing it. The
        // first caller never gets a callback.
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(activity)
                .getcustomernearby(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerNearByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerNearByResponse> customerNearByResponses) {
                        responseListener.onResponse(customerNearByResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() can be null, so the listener may receive a null string.
                        responseListener.onError(e.getMessage());
                    }

                    // Completion is not forwarded. The listener only learns that the request
                    // started, the data that came back, or the error.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getCustomerNear, using getcustomernearby_beacon and reporting to a
     * customerNearbyBeacon listener.
     */
    public void getCustomerNearBeacon(Activity activity, ArrayList<CustomerNearByBody> body, ListenerResponse.customerNearbyBeacon responseListener) {
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(activity)
                .getcustomernearby_beacon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerNearByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerNearByResponse> customerNearByResponses) {
                        responseListener.onResponse(customerNearByResponses);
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
     * Requests getcustomerAllbeacon and forwards the whole response list to the listener, whether
     * or not it is empty.
     */
    public void getCustomerAllbeacon(Context context, ArrayList<CustomerNearByBody> body, ListenerResponse.customerNearby responseListener) {
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(context)
                .getcustomerAllbeacon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerNearByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerNearByResponse> customerNearByResponses) {
                        // Takes the first item's data list, or null when the response is empty.
                        // The listener is still given the full response list.
                        List<CustomerNearByResponse.Datum> dataList = customerNearByResponses.isEmpty() ? null : customerNearByResponses.get(0).data;
                        responseListener.onResponse(customerNearByResponses);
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
     * Sends the same getcustomerAllbeacon request as getCustomerAllbeacon and passes the full
     * response list to the listener the same way.
     */
    public void allcustomerbeacon_only(Context context, ArrayList<CustomerNearByBody> body, ListenerResponse.customerNearby responseListener) {
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(context)
                .getcustomerAllbeacon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerNearByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerNearByResponse> customerNearByResponses) {
                        //Array Beacon
                        List<CustomerNearByResponse.Datum> dataList = customerNearByResponses.isEmpty() ? null : customerNearByResponses.get(0).data;

                        responseListener.onResponse(customerNearByResponses);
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
     * Same pattern against getcustomerAll. Because it shares mDisposable, calling it cancels a
     * nearby or beacon lookup that is still pending.
     */
    public void getCustomerAll(Activity activity, ArrayList<CustomerNearByBody> body, ListenerResponse.customerNearby responseListener) {
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(activity)
                .getcustomerAll(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerNearByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerNearByResponse> customerNearByResponses) {
                        responseListener.onResponse(customerNearByResponses);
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
     * Posts a single CustomerMemberByBody to getCustomerMember and forwards each emitted list, or
     * the error message, to the member listener.
     */
    public void getMemberCustomer(Context context, CustomerMemberByBody body, ListenerResponse.customerMemberNearby responseListener) {
        if (mDisposable != null) mDisposable.dispose();
        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(context)
                .getCustomerMember(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CustomerMemberByResponse>>() {
                    @Override
                    public void onNext(ArrayList<CustomerMemberByResponse> customerMemberByResponses) {
                        responseListener.onResponse(customerMemberByResponses);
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

    public Observable<DataResponse> CheckCustomerLimit(Context context, String cid) {
        // This Observable is cold. No request is made until it is subscribed, and each
        // subscription sends its own request and disposes the current mDisposable. It emits at
        // most one DataResponse, made from the status and message of the first datum of the
        // first response item.
        return Observable.<DataResponse>create(emitter -> {
            SharedPreferences prefs = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
            String GTOKEN_KEY = prefs.getString("TOKEN_KEY", "");

            CheckCustomerLimit checkCustomerLimit = new CheckCustomerLimit(cid);

            // Runs inside the subscription, so it cancels whatever Rx request this presenter has
            // pending, nearby lookups included, at subscribe time rather than when the Observable
            // is built.
            if (mDisposable != null) mDisposable.dispose();

            Log.d("NotificationScheduler", "CheckCustomerLimit gson send " + Utils.gson().toJson(checkCustomerLimit));

            // The "9101" argument is passed to getApiInstanceCheckVersion exactly as written. The
            // request is logged as JSON just before it is sent.
            mDisposable = APIClientNode.getApiInstanceCheckVersion(context, "9101").pdaCheckCustomerLimit(checkCustomerLimit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<CheckCustomerLimitResponse>>() {
                        @Override
                        public void onNext(List<CheckCustomerLimitResponse> data) {

                            Log.d("NotificationScheduler", "CheckCustomerLimit gson Response " + Utils.gson().toJson(data));

                            // An empty outer list, or an empty data list on its first item, fails
                            // the stream with "Data Empty!". If status on the first datum is null,
                            // nothing is emitted, and the stream then just completes empty.
                            if (!data.isEmpty() && !data.get(0).data.isEmpty()) {

                                CheckCustomerLimitResponse item = data.get(0);

                                // The message is taken from the same first datum as the status.
                                // Later items and later data entries are ignored.
                                if (item.data.get(0).status != null) {

                                    emitter.onNext(new DataResponse(item.data.get(0).status, item.data.get(0).message));
                                }

                            } else {
                                emitter.onError(new Exception("Data Empty!"));
                                Log.d("NotificationScheduler", "CheckCustomerLimit Data Empty: ");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("NotificationScheduler", "CheckCustomerLimit Data Empty: " + e.getMessage());
                            // Upstream failures reach the subscriber unchanged, after being
                            // logged.
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            // After emitter.onError, the emitter reports itself disposed, so a
                            // stream that already failed is not completed as well.
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                                Log.d("NotificationScheduler", "loginNode onComplete ");
                            }
                        }
                    });
            // Disposing the outer subscription disposes this inner request too, which cancels the
            // network call.
            emitter.setDisposable(mDisposable);
        }).subscribeOn(Schedulers.io());
    }

}
