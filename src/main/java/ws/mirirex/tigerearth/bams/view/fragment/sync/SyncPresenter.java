/*
 * Fetches sync data from a Node-based server through APIClientNode and writes it into the local
 * SQLite store through SQLiteHelper. Results reach callers through listener callbacks or through
 * Observables that emit status strings. moduleDep caches a user-by-module-and-department string in
 * SharedPreferences. checkSync and checkSyncTrash send the last-update timestamp of each local
 * table and turn the server's per-area sums into progress percentages. Each get method downloads
 * one category newer than its local last update and passes it to a matching helper add method.
 * Every method disposes the request held in the single mDisposable field before storing its own,
 * so only the most recently started request from this presenter stays subscribed.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckSyncNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DaownloadTypeBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DownloadWorkTime;
import ws.mirirex.tigerearth.bams.client_nodejs.body.ModuleDep;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.FileTypeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ModuleDepResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SysSettingResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ThailandMobileResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitSummaryHistoryResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

public class SyncPresenter {

    /**
     * Shared by every method as the holder of the current network subscription. Each call disposes
     * whatever is stored here before assigning its own, so starting any request cancels one still
     * in flight, even one started by a different method. For the Observable-returning methods,
     * this swap happens when the returned stream is subscribed, not when the method is called.
     */
    private Disposable mDisposable = null;
    /**
     * The two checkSync methods take a parameter with the same name that shadows this field, so
     * their "Sync" test reads the caller's argument and never this value.
     */
    String TAG = "SyncPresenter";
    /**
     * This field and the four below hold totals of the server's sum plus the local row count for
     * each area. Only the checkSync methods set them, and they are recomputed from each response
     * before being read.
     */
    private int CustomerCountInService;
    private int TodoListCountInService;
    private int VisitCountInService;
    private int UserSettingCountInService;
    private int WorkTimeCountInService;

    /**
     * Timeout passed to APIClientNode by checkSync and checkSyncTrash only. The get methods that
     * take a timeout parameter use their own argument, and moduleDep and getThailandMobileNew pass
     * no timeout at all.
     */
    private long timeout = 30L;

    /**
     * Requests the module/department user data for the logged-in user and caches it in
     * SharedPreferences. The complete callback runs once the single response or error arrives,
     * whether or not anything was stored, so callers can chain their next step on it.
     */
    public void moduleDep(Context context, ListenerResponse.Complete complete) {
        PreferencesData.User user = PreferencesData.user(context);
        String token_key = PreferencesData.license(context);
        // The body is built from the saved user profile and license: the username, department id
        // and module-visit value of the current user, plus the license key.
        ModuleDep moduleDep = new ModuleDep(token_key, user.getUsername(), user.getDep_id(), user.getModule_visit());
        // Cancels any request this presenter still has running, including a checkSync or download
        // started earlier, before replacing the field.
        if (mDisposable != null)
            mDisposable.dispose();

        // This endpoint is reached through the user's port_other setting with no explicit timeout.
        // The request runs on the io scheduler, and its callbacks run on the main thread.
        mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_other()).pdaGetUserByModuleDep(moduleDep)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModuleDepResponse>() {
                    @Override
                    public void onNext(ModuleDepResponse moduleDepResponse) {
                        // Only a status of "1" stores the data. Any other status leaves the
                        // previously cached value in place but still reports completion below.
                        if (moduleDepResponse.status.equals("1")) {
                            // The value goes to a private preferences file under a fixed key. An
                            // earlier value in the same key is overwritten.
                            SharedPreferences sharedPref = context.getSharedPreferences("bamsTest.MODULE_DEP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("bamsTest.USER_BY_MODULE_DEP", moduleDepResponse.data);
                            // apply writes the change in the background, and the in-memory
                            // preferences are updated immediately. Code reading this file right
                            // after complete fires therefore sees the new value.
                            editor.apply();
                        }

                        // Called for both success and non-success statuses, so the caller is never
                        // left waiting on a response that arrived.
                        complete.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are swallowed here: the caller gets the same onComplete as on
                        // success and cannot tell the two apart.
                        complete.onComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the newest local modification timestamp of every synced table and reports how much
     * data the server still holds for each area. onStart fires first and synchronously. Exactly
     * one of onResponse or onError follows on the main thread, unless a later call on this
     * presenter disposes the request first. Percentages are computed only when the TAG argument
     * equals "Sync".
     */
    public void checkSync(SQLiteHelper helper, String TAG, Context context, ListenerResponse.checkSync listenerResponse) {
        // Runs before any database or preference reads, so the caller can show a loading state
        // even if those reads take time.
        listenerResponse.onStart();

        PreferencesData.User user = PreferencesData.user(context);
        String token_key = PreferencesData.license(context);
        // This value is sent as part of the sync request.
        String userByModuleDep = PreferencesData.getUserByModuleDep(context);
        //customer
        String avaliable_lastupdate = helper.getCusAvailableLastModifydate("1");
        // The customer timestamp is queried twice, once for the "1" flag and once for "0", and the
        // two results go into separate request fields.
        String not_avaliable_lastupdate = helper.getCusAvailableLastModifydate("0");

        String address_lastupdate = helper.getCustomerAddressLastModifydate();//customer_address
        String contact_lastupdate = helper.getCustomerContactModifydate();//customer_contact
        String cusaddtype_lastupdate = helper.getCustomerAddressTypeModifydate();//customer_address_type
        String custype_lastupdate = helper.getCustomerTypeLastUpdate();//customer_type
        String cusgroup_lastupdate = helper.getCustomerGroupLastUpdate();//customer_group
        String thai_lastupdate = helper.getThailandMobileLastUpdate();//Thailand Mobile
        //visit
        String visitplanline_lastupdate = helper.getVisitPlanLineLastUpdate();//visitplanline
        String visittodoline_lastupdate = helper.getVisitToDoLineLastUpdate();//visittodoline
        String visittodo_lastupdate = helper.getTodoListLastUpdate();//visittodo
        String visittodotag_lastupdate = helper.getTodoListLineLastUpdate();//visittodotag
        String visitquestion_lastupdate = helper.getQuestionLastUpdate();//visitquestion
        String pdaquesform_lastupdate = helper.getQuestionFormLastUpdate();//pdaquestionform
        String pdaquesformline_lastupdate = helper.getQuestionFormLineLastUpdate();//pdaquestionformline
        String visitquesforlog_lastupdate = helper.getQuestionLogLastUpdate();//visitquestionlog
        String visitquechoice_lastupdate = helper.getQuestionChoiceLastUpdate();//visitquestionchoice
        String visitanschoice_lastupdate = helper.getAnswerChoiceLastUpdate();//visitanswerchoice
        String visitSalestarget_lastupdate = helper.getVisitSaleTargetLastUpdate();//visitsalestarget

        String visitmember_lastupdate = helper.getMemberLastUpdate();//visitmember
        String visitdepartment_lastupdate = helper.getDepartmentLastUpdate();//visitdepartment
        //Work Work_Time
        String work_time_last_update = helper.getWorkTimeLastUpdate(); //work_time_last_update

        // The constructor order puts the "0" customer timestamp before the "1" one, the reverse of
        // the order they were read above. Any reordering here must match CheckSyncNode's parameter
        // list. The last three arguments are fixed timestamp strings rather than values read from
        // the database.
        CheckSyncNode syncRequest = new CheckSyncNode(user.getUsername(), token_key, userByModuleDep,
                not_avaliable_lastupdate, avaliable_lastupdate, address_lastupdate, contact_lastupdate, cusaddtype_lastupdate, custype_lastupdate,
                cusgroup_lastupdate, thai_lastupdate, visitplanline_lastupdate, visittodoline_lastupdate, visittodo_lastupdate, visittodotag_lastupdate, visitquestion_lastupdate,
                pdaquesform_lastupdate, pdaquesformline_lastupdate, visitquesforlog_lastupdate, visitquechoice_lastupdate,
                visitanschoice_lastupdate, visitSalestarget_lastupdate, visitmember_lastupdate, visitdepartment_lastupdate,work_time_last_update,
                "1900-01-01 00:00:00", "1900-01-01 00:00:00", "1900-01-01 00:00:00");

        // Disposing here means a second checkSync started before the first answers silences the
        // first one's listener entirely.
        if (mDisposable != null)
            mDisposable.dispose();

        // The call uses the port_download setting and the class-level timeout. subscribeOn moves
        // the HTTP call off the caller's thread, and observeOn brings the result back to the main
        // thread for the listener.
        mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_download(), timeout).checkSyncNode(syncRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckSyncNodeResponse>() {
                    @Override
                    public void onNext(CheckSyncNodeResponse syncResponse) {
                        // Dumps the whole response as JSON to the debug log before any branching,
                        // including for failed statuses.
                        Log.d("TAG", "onNext: " + Utils.getGson().toJson(syncResponse));

                        // Success requires both status "1" and a non-null data block. Either
                        // failing sends four nulls to the listener below.
                        if (syncResponse.status.equals("1") && syncResponse.data != null) {
                            // This compares the method parameter TAG, not the field. Callers
                            // passing anything other than "Sync" skip all the counting and receive
                            // only the check data and raw response.
                            if (TAG.equals("Sync")) {
                                // Local row counts are read at response time on the main thread,
                                // so they reflect any rows written after the request was sent.
                                int localCustomerNum = helper.getCustomerSize();
                                int localVisitNum = helper.getVisitSize();
                                int localTodoListNum = helper.getTodoListSize();
                                int localUserSettingNum = helper.getUserSettingSize();
                                int localWorkTimeNum = helper.getWorkTimeSize();

                                //service num
                                CustomerCountInService = Integer.parseInt(syncResponse.data.sumCustomer) + localCustomerNum;
                                // Each total is the server sum plus the local count. For example,
                                // sumVisit "20" with 80 local visits gives 100. Integer.parseInt
                                // throws NumberFormatException if a sum is not a plain integer
                                // string.
                                VisitCountInService = Integer.parseInt(syncResponse.data.sumVisit) + localVisitNum;
                                TodoListCountInService = Integer.parseInt(syncResponse.data.sumTodo) + localTodoListNum;
                                UserSettingCountInService = Integer.parseInt(syncResponse.data.sumUser) + localUserSettingNum;
                                WorkTimeCountInService = Integer.parseInt(syncResponse.data.sumWorktime) + localWorkTimeNum;

                                // Fixed order used by both arrays passed to the listener:
                                // customer, visit, to-do list, user setting, work time.
                                Integer[] InService = {CustomerCountInService, VisitCountInService, TodoListCountInService, UserSettingCountInService, WorkTimeCountInService};

                                //start percent
                                int CustomerPercent = 100;
                                // Each percent defaults to 100, which is what an area keeps when
                                // its server sum is exactly the string "0", meaning nothing is
                                // pending.
                                int VisitPercent = 100;
                                int TodoListPercent = 100;
                                int UserSettingPercent = 100;
                                int WorkTimePercent = 100;

                                // The cast applies to the numerator, so the division is in float.
                                // For example, 80 local customers with sumCustomer "20" gives 80 /
                                // 100 * 100 = 80.0, then 80 after truncation.
                                if (!syncResponse.data.sumCustomer.equals("0")) {
                                    float CustomerPercentF = (float) localCustomerNum / CustomerCountInService * 100;
                                    // NaN comes only from 0/0, when the total and the local count
                                    // are both zero even though the sum string is not exactly "0"
                                    // (for instance "00"). In that case the default 100 is kept.
                                    if (!Float.isNaN(CustomerPercentF)) {
                                        CustomerPercent = (int) CustomerPercentF;
                                        // Values of 99 and above are rounded up to 100. For
                                        // example, 995 local with sum "5" gives 99.5, truncated to
                                        // 99, then shown as 100. A result of exactly 98 stays 98.
                                        if (CustomerPercent > 98)
                                            CustomerPercent = 100;
                                    }
                                }

                                // Same calculation as for customers, using the visit sum and local
                                // visit count.
                                if (!syncResponse.data.sumVisit.equals("0")) {
                                    float VisitPercentF = (float) localVisitNum / VisitCountInService * 100;
                                    if (!Float.isNaN(VisitPercentF)) {
                                        VisitPercent = (int) VisitPercentF;
                                        if (VisitPercent > 98)
                                            VisitPercent = 100;
                                    }
                                }

                                // Same calculation for to-do lists, with the same rounding of 99
                                // and above to 100.
                                if (!syncResponse.data.sumTodo.equals("0")) {
                                    float TodoListPercentF = (float) localTodoListNum / TodoListCountInService * 100;
                                    if (!Float.isNaN(TodoListPercentF)) {
                                        TodoListPercent = (int) TodoListPercentF;
                                        if (TodoListPercent > 98) {
                                            TodoListPercent = 100;
                                        }
                                    }
                                }

                                // Same calculation for user settings, with the same rounding of 99
                                // and above to 100.
                                if (!syncResponse.data.sumUser.equals("0")) {
                                    float UserSettingPercentF = (float) localUserSettingNum / UserSettingCountInService * 100;
                                    if (!Float.isNaN(UserSettingPercentF)) {
                                        UserSettingPercent = (int) UserSettingPercentF;
                                        if (UserSettingPercent > 98) {
                                            UserSettingPercent = 100;
                                        }
                                    }
                                }

                                // Unlike the four areas above, work time has no rounding up. For
                                // example, 99 local rows with sumWorktime "1" gives 99, which
                                // stays 99 rather than becoming 100.
                                if (!syncResponse.data.sumWorktime.equals("0")) {
                                    float WorkTimePercentF = (float) localWorkTimeNum / WorkTimeCountInService * 100;
                                    if (!Float.isNaN(WorkTimePercentF)) {
                                        WorkTimePercent = (int) WorkTimePercentF;

                                    }
                                }
                                // Logs at error level on every "Sync" response. It also
                                // dereferences data_chk, which the listener receives next.
                                Log.e("SyncPresenter", "checkSync worktime : "+syncResponse.data.sumWorktime +"  :  "+ syncResponse.data_chk.chk_work_time);
                                //end percent
                                Integer[] loadingPercent = {CustomerPercent, VisitPercent, TodoListPercent, UserSettingPercent, WorkTimePercent};
                                // The listener gets the percentages, the check block, the full
                                // response and the totals. Both arrays use the same five-area
                                // order.
                                listenerResponse.onResponse(loadingPercent, syncResponse.data_chk, syncResponse,InService);
                            } else {
                                // The non-"Sync" path: there are no percentages or totals, but the
                                // check data and response are still passed along.
                                listenerResponse.onResponse(null, syncResponse.data_chk, syncResponse,null);
                            }
                        } else {
                            // Four nulls signal a non-"1" status or a missing data block. The
                            // listener must handle nulls in every argument.
                            listenerResponse.onResponse(null, null, null,null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures go straight to the listener. onResponse is
                        // not called in this case.
                        listenerResponse.onError(e);
                        Log.d("TAG", "onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Works like checkSync, but reads the customer timestamps through the New and Trash helper
     * queries and calls checkSyncNodeTrash. The response handling, percentages and listener
     * contract are the same as in checkSync, apart from the debug JSON log, which is absent here.
     */
    public void checkSyncTrash(SQLiteHelper helper, String TAG, Context context, ListenerResponse.checkSync listenerResponse) {
        // As in checkSync, onStart fires synchronously before any local reads.
        listenerResponse.onStart();

        PreferencesData.User user = PreferencesData.user(context);
        String token_key = PreferencesData.license(context);
        String userByModuleDep = PreferencesData.getUserByModuleDep(context);
        //customer
        String avaliable_lastupdate = helper.getCusAvailableLastModifydateNew("1");
        // The "New" query variants are used for the two customer timestamps here, in place of the
        // ones checkSync uses.
        String not_avaliable_lastupdate = helper.getCusAvailableLastModifydateNew("0");

        // Two extra timestamps from the Trash variant of the customer query, for the "1" and "0"
        // flags. They are appended after the fixed arguments of the request.
        String restore_available = helper.getCusAvailableLastModifydateTrash("1");
        String restore_not_aailable = helper.getCusAvailableLastModifydateTrash("0");

        String address_lastupdate = helper.getCustomerAddressLastModifydate();//customer_address
        String contact_lastupdate = helper.getCustomerContactModifydate();//customer_contact
        String cusaddtype_lastupdate = helper.getCustomerAddressTypeModifydate();//customer_address_type
        String custype_lastupdate = helper.getCustomerTypeLastUpdate();//customer_type
        String cusgroup_lastupdate = helper.getCustomerGroupLastUpdate();//customer_group
        String thai_lastupdate = helper.getThailandMobileLastUpdate();//Thailand Mobile
        //visit
        String visitplanline_lastupdate = helper.getVisitPlanLineLastUpdate();//visitplanline
        String visittodoline_lastupdate = helper.getVisitToDoLineLastUpdate();//visittodoline
        String visittodo_lastupdate = helper.getTodoListLastUpdate();//visittodo
        String visittodotag_lastupdate = helper.getTodoListLineLastUpdate();//visittodotag
        String visitquestion_lastupdate = helper.getQuestionLastUpdate();//visitquestion
        String pdaquesform_lastupdate = helper.getQuestionFormLastUpdate();//pdaquestionform
        String pdaquesformline_lastupdate = helper.getQuestionFormLineLastUpdate();//pdaquestionformline
        String visitquesforlog_lastupdate = helper.getQuestionLogLastUpdate();//visitquestionlog
        String visitquechoice_lastupdate = helper.getQuestionChoiceLastUpdate();//visitquestionchoice
        String visitanschoice_lastupdate = helper.getAnswerChoiceLastUpdate();//visitanswerchoice
        String visitSalestarget_lastupdate = helper.getVisitSaleTargetLastUpdate();//visitsalestarget

        String visitmember_lastupdate = helper.getMemberLastUpdate();//visitmember
        String visitdepartment_lastupdate = helper.getDepartmentLastUpdate();//visitdepartment
        //work time
        String work_time_last_update = helper.getWorkTimeLastUpdate();

        // Same argument order as in checkSync, plus the two Trash timestamps at the end. The "1"
        // Trash value comes before the "0" one, unlike the order of the first customer pair.
        CheckSyncNode syncRequest = new CheckSyncNode(user.getUsername(), token_key, userByModuleDep,
                not_avaliable_lastupdate, avaliable_lastupdate, address_lastupdate, contact_lastupdate, cusaddtype_lastupdate, custype_lastupdate,
                cusgroup_lastupdate, thai_lastupdate, visitplanline_lastupdate, visittodoline_lastupdate, visittodo_lastupdate, visittodotag_lastupdate, visitquestion_lastupdate,
                pdaquesform_lastupdate, pdaquesformline_lastupdate, visitquesforlog_lastupdate, visitquechoice_lastupdate,
                visitanschoice_lastupdate, visitSalestarget_lastupdate, visitmember_lastupdate, visitdepartment_lastupdate,work_time_last_update,
                "1900-01-01 00:00:00", "1900-01-01 00:00:00", "1900-01-01 00:00:00", restore_available, restore_not_aailable);

        // Cancels any other request from this presenter, including a plain checkSync still
        // waiting.
        if (mDisposable != null)
            mDisposable.dispose();

        // Uses the trash variant of the check endpoint on the same port and timeout as checkSync.
        mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_download(), timeout).checkSyncNodeTrash(syncRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckSyncNodeResponse>() {
                    @Override
                    public void onNext(CheckSyncNodeResponse syncResponse) {
                        // Status "1" with non-null data is required for any result. Otherwise the
                        // listener gets four nulls.
                        if (syncResponse.status.equals("1") && syncResponse.data != null) {
                            // This tests the TAG parameter, so only callers passing "Sync" get
                            // percentages and totals.
                            if (TAG.equals("Sync")) {
                                int localCustomerNum = helper.getCustomerSize();
                                int localVisitNum = helper.getVisitSize();
                                int localTodoListNum = helper.getTodoListSize();
                                int localUserSettingNum = helper.getUserSettingSize();
                                int localWorkTimeNum = helper.getWorkTimeSize();

                                //service num
                                CustomerCountInService = Integer.parseInt(syncResponse.data.sumCustomer) + localCustomerNum;
                                // Each total is the server sum plus the local count at response
                                // time. For example, sumVisit "10" with 40 local visits gives 50.
                                VisitCountInService = Integer.parseInt(syncResponse.data.sumVisit) + localVisitNum;
                                TodoListCountInService = Integer.parseInt(syncResponse.data.sumTodo) + localTodoListNum;
                                UserSettingCountInService = Integer.parseInt(syncResponse.data.sumUser) + localUserSettingNum;
                                WorkTimeCountInService = Integer.parseInt(syncResponse.data.sumWorktime) + localWorkTimeNum;

                                // Same five-area order as the percentages: customer, visit, to-do
                                // list, user setting, work time.
                                Integer[] InService = {CustomerCountInService, VisitCountInService, TodoListCountInService, UserSettingCountInService, WorkTimeCountInService};

                                //start percent
                                int CustomerPercent = 100;
                                // Areas whose sum string is exactly "0" keep 100.
                                int VisitPercent = 100;
                                int TodoListPercent = 100;
                                int UserSettingPercent = 100;
                                int WorkTimePercent = 100;

                                // For example, 45 local customers with sumCustomer "5" gives 45 /
                                // 50 * 100 = 90.
                                if (!syncResponse.data.sumCustomer.equals("0")) {
                                    float CustomerPercentF = (float) localCustomerNum / CustomerCountInService * 100;
                                    // NaN only arises from 0/0, in which case the default 100 is
                                    // kept.
                                    if (!Float.isNaN(CustomerPercentF)) {
                                        CustomerPercent = (int) CustomerPercentF;
                                        // Anything from 99 upward becomes 100, so a result of 98
                                        // is still reported as 98.
                                        if (CustomerPercent > 98)
                                            CustomerPercent = 100;
                                    }
                                }

                                // Same calculation as for customers, using the visit sum and local
                                // visit count.
                                if (!syncResponse.data.sumVisit.equals("0")) {
                                    float VisitPercentF = (float) localVisitNum / VisitCountInService * 100;
                                    if (!Float.isNaN(VisitPercentF)) {
                                        VisitPercent = (int) VisitPercentF;
                                        if (VisitPercent > 98)
                                            VisitPercent = 100;
                                    }
                                }

                                // Same calculation for to-do lists.
                                if (!syncResponse.data.sumTodo.equals("0")) {
                                    float TodoListPercentF = (float) localTodoListNum / TodoListCountInService * 100;
                                    if (!Float.isNaN(TodoListPercentF)) {
                                        TodoListPercent = (int) TodoListPercentF;
                                        if (TodoListPercent > 98) {
                                            TodoListPercent = 100;
                                        }
                                    }
                                }

                                // Same calculation for user settings.
                                if (!syncResponse.data.sumUser.equals("0")) {
                                    float UserSettingPercentF = (float) localUserSettingNum / UserSettingCountInService * 100;
                                    if (!Float.isNaN(UserSettingPercentF)) {
                                        UserSettingPercent = (int) UserSettingPercentF;
                                        if (UserSettingPercent > 98) {
                                            UserSettingPercent = 100;
                                        }
                                    }
                                }

                                // Work time is truncated but not rounded up to 100, matching
                                // checkSync.
                                if (!syncResponse.data.sumWorktime.equals("0")) {
                                    float WorkTimePercentF = (float) localWorkTimeNum / WorkTimeCountInService * 100;
                                    if (!Float.isNaN(WorkTimePercentF)) {
                                        WorkTimePercent = (int) WorkTimePercentF;

                                    }
                                }

                                // Reads data_chk at error log level, as in checkSync.
                                Log.e("SyncPresenter", "checkSync worktime : "+syncResponse.data.sumWorktime +"  :  "+ syncResponse.data_chk.chk_work_time);
                                //end percent
                                Integer[] loadingPercent = {CustomerPercent, VisitPercent, TodoListPercent, UserSettingPercent, WorkTimePercent};
                                // Same argument shape as in checkSync, so one listener
                                // implementation can serve both methods.
                                listenerResponse.onResponse(loadingPercent, syncResponse.data_chk, syncResponse,InService);
                            } else {
                                // Non-"Sync" callers get only the check block and response.
                                listenerResponse.onResponse(null, syncResponse.data_chk, syncResponse,null);
                            }
                        } else {
                            // Any non-"1" status or null data reaches the listener as four nulls.
                            listenerResponse.onResponse(null, null, null,null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request or conversion errors go to the listener's onError in place of
                        // onResponse.
                        listenerResponse.onError(e);
                        Log.d("TAG", "onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns a cold Observable of progress strings that downloads Thailand mobile data newer than
     * the local last update and stores it through the helper. Every outcome ends in completion
     * rather than onError. Unlike the other get methods, it has no enable switch and no timeout
     * argument, and it adds no main-thread observeOn to the returned stream.
     */
    public Observable<String> getThailandMobileNew(SQLiteHelper helper, Context context) {
        // The lambda runs once per subscription on the io scheduler. The helper read, request
        // building and disposal of the previous request all happen then, not when this method is
        // called.
        return Observable.<String>create(emitter -> {
            // The last update is read at subscription time, so rows stored by an earlier run are
            // taken into account.
            String lastUpdate = helper.getThailandMobileLastUpdate();
            PreferencesData.User user = PreferencesData.user(context);
            String token_key = PreferencesData.license(context);

            DaownloadTypeBody daownloadTypeBody = new DaownloadTypeBody(user.getUsername(), lastUpdate,
                    Utils.getDevice(context), token_key);

            // Subscribing to this stream cancels any request this presenter is still running.
            if (mDisposable != null)
                mDisposable.dispose();

            // Uses the port_download setting and the client's default timeout.
            mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(
                    context).port_download()).pdaGetThailandMobile(daownloadTypeBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ThailandMobileResponse>() {
                        @Override
                        public void onNext(ThailandMobileResponse response) {
                            // Only status "1" leads to a database write. Any other status emits a
                            // progress string and completes straight away.
                            if (response.status.equals("1")) {
                                // Each value the helper's write stream emits becomes one progress
                                // string. The returned stream completes when the write stream
                                // completes or fails.
                                helper.addThailandMobileNode(response.data).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        Log.d("TAG", "database locked --> getThailandMobile: next01");
                                        // The helper's value is not forwarded: every item maps to
                                        // the same fixed label.
                                        emitter.onNext("ThailandMobile...");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A write failure turns into an error message string
                                        // followed by completion, so subscribers never see onError
                                        // from this step.
                                        emitter.onNext("getThailandMobile onError:" + e.getMessage());
                                        emitter.onComplete();
                                        Log.d("TAG", "database locked --> getThailandMobile: onError" + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        Log.d("TAG", "database locked --> getThailandMobile: onComplete");
                                        emitter.onComplete();
                                    }
                                });

                            } else {
                                // A non-success status is reported with the same style of label as
                                // success, so subscribers cannot tell them apart by the text
                                // alone.
                                emitter.onNext("getThailandMobile...");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures are also converted to a message string plus
                            // completion instead of an error signal.
                            emitter.onNext("getThailandMobile onError:" + e.getMessage());
                            emitter.onComplete();
                        }

                        @Override
                        public void onComplete() {
                        }

                    });

        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns an Observable that downloads work-time data unless enable is "0", and stores it
     * through helper.addWorkTimeNode. The timeout parameter shadows the field and is the one sent
     * to the client. Results are observed on the main thread. As with the other get methods,
     * failures end as a message string and completion.
     */
    public Observable<String> getworktime(SQLiteHelper helper, Context context, String enable, long timeout) {
        return Observable.<String>create(emitter -> {
            // enable "0" short-circuits with one label and completion, with no database read or
            // network call. A null enable throws NullPointerException inside the create lambda.
            if (enable.equals("0")) {
                emitter.onNext("WorkTime...");
                emitter.onComplete();
            } else {
                // Only rows newer than this local timestamp are requested.
                String lastUpdate = helper.getWorkTimeLastUpdate();;
                PreferencesData.User user = PreferencesData.user(context);
                String token_key = PreferencesData.license(context);
                // The current date-time from Utils is sent along with the last update in the
                // request body.
                String nod_date = Utils.getDateTime();

                SharedPreferences spUser = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
                // The stored token defaults to the empty string when the key is absent. The
                // request is still sent in that case.
                String jsonWebToken = spUser.getString("TOKEN_KEY", "");

                // Unlike the other download bodies, this one carries the device, user, last
                // update, current date-time, license key and stored token.
                DownloadWorkTime downloadWorkTime = new DownloadWorkTime(Utils.getDevice(context), user.getUsername(), lastUpdate, nod_date,  token_key, jsonWebToken);

                if (mDisposable != null)
                    mDisposable.dispose();

                // Work time has its own port setting and uses the caller-supplied timeout.
                mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_worktime(), timeout).pdaWorktime_download(downloadWorkTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<WorkTimeResponse>>() {
                            @Override
                            public void onNext(List<WorkTimeResponse> response) {

                                // Only the first element of the list and its first sourceDetail
                                // are read; an empty list counts as a status other than "1".
                                if (!response.isEmpty() && !response.get(0).sourceDetail.isEmpty() && response.get(0).sourceDetail.get(0).status.equals("1")) {
                                    // Only the data of the first sourceDetail of the first
                                    // response element is stored, with "1" passed as the second
                                    // argument to the helper.
                                    helper.addWorkTimeNode(response.get(0).sourceDetail.get(0).data,"1").subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            Log.d("WorkTime", "database locked --> getworktime: next");
                                            // One progress label is emitted per item from the
                                            // helper's write stream.
                                            emitter.onNext("WorkTime...");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed write is reported as a message string, and
                                            // then the stream completes.
                                            emitter.onNext("getworktime onError:" + e.getMessage());
                                            emitter.onComplete();
                                            Log.d("WorkTime", "database locked --> getworktime: onError" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.d("WorkTime", "database locked --> getworktime: onComplete");
                                            emitter.onComplete();
                                        }
                                    });
                                } else {
                                    // An empty list, an empty sourceDetail or a status other than
                                    // "1" all end here with the same label as a skipped run.
                                    emitter.onNext("WorkTime...");
                                    emitter.onComplete();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("WorkTime", "onError");
                                // Request failures, including timeouts, become a message string
                                // and completion.
                                emitter.onNext("getworktime onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                // Only logs; completion of the returned stream depends on the
                                // branches in onNext and onError above.
                                Log.d("WorkTime", "onComplete");
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an Observable that downloads system settings unless enable is "0" and stores them
     * through addSystemSettingNode. It uses the same emit-then-complete pattern as the other get
     * methods, with the caller's timeout and the port_other setting.
     */
    public Observable<String> getSysSetting(SQLiteHelper helper, Context context, String enable, long timeout) {
        return Observable.<String>create(emitter -> {
            if (enable.equals("0")) {
                // The skip label has the enable value appended, so a skipped run emits
                // "SysSetting...0", unlike the other get methods.
                emitter.onNext("SysSetting..." + enable);
                emitter.onComplete();
            } else {
                // The request is limited to settings changed after this local timestamp.
                String lastUpdate = helper.getSystemSettingLastUpdate();
                PreferencesData.User user = PreferencesData.user(context);
                String token_key = PreferencesData.license(context);

                DaownloadTypeBody daownloadTypeBody = new DaownloadTypeBody(user.getUsername(), lastUpdate,
                        Utils.getDevice(context), token_key);

                // Subscribing cancels any other request still held by this presenter.
                if (mDisposable != null)
                    mDisposable.dispose();

                // System settings are requested over the port_other setting, the same one
                // moduleDep uses.
                mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(
                        context).port_other(), timeout).pdaGetSysSetting(daownloadTypeBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<SysSettingResponse>() {
                            @Override
                            public void onNext(SysSettingResponse response) {
                                // Status "1" triggers the database write. Any other status emits
                                // the plain label and completes.
                                if (response.status.equals("1")) {
                                    // One progress string is emitted per item from the helper's
                                    // write stream, and the stream completes with it.
                                    helper.addSystemSettingNode(response.data).subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            Log.d("TAG", "database locked --> getSysSetting: next01");
                                            emitter.onNext("SysSetting...");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A database failure is reported as a message string
                                            // followed by completion.
                                            emitter.onNext("getSysSetting onError:" + e.getMessage());
                                            emitter.onComplete();
                                            Log.d("TAG", "database locked --> getSysSetting: onError" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.d("TAG", "database locked --> getSysSetting: onComplete");
                                            emitter.onComplete();
                                        }
                                    });

                                } else {
                                    // A non-success status is reported with the same label as a
                                    // successful write.
                                    emitter.onNext("SysSetting...");
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network failures are converted to a message string and
                                // completion.
                                emitter.onNext("getSysSetting onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                            }

                        });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an Observable that downloads file-type data unless enable is "0" and stores it
     * through addFileTypeNode. It follows the same skip, write and report pattern as
     * getSysSetting, using the port_download_visit setting and the caller's timeout.
     */
    public Observable<String> getFileTypeNode(SQLiteHelper helper, Context context, String enable, long timeout) {
        return Observable.<String>create(emitter -> {
            // enable "0" emits one label and completes without any network or database work.
            if (enable.equals("0")) {
                emitter.onNext("FileTypeNode...");
                emitter.onComplete();
            } else {
                // Only file types changed after this local timestamp are requested.
                String lastUpdate = helper.getFileTypeLastUpdate();
                PreferencesData.User user = PreferencesData.user(context);
                String token_key = PreferencesData.license(context);

                DaownloadTypeBody daownloadTypeBody = new DaownloadTypeBody(user.getUsername(), lastUpdate,
                        Utils.getDevice(context), token_key);

                // Cancels any other request this presenter is still running when this stream is
                // subscribed.
                if (mDisposable != null)
                    mDisposable.dispose();

                mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(
                        context).port_download_visit(), timeout).pdaGetFileType(daownloadTypeBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<FileTypeResponse>() {
                            @Override
                            public void onNext(FileTypeResponse response) {
                                // Only status "1" leads to a database write.
                                if (response.status.equals("1")) {
                                    // The returned stream completes when the helper's write stream
                                    // completes or fails.
                                    helper.addFileTypeNode(response.data).subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            Log.d("TAG", "database locked --> getFileTypeNode: next01");
                                            emitter.onNext("FileTypeNode...");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A write failure becomes a message string and
                                            // completion, never onError.
                                            emitter.onNext("getFileTypeNode onError:" + e.getMessage());
                                            emitter.onComplete();
                                            Log.d("TAG", "database locked --> getFileTypeNode: onError" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.d("TAG", "database locked --> getFileTypeNode: onComplete");
                                            emitter.onComplete();
                                        }
                                    });

                                } else {
                                    // A non-success status is reported with the same label as
                                    // success.
                                    emitter.onNext("FileTypeNode...");
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network failures are also reported as a string followed by
                                // completion.
                                emitter.onNext("getFileTypeNode onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                            }

                        });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an Observable that downloads visit-summary history unless enable is "0" and stores
     * it through addVisitSummaryHistoryNode. It uses the port_download_visit setting and the
     * caller's timeout, and follows the same emit-then-complete handling as the other get methods.
     */
    public Observable<String> getVisitSummaryHistoryNode(SQLiteHelper helper, Context context, String enable, long timeout) {
        return Observable.<String>create(emitter -> {
            // The skip path emits the same label as a successful download.
            if (enable.equals("0")) {
                emitter.onNext("VisitSummaryHistory...");
                emitter.onComplete();
            } else {
                // Only history newer than this local timestamp is requested.
                String lastUpdate = helper.getVisitSummaryHistoryLastUpdate();
                PreferencesData.User user = PreferencesData.user(context);
                String token_key = PreferencesData.license(context);

                DaownloadTypeBody daownloadTypeBody = new DaownloadTypeBody(user.getUsername(), lastUpdate,
                        Utils.getDevice(context), token_key);

                // Subscribing cancels any other request still held in mDisposable.
                if (mDisposable != null)
                    mDisposable.dispose();

                mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(
                        context).port_download_visit(), timeout).pdaGetVisitSummaryHistory(daownloadTypeBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<VisitSummaryHistoryResponse>() {
                            @Override
                            public void onNext(VisitSummaryHistoryResponse response) {
                                // Status "1" leads to the database write. Any other status emits
                                // the label and completes.
                                if (response.status.equals("1")) {
                                    // The rows are passed with the fixed arguments "SERVER" and
                                    // "1", and each item the write stream emits produces one
                                    // progress label.
                                    helper.addVisitSummaryHistoryNode(response.data, "SERVER","1").subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            Log.d("TAG", "database locked --> getVisitSummaryHistoryNode: next01");
                                            emitter.onNext("VisitSummaryHistory...");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A database failure is converted to a message string
                                            // and completion.
                                            emitter.onNext("getVisitSummaryHistoryNode onError:" + e.getMessage());
                                            emitter.onComplete();
                                            Log.d("TAG", "database locked --> getVisitSummaryHistoryNode: onError" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.d("TAG", "database locked --> getVisitSummaryHistoryNode: onComplete");
                                            emitter.onComplete();
                                        }
                                    });

                                } else {
                                    // A non-success status is reported with the same label as
                                    // success.
                                    emitter.onNext("VisitSummaryHistory...");
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network failures become a message string and completion rather
                                // than an error signal.
                                emitter.onNext("getVisitSummaryHistoryNode onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
