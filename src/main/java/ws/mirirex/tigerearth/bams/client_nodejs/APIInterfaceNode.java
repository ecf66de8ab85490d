/*
 * Declares the HTTP calls the app makes to its server for login, groups and members, location
 * tracking, licence and sync checks, work time, customers, addresses, visits and uploads. Retrofit
 * generates the implementation: each method's annotation fixes the verb and path, the @Body
 * argument is encoded by the converter registered on the Retrofit instance, and the returned
 * Observable emits the decoded reply. Because the return type is an RxJava 2 Observable, an RxJava
 * 2 call adapter must be registered, and no request is sent until the Observable is subscribed.
 * Each new subscription sends its own request. The interface holds no state and imposes no call
 * order; any order the server expects is up to callers.
 */
package ws.mirirex.tigerearth.bams.client_nodejs;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetNodeResponse;
import ws.mirirex.tigerearth.bams.ExceptionHandler.ResponseLogs;
import ws.mirirex.tigerearth.bams.ExceptionHandler.UploadError;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentBody;
import ws.mirirex.tigerearth.bams.client.structure.MemberStatusOnMap;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUser;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUserNew;
import ws.mirirex.tigerearth.bams.client.structure.TrackingUserRoute;
import ws.mirirex.tigerearth.bams.client.structure.UploadTodoFile;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadImageBase64;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadImageWorkTime;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.WorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.body.Accept_cookie;
import ws.mirirex.tigerearth.bams.client_nodejs.body.AddDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.AddMemberBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckCustomerLimit;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckLicense;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckSyncNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckUserLimit;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckVersion;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerMemberByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DaownloadTypeBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteCustomerBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteUserBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DownloadWorkTime;
import ws.mirirex.tigerearth.bams.client_nodejs.body.GetMemberBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.GetPicWorktime;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.Menuconfig;
import ws.mirirex.tigerearth.bams.client_nodejs.body.ModuleDep;
import ws.mirirex.tigerearth.bams.client_nodejs.body.PivacyBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UpdateDepBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UploadProfile;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UserActiveBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.VersionDetail;
import ws.mirirex.tigerearth.bams.client_nodejs.response.AddDeparmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckCustomerLimitResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckEmailDuplicateNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckLicenseNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckUserResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckVersionResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CookieResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DeemapNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DeemapResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DepartmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.FileTypeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitActivityNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LoginResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MenuconfigResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ModuleDepResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.NodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ResponseStatus;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectRoleResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SysSettingResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ThailandMobileResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUploadResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadImageWorkTimeReturn;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadLogoCustomerNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadProfileResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VersionDetailResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitHistoryResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitSummaryHistoryResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeUploadResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTmeUploadPicResponse;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.retrofit.body.DeleteCustomerResponse;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.UploadEditCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitActivityBody;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHIstoryUser;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitHistory;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail.UploadLogoCustomer;

/**
 * Paths that begin with a slash replace the base URL's path and keep only its scheme and host,
 * while paths without one (the login calls, getVisitByCustomerID, deleteCustomerByID) are appended
 * to the base URL's path. Moving a base URL to a deeper path therefore changes only the second
 * kind. A non-2xx reply, or a body that does not match the declared return shape, reaches the
 * subscriber through onError rather than onNext.
 */
public interface APIInterfaceNode {

    //login
    @POST("api/pdaLogin_newConf")
    Observable<List<LoginNewResponse>> loginNew(@Body LoginBody loginBody);

    /**
     * Uses the same relative path as loginNodeBalance and decodes the reply as LoginResponse
     * items.
     */
    @POST("api/pdaLogin")
    Observable<List<LoginResponse>> login(@Body LoginBody loginBody);

    /**
     * Sends the same request as login; only the decoded element type differs (LoginNewResponse,
     * the type loginNew also uses), so one server reply can be read into either shape.
     */
    @POST("api/pdaLogin")
    Observable<List<LoginNewResponse>> loginNodeBalance(@Body LoginBody loginBody);

