/*
 * Checks which local data needs syncing with a Node server and reports progress to a listener.
 * moduleDep fetches a user list for the current user's department and module and stores it in
 * private SharedPreferences. checkSync and checkSyncTrash read the last-update timestamp of each
 * local SQLite table, send them in a CheckSyncNode request, and turn the reply's pending counts
 * into totals and per-category percentages. All three methods share one Disposable slot, so
 * starting any request cancels the one still in flight from this presenter. Results are delivered
 * on the Android main thread after the network call runs on the io scheduler.
 */
package ws.mirirex.tigerearth.bams.view.fragment.newSync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckSyncNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.ModuleDep;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ModuleDepResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

public class SyncNewPresenter {
    private Context context;
    private SQLiteHelper db;
    private PreferencesData.User user;
    private String license;
    private final String TAG = "SyncNewPresenter";
    /**
     * Holds the single active subscription for whichever of the three requests ran last; each
     * method disposes it before replacing it.
     */
    private Disposable mDisposable = null;
    /**
     * Passed to getApiInstance for the two sync checks only; moduleDep builds its client without
     * it.
     */
    private long timeout = 30;
    /**
     * Totals computed in onNext as server-reported pending count plus local row count; they are
     * overwritten on every "Sync" response and also returned to the listener as ldata.
     */
    private int CustomerCountInService, VisitCountInService, TodoListCountInService;
    private int UserSettingCountInService,WorkTimeCountInService;
    public static int allCheckCusData;
    /**
     * Opens one SQLiteHelper per presenter, and every timestamp and size query below goes through
     * it.
     */
    public SyncNewPresenter(Context context) {
        this.context = context;
        this.user = PreferencesData.user(context);
        this.license = PreferencesData.license(context);
        this.db = new SQLiteHelper(context);
    }

