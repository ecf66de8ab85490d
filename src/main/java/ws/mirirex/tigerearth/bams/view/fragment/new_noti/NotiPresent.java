/*
 * Fetches department and member-status data from the Node API client with RxJava, and posts
 * results to listener callbacks on the main thread. Both requests read the login token from shared
 * preferences and send it inside the request body. A reply counts as success only when the first
 * element's first source detail has status "1". Any other status goes to the error path as
 * "status:" plus the code. Only the member request is tracked, so a new member call cancels the
 * one still running.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.DepartmentBody;
import ws.mirirex.tigerearth.bams.client.structure.MemberStatusOnMap;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DepartmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;

public class NotiPresent {

                /**
                 * Holds the subscription of the latest member request; getDepartment does not use
                 * it.
                 */
                Disposable mdisposable;
    public void getDepartment(Context context, String companyCode, String userId, ListenerResponse.DepartmentDashboard listenerResponse) {
        // An absent token is sent as an empty string rather than failing here.
        String token = context.
                getSharedPreferences("bamsTest.PREFERENCE_USER"
                        , Context.MODE_PRIVATE).getString("TOKEN_KEY", "");
        DepartmentBody body = new DepartmentBody(companyCode
                , userId, token);
        APIClientNode.getApiInstance(context)
                .getDepartmentNode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<DepartmentResponse>>() {
                    @Override
                    public void onNext(List<DepartmentResponse> obj) {
                        // Assumes the list and its first source detail are non-empty; only element
                        // 0 is checked.
                        if (obj.get(0).sourceDetail.get(0).status.equals("1")) {
                            listenerResponse.value(obj);
                        } else {
                            listenerResponse.error("status:" + obj.get(0).sourceDetail.get(0).status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listenerResponse.error(e.getMessage());
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     *  GET DATA MEMBER ON MAP
     */
    public void getMemberNode(Context context,String companyCode,String dept,String filterDate,final ListenerResponse.member responseListener){
        // Disposing first stops an older reply from reaching the listener after a newer request
        // has started.
        if (mdisposable != null){
            mdisposable.dispose();
        }
        String token = context.
                getSharedPreferences("bamsTest.PREFERENCE_USER"
                        , Context.MODE_PRIVATE).getString("TOKEN_KEY", "");
        MemberStatusOnMap body=new MemberStatusOnMap(companyCode,dept,filterDate,token);
        // Runs on the caller's thread before the request starts, once per call, even when an
        // earlier call was cancelled.
        responseListener.onStart();
        mdisposable= APIClientNode.getApiInstance(context)
                .getMemberNode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<MemberStatusOnMapResponse>>() {
                    @Override
                    public void onNext(List<MemberStatusOnMapResponse> obj) {
                        if (obj.get(0).sourceDetail.get(0).status.equals("1")){
                            responseListener.onResponse(obj);
                        }else {
                            responseListener.onFail("status:"+ obj.get(0).sourceDetail.get(0).status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures arrive here through onError, which is kept
                        // apart from onFail for a status other than "1".
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