    /**
     * The whole list goes out as one body, so one call checks a batch of profiles; the reply list
     * is decoded element by element.
     */
    @POST("/bams_service_new/checkduplicateemail")
    Observable<List<CheckEmailDuplicateNodeResponse>> checkDuplicateEmail(@Body ArrayList<UploadProfile> uploadProfile);

    /**
     * Sends a single UploadProfile, not a list, although checkDuplicateEmail takes the same type
     * in a list.
     */
    @POST("/api/pdaProfile_upload")
    Observable<List<UploadProfileResponse>> pdaProfileUploadNode(@Body UploadProfile uploadProfile);

    /**
     * selectGroup and getDataGroup take the same body and decode the same element type; only the
     * path differs.
     */
    @POST("/api/selectgroup")
    Observable<ArrayList<SelectGroupResponse>> selectGroup(@Body DepartmentBody departmentBody);

    /**
     * Takes a GetMemberBody despite the parameter name, and decodes members like getMember.
     */
    @POST("/api/getgroup_history")
    Observable<ArrayList<GetMemberResponse>> getGroupHistory(@Body GetMemberBody departmentBody);


    /**
     * Shares DepartmentBody with selectGroup but decodes SelectRoleResponse items.
     */
    @POST("/api/selectrole")
    Observable<ArrayList<SelectRoleResponse>> getDataRole(@Body DepartmentBody departmentBody);

    @POST("/api/getdatagroup")
    Observable<ArrayList<SelectGroupResponse>> getDataGroup(@Body DepartmentBody departmentBody);

    /**
     * This and the group and user edit calls below all decode AddDeparmentResponse lists, so
     * callers read one result shape for every such change.
     */
    @POST("/api/creategroup")
    Observable<ArrayList<AddDeparmentResponse>> createGroup(@Body AddDepBody addDepBody);

    @POST("/api/deletegroup")
    Observable<ArrayList<AddDeparmentResponse>> deleteGroup(@Body DeleteDepBody addDepBody);

    /**
     * Uses the JoinGroupBody type nested in AddDepBody for a single join.
     */
    @POST("/api/joingroup")
    Observable<ArrayList<AddDeparmentResponse>> joinGroup(@Body AddDepBody.JoinGroupBody joinGroupBody);

    /**
     * Shares UserEditGroupBody with userEditGroup; the two differ only in path.
     */
    @POST("/api/joingroup_multi")
    Observable<ArrayList<AddDeparmentResponse>> joinGroupMulti(@Body AddDepBody.UserEditGroupBody joinGroupBody);

    /**
     * Reuses AddMemberBody, the same body type that createUser and editUser send.
     */
    @POST("/api/removeusergroup")
    Observable<ArrayList<AddDeparmentResponse>> removeUserGroup(@Body AddMemberBody addMemberBody);

    @POST("/api/usereditgroup")
    Observable<ArrayList<AddDeparmentResponse>> userEditGroup(@Body AddDepBody.UserEditGroupBody userEditGroupBody);

    @POST("/api/createuser")
    Observable<ArrayList<AddDeparmentResponse>> createUser(@Body AddMemberBody addMemberBody);

    /**
     * Reuses AddDepBody, the body createGroup sends, to change a group's status.
     */
    @POST("/api/chagestatus")
    Observable<ArrayList<AddDeparmentResponse>> changeStatusGroup(@Body AddDepBody addDepBody);

    /**
     * Carries a UserActiveBody rather than a member body.
     */
    @POST("/api/changestatususer")
    Observable<ArrayList<AddDeparmentResponse>> changeUserStatus(@Body UserActiveBody userActiveBody);

    @POST("/api/edituser")
    Observable<ArrayList<AddDeparmentResponse>> editUser(@Body AddMemberBody addMemberBody);

