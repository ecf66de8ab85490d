/*
 * Declares the callback contracts through which network, upload and dialog operations report
 * progress and results back to their callers. Each nested interface is implicitly public and
 * static, so implementers name it as ListenerResponse.name and need no outer instance. Most share
 * one shape: a start hook, an error hook, a fail hook carrying a message, and a response hook
 * carrying typed objects from the response package. Others pair success with failure, or a value
 * with an error. No state is held here; the interfaces only fix method signatures, so the order in
 * which hooks fire is set by whoever invokes them.
 */
package ws.mirirex.tigerearth.bams.client_nodejs;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetNodeResponse;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.response.AddDeparmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckEmailDuplicateNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckLicenseNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckUserResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DepartmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitActivityNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LoginResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.NodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectRoleResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadLogoCustomerNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadProfileResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UserByDateResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VersionDetailResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitHistoryResponse;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteSearchCustomer;

public interface ListenerResponse {

    /**
     * Both buttons hand back the Dialog itself, so the implementer can dismiss or inspect the same
     * instance that raised the event without keeping its own reference.
     */
    interface DialogListener {
        public void ok(Dialog dialog);
        public void cancel(Dialog dialog);

    }

    /**
     * select passes only an int position, so the code that built the menu and the implementer must
     * agree on what each position means.
     */
    interface DialogSelectMenu {
        public void select(int i);

        public void cancel(Dialog dialog);
    }


    interface department {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        /**
         * Receives the department list as DepartmentOnlineSpinner items; the parameter name does
         * not describe what it carries.
         */
        public void onResponse(ArrayList<DepartmentOnlineSpinner> error);

    }

