/*
 * Screen that lists user groups (departments), filters them by a search box, adds new groups
 * through a dialog, and shows a welcome dialog on first use. onCreateView calls initView and then
 * inInData; the list itself is loaded in onResume through MemberPresenter.getDataGroup, and each
 * response replaces listGroupName and builds a new AdapterUserGroup. Adding a group runs
 * dialogAddGroup, then addDeparmentData, then presenter.addDepartment, with the counter c stopping
 * repeat submits. Three view-state methods switch between the loading, error and list panels.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.AddDeparmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.RecyclerListener;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

public class ManageUserGroupFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout mainLayoutError;
    private ProgressBar progressLoading;
    private LinearLayout layoutRefresh;
    private TextView tvError;
    /**
     * Set in initView from getContext and used afterwards by the dialogs, the presenters and the
     * preferences lookups.
     */
    Context context;
    private EditText Edtsearch;
    private TextView titile_cus;
    private RecyclerView recyclerView;
    private AdapterUserGroup adapterUserGroup;
    /**
     * Loaded in inInData; getGroupList and addDeparmentData read the username from it, so it has
     * to be set before onResume runs.
     */
    private PreferencesData.User user;
    /**
     * Source list for the search filter; each group-list response replaces this reference rather
     * than copying into it.
     */
    private ArrayList<SelectGroupResponse> listGroupName;
    private String license = "";
    /**
     * Decided from the role id in inInData and handed to every AdapterUserGroup built in
     * setRecyvlerView.
     */
    private boolean isManagerAdmin = false;

    public ManageUserGroupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ManageUserGroupFragment.
     */
    public static ManageUserGroupFragment newInstance(String param1, String param2) {
        ManageUserGroupFragment fragment = new ManageUserGroupFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_user_group, container, false);
        // initView runs before inInData, but neither needs the other's state; both finish before
        // onResume triggers the first group load that reads user and license.
        initView(view);
        inInData();
        return view;
    }

    private void inInData() {
        listGroupName = new ArrayList<>();
        license = PreferencesData.license(getActivity());
        user = PreferencesData.user(getActivity());
        // Role "1" or "2" sets admin true and "3" sets it false; an empty or unknown role leaves
        // the field at its previous value, false on a fresh fragment.
        String status = user.getRole_id();
        if (!status.equals("")) {
            switch (status) {
                case "1":
                    isManagerAdmin = true;
                    break;
                case "2":
                    isManagerAdmin = true;
                    break;
                case "3":
                    isManagerAdmin = false;
                    break;
                default:
                    break;
            }
        }
    }

    private void searchGroup(View view) {
        // One list is created here and reused on every keystroke: it is cleared and refilled each
        // time, so filterList receives the same instance every time.
        ArrayList<SelectGroupResponse> depart = new ArrayList<>();
        Edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                depart.clear();
                for (SelectGroupResponse user : listGroupName) {
                    // Case-insensitive substring match on departmentName: typing "sa" keeps
                    // "Sales" and "Data Sales", and empty text keeps every group because
                    // contains("") is true.
                    if (user.departmentName.toLowerCase().contains(editable.toString().toLowerCase())) {
                        depart.add(user);
                    }
                }
                // The adapter is null until the first group-list response arrives, so typing
                // before that does nothing.
                if (adapterUserGroup != null) {
                    adapterUserGroup.filterList(depart);
                }
            }
        });
    }

    /**
     * Counts taps on the add dialog's OK. A request is sent only when the count is exactly 1, so
     * taps made while a request is pending raise it past 1 and are ignored. It is reset to 0 when
     * the dialog opens, when a name is empty, when a request fails, and after the success dialog's
     * OK.
     */
    int c=0;
    private void initView(View view) {
        context = getContext();
        Edtsearch = view.findViewById(R.id.Edtsearch);
        mainLayoutError = view.findViewById(R.id.includeErrorLoad);
        layoutRefresh = mainLayoutError.findViewById(R.id.layoutRefresh);
        tvError = mainLayoutError.findViewById(R.id.tvError);
        progressLoading = mainLayoutError.findViewById(R.id.progressLoading);
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.manage_user_group));
        titile_cus = view.findViewById(R.id.titile_cus);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        FloatingActionButton floatingAddGroup = view.findViewById(R.id.floatingAddGroup);
        floatingAddGroup.setOnClickListener(view1 -> {
            // Resets the tap counter so the new dialog accepts its first OK; the listener passed
            // here does nothing on ok or cancel.
            c=0;
            dialogAddGroup(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });

        searchGroup(view);
        layoutRefresh.setOnClickListener(v -> {
            // The retry button in the error panel reruns the same load as onResume.
            getGroupList();
        });
        // Mode 0 is Context.MODE_PRIVATE; the flag defaults to true when it has never been
        // written, which makes the welcome dialog show.
        SharedPreferences pref = context.getSharedPreferences("FIRST_MANAGE_GROUP", 0); // 0 - for private mode
        Boolean firststart = pref.getBoolean("FIRST_MANAGE_GROUP", true);
        if (firststart) {
            welcomeScreen();
        }


    }

    private void welcomeScreen() {
        Dialog dialog = new WellComeScreen(getActivity())
                .dialogWellComeScreen(getActivity(), getActivity().getString(R.string.manage_user_group), R.raw.manage_group, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                });
        // The flag is cleared before the dialog shows, so the welcome appears only once even if it
        // is dismissed without OK; apply writes it asynchronously.
        SharedPreferences preferences = context.getSharedPreferences("FIRST_MANAGE_GROUP", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FIRST_MANAGE_GROUP", false);
        editor.apply();
        dialog.show();
    }

    /**
     * Error state: hides the spinner and list, and shows the error panel with its message and
     * retry button.
     */
    private void setViewLoadingOnFail() {
        progressLoading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mainLayoutError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        layoutRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Success state: hides the whole error panel and shows the list.
     */
    private void setViewLoadingOnResponse() {
        mainLayoutError.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: the error panel is shown only as a container for the spinner, with its
     * message and retry button hidden.
     */
    private void setViewLoadingOnStart() {
        mainLayoutError.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
    }

    /**
     * Creates a new presenter for each call. The outcome reaches the UI through the four callbacks
     * below, which switch the view state.
     */
    final void getGroupList() {

        MemberPresenter presenter = new MemberPresenter();
        presenter.getDataGroup(context, user.getUsername(), license, new ListenerResponse.select_group() {
            @Override
            public void onStart() {
                // Clearing the text fires afterTextChanged, which refilters the current adapter
                // with all groups before the new list arrives.
                Edtsearch.setText("");
                setViewLoadingOnStart();
            }

            @Override
            public void onResponse(ArrayList<SelectGroupResponse> list) {
                setViewLoadingOnResponse();
                // Later searches run over this new list, and setRecyvlerView builds a fresh
                // adapter for it.
                listGroupName = list;
                setRecyvlerView(listGroupName);
            }

            @Override
            public void onError(String OnError) {
                setViewLoadingOnFail();
                // The error message is prefixed so load errors can be told apart from the
                // add-group failure text written in addDeparmentData.
                tvError.setText("GetGroup OnError " + OnError);
            }

            @Override
            public void onFail(String OnFail) {
                setViewLoadingOnFail();
                tvError.setText("GetGroup OnFail " + OnFail);
            }
        });
    }

    /**
     * The close button is made invisible, so in practice the dialog is closed by a back press or
     * outside tap (setCancelable(true)) or through the result dialogs.
     */
    private Dialog dialogAddGroup(Context context, ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        EditText edtGroupName = dialog.findViewById(R.id.edtGroupName);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        layoutOk.setOnClickListener(view -> {
            c++ ;
            // Only an exactly empty name is rejected; a name of spaces passes this check and is
            // sent.
            if (!edtGroupName.getText().toString().isEmpty()) {

                if(c==1){
                    addDeparmentData(edtGroupName.getText().toString(), new ListenerResponse.add_dep_dialog() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String Department_id) {
                            // On success a second dialog is stacked on top; its OK closes the add
                            // dialog too, re-arms the counter and reloads the list.
                            successDialog(context, getString(R.string.notification), getString(R.string.add_user_group_success), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog1) {
                                    listener.ok(dialog);
                                    dialog.dismiss();
                                    c=0;
                                    getGroupList();

                                }

                                @Override
                                public void cancel(Dialog dialog1) {

                                }
                            }).show();
                        }

                        @Override
                        public void onFail(String messAdd) {
                            // The counter is reset first so the user can retry. A "duplicate name"
                            // result shows a notice whose OK also closes the add dialog, while any
                            // other message is only toasted and the add dialog stays open.
                            c=0;
                            if (messAdd.equals("duplicate name")) {
                                successDialog(context, getString(R.string.notification), getString(R.string.alert_group_name_txt), new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog dialog1) {
                                        listener.ok(dialog);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void cancel(Dialog dialog1) {

                                    }
                                }).show();
                            } else {
                                Toast.makeText(context, messAdd, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            } else {
                dialogErrorNottitile( getString(R.string.alert_enter_name_group_txt));
                c=0;
            }

        });
        frClose.setOnClickListener(view ->{
            listener.ok(dialog);
            dialog.dismiss();
            c=0;
        } );
        return dialog;
    }

    private void dialogErrorNottitile(String message) {
        new AlertDialog.Builder(context).setIcon(R.drawable.ic_alert)
                .setTitle(R.string.notification)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Reuses the add-group layout as a message box: the input area is hidden, the title and
     * message are filled in, and both OK and close call listener.ok before dismissing.
     */
    final Dialog successDialog(Context context, String tittle, String message, ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        tvTitleDialog.setText(tittle);
        tvWarning.setText(message);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        tvOk.setText(R.string.ok);
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        // The background drawable is taken from the fragment's context field, not from the context
        // parameter.
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_blue_squre_web));
        layoutOk.setOnClickListener(view ->{
            listener.ok(dialog);
            dialog.dismiss();
        } );
        frClose.setOnClickListener(view ->{
            listener.ok(dialog);
            dialog.dismiss();
        } );
        return dialog;
    }

    /**
     * Turns the service result into dialog callbacks from the first element only: a messege of
     * "duplicate name" goes to onFail with that text, and anything else goes to onSuccess with its
     * Department_id.
     */
    private void addDeparmentData(String departName, ListenerResponse.add_dep_dialog listen) {
        MemberPresenter presenter = new MemberPresenter();
        presenter.addDepartment(context, departName, user.getUsername(), license, new ListenerResponse.add_dep_service() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<AddDeparmentResponse> list) {
                // Returns early when the fragment is detached, because the callbacks go on to call
                // getString and show dialogs tied to the activity.
                if (getActivity() == null) return;
                if (list.get(0).messege != null && list.get(0).messege.equals("duplicate name")) {
                    listen.onFail(list.get(0).messege);
                } else {
                    listen.onSuccess(list.get(0).Department_id);
                }
            }

            @Override
            public void onFail(String OnFail) {
                if (getActivity() == null) return;
                tvError.setText("AddGroup OnFail " + OnFail);
                // The localized generic failure text is never "duplicate name", so the dialog
                // shows it as a toast.
                listen.onFail(getString(R.string.fail));
            }
        });
    }

    private void setRecyvlerView(ArrayList<SelectGroupResponse> list) {
        if (getActivity() == null) return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // A new adapter is built for every load. Its callback calls onResume, which reloads the
        // group list.
        adapterUserGroup = new AdapterUserGroup(context, list, fragmentManager, isManagerAdmin, user, license, () -> ManageUserGroupFragment.this.onResume());
        recyclerView.setAdapter(adapterUserGroup);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and on every return to this screen, so the list is refetched
        // each time.
        getGroupList();
    }
}
