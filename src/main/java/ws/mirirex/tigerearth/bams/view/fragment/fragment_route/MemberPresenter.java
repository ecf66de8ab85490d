/*
 * Wraps the member, group, role and tracking calls of a remote service as RxJava requests and
 * turns each reply into callbacks on a listener type from ListenerResponse. Most methods read the
 * stored token, dispose the previous request held in mDisposable, call onStart, then build a
 * request body, run the call on the io scheduler and deliver the reply on the Android main thread.
 * All methods share the one Disposable field, so starting any request cancels the one before it,
 * and the earlier listener never gets its result. Each reply is checked for null, for being empty
 * and for a status or message field, and then routed to onResponse or onSuccess, onFail,
 * onCannotChange, onDataIsEmpty or onError, depending on the listener type.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.DepartmentBody;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client.structure.MemberStatusOnMap;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUser;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUserNew;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUserRoute;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.AddDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.AddMemberBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteUserBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.GetMemberBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UpdateDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UserActiveBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.AddDeparmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DepartmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectRoleResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;

/**
 * The only state is the current subscription, so one instance serves one stream of requests at a
 * time. A caller that needs two results at once, for example a group list and a role list, must
 * use two instances or start the second call from the first one's callback; otherwise the second
 * call cancels the first.
 */
public class MemberPresenter {

    /**
     * Holds the observer returned by the latest subscribeWith; every method disposes it before
     * replacing it. It starts null, so the first call skips the dispose. It is not cleared when a
     * request finishes, so a later dispose acts on a subscription that has already ended, which
     * has no effect.
     */
    private Disposable mDisposable = null;

    /**
     * Port string passed to getApiInstance by the calls that use the second server port: group
     * select, roles, user create and edit, user group edit, join and group history. Methods that
     * call getApiInstance(context) alone use the client's default, so changing this value moves
     * only that set of calls.
     */
    private final String PORT_MANAGE_USER_GROUP = "7500";

