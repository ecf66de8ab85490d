/*
 * Shows the members who are outside one group as a checkable list, lets the user filter it by
 * name, and adds the checked members to that group. onCreateView reads the group id and name from
 * the arguments, loads the license and current user from PreferencesData, then wires the views.
 * onResume starts the member fetch, whose callbacks switch between loading, loaded and failed
 * states and build an AdapterUserOutGroup over listOfUsers. The search watcher and the OK button
 * both work on that list and on the selected flags stored in its items, and a successful join runs
 * the fetch again.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterUserOutGroup;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.RecyclerListener;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class UserOutGroupFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private String license = "";
    private LinearLayout mainLayoutError, layoutRefresh;
    private ProgressBar progressLoadingMember;
    private TextView tvError;
    private RecyclerView recyclerView;
    private Context context;
    private EditText Edtsearch;
    private FragmentManager supportFragmentManager;
    /**
     * Full fetched member list. The search filter always reads from this list, while the adapter
     * may hold a filtered subset of it. It is replaced with a new empty list each time a fetch
     * starts.
     */
    private ArrayList<DepartmentOnlineSpinner> listOfUsers;
    private AdapterUserOutGroup adapterUser;
    private PreferencesData.User user;
    private String mGroupID;
    private String mGroupName = "";

    /**
     * Stores param1 and param2 under their own keys only. It does not set GROUP_ID or GROUP_NAME,
     * which recievData reads, so a caller must add those to the arguments itself.
     */
    public static UserOutGroupFragment newInstance(String param1, String param2) {
        UserOutGroupFragment fragment = new UserOutGroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_out_group, container, false);
        // recievData runs first because inItView puts mGroupName into the header text. inItData
        // sets license and user, which the fetch and join calls read later.
        recievData();
        inItData();
        inItView(v);
        return v;
    }

    private void inItData() {
        listOfUsers = new ArrayList<>();
        license = PreferencesData.license(getActivity());
        user = PreferencesData.user(getActivity());
    }

    /**
     * Missing arguments leave mGroupID null and mGroupName at its empty default.
     */
    private void recievData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mGroupID = bundle.getString("GROUP_ID");
            mGroupName = bundle.getString("GROUP_NAME");
        }
    }

    private void inItView(View view) {
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.add_user_to_group));
        // The spinner, error text and refresh row all sit inside the included error layout, so
        // they only show while mainLayoutError itself is visible.
        mainLayoutError = (LinearLayout) view.findViewById(R.id.includeErrorLoad);
        layoutRefresh = (LinearLayout) mainLayoutError.findViewById(R.id.layoutRefresh);
        tvError = (TextView) mainLayoutError.findViewById(R.id.tvError);
        progressLoadingMember = (ProgressBar) mainLayoutError.findViewById(R.id.progressLoading);
        context = getContext();
        supportFragmentManager = getActivity().getSupportFragmentManager();
        Edtsearch = (EditText) view.findViewById(R.id.edtSearch);
        TextView tvUserGroupName = (TextView) view.findViewById(R.id.tvUserGroupName);
        tvUserGroupName.setText(context.getString(R.string.add_user_to_group) + " " + mGroupName);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        FloatingActionButton floatingAddUser = (FloatingActionButton) view.findViewById(R.id.floatingAddUser);
        searchView(view);

        // Tapping refresh retries the same out-of-group fetch.
        layoutRefresh.setOnClickListener(v -> {
            getMemberList();
        });

        Button buttonOk = view.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(v -> {
            String user = "";
            // Joins the selected ids with commas and then drops the trailing comma: for ids u1 and
            // u2 the loop yields "u1,u2," and the substring gives "u1,u2". The adapter may hold a
            // search subset, but the filter keeps every selected item, so no selection is lost.
            if (adapterUser != null && adapterUser.getSelected().size() > 0) {
                for (DepartmentOnlineSpinner obj : adapterUser.getSelected()) {
                    user += obj.getDepartmentId() + ",";
                }
                user = user.substring(0, user.length() - 1);
            }
            // With nothing selected the string stays empty, so only a warning toast is shown and
            // no request is sent.
            if (!user.isEmpty()) {
                Log.d("TAG", "inItView: " + user);
                jointGroupMulti(user);
            } else {
                Toasty.warning(context, "กรุณาเลือกรายชื่อ").show();
            }
        });

    }

    private void searchView(View view) {
        // One list instance is cleared and refilled on every keystroke and handed to the adapter,
        // which keeps that reference.
        ArrayList<DepartmentOnlineSpinner> listOfFilter = new ArrayList<>();
        Edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    listOfFilter.clear();
                    for (DepartmentOnlineSpinner item : listOfUsers) {
                        // Case-insensitive substring match on the displayed name. Selected items
                        // always pass, so a query never hides what will be submitted. For the
                        // query "an", "Ann Lee" and "Dan Ko" match, and a selected "Bob Ray" stays
                        // as well.
                        if (item.getDepartmentName().toLowerCase().contains(s.toString().toLowerCase()) || item.isSelected()) {
                            listOfFilter.add(item);
                        }
                    }
                    // Any exception is swallowed, for example when adapterUser is still null
                    // before the first response, and the shown list then stays as it was.
                    adapterUser.filterList(listOfFilter);
                } catch (Exception e) {
                }
            }
        });
    }

    private void getMemberList() {
        new MemberPresenter().getMemberOutGroup(context, license, mGroupID, new ListenerResponse.get_member() {
            @Override
            public void onStart() {
                // Starts a fresh list so a refetch does not append to the old rows. Clearing the
                // search text runs the watcher against this empty list, so any existing adapter is
                // emptied while loading.
                listOfUsers = new ArrayList<>();
                Edtsearch.setText("");
                setViewLoadingOnStart();
            }

            @Override
            public void onResponse(ArrayList<GetMemberResponse> response) {
                for (GetMemberResponse obj : response) {
                    // The username goes into the id slot and "first last" into the name slot, so
                    // the OK button sends usernames and the search matches full names. Every item
                    // starts unselected.
                    listOfUsers.add(new DepartmentOnlineSpinner(obj.username, obj.firstname + " " + obj.lastname, false));
                }
                setViewLoadingOnResponse();
                // A new adapter is built for each response, so selections from earlier fetches are
                // dropped.
                setRecyvlerView(listOfUsers);
            }

            @Override
            public void onDataIsEmpty() {
                // mainLayoutError stays visible from onStart and the refresh row stays hidden, so
                // the no-data text shows without a retry option.
                progressLoadingMember.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(R.string.no_data_));
            }

            @Override
            public void onError(String error) {
                setViewLoadingOnFail();
                tvError.setText("GetMember OnError " + error);
            }

            @Override
            public void onFail(String error) {
                Log.d("TAG", "getMemberByDepID onFail: " + error);
                setViewLoadingOnFail();
                tvError.setText("GetMember OnFail " + error);
            }
        });

    }

    private void jointGroupMulti(String memberID) {
        // Sends the group id, the comma list of usernames, the current user's username and the
        // license.
        new MemberPresenter().joinGroupMultiService(context, mGroupID, memberID, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Toasty.success(context, R.string.success).show();
                // Runs onResume to refetch, so the members just added drop out of this list.
                onResume();
            }

            @Override
            public void onCannotChange() {
                Toasty.error(context, getString(R.string.error)).show();
            }

            @Override
            public void onFail(String error) {
                Toasty.error(context, getString(R.string.error) + "\n" + error).show();
            }
        });
    }

    /**
     * The three view states share the error container: on failure it shows the message and refresh
     * row, on response it is hidden and the list is shown, and on start it shows only the spinner.
     */
    private void setViewLoadingOnFail() {
        progressLoadingMember.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mainLayoutError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        layoutRefresh.setVisibility(View.VISIBLE);
    }

    private void setViewLoadingOnResponse() {
        mainLayoutError.setVisibility(View.GONE);
        progressLoadingMember.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setViewLoadingOnStart() {
        mainLayoutError.setVisibility(View.VISIBLE);
        progressLoadingMember.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
    }

    private void setRecyvlerView(ArrayList<DepartmentOnlineSpinner> list) {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        // The adapter takes the list by reference, so toggling a row changes the flags on the same
        // objects held in listOfUsers.
        adapterUser = new AdapterUserOutGroup(context, list, supportFragmentManager, new RecyclerListener.onReloadService() {
            @Override
            public void onChangeData() {
                onResume();
            }
        });
        recyclerView.setAdapter(adapterUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment refetches the list and discards the current selections.
        getMemberList();
    }
}