    /**
     * Sends UpdateDepBody, the same type getmember_notindep uses as its query body.
     */
    @POST("/api/editgroup")
    Observable<ArrayList<AddDeparmentResponse>> changeGroupName(@Body UpdateDepBody updateDepBody);

    /**
     * Takes a DeleteUserBody, unlike deleteGroup's DeleteDepBody.
     */
    @POST("/api/deleteuser")
    Observable<ArrayList<AddDeparmentResponse>> deleteUser(@Body DeleteUserBody deleteDepartmentBody);

    /**
     * getMember and getMemberData share the body and element type; only the path differs.
     */
    @POST("/api/getmember")
    Observable<ArrayList<GetMemberResponse>> getMember(@Body GetMemberBody getMemberBody);

    /**
     * Filters by an UpdateDepBody rather than a GetMemberBody.
     */
    @POST("/api/getmember_notindep")
    Observable<ArrayList<GetMemberResponse>> getmember_notindep(@Body UpdateDepBody updateDepBody);

    @POST("/api/getdatauser")
    Observable<ArrayList<GetMemberResponse>> getMemberData(@Body GetMemberBody getMemberBody);

    /**
     * Decodes CustomerMemberByResponse items, not member records.
     */
    @POST("/api/getmembercus")
    Observable<ArrayList<CustomerMemberByResponse>> getCustomerMember(@Body CustomerMemberByBody datum);

    /**
     * Uploads one UploadTracking body and decodes a list of TrackingUploadResponse.
     */
    @POST("/api/pdaTracking_upload")
    Observable<List<TrackingUploadResponse>> tracking_upload(@Body UploadTracking trackingUpload);

    /**
     * This call and the route variant both decode TrackingUserNodeResponse lists but take
     * different body types.
     */
    @POST("/api/pdaTracking_download")
    Observable<List<TrackingUserNodeResponse>> getTrackingUserNode(@Body TrackingUser trackingUser);

    @POST("/api/pdaTracking_download_route")
    Observable<List<TrackingUserNodeResponse>> pdaTracking_download_route(@Body TrackingUserRoute trackingUserRoute);

    /**
     * The history call uses its own request and response types (TrackingUserNew,
     * TrackingUserNodeNewResponse).
     */
    @POST("/api/pdaTracking_History")
    Observable<List<TrackingUserNodeNewResponse>> pdaTracking_History(@Body TrackingUserNew trackingUserNew);

    @POST("/api/pdaTracking_department")
    Observable<List<DepartmentResponse>> getDepartmentNode(@Body DepartmentBody division);

    /**
     * Decodes MemberStatusOnMapResponse items from a MemberStatusOnMap body.
     */
    @POST("/api/pdaTracking_member")
    Observable<List<MemberStatusOnMapResponse>> getMemberNode(@Body MemberStatusOnMap division);

    @POST("/api/pdacheck_internet")
    Observable<List<CheckInternetNodeResponse>> pdacheck_internet();

    /**
     * Same shape as pdacheck_internet on a separate path.
     */
    @POST("/api/pdacheck_internet_test")
    Observable<List<CheckInternetNodeResponse>> pdacheck_internet_test();

    @POST("/api/pdaCheckUserLimit")
    Observable<List<CheckUserResponse>> pdaCheckUserLimit(@Body CheckUserLimit checkUserLimit);

    /**
     * Returns a single object, not a list, so the server must answer with one top-level object or
     * decoding fails.
     */
    @POST("/api/pdaCheckVersionLicense")
    Observable<CheckVersionResponse> checkVersionLicense(@Body CheckVersion checkVersion);

    /**
     * Same body and reply type as checkVersionLicense on a separate path.
     */
    @POST("/api/pdaCheckVersionLicense_beacon")
    Observable<CheckVersionResponse> checkVersionLicense_beacon(@Body CheckVersion checkVersion);

