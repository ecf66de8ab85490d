/*
 * Fetches the stored clock-in and clock-out photos of one work-time record, and uploads work-time
 * photos queued in the local database. getImageWorktime posts the license and record id on an io
 * thread and hands one result to the dialog callback on the main thread. uploadPictureWokrtime
 * reads the queued images, base64-encodes each file and starts one upload per image. Each upload
 * the server accepts with status "1" goes through the inner AsyncTask, which marks its row in the
 * database before a progress string is emitted.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.upload.UploadImageWorkTime;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.GetPicWorktime;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadImageWorkTimeReturn;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTmeUploadPicResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTimeImage;

public class WorkTimeApi {
    /**
     * Used for preferences, the API client and the database helper in both methods.
     */
    Context context;

    public WorkTimeApi(Context context) {
        this.context = context;
    }


    /**
     * The callback runs on the main thread. success gets data.get(0) only when the first response
     * element has status "200" and a non-empty data list; otherwise error("image not found") is
     * called. An empty response array calls neither.
     */
    public void getImageWorktime(String worktimeId,WorktimeContract.workTimeDialogImage callback) {
        String license = PreferencesData.license(context);
        GetPicWorktime body = new GetPicWorktime(license,"",worktimeId);
        Log.e("TAG", "getImageWorktime body " + Utils.getGson().toJson(body));
        // subscribeOn keeps the request off the main thread, and observeOn delivers the callbacks
        // where the dialog may touch views.
        APIClientNode.getApiInstance(context,"7500").pdagetPicWorktime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<WorkTmeUploadPicResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<WorkTmeUploadPicResponse> workTmeUploadPicResponses) {
                Log.e("TAG", "getImageWorktime onNext "+Utils.getGson().toJson(workTmeUploadPicResponses));
                if(workTmeUploadPicResponses.size() > 0){
                    if(workTmeUploadPicResponses.get(0).status.equals("200")&&workTmeUploadPicResponses.get(0).data.size() > 0){
                        callback.success(workTmeUploadPicResponses.get(0).data.get(0));
                    }else{
                        callback.error("image not found");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "getImageWorktime onError "+e.getMessage());
                // Forwards the throwable's message, which can be null.
                callback.error(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Emits progress strings and completes when the loop that starts the uploads has finished.
     * That can come before the upload replies, which emit their own strings later. The create
     * block itself runs on an io thread.
     */
    public Observable<String> uploadPictureWokrtime() {
        return Observable.<String>create(emiter -> {
            SQLiteHelper db = new SQLiteHelper(context);
            final List<SQLiteWorkTimeImage> items = db.getWorkTimeImage();
            // With a null or empty queue, a single message is emitted and the stream completes at
            // once.
            if (items != null && items.size() > 0) {
                PreferencesData.User user = PreferencesData.user(context);
                String license = PreferencesData.license(context);
                Log.d("TAG", "keemuploadPicture: " + items.size());
                // The loop runs inside fromCallable so that the file reads and base64 encoding
                // happen on the computation scheduler chosen below.
                Observable<Object> observable = Observable.fromCallable(() -> {
                    for (SQLiteWorkTimeImage item : items) {
                        String workTimeID = item.getWorktime_ID();
                        String username = user.getUsername();
                        String INOUT = item.getInOut();
                        String pic_data = Utils.getBase64String(item.getPath());
                        // Images whose encoding comes back as an empty string are skipped and emit
                        // nothing.
                        if (!pic_data.equals("")) {
                            Log.d("TAG", "keemuploadPic : " + Utils.getGson().toJson(item));
                            UploadImageWorkTime uploadImageWorkTime = new UploadImageWorkTime(workTimeID, license, username, INOUT, pic_data);
                            // Each image gets its own subscription, so the uploads overlap and
                            // their callbacks arrive later on the main thread.
                            APIClientNode.getApiInstance(context, 10L)
                                    .uploadPicWorktime(uploadImageWorkTime)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<UploadImageWorkTimeReturn>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(UploadImageWorkTimeReturn resp) {
                                            // Only status "1" updates the database, and the string
                                            // is emitted after the write. Any other status emits
                                            // the same string without touching the database.
                                            if (resp.status.equals("1")) {
                                                new updateWorktimePictureUploadNode(workTimeID, "1", db, new WorktimeContract.workTimeBoolean() {
                                                    @Override
                                                    public void onSuccess(Boolean result) {
                                                        emiter.onNext("uploadPictureWokrtime ");
                                                    }

                                                }).execute();
                                            } else {
                                                emiter.onNext("uploadPictureWokrtime ");
                                            }
                                        }

                                        // A failed upload emits nothing and does not end the outer
                                        // stream.
                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }
                    // Reached once every upload has been subscribed, not when they have answered.
                    return true;
                });

                observable.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object s) {
                                emiter.onNext("uploadPicture status: success");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception from the loop reaches the subscriber as a message
                                // followed by completion, not as onError.
                                emiter.onNext("uploadPicture onError:" + e.getMessage());
                                emiter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                emiter.onComplete();
                            }
                        });
            } else {
                // no pending work-time images to upload
                emiter.onNext("uploadPicture null status: success");
                emiter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the database update off the main thread, then calls the callback on the main thread.
     */
    class updateWorktimePictureUploadNode extends AsyncTask<String, String, String> {
        String id;
        String status;
        WorktimeContract.workTimeBoolean callback;
        SQLiteHelper db;

        public updateWorktimePictureUploadNode(String id,String status,SQLiteHelper db,WorktimeContract.workTimeBoolean callback) {
            this.id = id;
            this.status = status;
            this.callback = callback;
            this.db = db;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The status argument given to the database call is the literal "1".
            db.updateWorktimePictureUploadNode(id,"1");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs after doInBackground, so the emitter sees the string only once
            // the row has been written.
            callback.onSuccess(true);
        }
    }
}
