/*
 * Shows the members of one group, or of all users when no group name arrives, with a name search,
 * a retry row on failure, a header with the active-user count, and a floating add button.
 * onCreateView runs recievData, then inItData, then inItView. The stored user's values therefore
 * replace the argument values for packet_type and user_rank. Every onResume reloads the member
 * list through MemberPresenter and the user limit through ManagePresenter, and onPause disposes
 * the limit subscription. listOfUsers holds the latest full list, which the search watcher
 * filters. adapterUser is rebuilt after each successful load.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckUserResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.retrofit.Callback;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterUser;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.RecyclerListener;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.NotiPromotionFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

public class ManageUserFragment extends Fragment {

    /**
     * Used only by checkLimit to fetch the used and maximum user counts.
     */
    private ManagePresenter mManagePresenter = new ManagePresenter();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context context;
    private FragmentManager supportFragmentManager;

    private RecyclerView recyclerView;
    private EditText Edtsearch;

    private LinearLayout mainLayoutError,layoutRefresh;
    private TextView tvError, tvUserGroupName;
    private ProgressBar progressLoadingMember;

    /**
     * Filled from the arguments in recievData. An empty group name switches the screen to
     * all-users mode.
     */
    private String mGroupName = "", mGroupID = "" ,mGroupCby = "";
    /**
     * Argument values for packet_type and user_rank are read first and then overwritten by the
     * stored user in inItData.
     */
    private Integer packet_type = 0;
    private String user_rank = "";

    private String token = "";
    private String username = "";
    private String license = "";
    /**
     * isManagerAdmin controls whether the add button is visible and is passed to the adapter.
     * isGetMemberAll picks the header text and the add flow.
     */
    private boolean isManagerAdmin = false, isGetMemberAll = false;

    private SharedPreferences preferences;
    /**
     * Unfiltered list from the last successful load. The search watcher filters it without
     * changing it.
     */
    private ArrayList<GetMemberResponse> listOfUsers;
    private AdapterUser adapterUser;

    private Dialog dialog;

    private PreferencesData.User user;

    /**
     * Holds the current limit check so that a new check, or onPause, can cancel it.
     */
    private Disposable limitDisposable;

    public ManageUserFragment() {
        // Required empty public constructor
    }


    /**
     * Only the two strings are stored here, under the ARG_PARAM keys, and onCreate reads them
     * back.
     */
    public static ManageUserFragment newInstance(String param1, String param2) {
        ManageUserFragment fragment = new ManageUserFragment();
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
        if(user_rank=="0"){
            if(packet_type != 0 ){
                if(packet_type == 1 ) {
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recievData must run before inItData so the stored user wins. inItData must run before
        // inItView because inItView reads isManagerAdmin and isGetMemberAll.
        View inflate = inflater.inflate(R.layout.fragment_manage_user, container, false);
        recievData();
        inItData();
        inItView(inflate);
        return inflate;
    }

    private void inItData() {
        listOfUsers = new ArrayList<>();

        // requireNonNull throws if the fragment is not attached to an activity.
        license = PreferencesData.license(Objects.requireNonNull(getActivity()));

        user = PreferencesData.user(getActivity());
        packet_type = user.getPacket_type();
        user_rank = user.getUser_rank();
        token = user.getToken();
        username = user.getUsername();
        // Role ids "1" and "2" give admin rights and "3" removes them. Any other id leaves the
        // current value, which starts as false. A null role id makes the string switch throw
        // NullPointerException.
        switch (user.getRole_id()){
            case "1":
                isManagerAdmin = true;
                break;
            case "2":
                isManagerAdmin = true;
                break;
            case "3":
                isManagerAdmin = false;
                break;
        }
    }

    private void recievData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // getInt returns 0 when the key is absent.
            packet_type = bundle.getInt("Packet_type");
            user_rank = bundle.getString("user_rank");

            mGroupName = bundle.getString("GROUP_NAME");
            mGroupID = bundle.getString("GROUP_ID");
            mGroupCby = bundle.getString("GROUP_CBY");
            // For example, GROUP_NAME "" gives isGetMemberAll = true. The header then shows the
            // all-users text, and the add button opens the new-user form directly with no menu.
            if(mGroupName.equals("")){
                isGetMemberAll = true;
            }
        }
    }

    private void inItView(View view){
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.user_setting));
        mainLayoutError = view.findViewById(R.id.includeErrorLoad);
        // The retry row, error text and progress bar sit inside the included error layout, so they
        // are looked up from it.
        layoutRefresh = mainLayoutError.findViewById(R.id.layoutRefresh);
        tvError = mainLayoutError.findViewById(R.id.tvError);
        progressLoadingMember = mainLayoutError.findViewById(R.id.progressLoading);
        context = getContext();
        supportFragmentManager = getActivity().getSupportFragmentManager();

        Edtsearch = view.findViewById(R.id.edtSearch);
        tvUserGroupName = view.findViewById(R.id.tvUserGroupName);
        if(isGetMemberAll){
            tvUserGroupName.setText(getString(R.string.all_user));
        }else {
            tvUserGroupName.setText(getString(R.string.user_in_group) + " " + mGroupName);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));


        FloatingActionButton fabAdd = view.findViewById(R.id.floatingAddUser);

        // Only roles that set isManagerAdmin see the add button.
        if(isManagerAdmin){
            fabAdd.setVisibility(View.VISIBLE);
        } else {
            fabAdd.setVisibility(View.GONE);
        }

        // สร้างปุ่ม add user
        fabAdd.setOnClickListener(view1 -> {
            // In group mode a menu offers choice 1, a form for a new user, and choice 2, adding
            // existing users to this group. In all-users mode there is no group to add into, so
            // only the form is offered.
            if(!isGetMemberAll){
                dialogSelectMenuAdd(context, new ListenerResponse.DialogSelectMenu() {
                    @Override
                    public void select(int i) {
                        if(i == 1) {
                            openAddUserFieldPage();
                        }else if(i == 2){
                            openAddUserInGroup();
                        }
                    }

                    @Override
                    public void cancel(Dialog dialog) {


                    }
                }).show();
            }else {
                openAddUserFieldPage();
            }
        });

        searchView(view);
        // Retry reloads only the member list, not the user limit.
        layoutRefresh.setOnClickListener(v -> getMemberList());

        // The first-visit flag lives in its own preferences file. welcomeScreen clears it, so the
        // intro appears on the first visit only.
        preferences = context.getSharedPreferences("FIRST_MANAGE_USER", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("FIRST_MANAGE_USER", true);
        if(isFirst) {
            welcomeScreen();
        }
    }

    private void checkLimit(Callback callback){
        // The presenter's observable does its work on the io scheduler, and results are delivered
        // on the main thread because they update views. concatArray with one source simply
        // subscribes to that source.
        Observable.concatArray(
                mManagePresenter.CheckUserLimit(getContext(), token, username, license)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckUserResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any earlier check, so checks started by repeated resumes cannot
                        // update the header out of order.
                        if (limitDisposable != null) {
                            limitDisposable.dispose();
                        }
                        limitDisposable = d;
                    }

                    @Override
                    public void onNext(CheckUserResponse resp) {
                        // The status is passed to the caller first, and then the header gets the
                        // counts. For example, user_limit_use 3 and user_limit 10 add " (User
                        // Active 3 / 10 User)" to the header.
                        callback.returnResult(resp.status);

                        if(isGetMemberAll) {
                            tvUserGroupName.setText(getContext().getString(R.string.user_setting) + " (User Active " + resp.user_limit_use + " / " + resp.user_limit + " User)");
                        }else {
                            tvUserGroupName.setText(getContext().getString(R.string.user_in_group) + " " + mGroupName + " (User Active " + resp.user_limit_use + " / " + resp.user_limit + " User)");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the callback. The header keeps its previous
                        // text.
                        callback.returnError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void welcomeScreen(){
        // Closing the dialog with ok dismisses it. The cancel path does nothing here.
        Dialog dialogWellCome = new WellComeScreen(getActivity()).dialogWellComeScreen(getActivity(), getActivity().getString(R.string.user_setting), R.raw.manage_user, new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {

            }

        });

        // The flag is cleared before the dialog is shown, so the intro is not repeated however the
        // dialog is closed. apply writes in the background.
        SharedPreferences.Editor preferencesEdit = context.getSharedPreferences("FIRST_MANAGE_USER", Context.MODE_PRIVATE).edit();
        preferencesEdit.putBoolean("FIRST_MANAGE_USER", false);
        preferencesEdit.apply();
        dialogWellCome.show();
    }


    private void searchView(View view) {
        // One result list is reused, and it is cleared on each text change.
        ArrayList<GetMemberResponse> depart = new ArrayList<>();
        Edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any exception is ignored, and the displayed list then stays as it was. This
                // happens, for example, when no adapter exists yet or a name is null.
                try {
                    depart.clear();
                    for (GetMemberResponse item : listOfUsers) {
                        // Case-insensitive substring match on last name or first name. Typing "ab"
                        // keeps a member whose last name contains "AB". Empty text keeps every
                        // member.
                        if (item.lastname.toLowerCase().contains(s.toString().toLowerCase()) ||item.firstname.toLowerCase().contains(s.toString().toLowerCase())
                        ) {
                            depart.add(item);
                        }
                    }
                    adapterUser.filterList(depart);
                }catch (Exception ignored){}

            }
        });
    }

    private void getMemberList(){
          // The request is filtered by group id. In all-users mode mGroupID is whatever the
          // arguments carried.
          new MemberPresenter().getMemberByDepID(context,
                user.getUsername(),
                license,
                mGroupID,
                new ListenerResponse.get_member() {
                    @Override
                    public void onStart() {
                        // Clearing the search field fires afterTextChanged. That re-filters the
                        // previous list with empty text before the loading state hides it.
                        Edtsearch.setText("");
                        setViewLoadingOnStart();
                    }

                    @Override
                    public void onResponse(ArrayList<GetMemberResponse> response) {
                        ArrayList<GetMemberResponse> list = new ArrayList<>();
                        for (GetMemberResponse item: response) {
                            // Members without a rank get "1" before they reach the adapter.
                            if(item.user_rank == null){
                                item.user_rank = "1";
                            }
                            list.add(item);
                            Log.e("getMemberList", " " + Utils.gson().toJson(item));
                        }
                        // Replacing the field points the search at the new data.
                        listOfUsers = list;
                        setViewLoadingOnResponse();
                        setRecyvlerView(listOfUsers);
                    }

                    @Override
                    public void onDataIsEmpty() {
                        // Shows the no-data text, but keeps the previous listOfUsers and adapter
                        // and leaves the retry row hidden.
                        progressLoadingMember.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.no_data_));
                    }

                    @Override
                    public void onError(String response) {
                        setViewLoadingOnFail();
                        // The error text is prefixed so the error path can be told apart from the
                        // fail path on screen.
                        tvError.setText("GetMember OnError " + response);
                    }

                    @Override
                    public void onFail(String response) {
                        Log.d("TAG", "getMemberByDepID onFail: " + response);
                        setViewLoadingOnFail();
                        tvError.setText("GetMember OnFail " + response);
                    }
                });
    }

    /**
     * Each add option calls select, then cancel, then dismiss. Undo calls only cancel and dismiss.
     * The caller must call show.
     */
    private Dialog dialogSelectMenuAdd(Context context, ListenerResponse.DialogSelectMenu dialogListenerListener){
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_menu);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        LinearLayout layoutAddUser = dialog.findViewById(R.id.layoutAddUser);
        layoutAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListenerListener.select(1);
                dialogListenerListener.cancel(dialog);
                dialog.dismiss();
            }
        });

        LinearLayout layoutAddUserIn = dialog.findViewById(R.id.layoutAddUserIn);
        layoutAddUserIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListenerListener.select(2);
                dialogListenerListener.cancel(dialog);
                dialog.dismiss();
            }
        });

        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        layoutUndo.setOnClickListener(v -> {
            dialogListenerListener.cancel(dialog);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Each of the three view-state methods sets all five views, so the result does not depend on
     * the state before it.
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
        // The error container stays visible while loading because the progress bar is inside it.
        mainLayoutError.setVisibility(View.VISIBLE);

        progressLoadingMember.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
    }

    /**
     * A fragment already found by id is reused as it is, without the new arguments. Only a new
     * instance receives the group and EDIT_USER = false. The back stack entry returns here, and
     * the return triggers onResume and a reload.
     */
    final void openAddUserFieldPage() {
        AddEditUserFragment addEditUserFragment = (AddEditUserFragment) supportFragmentManager.findFragmentById(R.id.fragment_add_edit_user);
        Bundle args = new Bundle();
        args.putString("GROUP_NAME", mGroupName);
        args.putString("GROUP_ID", mGroupID);
        args.putBoolean("EDIT_USER", false);

        if (addEditUserFragment == null) {
            addEditUserFragment = new AddEditUserFragment();
            addEditUserFragment.setArguments(args);
            supportFragmentManager.beginTransaction().replace(R.id.main_content, addEditUserFragment, "ADD_USER").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, addEditUserFragment, "ADD_USER").addToBackStack(null).commit();
        }
    }

    final void openAddUserInGroup() {
        // Passes the current group to the screen that adds existing users to it. The reuse and
        // back-stack behaviour match openAddUserFieldPage.
        UserOutGroupFragment userOutGroupFragment = (UserOutGroupFragment) supportFragmentManager.findFragmentById(R.id.fragment_user_out_group);
        Bundle args = new Bundle();
        args.putString("GROUP_ID", mGroupID);
        args.putString("GROUP_NAME", mGroupName);

        if (userOutGroupFragment == null) {
            userOutGroupFragment = new UserOutGroupFragment();
            userOutGroupFragment.setArguments(args);
            supportFragmentManager.beginTransaction().replace(R.id.main_content, userOutGroupFragment, "ADD_USER").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, userOutGroupFragment, "ADD_USER").addToBackStack(null).commit();
        }
    }


    /**
     * Unlike the add screens, this one replaces the drawer_layout container rather than
     * main_content.
     */
    private void openNoti_promotion(){
        NotiPromotionFragment notiPromotionFragment = (NotiPromotionFragment) supportFragmentManager.findFragmentById(R.id.fragment_noti_promotions);
        Bundle args = new Bundle();
        args.putString("GROUP_NAME", mGroupName);
        args.putString("GROUP_ID", mGroupID);
        args.putBoolean("EDIT_USER", false);

        if (notiPromotionFragment == null) {
            notiPromotionFragment = new NotiPromotionFragment();
            notiPromotionFragment.setArguments(args);
            supportFragmentManager.beginTransaction().replace(R.id.drawer_layout, notiPromotionFragment, "ADD_USER").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.drawer_layout, notiPromotionFragment, "ADD_USER").addToBackStack(null).commit();
        }
    }

    // อัพเดตข้อมูล รายการรายชื่อ
    private void setRecyvlerView(ArrayList<GetMemberResponse> list){
        // Rebuilt on each successful load with the current flags, group and user. When the adapter
        // reports a change, calling onResume reloads both the list and the limit.
        adapterUser = new AdapterUser(context, list, Objects.requireNonNull(getActivity()).getSupportFragmentManager(),  isManagerAdmin,  isGetMemberAll, mGroupCby, user, license, mGroupID, new RecyclerListener.onReloadService() {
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
        // Every resume refreshes the list and the limit. The callback ignores the returned status
        // and errors.
        getMemberList();
        checkLimit(new Callback() {
            @Override
            public void returnResult(Object resp) {}

            @Override
            public void returnError(String response) {}
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing on pause stops a late limit response from updating the header while the
        // fragment is paused. Setting the field to null also marks that no check is running.
        if (limitDisposable != null) {
            limitDisposable.dispose();
            limitDisposable = null;
        }
    }

}