    /**
     * Preferences are read fresh here rather than taken from the constructor's fields, so a user
     * or license changed after construction is picked up.
     */
    public void moduleDep(final ListenerResponse.Complete complete) {
        PreferencesData.User u = PreferencesData.user(context);
        String licenseU = PreferencesData.license(context);
        ModuleDep params = new ModuleDep(licenseU, u.getUsername(),
                u.getDep_id(), u.getModule_visit());
        // Cancels any earlier request from this presenter; a cancelled request delivers no further
        // callbacks to its observer.
        if (mDisposable != null)
            mDisposable.dispose();
        // Uses the user's port_other endpoint, unlike the sync checks, which use port_download.
        mDisposable = ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode.getApiInstance(context
                ,
                PreferencesData.user(context).port_other()
        )
                .pdaGetUserByModuleDep(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModuleDepResponse>() {
                    @Override
                    public void onNext(ModuleDepResponse value) {
                        // Only a status of "1" overwrites the stored list; any other status leaves
                        // the previously saved value in place.
                        if (value.status.equals("1")) {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so later reads in this process see the new value.
                            SharedPreferences.Editor editor = context.getSharedPreferences("bamsTest.MODULE_DEP", Context.MODE_PRIVATE).edit();
                            editor.putString("bamsTest.USER_BY_MODULE_DEP", value.data);
                            editor.apply();
                        }
                        // complete.onComplete runs whether or not the data was stored, so the
                        // caller proceeds the same way on success and on a non-"1" status.
                        complete.onComplete();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure also just signals completion; the error
                        // itself is not passed to the caller.
                        complete.onComplete();
                    }

                    // Left empty because the caller is already notified in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * page decides whether the response is turned into counts and percentages ("Sync") or passed
     * through as is; onStart fires synchronously before any database work.
     */
    public void checkSync(final String page, ListenerResponse.checkSync listenerResponse) {
        listenerResponse.onStart();
        String u = PreferencesData.user(context).getUsername();
        String l = PreferencesData.license(context);
        // Sent as-is in the request; it is whatever PreferencesData returns for the
        // user-by-module-dep value.
        String userbymoduledep = PreferencesData.getUserByModuleDep(context);

        // The "1" query result is sent as the modify-date field and the "0" result as the status
        // field; note the constructor takes the status first.
        String cusAvailableLastModifydate = db.getCusAvailableLastModifydate("1");
        String cusAvailableLastStatus = db.getCusAvailableLastModifydate("0");

        // The return values of these two queries are not kept.
        db.getCusAvailableLastModifydateTrash("1");
        db.getCusAvailableLastModifydateTrash("0");

        String customerAddressLastModifydate = db.getCustomerAddressLastModifydate();
        String customerContactModifydate = db.getCustomerContactModifydate();
        String customerAddressTypeModifydate = db.getCustomerAddressTypeModifydate();
        String customerTypeLastUpdate = db.getCustomerTypeLastUpdate();
        String customerGroupLastUpdate = db.getCustomerGroupLastUpdate();
        String thailandMobileLastUpdate = db.getThailandMobileLastUpdate();
        //เพิ่ม customer 8 ตัว

        String visitPlanLineLastUpdate = db.getVisitPlanLineLastUpdate();
        String visitToDoLineLastUpdate = db.getVisitToDoLineLastUpdate();
        // เพิ่ม visit 2 ตัว

        String todoListLastUpdate = db.getTodoListLastUpdate();
        String todoListLineLastUpdate = db.getTodoListLineLastUpdate();
        // เพิ่ม todolist 2 ตัว

        String questionLastUpdate =db.getQuestionLastUpdate();
        String questionFormLastUpdate =db.getQuestionFormLastUpdate();
        String questionFormLineLastUpdate =db.getQuestionFormLineLastUpdate();
        String questionLogLastUpdate =db.getQuestionLogLastUpdate();
        String questionChoiceLastUpdate =db.getQuestionChoiceLastUpdate();
        String answerChoiceLastUpdate =db.getAnswerChoiceLastUpdate();
        // เพิ่ม question 6 ตัว

        String visitSaleTargetLastUpdate = db.getVisitSaleTargetLastUpdate();
        String memberLastUpdate = db.getMemberLastUpdate();
        String departmentLastUpdate = db.getDepartmentLastUpdate();
        String workTimeLastUpdate = db.getWorkTimeLastUpdate();
        // เพิ่ม sup 4 ตัว


        String questionLastUpdateDefault = "1900-01-01 00:00:00";
        String answerQuestionLastUpdateDefault = "1900-01-01 00:00:00";
        String answerChoiceLastUpdateDefault = "1900-01-01 00:00:00";

        // Argument order must match the CheckSyncNode constructor exactly, since almost all of
        // these are Strings and a swap would compile silently.
        CheckSyncNode params = new CheckSyncNode(u, l, userbymoduledep,
                cusAvailableLastStatus, cusAvailableLastModifydate,customerAddressLastModifydate, customerContactModifydate
                , customerAddressTypeModifydate, customerTypeLastUpdate, customerGroupLastUpdate, thailandMobileLastUpdate
                , visitPlanLineLastUpdate , visitToDoLineLastUpdate, todoListLastUpdate , todoListLineLastUpdate
                , questionLastUpdate, questionFormLastUpdate, questionFormLineLastUpdate, questionLogLastUpdate, questionChoiceLastUpdate, answerChoiceLastUpdate
                , visitSaleTargetLastUpdate, memberLastUpdate, departmentLastUpdate, workTimeLastUpdate
                , questionLastUpdateDefault, answerQuestionLastUpdateDefault, answerChoiceLastUpdateDefault

        );
        // Disposing here means a moduleDep call still running when checkSync starts never reaches
        // its complete callback.
        if (mDisposable != null)
            mDisposable.dispose();
        // Logs the full request body as JSON at error level, including user name and license.
        Log.e(TAG, "keemja checkSync:send " + Utils.getGson().toJson(params));
        // Client for the download port with the shared timeout value.
        mDisposable = ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode.getApiInstance(context
                ,
                PreferencesData.user(context).port_download()
                , timeout
        )
                .checkSyncNode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckSyncNodeResponse>() {
                    @Override
                    public void onNext(CheckSyncNodeResponse value) {
                        Log.e("TAG","keemjaCheckSyncNodeResponse : " + Utils.getGson().toJson(value) );
                        // Three outcomes reach the listener: full counts for a "Sync" page, raw
                        // check data for other pages, or four nulls when status is not "1" or data
                        // is missing.
                        if (value.status.equals("1") && value.data != null) {
                            if (page.equals("Sync")) {
                                // c_customer holds the visit table size, not the customer size;
                                // each local size is paired with the matching server sum below.
                                int c_cus = db.getCustomerSize();
                                int c_customer = db.getVisitSize();
                                int c_todolist = db.getTodoListSize();
                                int c_usersetting = db.getUserSettingSize();
                                int c_worktime = db.getWorkTimeSize();

                                // parseInt needs each sum to be a plain integer string; for
                                // example sumCustomer "70" with 30 local rows gives a total of
                                // 100.
                                CustomerCountInService = Integer.parseInt(value.data.sumCustomer)+c_cus;
                                VisitCountInService = Integer.parseInt(value.data.sumVisit)+c_customer;
                                TodoListCountInService = Integer.parseInt(value.data.sumTodo)+c_todolist;
                                UserSettingCountInService = Integer.parseInt(value.data.sumUser)+c_usersetting;
                                WorkTimeCountInService = Integer.parseInt(value.data.sumWorktime)+c_worktime;
                                Integer[] ldata = {
                                        CustomerCountInService, VisitCountInService, TodoListCountInService, UserSettingCountInService, WorkTimeCountInService
                                };

                                // Each percentage defaults to 100 and stays there when the server
                                // reports "0" pending for that category.
                                int percent_cus=100, percent_visit=100, percent_todo=100, percent_user=100, percent_city=100;
                                if(!value.data.sumCustomer.equals("0")){
                                    // Percent is local rows over the total, truncated by the int
                                    // cast; 30 local of total 100 gives 30.0 and so 30, while 199
                                    // of 200 gives 99.5 and so 99.
                                    float ratio = ((float) c_cus / (float) CustomerCountInService) * (float)100;
                                    percent_cus = (int) ratio;
                                    // NaN only arises from 0/0, that is, no local rows and a total
                                    // of zero; that case is reported as 100.
                                    if(Float.isNaN(ratio))
                                        percent_cus = 100;
                                }

                                Log.e("TAG","CheckSyncCus : " + value.data.sumCustomer + " : " +CustomerCountInService +"  c_cus  "+c_cus ) ;
                                // Same ratio as for customers, applied to the visit counts.
                                if(!value.data.sumVisit.equals("0")){
                                    float ratio = ((float) c_customer / (float) VisitCountInService) * (float)100;
                                    percent_visit = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_visit = 100;
                                    // Clamps any visit result of 100 or more down to 100; because
                                    // of truncation a 99.5 ratio is still reported as 99.
                                    if(percent_visit> 99)
                                        percent_visit =100;
                                }
                                if(!value.data.sumTodo.equals("0")){
                                    float ratio = ((float) c_todolist / (float) TodoListCountInService) * (float)100;
                                    percent_todo = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_todo = 100;
                                }
                                // User setting progress, computed the same way.
                                if(!value.data.sumUser.equals("0")){
                                    float ratio = ((float) c_usersetting / (float) UserSettingCountInService) * (float)100;
                                    percent_user = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_user = 100;
                                }
                                // Work-time progress is stored in percent_city and sent in the
                                // fifth slot.
                                if(!value.data.sumWorktime.equals("0")){
                                    float ratio = ((float) c_worktime / (float) WorkTimeCountInService) * (float)100;
                                    percent_city = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_city = 100;
                                }

                                Integer[] percentCount = {
                                        percent_cus, percent_visit, percent_todo, percent_user, percent_city
                                };

                                // The listener gets the percentages, the response's data_chk, the
                                // whole response and the totals.
                                listenerResponse.onResponse(percentCount,value.data_chk,value,ldata);
                            }
                            else
                                listenerResponse.onResponse(null,value.data_chk, value,null);
                        } else {
                            // All four arguments are null here, so listeners must null-check
                            // before reading any of them.
                            listenerResponse.onResponse(null,null,null,null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network, timeout and response parsing errors are forwarded unchanged;
                        // onResponse is not called in this path.
                        listenerResponse.onError(e);
                        Log.d("TAG", "1244141255"+"onError");
                    }

                    // Left empty; every outcome is already reported from onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Same flow as checkSync but posts to checkSyncNodeTrash and adds the trash timestamps to the
     * request; the reply is handled identically and no request log is written.
     */
    public void checkSyncTrash(final String page, ListenerResponse.checkSync listenerResponse) {
            listenerResponse.onStart();

            String u = PreferencesData.user(context).getUsername();
            String l = PreferencesData.license(context);
            String userbymoduledep = PreferencesData.getUserByModuleDep(context);

          // These "_a" values come from the New variant of the customer-available query, not the
          // one checkSync uses.
          String cusAvailableLastModifydate_a =db.getCusAvailableLastModifydateNew("1");
          String cusAvailableLastStatus_a = db.getCusAvailableLastModifydateNew("0");

          // The trash timestamps are read here and appended as the last two constructor arguments.
          String cusAvailableLastModifydate_b= db.getCusAvailableLastModifydateTrash("1");
          String cusAvailableLastStatus_b = db.getCusAvailableLastModifydateTrash("0");


          // From here to the default dates the fields match those gathered in checkSync.
          String customerAddressLastModifydate = db.getCustomerAddressLastModifydate();
          String customerContactModifydate = db.getCustomerContactModifydate();
          String customerAddressTypeModifydate = db.getCustomerAddressTypeModifydate();
          String customerTypeLastUpdate = db.getCustomerTypeLastUpdate();
          String customerGroupLastUpdate = db.getCustomerGroupLastUpdate();
          String thailandMobileLastUpdate = db.getThailandMobileLastUpdate();

          String visitPlanLineLastUpdate = db.getVisitPlanLineLastUpdate();
          String visitToDoLineLastUpdate = db.getVisitToDoLineLastUpdate();
          // เพิ่ม visit 2 ตัว

          String todoListLastUpdate = db.getTodoListLastUpdate();
          String todoListLineLastUpdate = db.getTodoListLineLastUpdate();
          // เพิ่ม todolist 2 ตัว

          String questionLastUpdate =db.getQuestionLastUpdate();
          String questionFormLastUpdate =db.getQuestionFormLastUpdate();
          String questionFormLineLastUpdate =db.getQuestionFormLineLastUpdate();
          String questionLogLastUpdate =db.getQuestionLogLastUpdate();
          String questionChoiceLastUpdate =db.getQuestionChoiceLastUpdate();
          String answerChoiceLastUpdate =db.getAnswerChoiceLastUpdate();
          // เพิ่ม question 6 ตัว

          String visitSaleTargetLastUpdate = db.getVisitSaleTargetLastUpdate();
          String memberLastUpdate = db.getMemberLastUpdate();
          String departmentLastUpdate = db.getDepartmentLastUpdate();
          String workTimeLastUpdate = db.getWorkTimeLastUpdate();
          // เพิ่ม sup 4 ตัว


          String questionLastUpdateDefault = "1900-01-01 00:00:00";
          String answerQuestionLastUpdateDefault = "1900-01-01 00:00:00";
          String answerChoiceLastUpdateDefault = "1900-01-01 00:00:00";

          // The "_b" pair is passed modify date first, then status, the reverse of the "_a" pair
          // near the start of the list.
          CheckSyncNode params = new CheckSyncNode(u, l, userbymoduledep,
                  cusAvailableLastStatus_a, cusAvailableLastModifydate_a,customerAddressLastModifydate, customerContactModifydate
                  , customerAddressTypeModifydate, customerTypeLastUpdate, customerGroupLastUpdate, thailandMobileLastUpdate
                  , visitPlanLineLastUpdate , visitToDoLineLastUpdate, todoListLastUpdate , todoListLineLastUpdate
                  , questionLastUpdate, questionFormLastUpdate, questionFormLineLastUpdate, questionLogLastUpdate, questionChoiceLastUpdate, answerChoiceLastUpdate
                  , visitSaleTargetLastUpdate, memberLastUpdate, departmentLastUpdate, workTimeLastUpdate
                  , questionLastUpdateDefault, answerQuestionLastUpdateDefault, answerChoiceLastUpdateDefault,
                  cusAvailableLastModifydate_b,cusAvailableLastStatus_b

          );
        // Shares mDisposable with the other two methods, so this call also cancels any of their
        // requests still in flight.
        if (mDisposable != null)
            mDisposable.dispose();
        // Same client as checkSync: download port plus the shared timeout.
        mDisposable = ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode.getApiInstance(context
                ,
                PreferencesData.user(context).port_download()
                , timeout
        )
                .checkSyncNodeTrash(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckSyncNodeResponse>() {
                    @Override
                    public void onNext(CheckSyncNodeResponse value) {
                        // Same three-way outcome as checkSync: counts for "Sync", pass-through for
                        // other pages, all nulls otherwise.
                        if (value.status.equals("1") && value.data != null) {
                            if (page.equals("Sync")) {
                                // Local table sizes paired with the server sums; c_customer again
                                // holds the visit size.
                                int c_cus = db.getCustomerSize();
                                int c_customer = db.getVisitSize();
                                int c_todolist = db.getTodoListSize();
                                int c_usersetting = db.getUserSettingSize();
                                int c_worktime = db.getWorkTimeSize();

                                // Totals are server pending count plus local rows, overwriting the
                                // fields set by any earlier check.
                                CustomerCountInService = Integer.parseInt(value.data.sumCustomer)+c_cus;
                                VisitCountInService = Integer.parseInt(value.data.sumVisit)+c_customer;
                                TodoListCountInService = Integer.parseInt(value.data.sumTodo)+c_todolist;
                                UserSettingCountInService = Integer.parseInt(value.data.sumUser)+c_usersetting;
                                WorkTimeCountInService = Integer.parseInt(value.data.sumWorktime)+c_worktime;
                                Integer[] ldata = {
                                        CustomerCountInService, VisitCountInService, TodoListCountInService, UserSettingCountInService, WorkTimeCountInService
                                };

                                // Categories whose server sum is "0" keep the default of 100.
                                int percent_cus=100, percent_visit=100, percent_todo=100, percent_user=100, percent_city=100;
                                if(!value.data.sumCustomer.equals("0")){
                                    // For example 45 local customers with sumCustomer "55" gives
                                    // 45 / 100 * 100, so 45.
                                    float ratio = ((float) c_cus / (float) CustomerCountInService) * (float)100;
                                    percent_cus = (int) ratio;
                                    // Only 0/0 yields NaN, which is shown as 100.
                                    if(Float.isNaN(ratio))
                                        percent_cus = 100;
                                }

                                // Visit ratio, computed the same way as for customers.
                                if(!value.data.sumVisit.equals("0")){
                                    float ratio = ((float) c_customer / (float) VisitCountInService) * (float)100;
                                    percent_visit = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_visit = 100;
                                    // Clamps 100 or more to 100, as in checkSync.
                                    if(percent_visit> 99)
                                        percent_visit =100;
                                }
                                if(!value.data.sumTodo.equals("0")){
                                    float ratio = ((float) c_todolist / (float) TodoListCountInService) * (float)100;
                                    percent_todo = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_todo = 100;
                                }
                                // User setting ratio, computed the same way.
                                if(!value.data.sumUser.equals("0")){
                                    float ratio = ((float) c_usersetting / (float) UserSettingCountInService) * (float)100;
                                    percent_user = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_user = 100;
                                }
                                // Work-time ratio goes into percent_city, the fifth slot.
                                if(!value.data.sumWorktime.equals("0")){
                                    float ratio = ((float) c_worktime / (float) WorkTimeCountInService) * (float)100;
                                    percent_city = (int) ratio;
                                    if(Float.isNaN(ratio))
                                        percent_city = 100;
                                }

                                Integer[] percentCount = {
                                        percent_cus, percent_visit, percent_todo, percent_user, percent_city
                                };
                                // Delivers the results with the same argument order as checkSync,
                                // so one listener can serve both methods.
                                listenerResponse.onResponse(percentCount,value.data_chk,value,ldata);
                            }
                            else
                                listenerResponse.onResponse(null,value.data_chk, value,null);
                        }
                        else {
                            // Non-"1" status or missing data yields four nulls.
                            listenerResponse.onResponse(null,null,null,null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are forwarded to the listener without retry.
                        listenerResponse.onError(e);
                        Log.d("TAG", "1244141255"+"onError");
                    }

                    // Left empty, as in the other two observers.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