    /**
     * Loads the departments for company and username and converts them to DepartmentOnlineSpinner
     * items, one per Datum, in the order the server sent them. Only the first sourceDetail entry
     * of the first list element is read. Status "1" gives onResponse, any other status gives
     * onFail, and a transport failure gives onError with the exception message.
     */
    public void getDepartmentNode(Context context, String company, String username, final ListenerResponse.department responseListener) {

        // The token is read from the private preferences file on every call, so a token stored
        // after the presenter was created is still used; a missing key falls back to the default
        // argument of getString.
        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        // Cancels whatever request this presenter started last, whichever method started it, so
        // that request's observer receives no further callbacks and its listener stays on whatever
        // state onStart left it in.
        if (mDisposable != null)
            mDisposable.dispose();

        // Runs synchronously on the caller's thread before the request is built, so the listener
        // can show progress before any network work starts.
        responseListener.onStart();

        // subscribeOn moves the network call onto the io scheduler, and observeOn delivers onNext
        // and onError on the main thread, so listeners may update views directly. subscribeWith
        // returns the observer itself, and that observer is what the next call disposes.
        mDisposable = APIClientNode.getApiInstance(context).getDepartmentNode(new DepartmentBody(company, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<DepartmentResponse>>() {
                    @Override
                    public void onNext(List<DepartmentResponse> sourceResponse) {
                        // The logged body is rebuilt from the same arguments and token, not taken
                        // from the request object that was sent, though the two hold the same
                        // values.
                        Log.d("TAG", "getDepartmentNode: " + Utils.getGson().toJson(new DepartmentBody(company, username, TOKEN)));
                        // Example: a reply whose first element has sourceDetail[0].status "1" and
                        // two Datum entries yields a list of two spinner items; status "0" yields
                        // onFail("status:0").
                        if (sourceResponse.get(0).sourceDetail.get(0).status.equals("1")) {

                            List<DepartmentResponse.SourceDetail.Datum> datumList = sourceResponse.get(0).sourceDetail.get(0).data;

                            ArrayList<DepartmentOnlineSpinner> departmentOnlineSpinnerArrayList = new ArrayList<>();

                            // Each Datum contributes only its departmentId and departmentName;
                            // every other field of the reply is dropped at this step.
                            for (DepartmentResponse.SourceDetail.Datum item : datumList) {
                                departmentOnlineSpinnerArrayList.add(new DepartmentOnlineSpinner(item.departmentId, item.departmentName));
                            }

                            // A fresh ArrayList is built on each reply, so the listener owns the
                            // list it receives.
                            responseListener.onResponse(departmentOnlineSpinnerArrayList);

                        } else {
                            responseListener.onFail("status:" + sourceResponse.get(0).sourceDetail.get(0).status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text is passed on, and Throwable.getMessage may be null
                        // for exceptions created without one, so listeners should handle a null
                        // argument.
                        responseListener.onError(e.getMessage());
                    }

                    // Nothing happens at completion; every result is delivered from onNext, which
                    // runs before completion.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Produces the same spinner items as getDepartmentNode, but from the group-select call on
     * PORT_MANAGE_USER_GROUP. The reply is a flat list of SelectGroupResponse with no status
     * wrapper, so no status is checked and any non-empty list counts as success.
     */
    public void getSelectGroup(Context context, String company, String username, final ListenerResponse.department responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        // Sends the same DepartmentBody type as getDepartmentNode, but through the client built
        // for the second port.
        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).selectGroup(new DepartmentBody(company, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<SelectGroupResponse>>() {
            @Override
            public void onNext(ArrayList<SelectGroupResponse> sourceResponse) {
                Log.d("TAG", "getSelectGroup: " + Utils.getGson().toJson(new DepartmentBody(company, username, TOKEN)));
                // A null reply and an empty reply end in the same onFail text, so the listener
                // cannot tell the two apart.
                if (sourceResponse != null) {
                    // A list that is non-null but empty reaches onFail.
                    if (sourceResponse.size() > 0) {
                        ArrayList<DepartmentOnlineSpinner> departmentOnlineSpinnerArrayList = new ArrayList<>();

                        // Order and duplicates in the reply are kept as they are; nothing is
                        // filtered or sorted by id.
                        for (SelectGroupResponse item : sourceResponse) {
                            departmentOnlineSpinnerArrayList.add(new DepartmentOnlineSpinner(item.departmentId, item.departmentName));
                        }

                        responseListener.onResponse(departmentOnlineSpinnerArrayList);
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return IsEmpty");
                }

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure goes to onError, which keeps it separate from the empty-data
                // case that goes to onFail.
                responseListener.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the group list on the default port and hands the SelectGroupResponse list to the
     * select_group listener unchanged, without converting it to spinner items. A null or empty
     * reply ends in onFail.
     */
    public void getDataGroup(Context context, String company, String username, final ListenerResponse.select_group responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        // The request body is logged before onStart and before the client is built, using the same
        // arguments that are sent.
        Log.d("TAG", "getDataGroup: " + Utils.getGson().toJson(new DepartmentBody(company, username, TOKEN)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context).getDataGroup(new DepartmentBody(company, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<SelectGroupResponse>>() {
            @Override
            public void onNext(ArrayList<SelectGroupResponse> result) {

                // The raw reply is serialized for the log before any checks, so a null reply is
                // logged as JSON null.
                Log.d("TAG", "getDataGroup: Return " + Utils.getGson().toJson(result));
                if (result != null) {
                    // A list that is non-null but empty reaches onFail.
                    if (result.size() > 0) {
                        // The listener receives the list object from the reply itself, not a copy
                        // made here.
                        responseListener.onResponse(result);
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    // Only the null branch writes this extra log line; the empty branch goes
                    // straight to onFail.
                    Log.d("TAG", "getDataGroup onError: Else");
                    responseListener.onFail("Data Return IsEmpty");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // For this listener type, failures reach onError and empty data reaches onFail, so
                // callers can react to the two differently.
                responseListener.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads roles through PORT_MANAGE_USER_GROUP with the same DepartmentBody as getDataGroup and
     * the same handling of null and empty replies, and delivers the SelectRoleResponse list as is
     * to the select_role listener.
     */
    public void getDataRole(Context context, String company, String username, final ListenerResponse.select_role responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "getDataRole: " + Utils.getGson().toJson(new DepartmentBody(company, username, TOKEN)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).getDataRole(new DepartmentBody(company, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<SelectRoleResponse>>() {
            @Override
            public void onNext(ArrayList<SelectRoleResponse> result) {

                // Logs the whole role list before it is checked, in the same way getDataGroup logs
                // the group list.
                Log.d("TAG", "getDataRole: Return " + Utils.getGson().toJson(result));

                if (result != null) {
                    // A list that is non-null but empty reaches onFail.
                    if (result.size() > 0) {
                        // The full list goes to the listener; choosing a role from it is left to
                        // the caller.
                        responseListener.onResponse(result);
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return IsEmpty");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends a ready-made AddMemberBody to createUser on PORT_MANAGE_USER_GROUP. Unlike most
     * methods, it reads no token from preferences, so any token must already be in the body the
     * caller built.
     */
    public void insertMember(Context context, AddMemberBody body, final ListenerResponse.update_dep_service responseListener) {

        if (mDisposable != null)
            mDisposable.dispose();

        // The body is serialized as it arrives from the caller, before onStart.
        Log.d("TAG", "insertMember: " + Utils.getGson().toJson(body));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).createUser(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {
                Log.d("TAG", "insertMember: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // Only the first element's status decides. "200" gives onSuccess, "300"
                        // gives onFail carrying the server's messege text, and any other code, for
                        // example "400", gives onCannotChange. Here "300" means a failure with a
                        // message, while the change, delete and join methods treat "300" as
                        // onCannotChange.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onFail(sourceResponse.get(0).messege);
                        } else {
                            responseListener.onCannotChange();
                        }
                    } else {
                        // An empty list means the server answered with no result entry, which is
                        // reported through onFail with its own text.
                        responseListener.onFail("Data Return is Empty");
                    }
                } else {
                    responseListener.onFail("Data Return null");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // Transport errors use onFail as well, because this listener type has no separate
                // error callback, so the listener sees them the same way as a refusal from the
                // server.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the AddMemberBody to editUser on the second port, again without reading a token here.
     * Only "200" counts as success; every other status, "300" included, becomes onCannotChange,
     * and the server's message text is never passed on.
     */
    public void updateMember(Context context, AddMemberBody body, final ListenerResponse.update_dep_service responseListener) {

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "updateMember: " + Utils.getGson().toJson(body));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).editUser(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {
                Log.d("TAG", "updateMember: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // No "300" branch exists here, unlike insertMember, so a caller cannot get
                        // the server's explanation for a refused edit.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else {
                            responseListener.onCannotChange();
                        }
                    } else {
                        // Empty and null replies still use onFail, with texts that differ slightly
                        // from those in insertMember.
                        responseListener.onFail("Data Return isEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return null");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // An exception message reaches the same onFail callback that carries empty-reply
                // texts.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets a department's status on the default port through an AddDepBody built from company,
     * token, department id, name and status, in that constructor order.
     */
    public void changeStatusGroup(Context context, String departmentId, String departmentName, String status, String company, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        // The body is built twice, once for this log and once for the request, from the same
        // arguments, so the log matches what is sent.
        Log.d("TAG", "changeStatusGroup: " + Utils.getGson().toJson(new AddDepBody(company, TOKEN, departmentId, departmentName, status)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context).changeStatusGroup(new AddDepBody(company, TOKEN, departmentId, departmentName, status))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "changeStatusGroup: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // "200" gives onSuccess and "300" gives onCannotChange; any other code
                        // reaches onFail with that code, for example "500" becomes "Fail Return
                        // Status 500".
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return Is Empty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // A network or parsing failure reaches onFail with the exception message instead
                // of a status text.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets a user's status on the default port with a UserActiveBody built from the company user
     * name, company, status, user id and token. The reply is mapped exactly as in
     * changeStatusGroup.
     */
    public void changeStatusUser(Context context, String usernameCompany, String company, String status, String userId, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "changeStatusUser: " + Utils.getGson().toJson(new UserActiveBody(usernameCompany, company, status, userId, TOKEN)));

        responseListener.onStart();

        // Sends the request to changeUserStatus; the observer is stored so the next call can
        // cancel it.
        mDisposable = APIClientNode.getApiInstance(context).changeUserStatus(new UserActiveBody(usernameCompany, company, status, userId, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "changeStatusUser: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // A "300" reply means the change was refused without an error message, so
                        // the listener gets onCannotChange with no text.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return Is Empty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Renames a department on the default port through an UpdateDepBody built from id, new name,
     * status, username and token. Unlike the other change methods, it decides the outcome from the
     * messege text, not the status code.
     */
    public void changeGroupName(Context context, String departmentId, String departmentName, String status, String username, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "changeGroupName: " + Utils.getGson().toJson(new UpdateDepBody(departmentId, departmentName, status, username, TOKEN)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context).changeGroupName(new UpdateDepBody(departmentId, departmentName, status, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "changeGroupName: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // Matching is exact and case-sensitive. "Edit success" gives onSuccess
                        // whatever the status, "duplicate name" gives onFail with that same text
                        // so the caller can compare against it, and any other message gives onFail
                        // with the status, for example "Fail Return Status 300". onCannotChange is
                        // never called by this method.
                        if (sourceResponse.get(0).messege.equals("Edit success")) {
                            responseListener.onSuccess();
                        } else if(sourceResponse.get(0).messege.equals("duplicate name")) {
                            responseListener.onFail("duplicate name");
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        // An empty reply list is reported before any message is read.
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes a department by id on the default port. The DeleteDepBody gets a fixed "1" as its
     * second argument, so callers cannot choose that value; username, company and token follow.
     */
    public void deleteGroup(Context context, String departmentId, String username, String company, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        // The log builds its own DeleteDepBody with the same fixed "1", so it matches the body
        // that is sent.
        Log.d("TAG", "deleteGroup: " + Utils.getGson().toJson(new DeleteDepBody(departmentId, "1", username, company, TOKEN)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context).deleteGroup(new DeleteDepBody(departmentId, "1", username, company, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "deleteGroup: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // The reply is mapped with the same 200 / 300 / other scheme as
                        // changeStatusGroup: success, onCannotChange, or onFail with the code.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // A failed delete from the network side reaches the same onFail as a refused one,
                // told apart only by its text.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes a user on the default port through a DeleteUserBody that again has "1" fixed in
     * second position, after the company user name. The result uses the 200 / 300 / other scheme.
     */
    public void deleteUser(Context context, String usernameCompany, String company, String username, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "deleteUser: " + Utils.getGson().toJson(new DeleteUserBody(usernameCompany, "1", company, username, TOKEN)));

        responseListener.onStart();

        // The fixed "1" is passed here too, not a value taken from the caller.
        mDisposable = APIClientNode.getApiInstance(context).deleteUser(new DeleteUserBody(usernameCompany, "1", company, username, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "deleteUser: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // Only the first reply element is read; any further elements are ignored.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Removes a user from a department via removeUserGroup on the default port. It reuses
     * AddMemberBody, filled from username, departmentId, status, token and company in that order,
     * and maps the reply with the 200 / 300 / other scheme.
     */
    public void leftUserGroup(Context context, String company, String username, String departmentId, String status, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        // Argument order differs from the method signature; the body takes username first and
        // company last.
        Log.d("TAG", "leftUserGroup: " + Utils.getGson().toJson(new AddMemberBody(username, departmentId, status, TOKEN, company)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context).removeUserGroup(new AddMemberBody(username, departmentId, status, TOKEN, company))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "leftUserGroup: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            // Any code other than "200" or "300" is passed on as text so the
                            // caller can show or log it.
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a UserEditGroupBody to userEditGroup on the second port. The company argument fills
     * both the second and the third constructor slot, and status goes in the fourth, after which
     * comes the token.
     */
    public void editUserGroupService(Context context, String usernameCompany, String company, String status, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "editUserGroupService: " + Utils.getGson().toJson(new AddDepBody.UserEditGroupBody(usernameCompany, company, company, status, TOKEN)));

        responseListener.onStart();

        // The request body here uses the same argument order as the logged one.
        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).userEditGroup(new AddDepBody.UserEditGroupBody(usernameCompany, company, company, status, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "editUserGroupService: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // The reply is mapped with the 200 / 300 / other scheme shared by the
                        // change, delete and join methods.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Fail Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Creates a department from name, description and parent plus the token, using the
     * four-argument AddDepBody constructor on the default port, and reports to an add_dep_service
     * listener whose onSuccess takes the reply list.
     */
    public void addDepartment(Context context, String departmentName, String departmentDescription, String departmentParent, final ListenerResponse.add_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "addDepartment: " + Utils.getGson().toJson(new AddDepBody(departmentName, departmentDescription, departmentParent, TOKEN)));

        responseListener.onStart();

        // createGroup is the one write call here whose listener receives the reply data instead of
        // a bare success signal.
        mDisposable = APIClientNode.getApiInstance(context).createGroup(new AddDepBody(departmentName, departmentDescription, departmentParent, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "addDepartment: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    // No status field is checked here: any non-empty reply goes to onSuccess with
                    // the whole list, so telling a refusal apart from a created department is left
                    // to the listener.
                    if (sourceResponse.size() > 0) {
                        responseListener.onSuccess(sourceResponse);
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }


            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "getDataGroup onError: " + e.getMessage());
                // Transport failures use the listener's onFail, just like empty or null replies.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds username to a department through joinGroup on the second port. The JoinGroupBody
     * receives departmentId in both its first and third slots, with company, token and username
     * filling the rest.
     */
    public void joinGroupService(Context context, String company, String departmentId, String username, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "joinGroupService: " + Utils.getGson().toJson(new AddDepBody.JoinGroupBody(departmentId, company, departmentId, TOKEN, username)));

        responseListener.onStart();

        mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).joinGroup(new AddDepBody.JoinGroupBody(departmentId, company, departmentId, TOKEN, username))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "joinGroupService: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        // The fallback text here begins "Data Return Status", not "Fail Return
                        // Status", so any code that parses failure texts must accept both forms.
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Data Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "joinGroupService onError: " + e.getMessage());
                // This onError log uses its own method name, and the message then goes to onFail.
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Joins through joinGroupMulti on the default port, reusing UserEditGroupBody with the name
     * and id of the department to join in the third and fourth slots. Reply handling is the same
     * as in joinGroupService.
     */
    public void joinGroupMultiService(Context context, String usernameCompany, String company, String departmentNameJoin, String departmentIdJoin, final ListenerResponse.update_dep_service responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        Log.d("TAG", "joinGroupMultiService: " + Utils.getGson().toJson(new AddDepBody.UserEditGroupBody(usernameCompany, company, departmentNameJoin, departmentIdJoin, TOKEN)));

        responseListener.onStart();

        // Uses the default-port client, while joinGroupService uses PORT_MANAGE_USER_GROUP.
        mDisposable = APIClientNode.getApiInstance(context).joinGroupMulti(new AddDepBody.UserEditGroupBody(usernameCompany, company, departmentNameJoin, departmentIdJoin, TOKEN))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<AddDeparmentResponse>>() {
            @Override
            public void onNext(ArrayList<AddDeparmentResponse> sourceResponse) {

                Log.d("TAG", "joinGroupMultiService: Return " + Utils.getGson().toJson(sourceResponse));
                if (sourceResponse != null) {
                    if (sourceResponse.size() > 0) {
                        if (sourceResponse.get(0).status.equals("200")) {
                            responseListener.onSuccess();
                        } else if (sourceResponse.get(0).status.equals("300")) {
                            responseListener.onCannotChange();
                        } else {
                            responseListener.onFail("Data Return Status " + sourceResponse.get(0).status);
                        }
                    } else {
                        responseListener.onFail("Data Return IsEmpty");
                    }
                } else {
                    responseListener.onFail("Data Return Null");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "joinGroupService onError: " + e.getMessage());
                responseListener.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches member status for a department on the default port with a MemberStatusOnMap body,
     * and passes the whole reply list to the member listener when its first status is "1".
     */
    public void getMemberNode(Context context, String username, String company, String departmentId, final ListenerResponse.member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        // The try covers only building and subscribing. The observer's callbacks run later on the
        // main thread, outside this block, so exceptions thrown there are not caught here.
        try {
            // A request is made only when a stored user record exists. Otherwise nothing is sent,
            // and since onStart has already run, the listener receives no further callback.
            if (PreferencesData.user(context) != null) {

                mDisposable = APIClientNode.getApiInstance(context).getMemberNode(new MemberStatusOnMap(username, company, departmentId, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<MemberStatusOnMapResponse>>() {
                            @Override
                            public void onNext(List<MemberStatusOnMapResponse> sourceResponse) {

                                // An empty list, or an empty sourceDetail, reaches onFail. Only
                                // the first entry of the first element is checked.
                                // Status "1" means success; any other value reaches onFail as
                                // text, for example "0" becomes "status:0".
                                if (sourceResponse.isEmpty() || sourceResponse.get(0).sourceDetail.isEmpty()) {
                                    responseListener.onFail("Data Return IsEmpty");
                                } else if (sourceResponse.get(0).sourceDetail.get(0).status.equals("1")) {
                                    // The listener receives the full response list, not just the
                                    // first element that was checked.
                                    responseListener.onResponse(sourceResponse);
                                } else {
                                    responseListener.onFail("status:" + sourceResponse.get(0).sourceDetail.get(0).status);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors from the request, such as network or parsing failures, go
                                // to onError with the message text only.
                                responseListener.onError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } catch (Exception e) {
            // Setup exceptions are only logged; the listener is not told about them.
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Loads group history for a date range through a six-argument GetMemberBody on the second
     * port. startDate and endDate are sent as the caller's strings, without parsing or checks.
     */
    public void getGroupHistory(Context context, String usernameCompany, String username, String departmentId, String startDate, String endDate, final ListenerResponse.get_member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        // The body is logged before the previous request is disposed; this order has no effect on
        // the call itself.
        Log.d("TAG", "getGroupHistory Body: " + Utils.getGson().toJson(new GetMemberBody(usernameCompany, username, departmentId, TOKEN, startDate, endDate)));

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {
            // Same user-record guard as getMemberNode: with no record, the listener stops after
            // onStart.
            if (PreferencesData.user(context) != null) {

                mDisposable = APIClientNode.getApiInstance(context, PORT_MANAGE_USER_GROUP).getGroupHistory(new GetMemberBody(usernameCompany, username, departmentId, TOKEN, startDate, endDate))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<GetMemberResponse>>() {
                            @Override
                            public void onNext(ArrayList<GetMemberResponse> sourceResponse) {

                                Log.d("TAG", "getGroupHistory Res: " + Utils.getGson().toJson(sourceResponse));

                                if (sourceResponse != null) {
                                    // This listener type has its own onDataIsEmpty, so an empty
                                    // list is treated as a valid result with no rows, while a null
                                    // reply reaches onFail.
                                    if (sourceResponse.size() > 0) {
                                        responseListener.onResponse(sourceResponse);
                                    } else {
                                        responseListener.onDataIsEmpty();
                                    }
                                } else {
                                    responseListener.onFail("Data Return null");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures reach onError, separate from both onDataIsEmpty and
                                // onFail.
                                responseListener.onError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } catch (Exception e) {
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Lists the members of one department through getMember on the default port, using the
     * four-argument GetMemberBody of company user name, admin name, department id and token. Empty
     * and null replies are handled as in getGroupHistory.
     */
    public void getMemberByDepID(Context context, String usernameCompany, String usernameAdmin, String departmentID, final ListenerResponse.get_member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        Log.d("TAG", "getMemberByDepID Res: " + Utils.getGson().toJson(new GetMemberBody(usernameCompany, usernameAdmin, departmentID, TOKEN)));

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {
            if (PreferencesData.user(context) != null) {

                // Built inside the guard, so no client is created when no user record exists.
                mDisposable = APIClientNode.getApiInstance(context).getMember(new GetMemberBody(usernameCompany, usernameAdmin, departmentID, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<GetMemberResponse>>() {
                            @Override
                            public void onNext(ArrayList<GetMemberResponse> sourceResponse) {

                                if (sourceResponse != null) {
                                    if (sourceResponse.size() > 0) {
                                        // The list is forwarded unfiltered; any per-member status
                                        // handling is up to the listener.
                                        responseListener.onResponse(sourceResponse);
                                    } else {
                                        responseListener.onDataIsEmpty();
                                    }
                                } else {
                                    responseListener.onFail("Data Return null");
                                }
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
        } catch (Exception e) {
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Lists the users who are not in the given department through getmember_notindep on the
     * default port, with the three-argument UpdateDepBody of department id, company user name and
     * token.
     */
    public void getMemberOutGroup(Context context, String usernameCompany, String departmentId, final ListenerResponse.get_member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        Log.d("TAG", "getMemberOutGroup Body: " + Utils.getGson().toJson(new UpdateDepBody(departmentId, usernameCompany, TOKEN)));

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {
            if (PreferencesData.user(context) != null) {

                mDisposable = APIClientNode.getApiInstance(context).getmember_notindep(new UpdateDepBody(departmentId, usernameCompany, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<GetMemberResponse>>() {
                            @Override
                            public void onNext(ArrayList<GetMemberResponse> sourceResponse) {

                                if (sourceResponse != null) {
                                    if (sourceResponse.size() > 0) {
                                        // A non-empty list goes to onResponse, an empty one to
                                        // onDataIsEmpty, and null to onFail.
                                        responseListener.onResponse(sourceResponse);
                                    } else {
                                        responseListener.onDataIsEmpty();
                                    }
                                } else {
                                    responseListener.onFail("Data Return null");
                                }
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
        } catch (Exception e) {
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Sends the same getmember_notindep request as getMemberOutGroup, with the same body, log
     * label and reply handling; no join call is made by this method.
     */
    public void joinGroupMulti(Context context, String usernameCompany, String departmentId, final ListenerResponse.get_member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        Log.d("TAG", "getMemberOutGroup Body: " + Utils.getGson().toJson(new UpdateDepBody(departmentId, usernameCompany, TOKEN)));

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {
            if (PreferencesData.user(context) != null) {

                // The endpoint and body are identical to those in getMemberOutGroup, so both
                // methods return the same data for the same arguments.
                mDisposable = APIClientNode.getApiInstance(context).getmember_notindep(new UpdateDepBody(departmentId, usernameCompany, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<GetMemberResponse>>() {
                            @Override
                            public void onNext(ArrayList<GetMemberResponse> sourceResponse) {

                                if (sourceResponse != null) {
                                    if (sourceResponse.size() > 0) {
                                        responseListener.onResponse(sourceResponse);
                                    } else {
                                        responseListener.onDataIsEmpty();
                                    }
                                } else {
                                    responseListener.onFail("Data Return null");
                                }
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
        } catch (Exception e) {
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Loads user data through getMemberData on the default port with the three-argument
     * GetMemberBody of company user name, admin name and token. An empty reply gives onDataIsEmpty
     * and a null reply gives onFail.
     */
    public void getUserData(Context context, String usernameCompany, String usernameAdmin, final ListenerResponse.get_member responseListener) {

        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        Log.d("TAG", "getUserData Res: " + Utils.getGson().toJson(new GetMemberBody(usernameCompany, usernameAdmin, TOKEN)));

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {
            if (PreferencesData.user(context) != null) {

                mDisposable = APIClientNode.getApiInstance(context).getMemberData(new GetMemberBody(usernameCompany, usernameAdmin, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<GetMemberResponse>>() {
                            @Override
                            public void onNext(ArrayList<GetMemberResponse> sourceResponse) {

                                // The reply is logged before the null check, so a null reply is
                                // logged as JSON null.
                                Log.d("TAG", "getUserData Res: " + Utils.getGson().toJson(sourceResponse));
                                if (sourceResponse != null) {

                                    if (sourceResponse.size() > 0) {
                                        responseListener.onResponse(sourceResponse);
                                    } else {
                                        responseListener.onDataIsEmpty();
                                    }
                                } else {
                                    responseListener.onFail("Data Return null");
                                }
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
        } catch (Exception e) {
            Log.d("MemberPresenter", "getMemberNode: " + e);
        }
    }

    /**
     * Fetches tracking data for a user and department. It sends no token, and it builds its client
     * from the tracking port stored in the user record, with 60L as the third argument, instead of
     * a fixed port.
     */
    public void getTrackingNode(Context context, String username, String company, String departmentID, final ListenerResponse.trackingUser responseListener) {

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {

            if (PreferencesData.user(context) != null) {

                // The port is logged only after the null check on the stored user record.
                Log.e("TrackingUser", "TrackingUser Obj " + PreferencesData.user(context).getPort_get_tracking() + "  " + Utils.gson().toJson(new TrackingUser(username, company, departmentID)));

                // PreferencesData.user is called again here to get the port; the null check above
                // tested an earlier call.
                mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).getPort_get_tracking(), 60L)
                        .getTrackingUserNode(new TrackingUser(username, company, departmentID))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUserNodeResponse>>() {
                            @Override
                            public void onNext(List<TrackingUserNodeResponse> sourceResponse) {

                                // The logged count is the number of top-level elements, not the
                                // number of tracking points.
                                Log.e("TrackingUser","TrackingUserNodeResponse "+sourceResponse.size());
                                // Reads the status of the first sourceDetail entry of the first
                                // element. "1" passes the whole list to onResponse; any other
                                // value becomes onFail text, for example "status:0".
                                if (sourceResponse.get(0).sourceDetail.get(0).status.equals("1")) {
                                    responseListener.onResponse(sourceResponse);
                                } else {
                                    responseListener.onFail("status:" + sourceResponse.get(0).sourceDetail.get(0).status);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors, including those from the client built with the stored
                                // port, go to onError.
                                responseListener.onError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } catch (Exception e) {
            Log.d("MemberPresenter", "getTrackingNode: " + e);
        }
    }

    /**
     * Downloads one route through getApiInstanceCheckInternet with 60L, sending a
     * TrackingUserRoute built from company user, admin, department, route id, sequence and token.
     * The reply type and status rule match getTrackingNode, so both methods use the trackingUser
     * listener.
     */
    public void pdaTracking_download_route(Context context, String usernameCompany, String usernameAdmin, String departmentId, String routeID, String sequence, final ListenerResponse.trackingUser responseListener) {

        if (mDisposable != null)
            mDisposable.dispose();

        // The token is read after the dispose and before the user check, so it is read even when
        // no request follows.
        SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        String TOKEN = sp_user.getString("TOKEN_KEY", "");

        responseListener.onStart();

        try {

            if (PreferencesData.user(context) != null) {

                mDisposable = APIClientNode.getApiInstanceCheckInternet(context, 60L)
                        .pdaTracking_download_route(new TrackingUserRoute(usernameCompany, usernameAdmin, departmentId, routeID, sequence, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUserNodeResponse>>() {
                            @Override
                            public void onNext(List<TrackingUserNodeResponse> sourceResponse) {

                                Log.e("TrackingUserRoute", "TrackingUserNodeRouteResponse " + sourceResponse.size());
                                // Status "1" in the first sourceDetail entry means success; for
                                // example "2" reaches onFail as "status:2".
                                if (sourceResponse.get(0).sourceDetail.get(0).status.equals("1")) {
                                    responseListener.onResponse(sourceResponse);
                                } else {
                                    responseListener.onFail("status:" + sourceResponse.get(0).sourceDetail.get(0).status);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                responseListener.onError(e.getMessage());
                                // The error is logged after the listener has already been called.
                                Log.d("TrackingUserRoute", "onError: " + e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } catch (Exception e) {
            Log.d("MemberPresenter", "getTrackingNode: " + e);
        }
    }

    /**
     * Fetches tracking history for a device serial number over a date range through
     * getApiInstanceCheckInternet with 60L; the dates are forwarded as given. Replies are
     * TrackingUserNodeNewResponse lists delivered to a trackingUserNew listener, with the same
     * status "1" rule as the other tracking calls.
     */
    public void pdaTracking_History(Context context, String usernameCompany, String usernameAdmin, String departmentId, String serialnumber, String startdate, String enddate, final ListenerResponse.trackingUserNew responseListener) {

        if (mDisposable != null)
            mDisposable.dispose();

        responseListener.onStart();

        try {

            if (PreferencesData.user(context) != null) {

                // Unlike pdaTracking_download_route, this method reads the token only inside the
                // user check.
                SharedPreferences sp_user = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
                String TOKEN = sp_user.getString("TOKEN_KEY", "");

                // The TrackingUserNew body carries company user, admin, department, serial number,
                // both dates and the token, in that order.
                mDisposable = APIClientNode.getApiInstanceCheckInternet(context, 60L)
                        .pdaTracking_History(new TrackingUserNew(usernameCompany, usernameAdmin, departmentId, serialnumber, startdate, enddate, TOKEN))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUserNodeNewResponse>>() {
                            @Override
                            public void onNext(List<TrackingUserNodeNewResponse> sourceResponse) {

                                Log.e("TrackingUserNew", "TrackingUserNodeNewResponse " + sourceResponse.size());
                                // Only the first element's first sourceDetail status is checked;
                                // the whole list goes on when it is "1".
                                if (sourceResponse.get(0).sourceDetail.get(0).status.equals("1")) {
                                    responseListener.onResponse(sourceResponse);
                                } else {
                                    responseListener.onFail("status:" + sourceResponse.get(0).sourceDetail.get(0).status);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // onError gets the message alone, so the listener cannot see the
                                // exception type.
                                responseListener.onError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        } catch (Exception e) {
            // Setup exceptions are logged under this method's own label and are not reported to
            // the listener.
            Log.d("MemberPresenter", "getTrackingNewNode: error " + e);
        }
    }


}
