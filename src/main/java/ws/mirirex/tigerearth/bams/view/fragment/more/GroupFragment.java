/*
 * Shows the groups the signed-in user belongs to and lets them change that membership or join a
 * group by code. Each onResume hides the host toolbar and calls getMemberGroup, which fills
 * listUserIn and the recycler and stores the joined ids as a comma-joined string in depId_GroupIn;
 * the search box then filters listUserIn. The filter-bar button fetches the groups the user can
 * choose from, marks the ones found in depId_GroupIn, and opens dialogGroupList, whose OK sends
 * the chosen ids; the floating button opens dialogInviteGroup, which sends a typed code. Both
 * dialogs share the countC tap counter so one request goes out per opening, and after a success
 * each calls onResume to reload the list.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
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
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartmentUnSelect;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterMultiSelect;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

public class GroupFragment extends Fragment {
    /**
     * Set from getContext in inItData during onCreateView; the dialogs, presenters and
     * SharedPreferences reads all use this field, so it must be set before any of them run.
     */
    Context context;
    private String mParam1;
    private String mParam2;
    private ProgressBar progressLoading;
    private LinearLayout mainLayoutError;
    private TextView tvError;
    private LinearLayout layoutRefresh;
    private RecyclerView recyclerViewDepart;
    private AdapterDepartmentUnSelect adapter;
    /**
     * Groups the user is in, rebuilt by getMemberGroup on every reload; the search box filters
     * from this list and never changes it.
     */
    private ArrayList<DepartmentOnlineSpinner> listUserIn;
    /**
     * Groups offered in the edit dialog, created fresh in the onStart of
     * serviceGetGroupInAndCreate and filled in its onResponse; the same object is handed to the
     * dialog as rows.
     */
    ArrayList<DepartmentOnlineSpinner> listUserInAndCreate;
    /**
     * Tap counter shared by the OK buttons of both dialogs; the buttons that open those dialogs
     * set it back to 0, and a request is sent only on the tap that raises it to 1.
     */
    int countC = 0;
    /**
     * Loaded in setView and used as the username and license for every presenter call, so those
     * calls need setView to have run first.
     */
    private PreferencesData.User user;
    private String license;
    private FragmentManager supportFragmentManager;
    /**
     * Comma-joined ids of the groups the user is in, e.g. "3,17", rebuilt by getMemberGroup and
     * used to pre-mark the edit dialog.
     */
    String depId_GroupIn = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set by dialogGroupList; its search watcher and OK button read the selection back from this
     * adapter.
     */
    AdapterMultiSelect adapterDialogUserGroup = null;
    public GroupFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, which Android keeps across fragment re-creation;
     * onCreate reads them back.
     */
    public static GroupFragment newInstance(String param1, String param2) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, so both params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // inItData must come first: setTolbar and setView register listeners and read preferences
        // through context, and dialogGroupList needs supportFragmentManager.
        inItData();
        setTolbar(view);
        setView(view);
        return view;
    }

    /**
     * Called from onCreateView, when the fragment is attached, so getActivity is non-null here.
     */
    private void inItData(){
        context = getContext();
        supportFragmentManager = getActivity().getSupportFragmentManager();

    }
    private void setTolbar(View view){
        ImageView imgBack =view.findViewById(R.id.back);
        // Back arrow pops the fragment back stack instead of finishing the activity.
        imgBack.setOnClickListener(v -> getFragmentManager().popBackStack());
        TextView btnFilterBar =view.findViewById(R.id.btn_filter_bar);
        // Resets the tap counter so the first OK in the new dialog can send a request, even after
        // a prior success left it at 1 or more.
        btnFilterBar.setOnClickListener(v -> {countC = 0;

            serviceGetGroupInAndCreate(new ListenerResponse.department() {
                @Override
                public void onResponse(ArrayList<DepartmentOnlineSpinner> rows) {
                    // rows is the same list object as listUserInAndCreate, so this clears every
                    // mark before the joined groups are marked again below.
                    for (DepartmentOnlineSpinner item : listUserInAndCreate
                    ) {
                        item.setSelected(false);
                    }
                    //choose group
                    if(depId_GroupIn.length() == 1){
                        // A one-character depId_GroupIn is compared whole; any other value is
                        // split on commas, so both branches end up marking rows whose id is in the
                        // string.
                        compareList1(rows,depId_GroupIn);
                    }else{
                        // E.g. "3,17" splits into {"3","17"}; a single longer id with no comma
                        // gives a one-element array, and an empty string gives {""}.
                        String[] departIn = depId_GroupIn.split(",");
                        compareList(rows,departIn);
                    }

                    // Both callbacks are empty because dialogGroupList dismisses itself; the list
                    // refresh after a save is done inside it.
                    Dialog dialogList = dialogGroupList( context,rows,new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    });
                    dialogList.show();

                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFail(String msg) {

                }
            });
        });
    }
    /**
     * Loads the pickable groups into listUserInAndCreate and passes that list to listener; with an
     * empty result the listener is not called, so no dialog opens and only tvError changes.
     */
    private void serviceGetGroupInAndCreate(ListenerResponse.department listener){

        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.getDataGroup(context,user.getUsername(), license, new ListenerResponse.select_group() {
            @Override
            public void onStart() {
                // onResponse appends to the list made here, so each request starts from an empty
                // list rather than adding to the previous one.
                listUserInAndCreate = new ArrayList<>();
            }

            @Override
            public void onResponse(ArrayList<SelectGroupResponse> rows) {
                if(rows.size()>0){
                    for (SelectGroupResponse e:rows
                    ) {
                        listUserInAndCreate.add(
                                new DepartmentOnlineSpinner(e.departmentId,e.departmentName));
                    }

                    // Passes the field itself, so marks the caller sets on rows are also seen
                    // through listUserInAndCreate.
                    listener.onResponse(listUserInAndCreate);

                }else{
                    tvError.setText("GetGroup Return data size "+rows.size());
                }

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFail(String msg) {

            }
        });


    }
    /**
     * Marks every row whose id equals code exactly, with no trimming; it only sets marks and never
     * clears them.
     */
    final void compareList1(ArrayList<DepartmentOnlineSpinner> rows,String code){
        for (int i = 0; i < rows.size(); i++) {
            String item = rows.get(i).getDepartmentId();
            if (item.equals(code)){

                rows.get(i).setSelected(true);
            }
        }
    }
    /**
     * Marks a row when its id equals any trimmed part, so "3, 17" also matches ids "3" and "17";
     * rows that do not match keep their earlier mark.
     */
    final void compareList(ArrayList<DepartmentOnlineSpinner> rows, String[] departIn){
        for (int i = 0; i < rows.size(); i++) {
            String item = rows.get(i).getDepartmentId();
            for (int e = 0; e < departIn.length; e++) {

                if (item.equals(departIn[e].trim())){
                    Log.d("TAG", "compareList: เทา่");
                    rows.get(i).setSelected(true);
                }
            }
        }
    }
    /**
     * Binds the error/loading views inside the includeErrorLoad layout, reads the user and
     * license, and wires search, the add button, retry and the first-run welcome.
     */
    private void setView(View view){
      mainLayoutError = view.findViewById(R.id.includeErrorLoad);
      layoutRefresh =    mainLayoutError.findViewById(R.id.layoutRefresh);
      tvError =  mainLayoutError.findViewById(R.id.tvError);
      progressLoading =     mainLayoutError.findViewById(R.id.progressLoading);
       user = PreferencesData.user(getActivity());
       license = PreferencesData.license(getActivity());
       recyclerViewDepart = view.findViewById(R.id.recyclerView);
       // Vertical, non-reversed list of joined groups; the adapter is attached later by
       // getMemberGroup.
       recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        searchView(view);
      FloatingActionButton newCaptureDriveActionButton = view.findViewById(R.id.floatingAddInvite);
        // Resets the shared tap counter so the invite dialog's first OK can send a join request.
        newCaptureDriveActionButton.setOnClickListener(v -> {countC=0;
            dialogInviteGroup(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {
                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });
        // The retry row, shown by setViewLoadingOnFail, repeats the same load that onResume runs.
        layoutRefresh.setOnClickListener(v -> getMemberGroup());
        // A missing key reads as true, so the welcome appears on the first visit; wellcomeScreen
        // writes false.
        SharedPreferences sharePref = context.getSharedPreferences("FIRST_GROUP", Context.MODE_PRIVATE);
        boolean is_first = sharePref.getBoolean("FIRST_GROUP", true);
        if(is_first){
            wellcomeScreen();
        }
    }
    /**
     * Shows the one-time intro dialog for groups; its OK only dismisses it.
     */
    private void wellcomeScreen(){
      WellComeScreen wellComeScreen = new WellComeScreen(getActivity());
        Dialog dialogWell= wellComeScreen.dialogWellComeScreen(getActivity(), getActivity().getString(R.string.user_group), R.raw.group, new ListenerResponse.DialogListener() {

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        // The flag is written to false before the dialog is shown, so it stays false even if the
        // dialog is never confirmed; apply writes it in the background.
        SharedPreferences sharedPreferences2A = context.getSharedPreferences("FIRST_GROUP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2A = sharedPreferences2A.edit();
        editor2A.putBoolean("FIRST_GROUP", false);
        editor2A.apply();
        dialogWell.show();
    }
    /**
     * Filters the visible group list by name as the user types, using case-insensitive substring
     * matching.
     */
    private void searchView(View view){
        // One result list is reused for every keystroke and cleared before refilling, so the
        // adapter always gets the same list object.
        ArrayList<DepartmentOnlineSpinner> depart =new ArrayList<>();
        EditText input = view.findViewById(R.id.Edtsearch);
        input.setTypeface(ResourcesCompat.getFont(context, R.font.kanit_light));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Skips filtering while no groups are loaded; the list must already exist, which
                // getMemberGroup's onStart ensures once onResume has run.
                if (listUserIn.size() > 0) {
                    depart.clear();
                    for (DepartmentOnlineSpinner item : listUserIn) {

                        // An empty query is contained in every name, so clearing the box puts back
                        // the full list.
                        if ((item.getDepartmentName().toLowerCase().contains(editable.toString().toLowerCase()))) {
                            depart.add(item);
                        }
                    }
                    adapter.filterList(depart);
                }
            }
        });

    }
    /**
     * Loads the user's joined groups, swaps the view between loading, list and error states, and
     * rebuilds listUserIn and depId_GroupIn from the result.
     */
    private void getMemberGroup(){
        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.getSelectGroup(context,user.getUsername(),license, new ListenerResponse.department() {

            @Override
            public void onStart() {
                // Clearing both values first means a failed or empty load leaves no ids from the
                // previous load behind.
                depId_GroupIn = "";
                listUserIn = new ArrayList<>();
                setViewLoadingOnStart();
            }

            @Override
            public void onResponse(ArrayList<DepartmentOnlineSpinner> rows) {
                // An empty result is shown as an error with its size in tvError, and the retry row
                // becomes visible.
                if(rows.size()>0){
                    setViewLoadingOnResponse();
                    // Ids are joined with a trailing comma that is cut off below, e.g. "3" and
                    // "17" give "3,17," and then "3,17".
                    String depId = "";
                    for (DepartmentOnlineSpinner e:rows
                         ) {
                        depId +=e.getDepartmentId()+",";
                        // Copies each row marked as selected, so the list adapter shows every
                        // joined group as chosen.
                        listUserIn.add(new DepartmentOnlineSpinner(e.getDepartmentId(),e.getDepartmentName(),true));
                    }

                     if (listUserIn.size() > 0) {
                        // A new adapter is created on each load, which drops any search filter
                        // that was active before.
                        adapter = new AdapterDepartmentUnSelect(listUserIn, context);
                        recyclerViewDepart.setAdapter(adapter);
                     }

                    // joined group ids as a comma-separated list
                    depId_GroupIn = depId.substring(0,depId.length()-1);


                }else{
                    setViewLoadingOnFail();
                    tvError.setText("GetGroup Return data size "+rows.size());

                }


            }

            // Network errors and failures both show the error view and retry row, with the message
            // added after a fixed prefix.
            @Override
            public void onError(String error) {
                setViewLoadingOnFail();
                tvError.setText("GetGroup OnError "+error);
            }

            @Override
            public void onFail(String msg) {
                setViewLoadingOnFail();
                tvError.setText("GetGroup OnFail "+msg);
            }
        });
    }
    /**
     * Loading state: the error container stays visible because it holds the progress bar, while
     * the list, error text and retry row are hidden.
     */
    private void setViewLoadingOnStart() {
        mainLayoutError.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        recyclerViewDepart.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
    }

    /**
     * Error state: hides progress and the list and shows the text and retry row, so the user can
     * reload.
     */
    private void setViewLoadingOnFail() {
        progressLoading.setVisibility(View.GONE);
        recyclerViewDepart.setVisibility(View.GONE);
        mainLayoutError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        layoutRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Loaded state: hides the whole error container and shows only the list.
     */
    private void setViewLoadingOnResponse() {
        mainLayoutError.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
        recyclerViewDepart.setVisibility(View.VISIBLE);
    }
    /**
     * Also called directly after a successful save or join, which reloads the groups and hides the
     * toolbar again.
     */
    @Override
    public void onResume() {
        // The host activity must be a MainActivity for the casts here and in onStop.
        super.onResume();
        (( MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
        getMemberGroup();
    }
    /**
     * Shows the activity toolbar again, undoing what onResume hid, once the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        (( MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }
    /**
     * Builds a multi-select list dialog over listGroupInCreate with search, Undo and OK; OK sends
     * the selected ids as the user's new groups.
     */
    final Dialog dialogGroupList(Context context, ArrayList<DepartmentOnlineSpinner> listGroupInCreate, ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back or an outside tap does not close it; only Undo, OK or a finished
        // save dismisses it.
        dialog.setCancelable(false);
        RecyclerView recyclerList = dialog.findViewById(R.id.recyclerList);
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        // Uses the fragment's context field, not the parameter; both refer to the same context
        // when called from setTolbar.
        adapterDialogUserGroup = new AdapterMultiSelect(this.context, listGroupInCreate,supportFragmentManager);
        ArrayList<DepartmentOnlineSpinner> depart =new ArrayList<>();
        if (adapterDialogUserGroup != null) {
            recyclerList.setAdapter(adapterDialogUserGroup);
        }
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(getString(R.string.user_group));
        EditText input = dialog.findViewById(R.id.Edtsearch);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                depart.clear();
                for (DepartmentOnlineSpinner item : listGroupInCreate) {
                    // Selected rows stay visible whatever the query, so a search never hides a
                    // group that is already chosen.
                    if((item.getDepartmentName().toLowerCase().contains(editable.toString().toLowerCase()))|| item.isSelected() == true){
                        depart.add(item);
                    }

                }
                adapterDialogUserGroup.filterList(depart);

            }
        });
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        // The close button is hidden, leaving Undo and OK as the only ways out.
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);

        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        layoutAddData.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        layoutUndo.setVisibility(View.VISIBLE);
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_green_squre_active));
        layoutOk.setOnClickListener(v -> {

            // The update is sent only when this tap brings countC to 1. countC stays at 1 while
            // the request is pending and goes back to 0 on every failure path. A tap at any other
            // count just closes the dialog.
            countC++;
            ArrayList<DepartmentOnlineSpinner> departs =new ArrayList<>();
            if(adapterDialogUserGroup.getAll().size()>0){
                for (DepartmentOnlineSpinner e : adapterDialogUserGroup.getAll()) {
                    if (e.isSelected()) {
                        departs.add(
                                new DepartmentOnlineSpinner(e.getDepartmentId(), e.getDepartmentName(), e.isSelected()));

                    }
                }
            }
            String depId="";
            // Builds a comma-joined id string with a trailing comma from the adapter's selection,
            // e.g. ids 3 and 17 give "3,17,".
            if(adapterDialogUserGroup.getSelected().size()>0){
                String groupName="";

                for (DepartmentOnlineSpinner user : adapterDialogUserGroup.getSelected()
                ) {
                    groupName +=user.getDepartmentName()+",";
                    depId +=user.getDepartmentId()+",";


                }
            }
            if(countC == 1) {
                   Log.d("TAG", "dialogGroupList:Lent "+ depId.length());
                // With nothing selected a warning toast appears, the counter goes back to 0 and
                // the dialog stays open for another try.
                if(depId.length() >0) {
                    // Cuts the trailing comma, so "3,17," becomes "3,17" before it is sent.
                    depId = depId.substring(0,depId.length()-1);
                    Log.d("TAG", "dialogGroupList: "+ depId);
                    updateUserEditGroup(depId,new ListenerResponse.update_dep_service() {
                        @Override
                        public void onSuccess() {
                            // The counter is not reset on success; the filter-bar button resets it
                            // the next time the dialog opens.
                            Dialog dialogSuccess = dialogSuccess(GroupFragment.this.context, getString(R.string.edit_group_success), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog1) {
                                    // Reloads the joined groups first, then reports ok and closes
                                    // the list dialog behind the confirmation.
                                    onResume();
                                    listener.ok(dialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void cancel(Dialog dialog1) {

                                }
                            });
                            dialogSuccess.show();


                        }

                        @Override
                        public void onCannotChange() {
                            // Resetting the counter lets the user change the selection and press
                            // OK again in the same dialog.
                            countC = 0;
                            Dialog dialogDenyCharge = dialogSuccess(GroupFragment.this.context, getString(R.string.error), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                }

                                @Override
                                public void cancel(Dialog dialog) {
                                }
                            });
                            dialogDenyCharge.show();
                        }
                        @Override
                        public void onFail(String msg) {countC = 0;
                            Dialog dialogDenyCharge = dialogSuccess(GroupFragment.this.context, getString(R.string.error)+ " "+ msg, new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            });
                            dialogDenyCharge.show();
                        }

                        @Override
                        public void onStart() {


                        }
                    });

                }else{countC = 0;
                    Toasty.warning(this.context, getString(R.string.please_select)+" "+getString(R.string.user_group)).show();
                }

            }
            else{countC = 0;
                listener.ok(dialog);
                dialog.dismiss();
            }
        });
        layoutUndo.setOnClickListener(v -> {
            listener.cancel(dialog);
            dialog.dismiss();

        });


        return dialog;

    }
    /**
     * Sends the comma-joined ids through MemberPresenter and forwards each result callback as-is;
     * onStart is not passed on.
     */
    private void updateUserEditGroup(String depString,ListenerResponse.update_dep_service listener){
        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.editUserGroupService(context,depString,user.getUsername(),license, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onCannotChange() {
                listener.onCannotChange();
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onStart() {
            }
        });


    }

    /**
     * Reuses the list dialog layout with the list section hidden and a code field shown, and sends
     * the typed code as a join request on OK.
     */
    private Dialog dialogInviteGroup(Context context, ListenerResponse.DialogListener listener){
Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(getString(R.string.in_group_user));
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);

        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutList = dialog.findViewById(R.id.layoutList);
    LinearLayout layoutInvite = dialog.findViewById(R.id.layoutInvite);
        // Swaps the list area for the invite area within the same layout.
        layoutList.setVisibility(View.GONE);
        layoutInvite.setVisibility(View.VISIBLE);
        TextView  tvOk= dialog.findViewById(R.id.tvOk);
        layoutAddData.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        layoutUndo.setVisibility(View.VISIBLE);
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_green_squre_active));
        EditText edtCode = dialog.findViewById(R.id.edtCodeGroup);
        layoutOk.setOnClickListener(v -> {
            // countC is only ever 0 or raised by one in this class, so only the first tap since
            // the last reset passes the check below.
            countC++;
            // No else branch here, so taps while a join request is pending do nothing, unlike
            // dialogGroupList, where they close the dialog.
            if(countC == 1) {
                String code = edtCode.getText().toString();
                // The code is sent exactly as typed, with no trimming; only an empty field is
                // rejected.
                if(!code.isEmpty()){
                    joinGroupService(code, new ListenerResponse.JoinGroup() {
                        @Override
                        public void onSuccess() {
                            // The counter is not reset on success; the floating button resets it
                            // when the dialog is opened again.
                            Dialog dialogSuccess = dialogSuccess(GroupFragment.this.context, getString(R.string.in_group_user_success), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog1) {

                                    // The caller's cancel callback is called on success, and the
                                    // caller passed empty callbacks, so this only affects other
                                    // callers.
                                    listener.cancel(dialog);
                                    dialog.dismiss();

                                // Reloads the groups so the newly joined one appears in the list.
                                onResume();
                                }

                                @Override
                                public void cancel(Dialog dialog1) {


                                }
                            });
                            dialogSuccess.show();

                        } @Override
                        public void onCannotJoin() {
                            // A rejected code resets the counter so the user can fix the code and
                            // press OK again.
                            countC = 0;
                            Dialog dialogSuccess = dialogSuccess(GroupFragment.this.context, getString(R.string.in_group_code_incorrect), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            });
                            dialogSuccess.show();

                        }

                        @Override
                        public void onError(String error) {
                            countC = 0;
                            Dialog dialogSuccess = dialogSuccess(GroupFragment.this.context, getString(R.string.error)+ " "+ error, new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            });
                            dialogSuccess.show();
                        }

                    });

                }else{
                    // An empty code shows an alert and also marks the field with the same text,
                    // then resets the counter so OK works again.
                    new AlertDialog.Builder(getContext())
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.notification)
                            .setMessage(this.context.getString(R.string.please_enter)+" "+this.context.getString(R.string.in_group_code))
                            .setCancelable(false)
                            .setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();

                    String errorText = this.context.getString(R.string.please_enter)+" "+this.context.getString(R.string.in_group_code);
                    edtCode.setError(errorText);
                    countC = 0;
                }

            }
        });

        layoutUndo.setOnClickListener(v -> {
            listener.cancel(dialog);
            dialog.dismiss();
        });