    /**
     * checkSyncNode and checkSyncNodeTrash send identical bodies and decode identical types; only
     * the path differs.
     */
    @POST("/api/pdaCheckSync")
    Observable<CheckSyncNodeResponse> checkSyncNode(@Body CheckSyncNode checkSyncNode);

    @POST("/api/pdaCheckSyncTest")
    Observable<CheckSyncNodeResponse> checkSyncNodeTrash(@Body CheckSyncNode checkSyncNode);

    /**
     * DaownloadTypeBody is shared by four downloads here, each decoding a different single-object
     * reply type.
     */
    @POST("/api/pdaGetThailandMobile")
    Observable<ThailandMobileResponse> pdaGetThailandMobile(@Body DaownloadTypeBody checkSyncNode);

    @POST("/api/pdaGetFileType")
    Observable<FileTypeResponse> pdaGetFileType(@Body DaownloadTypeBody checkSyncNode);

    @POST("/api/pdaGetVisitSummaryHistory")
    Observable<VisitSummaryHistoryResponse> pdaGetVisitSummaryHistory(@Body DaownloadTypeBody checkSyncNode);

    /**
     * Takes a ModuleDep body and decodes one ModuleDepResponse.
     */
    @POST("/api/pdaGetUserByModuleDep")
    Observable<ModuleDepResponse> pdaGetUserByModuleDep(@Body ModuleDep checkSyncNode);

    @POST("/api/pdaGetSysSetting")
    Observable<SysSettingResponse> pdaGetSysSetting(@Body DaownloadTypeBody checkSyncNode);

    /**
     * Sends a list of CheckLicense entries in one body and decodes a list in reply.
     */
    @POST("/bams_service_new/checklicense")
    Observable<ArrayList<CheckLicenseNodeResponse>> checkLicense(@Body ArrayList<CheckLicense> checkLicenses);

    /**
     * Sends a single CheckCustomerLimit body, unlike the list bodies of its neighbours on the same
     * service path.
     */
    @POST("/bams_service_new/check_customer_limit")
    Observable<List<CheckCustomerLimitResponse>> pdaCheckCustomerLimit(@Body CheckCustomerLimit checkCustomerLimit);

    /**
     * Sends a list of PivacyBody and decodes generic NodeResponse items.
     */
    @POST("/bams_service_new/update_terms")
    Observable<ArrayList<NodeResponse>> update_terms(@Body ArrayList<PivacyBody> checkLicenses);

    /**
     * Sends a list of Accept_cookie entries and decodes CookieResponse items.
     */
    @POST("/bams_service_new/update_acept_cookie")
    Observable<List<CookieResponse>> sendcookie(@Body ArrayList<Accept_cookie> pivacyBodies);

    /**
     * Returns a single ResponseLogs object for one UploadError.
     */
    @POST("/api/pdaErrorLog")
    Observable<ResponseLogs> pdaErrorLog(@Body UploadError uploadError);

    /**
     * Upload and filtered download use different body types (WorkTimeUpload, DownloadWorkTime) and
     * different reply types.
     */
    @POST("/api/pdaWorktime_upload")
    Observable<List<WorkTimeUploadResponse>> uploadWorkTimeNode(@Body WorkTimeUpload workTimeUpload);

    @POST("/api/pdaWorktime_download_filter")
    Observable<List<WorkTimeResponse>> pdaWorktime_download(@Body DownloadWorkTime workTimeUpload);

    /**
     * Returns one MenuconfigResponse, not a list.
     */
    @POST("/api/pdamenuconfig")
    Observable<MenuconfigResponse> pdamenuconfig(@Body Menuconfig workTimeUpload);

    /**
     * Sends one UploadLogoCustomer and decodes a list of results.
     */
    @POST("/api/upload_logo_cus")
    Observable<List<UploadLogoCustomerNodeResponse>> pdaLogoCustomer(@Body UploadLogoCustomer uploadProfile);

