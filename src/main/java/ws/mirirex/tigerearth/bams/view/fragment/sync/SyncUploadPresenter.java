/*
 * Uploads locally stored pictures and to-do attachments to the upload server, and posts a JSON
 * command to the main host, reporting progress as text messages. The picture methods share one
 * pattern: read the user, license, device id and stored token, take a list of PictureUpload rows
 * from SQLiteHelper or from the caller, base64-encode each file on a computation thread and post
 * it through APIClientNode. On the main thread, each response then marks the row with 1 or 99 and
 * may delete the file. The Observable methods emit status strings and then complete, but their
 * loops only start the requests, so completion does not wait for the responses. uploadNewPicture
 * follows the same steps and reports each result through a listener, and uploadFile applies the
 * pattern to to-do files.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.UploadTodoFile;
import ws.mirirex.tigerearth.bams.client.structure.upload.SpecialCommandJson;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadImageBase64;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ResponseStatus;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteTodoFile;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityPresenter;

/**
 * Each method reads the user, license and token from preferences on every call instead of caching
 * them, so a changed login takes effect on the next call.
 */
public class SyncUploadPresenter {

    /**
     * Receives the subscription of each request started in the upload loops; every new request
     * replaces the previous one, so after a loop it refers only to the last request started.
     */
    private Disposable mDisposable = null;
    private Context context;
    //upload picture
    private ArrayList<PictureUpload> pictureUploadArrayList;