return dialog;
    }

    /**
     * Adapts the presenter's update callbacks to JoinGroup: cannot-change becomes onCannotJoin,
     * fail becomes onError, and onStart is ignored.
     */
    private void joinGroupService(String code,ListenerResponse.JoinGroup listener){

        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.joinGroupService(context,code,user.getUsername(),license, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
          listener.onSuccess();
            }

            @Override
            public void onCannotChange() {
                listener.onCannotJoin();
            }

            @Override
            public void onFail(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onStart() {
            }
        });

    }
    /**
     * Builds a single-button message dialog used for both success and error notices; OK calls
     * listener.ok before dismissing.
     */
    final Dialog dialogSuccess(Context context, String msg,  ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the user must press OK to close it.
        dialog.setCancelable(false);

        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        frClose.setVisibility(View.INVISIBLE);
        // Undo is hidden along with the close button, so OK is the only visible way to close the
        // dialog.
        layoutUndo.setVisibility(View.GONE);
        tvWarning.setText(msg);

        tvTitleDialog.setText(R.string.notification);
        // Colors and drawables come from the fragment's context field, not the context parameter.
        tvTitleDialog.setTextColor(this.context.getResources().getColor(R.color.blue_new_mkt));
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_blue_squre_web));
        tvOk.setText(R.string.ok);
        layoutOk.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
        });
        frClose.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
        });
        layoutUndo.setOnClickListener(v -> {
            listener.cancel(dialog);
            dialog.dismiss();
        });
return dialog;
    }

}