    //Visit History
    @POST("/bams_service_new/get_visithistory")
    Observable<ArrayList<GetVisitHistoryNodeResponse>> getVisitHistory(@Body ArrayList<VisitHistoryBody> visitHistoryBody);

    /**
     * Sends VisitActivityBody items to the question-log path and decodes activity history.
     */
    @POST("/bams_service_new/get_question_log")
    Observable<ArrayList<GetVisitActivityNodeResponse>> getVisitActivityHistory(@Body ArrayList<VisitActivityBody> visitHistoryBody);

    /**
     * The logout call posts a list of LogOutBody to the cleardevice path; its reply type is reused
     * by addLogFakeGPS.
     */
    @POST("/bams_service_new/cleardevice")
    Observable<ArrayList<LogOutNodeResponse>> logOut(@Body ArrayList<LogOutBody> logOutBodies);


    //customer nearby new
    @POST("/bams_service_new/customernearby")
    Observable<ArrayList<CustomerNearByResponse>> getcustomernearby(@Body ArrayList<CustomerNearByBody> customerNearByList);

    /**
     * This and the three calls after it share getcustomernearby's body and reply types and differ
     * only in path.
     */
    @POST("/bams_service_new/customernearby_beacon")
    Observable<ArrayList<CustomerNearByResponse>> getcustomernearby_beacon(@Body ArrayList<CustomerNearByBody> customerNearByList);

    @POST("/bams_service_new/allcustomer")
    Observable<ArrayList<CustomerNearByResponse>> getcustomerAll(@Body ArrayList<CustomerNearByBody> customerNearByList);

    @POST("/bams_service_new/allcustomerbeacon")
    Observable<ArrayList<CustomerNearByResponse>> getcustomerAllbeacon(@Body ArrayList<CustomerNearByBody> customerNearByList);

    @POST("/bams_service_new/allcustomerbeacon_only")
    Observable<ArrayList<CustomerNearByResponse>> getallcustomerbeacon_only(@Body ArrayList<CustomerNearByBody> customerNearByList);

    /**
     * The first address-detail call takes CustomerNearByBody items; the _v2 call takes DeemapBody
     * items and decodes DeemapNewResponse.
     */
    @POST("/bams_service_new/getaddressdetail")
    Observable<ArrayList<DeemapResponse>> bams_deemap(@Body ArrayList<CustomerNearByBody> customerNearByList);

    @POST("/bams_service_new/getaddressdetail_v2")
    Observable<ArrayList<DeemapNewResponse>> bams_deemap_v2(@Body ArrayList<DeemapBody> deemapBodies);

    //Update Customer New
    @PUT("/bams_service_new/addcus")
    Observable<ArrayList<UploadCustomerNodeNewResponse>> uploadCustomerNew(@Body ArrayList<AddCustomer> addCustomer);

    /**
     * Adds go out as PUT and updates as PATCH, each with a list body, so one call carries a batch.
     */
    @PATCH("/bams_service_new/updatecus")
    Observable<ArrayList<UploadCustomerNodeNewResponse>> updateCustomerNew(@Body ArrayList<UpdateCustomer> updateCustomers);

    /**
     * Address adds and updates come in plain and _beacon pairs with identical body and reply
     * types.
     */
    @PUT("/bams_service_new/addcusadd")
    Observable<ArrayList<UploadAddressNodeNewResponse>> uploadAddressNew(@Body ArrayList<AddAddress> addAddresses);

    @PUT("/bams_service_new/addcusadd_beacon")
    Observable<ArrayList<UploadAddressNodeNewResponse>> uploadAddressNewbeacon(@Body ArrayList<AddAddress> addAddresses);

    @PATCH("/bams_service_new/updatecusadd")
    Observable<ArrayList<UploadAddressNodeNewResponse>> updateAddressNew(@Body ArrayList<UpdateAddress> updateAddresses);