    int first = 0;
    public static int chk;
    /**
     * Reads the pending pictures for the current license and username from the database, stores
     * them in the shared list field and uploads each one. The returned stream emits one message
     * per database update plus a final success or error message, and it completes once every
     * request has been started.
     */
    public Observable<String> uploadPicture(final Context context, final long time_out) {


        // Everything inside create runs on an io thread because of the subscribeOn below, so the
        // database query and preference reads stay off the main thread.
        return Observable.<String>create(emitter -> {

            SQLiteHelper db = new SQLiteHelper(context);
            PreferencesData.User user = PreferencesData.user(context);
            String license = PreferencesData.license(context);
            String macId = Utils.getDevice(context);
            // The query result replaces the shared list field, which uploadNewPicture also writes,
            // so the loop below iterates over whatever list that field holds.
            pictureUploadArrayList = db.getPicture(license, user.getUsername());
            Log.d("TAG", "keemuploadPicture: " + (pictureUploadArrayList != null ? pictureUploadArrayList.size() : "null"));
            // Mode 0 is Context.MODE_PRIVATE; a missing token gives an empty string, which is sent
            // unchanged in every upload payload.
            final String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");

            // A null list and an empty list both complete at once with a success message, so a
            // subscriber can tell nothing-to-send apart from a finished upload only by the text.
            if (pictureUploadArrayList == null) {
                Log.d("TAG", "status:000 uploadPicture ");
                emitter.onNext("uploadPicture null status: success");
                emitter.onComplete();
            } else if (pictureUploadArrayList.size() == 0) {
                Log.d("TAG", "status:00 uploadPicture ");
                emitter.onNext("uploadPicture 0 status: success");
                emitter.onComplete();
            } else {

                // fromCallable runs the loop on a computation thread, so each file is read and
                // encoded there rather than on the io thread of the outer create.
                Observable.fromCallable(() -> {
                    for (PictureUpload picture : pictureUploadArrayList) {
                        String questionid = picture.getQuestionLogID();
                        final String path = picture.getPath();
                        // Takes the name after the last slash and drops its last four characters:
                        // for /sdcard/pics/IMG_01.jpg, temp is IMG_01.jpg and filename is IMG_01.
                        // A path with no slash keeps the whole string, and a name shorter than
                        // four characters makes substring throw, which ends the loop and reaches
                        // the error handler of the inner stream.
                        String temp = path.substring(path.lastIndexOf("/") + 1);
                        String filename = temp.substring(0, temp.length() - 4);
                        String userId = user.getUsername();
                        String filedata = Utils.getBase64String(picture.getPath());
                        Log.d("TAG", "uploadPicture: " + picture.getPath());
                        // An empty result from getBase64String marks the row with 99 and moves on
                        // to the next picture without sending anything.
                        if (filedata.equals("")) {
                            db.updatePictureNode(picture, "99").subscribe(result ->
                                    emitter.onNext("uploadPicture " + result));

                            Log.d("TAG", "keemuploadPic status:base99 uploadPicture ");

                            continue;
                        } else {

                            // The payload holds the username, question log id, encoded data,
                            // device id, name without extension, license and token.
                            UploadImageBase64 base64 = new UploadImageBase64(userId, questionid, filedata, macId, filename, license, token);

                            // Each request is its own subscription on an io thread, with results
                            // delivered on the main thread; the loop does not wait for it, so
                            // several uploads can be in flight at once.
                            mDisposable = APIClientNode.getApiInstance(context, "2001", time_out)
                                    .uploadPicture(base64)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<ResponseStatus>() {
                                        @Override
                                        public void onNext(ResponseStatus status) {

                                            // Only the exact string 1 counts as success; any other
                                            // status writes 99, the same value used for unreadable
                                            // files.
                                            if (status.status.equals("1")) {
                                                Log.d("TAG", "onNext: UploadPicResponse " + Utils.getGson().toJson(status));


                                                // Status 1 is written before the file is deleted, so
                                                // if the deletion fails the row still counts as
                                                // uploaded and the file stays on disk.
                                                db.updatePictureNode(picture, "1").subscribe(result -> emitter.onNext("uploadPicture " + result));

                                                // The local file is removed only when the user's
                                                // keep-picture setting is anything other than 1; a
                                                // setting of 1 keeps the file after upload.
                                                if (!user.getKeep_picture_Visit().equals("1")) {
                                                    File file = new File(path);
                                                    if (file.exists()) {
                                                        if (file.delete()) {
                                                            System.out.println("file Deleted :" + path);
                                                        } else {
                                                            System.out.println("file not Deleted :" + path);
                                                        }
                                                    }
                                                }

                                            } else {

                                                db.updatePictureNode(picture, "99").subscribe(result ->
                                                        emitter.onNext("uploadPicture " + result));
                                                Log.d("TAG", "status:0 uploadPicture ");
                                            }

                                        }

                                        // A network or parsing failure is only logged: the row's
                                        // status is left unchanged and nothing about it is
                                        // emitted.
                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d("TAG", "onError: uploadPicture " + e.getMessage());

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                    }
                    // The callable returns a value, so this path finishes through the observer's
                    // onNext and onComplete below, which emit a "success" message and then
                    // complete.
                    return true;

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            // Called once with the callable's true result, right after the loop
                            // has started every request; requests still in flight may finish after
                            // the completion that follows, and the create emitter does not deliver
                            // messages it receives after completing.
                            @Override
                            public void onNext(Object o) {
                                emitter.onNext("uploadPicture status: success");
                            }

                            // An exception thrown inside the loop, such as from substring or a
                            // null picture path, stops the loop; the error text is emitted as an
                            // ordinary message and the stream completes, so subscribers never
                            // receive onError.
                            @Override
                            public void onError(Throwable e) {
                                emitter.onNext("uploadPicture onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }
                        });


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Same steps as uploadPicture, but the pictures come from the caller; the parameter shadows
     * the shared list field, so this method neither reads nor replaces it.
     */
    public Observable<String> uploadPicture_new(final Context context, final long time_out,ArrayList<PictureUpload> pictureUploadArrayList) {


        return Observable.<String>create(emitter -> {

            // A database helper is still needed here to record the 1 or 99 status of each picture.
            SQLiteHelper db = new SQLiteHelper(context);
            PreferencesData.User user = PreferencesData.user(context);
            String license = PreferencesData.license(context);
            String macId = Utils.getDevice(context);

            Log.d("TAG", "keemuploadPicture: " + (pictureUploadArrayList != null ? pictureUploadArrayList.size() : "null"));
            final String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");

            // A null or empty caller list completes at once with a success message and opens no
            // connection.
            if (pictureUploadArrayList == null) {

                emitter.onNext("uploadPicture null status: success");
                emitter.onComplete();
            } else if (pictureUploadArrayList.size() == 0) {

                emitter.onNext("uploadPicture 0 status: success");
                emitter.onComplete();
            } else {

                // The loop runs on a computation thread and only starts requests, so, as in
                // uploadPicture, the returned stream can complete before any response is handled.
                Observable.fromCallable(() -> {
                    for (PictureUpload picture : pictureUploadArrayList) {
                        String questionid = picture.getQuestionLogID();
                        final String path = picture.getPath();
                        // The same name handling as uploadPicture: the last four characters are
                        // cut, which matches a dot followed by a three-letter extension such as
                        // .jpg.
                        String temp = path.substring(path.lastIndexOf("/") + 1);
                        String filename = temp.substring(0, temp.length() - 4);
                        String userId = user.getUsername();
                        String filedata = Utils.getBase64String(picture.getPath());
                        Log.d("TAG", "uploadPicture: " + picture.getPath());
                        // An empty or unreadable file gets status 99 and is skipped.
                        if (filedata.equals("")) {
                            db.updatePictureNode(picture, "99").subscribe(result ->
                                    emitter.onNext("uploadPicture " + result));

                            Log.d("TAG", "keemuploadPic status:base99 uploadPicture ");

                            continue;
                        } else {

                            UploadImageBase64 base64 = new UploadImageBase64(userId, questionid, filedata, macId, filename, license, token);
                            Log.d("TAG", "keemuploadPic : " + filename);

                            // This variant also sends "2001" and the given time_out, which differs
                            // from uploadNewPicture, where the value comes from port_upload().
                            mDisposable = APIClientNode.getApiInstance(context, "2001", time_out)
                                    .uploadPicture(base64)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<ResponseStatus>() {
                                        @Override
                                        public void onNext(ResponseStatus status) {

                                            if (status.status.equals("1")) {
                                                Log.d("TAG", "onNext: UploadPicResponse " + Utils.getGson().toJson(status));


                                                // After a success the row gets status 1, and the
                                                // file is deleted or kept according to the
                                                // keep-picture setting, exactly as in uploadPicture.
                                                db.updatePictureNode(picture, "1").subscribe(result -> emitter.onNext("uploadPicture " + result));

                                                if (!user.getKeep_picture_Visit().equals("1")) {
                                                    File file = new File(path);
                                                    if (file.exists()) {
                                                        if (file.delete()) {
                                                            System.out.println("file Deleted :" + path);
                                                        } else {
                                                            System.out.println("file not Deleted :" + path);
                                                        }
                                                    }
                                                }

                                            } else {

                                                db.updatePictureNode(picture, "99").subscribe(result ->
                                                        emitter.onNext("uploadPicture " + result));
                                                Log.d("TAG", "status:0 uploadPicture ");
                                            }

                                        }

                                        // Failures are only logged, leaving the row's status as it
                                        // was.
                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d("TAG", "onError: uploadPicture " + e.getMessage());

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                    }
                    // As in uploadPicture, a value is returned, so this inner stream ends through onNext.
                    return true;

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                emitter.onNext("uploadPicture status: success");
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onNext("uploadPicture onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }
                        });


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Uploads caller-supplied visit pictures without touching the database: each success is
     * reported to the given ActivityPresenter by file name, while failures and empty files are
     * only logged. Completion and error messages follow the same rules as uploadPicture.
     */
    public Observable<String> uploadPictureVisit(final Context context, final long time_out,ArrayList<PictureUpload> pictureUploadArrayList,ActivityPresenter presenter) {


        return Observable.<String>create(emitter -> {

            // No SQLiteHelper is created, so no picture row changes status in this variant.
            PreferencesData.User user = PreferencesData.user(context);
            String license = PreferencesData.license(context);
            String macId = Utils.getDevice(context);

            Log.d("TAG", "keemuploadPicture: " + (pictureUploadArrayList != null ? pictureUploadArrayList.size() : "null"));
            final String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");

            if (pictureUploadArrayList == null) {

                emitter.onNext("uploadPicture null status: success");
                emitter.onComplete();
            } else if (pictureUploadArrayList.size() == 0) {

                emitter.onNext("uploadPicture 0 status: success");
                emitter.onComplete();
            } else {

                Observable.fromCallable(() -> {
                    for (PictureUpload picture : pictureUploadArrayList) {
                        String questionid = picture.getQuestionLogID();
                        final String path = picture.getPath();
                        // fileName keeps the extension because it is passed to
                        // removeVisitPictureFromName, while filename, without its last four
                        // characters, goes to the server; for IMG_01.jpg these are IMG_01.jpg and
                        // IMG_01.
                        final String fileName = path.substring(path.lastIndexOf("/") + 1);
                        String filename = fileName.substring(0, fileName.length() - 4);
                        String userId = user.getUsername();
                        String filedata = Utils.getBase64String(picture.getPath());
                        Log.d("TAG", "uploadPicture: " + picture.getPath());
                        // Empty file data skips the picture with only a log line;
                        // removeVisitPictureFromName is not called for it.
                        if (filedata.equals("")) {
                            Log.d("TAG", "keemuploadPic status:base99 uploadPicture ");

                            continue;
                        } else {

                            UploadImageBase64 base64 = new UploadImageBase64(userId, questionid, filedata, macId, filename, license, token);
                            Log.d("TAG", "keemuploadPic : " + filename);

                            mDisposable = APIClientNode.getApiInstance(context, "2001", time_out)
                                    .uploadPicture(base64)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<ResponseStatus>() {
                                        @Override
                                        public void onNext(ResponseStatus status) {

                                            if (status.status.equals("1")) {
                                                // The presenter is told before the optional file
                                                // deletion, and this callback runs on the main
                                                // thread because of observeOn.
                                                presenter.removeVisitPictureFromName(fileName);

                                                Log.d("TAG", "onNext: UploadPicResponse " + Utils.getGson().toJson(status));



                                                if (!user.getKeep_picture_Visit().equals("1")) {
                                                    File file = new File(path);
                                                    if (file.exists()) {
                                                        if (file.delete()) {
                                                            System.out.println("file Deleted :" + path);
                                                        } else {
                                                            System.out.println("file not Deleted :" + path);
                                                        }
                                                    }
                                                }

                                            } else {

                                                // A status other than 1 is only logged; the
                                                // presenter is not called for this picture.
                                                Log.d("TAG", "status:0 uploadPicture ");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d("TAG", "onError: uploadPicture " + e.getMessage());

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                    }
                    // The value only serves to trigger the success message in onNext below; its
                    // content is never read.
                    return true;

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                emitter.onNext("uploadPicture status: success");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors from the loop are turned into a message followed by
                                // normal completion, as in the other picture methods.
                                emitter.onNext("uploadPicture onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }
                        });


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }
    /**
     * Listener-based upload of the pending pictures from the database. Everything up to the start
     * of each request runs on the calling thread, including the query and every base64 encoding;
     * results then arrive picture by picture on the main thread through the listener.
     */
    public void uploadNewPicture(final Context context, final long time_out, ListenerResponse.uploadPicture listener) {

        // onStart fires before any check, so it is called even when there is nothing to upload; a
        // null or empty list then produces no further listener call.
        listener.onStart();
        SQLiteHelper db = new SQLiteHelper(context);
        PreferencesData.User user = PreferencesData.user(context);
        String license = PreferencesData.license(context);
        String macId = Utils.getDevice(context);
        // Like uploadPicture, this replaces the shared list field with the current query result.
        pictureUploadArrayList = db.getPicture(license, user.getUsername());
        final String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");

        if (pictureUploadArrayList == null) {

            Log.d("uploadPicture", "status:000 uploadPicture ");
        } else if (pictureUploadArrayList.size() == 0) {

            Log.d("uploadPicture", "status:00 uploadPicture ");
        } else {

            for (PictureUpload picture : pictureUploadArrayList) {

                String questionid = picture.getQuestionLogID();
                final String path = picture.getPath();
                String temp = path.substring(path.lastIndexOf("/") + 1);
                String filename = temp.substring(0, temp.length() - 4);
                String userId = user.getUsername();
                String filedata = Utils.getBase64String(picture.getPath());
                Log.d("uploadPicture", "for loop ");

                if (filedata.equals("")) {

                    // The update is subscribed without a consumer and the listener hears nothing
                    // about this picture, so only the 99 status records it.
                    db.updatePictureNode(picture, "99").subscribe();

                    Log.d("uploadPicture", "status:base99 uploadPicture ");

                    continue;
                } else {
                    UploadImageBase64 base64 = new UploadImageBase64(userId, questionid, filedata, macId, filename, license, token);
                    Log.d("uploadPicture", filename);
                    Log.d("TAG", "keemuploadPic : " + filename);


                    // The port comes from the user's port_upload setting rather than a fixed
                    // value, and the returned disposable is not kept, so these requests cannot be
                    // cancelled from this class.
                    APIClientNode.getApiInstance(context, PreferencesData.user(context).port_upload(), time_out)
                            .uploadPicture(base64)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<ResponseStatus>() {
                                @Override
                                public void onNext(ResponseStatus status) {

                                    if (status.status.equals("1")) {

                                        // Success writes 1, calls onResponse with s once per
                                        // picture and deletes the file whatever the keep-picture
                                        // setting is, unlike the Observable variants.
                                        db.updatePictureNode(picture, "1").subscribe();

                                        listener.onResponse("s");

                                        Log.d("uploadPicture", "status:1 uploadPicture ");

                                        File file = new File(path);
                                        if (file.exists()) {
                                            if (file.delete()) {

                                                System.out.println("file Deleted :" + path);
                                            } else {

                                                System.out.println("file not Deleted :" + path);
                                            }
                                        }

                                    } else {

                                        // Any other status writes 99 and calls onFail. With three
                                        // pictures, one of which has empty data, the listener gets
                                        // two calls in total among onResponse, onFail and onError,
                                        // in the order the responses arrive.
                                        db.updatePictureNode(picture, "99").subscribe();
                                        listener.onFail("Error");
                                        Log.d("uploadPicture", "tatus:0 uploadPicture");

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A transport error goes to onError without changing the row's
                                    // status.
                                    listener.onError(e);
                                    Log.d("uploadPicture", "Error");

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

            }

        }
    }

    /**
     * Uploads the pending to-do attachments returned by getTodoFileUpload, marking each row
     * through updateTodoFileNode on success or updateTodoFileStatusNode otherwise. The stream
     * emits one message per database result and completes once the loop has started its requests.
     */
    public Observable<String> uploadFile(Context context, long time_out) {



        return Observable.<String>create(emitter -> {

            SQLiteHelper db = new SQLiteHelper(context);
            PreferencesData.User user = PreferencesData.user(context);
            String license = PreferencesData.license(context);


            // getTodoFileUpload takes no license or user argument; the license is only added to
            // each payload.
            ArrayList<SQLiteTodoFile> fileArrayList = db.getTodoFileUpload();

            if (fileArrayList == null) {

                emitter.onNext("uploadFile null status: success");
                emitter.onComplete();
                Log.d("TAG", "uploadFile:null");
            } else if (fileArrayList.size() == 0) {

                emitter.onNext("uploadFile 0 status: success");
                emitter.onComplete();
                Log.d("TAG", "uploadFile:0");
            } else {

                Observable.fromCallable(() -> {
                    for (SQLiteTodoFile todoFile : fileArrayList) {
                        final String tableid = todoFile.getNumber();
                        String todolist_id = todoFile.getTodolist_line_id();
                        final String filepath = todoFile.getFilepath();
                        String filename = todoFile.getFilename();
                        String filesize = todoFile.getFilesize();
                        // convertFileToByteArray returns the file content as a string, and an
                        // empty string is treated as unreadable.
                        String filedata = Utils.convertFileToByteArray(new File(filepath));

                        // An empty file flags its row through updateTodoFileStatusNode, and then
                        // break ends the loop, so files after it in the list are not sent in this
                        // run; requests already started still finish.
                        if (filedata.equals("")) {

                            // A database error from this update is emitted as a message instead of
                            // ending the outer stream.
                            db.updateTodoFileStatusNode(tableid).subscribe(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String s) {
                                    emitter.onNext("uploadFile " + s);
                                }

                                @Override
                                public void onError(Throwable e) {

                                    emitter.onNext("uploadFile onError:" + e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                            break;
                        }

                        String userID = user.getUsername();
                        // The payload holds the to-do line id, username, size, name, content and
                        // license; size and name come from the stored row, not from the file on
                        // disk.
                        UploadTodoFile Uploadfile = new UploadTodoFile(todolist_id, userID, filesize, filename, filedata, license);
                        Utils.getGson().toJson(Uploadfile);

                        mDisposable = APIClientNode.getApiInstance(context, "2001", time_out)
                                .uploadFile(Uploadfile)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableObserver<ResponseStatus>() {
                                    @Override
                                    public void onNext(ResponseStatus status) {

                                        // The try block catches exceptions from handling the
                                        // response, such as a null status field, so the handler
                                        // returns normally and the row stays unchanged.
                                        try {

                                            Log.d("TAG", "keemuploadfile Response: " + Utils.getGson().toJson(status));

                                            // Status 1 marks the row through updateTodoFileNode;
                                            // any other value goes through
                                            // updateTodoFileStatusNode, the same call used for
                                            // unreadable files.
                                            if (status.status.equals("1")) {
                                                db.updateTodoFileNode(tableid).subscribe(result ->
                                                        emitter.onNext("uploadFile " + result));
                                                Log.d("TAG", "status:1 uploadFile ");

                                            } else {
                                                db.updateTodoFileStatusNode(tableid).subscribe(result ->
                                                        emitter.onNext("uploadFile " + result));
                                                Log.d("TAG", "status:0 uploadFile ");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A request failure is only logged, and the row is not
                                        // updated.
                                        Log.d("TAG", "onError: uploadFile " + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    // A value is returned here, so the stream ends through onNext and onComplete
                    // below.
                    return true;

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                emitter.onNext("uploadFile status: success");

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any exception from the loop becomes a message followed by normal
                                // completion.
                                emitter.onNext("uploadFile onError:" + e.getMessage());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }
                        });


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Posts a caller-supplied JSON string, together with the username and license, to the
     * special_json endpoint of the main host through APIClient rather than the upload client. The
     * caller gets no result back, and only a 200 response is logged.
     */
    public void getStringToServer(Context context,String dataJson){

        // License and user are read on the calling thread before the task starts, and the
        // background task uses these captured values.
        String licence = PreferencesData.license(context);
        PreferencesData.User user = PreferencesData.user(context);

        // An AsyncTask keeps the request off the main thread, because execute() on a Retrofit Call
        // performs the request synchronously.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {


                // A new Retrofit interface is built on every call from the host URL stored for
                // this context.
                APIInterface apii = APIClient.getClient(HostUrl.host_url(context)).create(APIInterface.class);
                SpecialCommandJson commandJson = new SpecialCommandJson(user.getUsername(),dataJson,licence);
                Log.d("TAG", "commandJson: " + Utils.getGson().toJson(commandJson));

                Call<ResponseBody> call = apii.special_json(commandJson);

                try {
                    Response<ResponseBody> response =  call.execute();
                    int count = response.code();
                    // The status code is read first, then both bodies are closed so OkHttp can
                    // release the connection; the response content itself is never read.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (response.errorBody() != null) {
                        response.errorBody().close();
                    }
                    // Any other code passes with no log line or retry.
                    if (count == 200){

                        Log.d("TAG", "special_json: success");
                    }


                } catch (IOException e) {
                    // A network failure only prints a stack trace; the exception never reaches the
                    // caller.
                    e.printStackTrace();
                }

                return null;

            }

            // onPostExecute only calls the default, so no result reaches the main thread.
            @Override
            protected void onPostExecute(final Void args) {
                super.onPostExecute(args);

            }
        }.execute();
    }



}
