/*
 * Fetches the members for one user, license and department through MemberPresenter and returns a
 * list that is filled when the response arrives. The constructor keeps the request parameters.
 * Each getMember call creates a new list, stores it in member, starts the request and returns the
 * list at once. The listener leaves the list empty on start, error and failure. On success it
 * copies the data of the first response's first source detail, then reports through the caller's
 * callback.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;

public class PersonNode {
    private Context context;
    private String username;
    private String license;
    private String dep;
    private MemberPresenter presenter;
    /**
     * Points to the list handed out by the latest getMember call; only getMember writes it.
     */
    private List<MemberStatusOnMapResponse.SourceDetail.Datum> member;


    public PersonNode(Context context, String username, String license, String dep) {
        this.context = context;
        this.username = username;
        this.license = license;
        this.dep = dep;
        presenter = new MemberPresenter();
    }

    /**
     * The returned list is filled asynchronously. It is empty on return, so read it only after
     * callback.onSuccess. Each call fills its own list, so a second call while a request is
     * still running does not receive the earlier response.
     */
    public List<MemberStatusOnMapResponse.SourceDetail.Datum> getMember(final ListenerResponse.Callback callback) {
        // result is captured by the listener, so this request fills this list even after a later
        // call has replaced member.
        final List<MemberStatusOnMapResponse.SourceDetail.Datum> result = new ArrayList<>();
        member = result;

        presenter.getMemberNode(context, username, license, dep, new ListenerResponse.member() {
            @Override
            public void onStart() {
                // With clears here and in both failure handlers, the list has entries only after a
                // successful response.
                result.clear();
            }

            @Override
            public void onResponse(List<MemberStatusOnMapResponse> response) {
                // Reads only the first response and its first sourceDetail. An empty response list
                // is reported as an error.
                if (response.isEmpty() || response.get(0).sourceDetail.isEmpty()) {
                    callback.onError(new Exception("error"));
                    return;
                }
                MemberStatusOnMapResponse.SourceDetail sourceDetail = response.get(0).sourceDetail.get(0);
                Log.d("MemberStatus", "MemberStatusOnMapResponse " + Utils.gson().toJson(response));
                // A null source detail or null data reports the generic error with the list left
                // empty; an empty data list still counts as success with no entries.
                if (sourceDetail != null) {
                    if (sourceDetail.data != null) {
                        for (MemberStatusOnMapResponse.SourceDetail.Datum datum : sourceDetail.data) {
                            result.add(datum);
                        }
                        // onSuccess runs only after every datum is added, so the list is complete
                        // when the callback sees it.
                        callback.onSuccess();
                    } else {
                        callback.onError(new Exception("error"));
                    }
                } else {
                    callback.onError(new Exception("error"));
                }

            }

            @Override
            public void onError(String error) {
                result.clear();
                // Error and failure text are both wrapped in an Exception, so the caller handles
                // one error type for both paths.
                callback.onError(new Exception(error));
            }

            @Override
            public void onFail(String message) {
                result.clear();
                callback.onError(new Exception(message));
            }
        });

        return member;
    }
}