    @PATCH("/bams_service_new/updatecusadd_beacon")
    Observable<ArrayList<UploadAddressNodeNewResponse>> updateAddressNewbeacon(@Body ArrayList<UpdateAddress> updateAddresses);

    /**
     * Takes a single VisitHIstoryUser, not a list, on a separate service path.
     */
    @POST("/bams_service_customer/getVisitHistoryUser")
    Observable<ArrayList<VisitHistoryResponse>> getvisitHistory(@Body VisitHIstoryUser visitHIstoryUsers);

    /**
     * The relative path resolves against the base URL's own path, unlike the slash-prefixed paths
     * around it.
     */
    @POST("getVisitByCustomerID")
    Observable<ArrayList<CustomerVisitHistory>> getvisithistory_customer(@Body CustomerVisitHistoryBody customerVisitHistoryBodyArrayList);


    /**
     * Also relative, and its reply type DeleteCustomerResponse comes from a different package than
     * the other replies.
     */
    @POST("deleteCustomerByID")
    Observable<ArrayList<DeleteCustomerResponse>> deleteCustomerByID(@Body DeleteCustomerBody datum);

    //Upload New
    @PUT("/bams_service_new/addvisit")
    Observable<ArrayList<UploadVisitNodeResponse>> uploadVisitNew(@Body ArrayList<AddVisitPlanLineNew> addVisitPlanLinesNew);

    /**
     * Decodes LogOutNodeResponse items, the same type logOut uses, for a list of UploadLogFakeGPS.
     */
    @POST("/bams_service_new/log_fake_gps")
    Observable<ArrayList<LogOutNodeResponse>> addLogFakeGPS(@Body ArrayList<UploadLogFakeGPS> visitHistoryBody);

    /**
     * Visit adds use PUT and visit updates use PATCH, both with a list body decoding
     * UploadVisitNodeResponse.
     */
    @PATCH("/bams_service_new/updatevisit")
    Observable<ArrayList<UploadVisitNodeResponse>> updateVisitNew(@Body ArrayList<UpdateVisit> updateVisits);

    /**
     * Question logs and to-do lines are added with PUT, each as a batch list.
     */
    @PUT("/bams_service_new/addquestion")
    Observable<ArrayList<UploadQlogNewNodeResponse>> uploadQlog(@Body ArrayList<AddQlog> addQlogsNew);

    @PUT("/bams_service_new/addtodolist")
    Observable<ArrayList<UploadVisitTodoNodeResponse>> uploadVisitTodo(@Body ArrayList<AddVisitTodoLineNew> addVisitTodoLinesNew);

    /**
     * Sends one UploadEditCustomer and decodes a single object, unlike the list-based customer
     * calls above.
     */
    @POST("/api/up_update_cust")
    Observable<UploadCustomerNodeResponse> uploadEditCustomer(@Body UploadEditCustomer uploadEditCustomer);

    /**
     * File and picture uploads both decode one ResponseStatus.
     */
    @POST("/api/pdauploadFile")
    Observable<ResponseStatus> uploadFile(@Body UploadTodoFile profileBody);

    @POST("/api/pdauploadPic")
    Observable<ResponseStatus> uploadPicture(@Body UploadImageBase64 profileBody);

    /**
     * The work-time picture upload decodes one object, while pdagetPicWorktime decodes a list.
     */
    @POST("/api/pdauploadPicWorktime")
    Observable<UploadImageWorkTimeReturn> uploadPicWorktime(@Body UploadImageWorkTime uploadImageWorkTime);

    @POST("/api/pdagetPicWorktime")
    Observable<ArrayList<WorkTmeUploadPicResponse>> pdagetPicWorktime(@Body GetPicWorktime getPicWorktime);

    /**
     * Sends a list of VersionDetail and decodes VersionDetailResponse items.
     */
    @POST("/bams_service_new/get_version_detail")
    Observable<ArrayList<VersionDetailResponse>> getVersiondetail(@Body ArrayList<VersionDetail> getProfile);


}
