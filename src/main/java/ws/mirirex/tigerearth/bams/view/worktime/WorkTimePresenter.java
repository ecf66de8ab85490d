/*
 * Sends work-time records to the server and tells the caller when each request has ended.
 * workTimeUpload and workTimeGpsUpload both post a WorkTimeUpload on an io thread, log the reply
 * on the main thread and call the caller's Complete listener from onError or onComplete.
 * workTimeGpsUpload keeps its last subscription and that caller's listener in fields, so a new
 * call cancels the earlier request and completes the earlier listener right away. The view,
 * license and database fields are set only by the three-argument constructor.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.upload.WorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DatumWorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SourceDetailWorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeUploadResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;

public class WorkTimePresenter {
    /**
     * The last workTimeGpsUpload subscription. It is not cleared when the request ends, so a later
     * call may dispose an already finished request.
     */
    private Disposable mDisposable = null;
    /**
     * The listener of the workTimeGpsUpload request still running, or null once that listener has
     * been completed.
     */
    private ListenerResponse.Complete mPendingListener = null;
    private WorktimeContract.workTiomeView view = null;
    private String license = "";
    private Context context;
    private SQLiteHelper db;

    /**
     * Leaves context and db null; the two upload methods take their context as a parameter, so
     * they still work with this constructor.
     */
    public WorkTimePresenter() {
    }

    public WorkTimePresenter(WorktimeContract.workTiomeView view, Context context, String license) {
        this.view = view;
        this.context = context;
        this.db = new SQLiteHelper(context);
        this.license = license;
    }

    /**
     * Calls are not tracked in fields, so several calls run independently and each listener is
     * completed by its own request.
     */
    public void workTimeUpload(Context context, final WorkTimeUpload workTimeUpload, final SQLiteHelper db, final ListenerResponse.Complete listenerResponse) {

        APIClientNode.getApiInstance(context).uploadWorkTimeNode(workTimeUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<WorkTimeUploadResponse>>() {

                    @Override
                    public void onNext(List<WorkTimeUploadResponse> response) {
                        Log.d("workTimeUpload", "onResponse: " + Utils.gson().toJson(response));
                        // Guards the get(0) below; an empty reply still completes the listener
                        // through onComplete.
                        if (response.isEmpty()) {
                            return;
                        }
                        WorkTimeUploadResponse result = response.get(0);
                        if (!result.source_detail.isEmpty()) {
                            SourceDetailWorkTimeUpload source_detail = result.source_detail.get(0);
                            // Only a first source detail with status "1" leads into the per-record
                            // loop over the returned data.
                            if (source_detail.status.equals("1")) {
                                List<DatumWorkTimeUpload> data = source_detail.data;
                                for (int i = 0; i < data.size(); i++) {
                                    DatumWorkTimeUpload workTime = data.get(i);
                                    String OLD_CODE = workTime.OLD_CODE;
                                    String NEW_CODE = workTime.NEW_CODE;
                                }

                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // sent might got failed
                        Log.d("uploadWorkTimeNode", "onError: " + e.getMessage());

                        // A failed request still completes the listener, so the caller is not left
                        // waiting.
                        listenerResponse.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        listenerResponse.onComplete();
                    }
                });
    }

    /**
     * Only one request is kept at a time. Starting a new one cancels the previous request and
     * completes its listener first, so each listener is completed once whether its request
     * finishes, fails or is replaced.
     */
    public void workTimeGpsUpload(Context context, final WorkTimeUpload workTimeUpload, final SQLiteHelper db, final ListenerResponse.Complete listenerResponse) {
        if (mDisposable != null) {
            // Disposing a request that is still in flight drops its callbacks, so that earlier
            // caller's listener receives onComplete here.
            mDisposable.dispose(); //if reques still in progress
            if (mPendingListener != null) {
                ListenerResponse.Complete pending = mPendingListener;
                mPendingListener = null;
                pending.onComplete();
            }
        }
        // Recorded before subscribing, so that a call arriving before this request ends can find
        // and complete this listener.
        mPendingListener = listenerResponse;

        // Uses the API instance for the port stored in the user's preferences.
        mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_worktime())
                .uploadWorkTimeNode(workTimeUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<WorkTimeUploadResponse>>() {

                    @Override
                    public void onNext(List<WorkTimeUploadResponse> response) {
                        Log.d("workTimeUpload", "onResponse: " + Utils.gson().toJson(response));
                        if (response.isEmpty()) {
                            return;
                        }
                        WorkTimeUploadResponse result = response.get(0);
                        if (!result.source_detail.isEmpty()) {
                            SourceDetailWorkTimeUpload source_detail = result.source_detail.get(0);
                            source_detail.status.equals("1");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // sent might got failed
                        Log.d("uploadWorkTimeNode", "onError: " + e.getMessage());

                        // The identity check clears the field only while it still holds this
                        // request's listener, so a newer caller's pending listener is not lost.
                        if (mPendingListener == listenerResponse) {
                            mPendingListener = null;
                        }
                        listenerResponse.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (mPendingListener == listenerResponse) {
                            mPendingListener = null;
                        }
                        listenerResponse.onComplete();
                    }
                });
    }


    /**
     * Needs the three-argument constructor, because it reads context and db from fields. It loads
     * the rows for resultId and reads TOKEN_KEY, defaulting to an empty string.
     */
    @SuppressLint("NewApi")
    private void uploadWorkTimeNode(String language, String resultId) {
        Utils.getDevice(context);

        List<SQLiteWorkTime> listWorkTime = db.getWorkTimeToUpload(resultId);

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN_KEY = sharedPreferences.getString("TOKEN_KEY", "");

    }

}