    interface select_group {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<SelectGroupResponse> response);

    }


    interface select_role {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<SelectRoleResponse> response);

    }


    interface checkInterNet {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<CheckInternetNodeResponse> response);

    }

    /**
     * Delivers a List rather than an ArrayList, unlike most neighbours, so implementers should not
     * rely on ArrayList-specific methods here.
     */
    interface member {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<MemberStatusOnMapResponse> response);

    }


    /**
     * Adds onDataIsEmpty beside onResponse, so an empty result can be handled as its own outcome;
     * whether onResponse may still receive an empty list depends on the caller.
     */
    interface get_member {

        public void onStart();


        public void onDataIsEmpty();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<GetMemberResponse> response);

    }


    interface customerNearby {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<CustomerNearByResponse> response);

    }



    /**
     * Has exactly the same four signatures as customerNearby but is a separate type, so an
     * implementation of one cannot be passed where the other is expected.
     */
    interface customerNearbyBeacon {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<CustomerNearByResponse> response);

    }

    interface customerMemberNearby {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(ArrayList<CustomerMemberByResponse> response);

    }



    interface trackingUser {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<TrackingUserNodeResponse> response);

    }


    /**
     * Differs from trackingUser only in the element type of the response list, so the two cannot
     * be swapped for each other.
     */
    interface trackingUserNew {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<TrackingUserNodeNewResponse> response);

    }

    interface uploadProfile {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<UploadProfileResponse> response);

    }

    interface checkDuplicateEmail {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<CheckEmailDuplicateNodeResponse> response);

    }

    interface checkUserLimit {
        public void onStart();

        /**
         * Unlike the String-based onError of most neighbours, this receives the Throwable itself,
         * so the exception type and stack trace stay available to the implementer.
         */
        public void onError(Throwable throwable);

        public void onFail(String message);

        public void onResponse(List<CheckUserResponse> response);

    }


    interface uploadLogoCustomer {
        public void onStart();

        public void onError(String error);

        public void onFail(String message);

        public void onResponse(List<UploadLogoCustomerNodeResponse> response);

    }

    //////////////////// get detail response for customer pick

    interface customerDetailFirst {
        /**
         * Has no error hook, so every problem reaches the implementer through onFail; results
         * arrive as SQLiteSearchCustomer rows instead of a node response class.
         */
        public void onStart();

        public void onFail(String message);

        public void onResponse(List<SQLiteSearchCustomer> response);

    }

    interface uploadPicture {
        public void onStart();

        public void onFail(String message);

        /**
         * The result comes as one String rather than parsed objects, so any parsing falls to the
         * implementer; onError takes a Throwable, unlike onFail's message.
         */
        public void onResponse(String response);
        public void onError(Throwable e);


    }

    interface uploadFile {
        public void onStart();

        public void onFail(String message);

        public void onResponse(String response);
        public void onError(Throwable e);


    }


    /**
     * Shares the exact signatures of uploadPicture and uploadFile, yet each is a distinct type, so
     * one implementation cannot serve all three without implementing each.
     */
    interface uploadAll {
        public void onStart();

        public void onFail(String message);

        public void onResponse(String response);
        public void onError(Throwable e);



    }



    interface checkSync {
         /**
          * Interface methods are implicitly public, so omitting the modifier here changes nothing
          * for implementers.
          */
         void onStart();
       /**
        * The two arrays hold boxed Integer values, so any element may be null and must be checked
        * before unboxing; the full response is passed beside its DatumCheck part.
        */
       public void onResponse(Integer[] active_arr, CheckSyncNodeResponse.DatumCheck newCheck, CheckSyncNodeResponse response, Integer[] all_item_new);
        public void onError(Throwable e);

    }


    /**
     * Only marks the start and end of work; no data or error is carried, so failures must be
     * reported some other way.
     */
    interface moduleDep {
        public void onStart();
        public void onComplete();
    }

    /**
     * Has a single abstract method, so it can be implemented with a lambda or method reference.
     */
    interface Complete {

        public void onComplete();
    }


    interface Callback {

        public void onSuccess();
        /**
         * Takes Exception rather than Throwable, so an Error cannot be passed through this hook.
         */
        public void onError(Exception e);
    }



    /**
     * The dialog variant's onSuccess receives a String, while add_dep_service receives a list of
     * AddDeparmentResponse, so the two cannot share an implementation.
     */
    interface add_dep_dialog {
        public void onStart();
        public void onSuccess(String response);
        public void onFail(String error);
    }

    interface update_dep_dialog {
        public void onStart();
        public void onSuccess();
        public void onFail(String error);

        /**
         * A third outcome separate from onFail, letting the implementer tell a refused change
         * apart from an error.
         */
        public void onCannotChange();
    }


    interface add_dep_service {
        public void onStart();
        public void onSuccess(ArrayList<AddDeparmentResponse> response);
        public void onFail(String error);
    }

    interface update_dep_service {
        public void onStart();
        public void onSuccess();
        public void onFail(String error);

        public void onCannotChange();
    }


    ////////////// user spinner online
    interface user_spinner {
        /**
         * Uses onLoading where most neighbours use onStart.
         */
        public void onLoading();
        public void onSuccess(ArrayList<UserOnlineSpinner> response);
        public void onFail(String error);
    }



    //////////// department response dialog and service
    interface ResponseDepartment {
        void onStart();

        void onSuccess(ArrayList<DepartmentOnlineSpinner> departments);

        void onMessageError(String message);

        /**
         * onFail carries a status and a message separately, while onMessageError carries only a
         * message, so implementers can react to the status value.
         */
        void onFail(String status, String message);
    }

    interface ResponseEditCustomer {
        /**
         * The next, error and complete names mirror a reactive observer, but this interface alone
         * does not bound how many times onNext runs before onComplete.
         */
        public void onNext(UploadCustomerNodeResponse response);

        public void error(String error);

        public void onComplete();
    }


    /**
     * Has no start or fail hook; the implementer gets either a value or an error string.
     */
    interface DepartmentDashboard {
        public void value(List<DepartmentResponse> response);

        public void error(String error);

    }






    interface UserByDate {
        /**
         * Receives a single UserByDateResponse rather than a list.
         */
        public void value(UserByDateResponse response);

        public void error(String error);

    }


    interface JoinGroup {

        public void onSuccess();

        public void onError(String error);

        /**
         * Reports a join that was refused as its own case, apart from onError.
         */
        public void onCannotJoin();
    }

    interface login {
        void onStart();

        void onResponse(LoginResponse response);

        /**
         * Takes a Throwable, while onFail takes a message, so exceptions and refusals arrive on
         * different hooks.
         */
        void onError(Throwable tr);

        void onFail(String message);
    }



    interface getVersionDetail {
        void onStart();

        /**
         * From here on the callbacks share one shape with String error and fail hooks, differing
         * only in the element type of the response list.
         */
        void onResponse(ArrayList<VersionDetailResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface getvisitHistoryNew {
        void onStart();

        void onResponse(ArrayList<VisitHistoryResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface uploadCustomerNew {
        void onStart();

        void onResponse(ArrayList<UploadCustomerNodeNewResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface uploadAddressNew {
        void onStart();

        void onResponse(ArrayList<UploadAddressNodeNewResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface getVisitHistory {
        void onStart();

        void onResponse(ArrayList<GetVisitHistoryNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }


    /**
     * The name is used as written; implementers must spell it getVisitActiviyHistory.
     */
    interface getVisitActiviyHistory {
        void onStart();

        void onResponse(ArrayList<GetVisitActivityNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    /// visit upload

    interface uploadVisitPlanLineNew {
        void onStart();

        void onResponse(ArrayList<UploadVisitNodeResponse> response);

        void onError(String error);

        void onFail(String message);

    }

    interface uploadVisitPlanTodoLineNew {
        void onStart();

        void onResponse(ArrayList<UploadVisitTodoNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }


    /**
     * Like its neighbours, receives an ArrayList, so implementers may rely on ArrayList methods.
     */
    interface uploadQlogNew {
        void onStart();

        void onResponse(ArrayList<UploadQlogNewNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface checkLicense {
        void onStart();

        void onResponse(ArrayList<CheckLicenseNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface privacy {
        void onStart();

        void onResponse(ArrayList<NodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    interface logOut {
        void onStart();

        void onResponse(ArrayList<LogOutNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

    /**
     * Reuses LogOutNodeResponse as its element type, so a change to that class affects both logOut
     * and this callback.
     */
    interface add_log_fake_gps {
        void onStart();

        void onResponse(ArrayList<LogOutNodeResponse> response);

        void onError(String error);

        void onFail(String message);
    }

}
