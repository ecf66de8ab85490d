/*
 * Builds a form that creates a member account or edits an existing one, checks it, and sends it
 * through MemberPresenter. onCreateView reads the mode and defaults from the arguments, sets up
 * shared state such as the user, license, token and presenter, and then wires the views. In edit
 * mode, loading the member starts the group load, and the group load starts the role load. Group,
 * role and report-stop choices are made in dialogs that write into shared fields. The OK handler
 * reads those fields, but only after both validators pass. A counter blocks a second submission
 * until a failure resets it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.AddMemberBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.AddDeparmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectRoleResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterDialogUserGroup;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterMultiSelect;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * The arguments bundle carries the newInstance params as well as the EDIT_USER, GROUP_NAME,
 * GROUP_ID, MEMBER_USERNAME_EDIT and host keys. inItData casts the host activity to MainActivity,
 * so the fragment must be shown inside one.
 */
public class AddEditUserFragment extends Fragment {

    /**
     * Only newInstance and onCreate use these keys. recieveData reads its own keys from the same
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Context context;
    PreferencesData.User user;
    /**
     * The license comes from PreferencesData. It is passed to every presenter call and is also put
     * into each AddMemberBody.
     */
    private String license;
    private MemberPresenter mMemberPresenter;
    /**
     * The token is read from a private SharedPreferences file in inItData and is empty if no value
     * is stored. Its only use is as the last argument of AddMemberBody.
     */
    private String token;
    private EditText edtName;
    private EditText edtLastName;
    private EditText edtNickname;
    EditText edtEmail;
    private EditText edtPhoneNumber;
    private EditText edtConfigOverSpeed;
    private EditText edtUsername;
    private EditText edtPassword;
    private EditText edtRepassword;
    private TextView tvGroup;
    private TextView tvUserRole;
    private TextView tvReportStopTracking;

    private ProgressBar progressbarRole;
    /**
     * Holds the group choices. loadingGroupList replaces this list with a fresh one in each
     * onStart and then appends the server's departments in order, so positions here match the
     * positions stored in listcheck.
     */
    private ArrayList<DepartmentOnlineSpinner> listUserGroup;
    /**
     * Holds the three fixed report-stop options with ids "0", "1" and "2". They are added in
     * inItView and never reloaded.
     */
    private ArrayList<DepartmentOnlineSpinner> listReportTracking;
    /**
     * Holds the role choices from loadingRoleData. Each role id and name is stored in a
     * DepartmentOnlineSpinner's department fields.
     */
    private ArrayList<DepartmentOnlineSpinner> listUserRole;
    FragmentManager supportFragmentManager;

    /**
     * groupId is a comma-separated list of department ids, for example "3,7". It is set from the
     * add-mode default, from the loaded member, or from the group dialog's OK. reportStopId keeps
     * the id of the last report option confirmed.
     */
    private String groupId = "", reportStopId = "";
    /**
     * Stays empty until a role is picked or the member loads. isCheckTextField refuses to submit
     * while it is empty.
     */
    private String userRoleId = "";
    /**
     * These are the starting values for the three numbers that isCheckValueConfig compares: an
     * upload value of 2, a keep-GPS value of 60 (1 * 60) and a start-background value of 30.
     */
    private final int TIME_UPLOAD_TRACKING_CONFIG = 2;
    private final int TIME_KEEP_GPS_CONFIG = 1 * 60;
    private final int TIME_START_BACKGROUND = 30;

    /**
     * detectEdtChange overwrites these each time the report-stop label changes. Until that happens
     * the defaults apply. With 2 and 30 the check passes, because 30 is not above 2 * 60 = 120.
     */
    private int timeUploadTracking = TIME_UPLOAD_TRACKING_CONFIG;
    private int timeKeepGPS = TIME_KEEP_GPS_CONFIG;
    private int timeStartBg = TIME_START_BACKGROUND;
    /**
     * Set from EDIT_USER. It chooses the title, the password rules, the username character set,
     * the group-loading path, and whether the update or the insert service is called.
     */
    private boolean isEditUser = false;
    private String groupDefault = "", groupDefaultID = "";
    /**
     * Stores positions in listUserGroup that count as selected, and is used to restore the tick
     * flags before the group dialog opens. compareList, compareList1 and the add-mode loader
     * append to it. Only the group dialog's OK clears and rebuilds it.
     */
    private ArrayList<Integer> listcheck = new ArrayList<>();

    private String mParam1;
    private String mParam2;
    /**
     * These four strings are always set together from one report-stop option. The
     * upload/keep/start/status values are "1"/"15"/"30"/"1", "2"/"120"/"90"/"0" or
     * "10"/"600"/"570"/"0". For a new user they stay empty until an option is confirmed.
     */
    private String status_config = "", edtConfigUploadTracking = "", edtTimeKeepLocation = "", edtConfigStartBackground = "";
    private ImageView show_pass_btn, show_pass_btn2;
    private String edtAc = "30";
    private TextView required_username, required_password, required_password2, title_pass, title_passConfirm;
    /**
     * Acts as the submit guard. Every OK tap increments it, and the request is sent only when it
     * reaches 1. Failure, cannot-change and dialog-cancel callbacks set it back to 0.
     */
    int count_dataSize = 0;

    public AddEditUserFragment() {
    }

    /**
     * Stores the two params under the ARG_PARAM keys. recieveData looks for its own keys in this
     * same bundle, so the fragment opens in add mode unless EDIT_USER is also put into it.
     */
    public static AddEditUserFragment newInstance(String param1, String param2) {
        AddEditUserFragment fragment = new AddEditUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was constructed directly instead of through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_edit_user, container, false);
        // recieveData must run first, because inItData picks the title from isEditUser and
        // inItView picks the mode from it. inItView then depends on the context, lists and
        // presenter that inItData creates.
        recieveData();

        inItData();
        inItView(view);

        return view;
    }

    /**
     * Reads the mode and defaults from the arguments. A missing boolean key reads as false, and a
     * missing string key reads as null.
     */
    private void recieveData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            isEditUser = bundle.getBoolean("EDIT_USER");
            groupDefault = bundle.getString("GROUP_NAME");
            groupDefaultID = bundle.getString("GROUP_ID");
            memberUsername = bundle.getString("MEMBER_USERNAME_EDIT");
            // When host is true, the role dialog will not open, so the loaded role cannot be
            // changed.
            user_host = bundle.getBoolean("host");
        }
    }

    /**
     * Sets up the shared objects that the rest of the fragment reads: the context, empty choice
     * lists, the fragment manager, the logged-in user, the license, the presenter and the token.
     * It also sets the activity title for the current mode.
     */
    private void inItData() {
        context = getContext();
        listUserGroup = new ArrayList<>();
        listReportTracking = new ArrayList<>();
        listUserRole = new ArrayList<>();
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        supportFragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        mMemberPresenter = new MemberPresenter();
        SharedPreferences sharedPreferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("TOKEN_KEY", "");

        // The cast needs the host to be MainActivity. The title shows edit_user or add_user
        // depending on isEditUser.
        TextView tvTitle = ((MainActivity) getActivity()).getTvTitle();
        if (isEditUser) {
            tvTitle.setText(getString(R.string.edit_user));
        } else
            tvTitle.setText(getString(R.string.add_user));

    }

    /**
     * Finds the views, applies the mode-specific setup and marks the initial group selection. It
     * also attaches the click handlers for the password toggles, the pickers, OK and Undo, fills
     * the report options and starts the label watcher.
     */
    private void inItView(View view) {
        LinearLayout layoutOk = view.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = view.findViewById(R.id.layoutUndo);
        LinearLayout layoutAccConfig = view.findViewById(R.id.layoutAccConfig);
        LinearLayout layoutConfigOverSpeed = view.findViewById(R.id.layoutConfigOverSpeed);

        LinearLayout layoutAddGroupUser = view.findViewById(R.id.layoutAddGroupUser);
        show_pass_btn = view.findViewById(R.id.show_pass_btn);
        show_pass_btn2 = view.findViewById(R.id.show_pass_btn2);

        title_pass = view.findViewById(R.id.title_password);
        title_passConfirm = view.findViewById(R.id.title_password_confirm);

        required_username = view.findViewById(R.id.required_username);
        required_password = view.findViewById(R.id.required_password);
        required_password2 = view.findViewById(R.id.required_password2);

        show_pass_btn.setOnClickListener(view1 -> {
            Log.e("show_pass_btn", "show_pass_btn");
            // Checks whether the password field currently uses the shared
            // PasswordTransformationMethod instance. If it does, the field switches to plain text
            // and the eye icon changes. Otherwise it goes back to masked input.
            if (edtPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view1)).setImageResource(R.drawable.ic_baseline_visibility_off_24);
                //Show Password
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the caret after the last character once the display mode changes, so typing
                // continues at the end.
                edtPassword.setSelection(edtPassword.getText().length());
            } else {
                ((ImageView) (view1)).setImageResource(R.drawable.ic_baseline_remove_red_eye_24);
                //Hide Password
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().length());
            }
        });

        // Works the same way as the first toggle, but on the confirm-password field and its own
        // icon.
        show_pass_btn2.setOnClickListener(view12 -> {
            Log.e("show_pass_btn", "show_pass_btn2");
            if (edtRepassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view12)).setImageResource(R.drawable.ic_baseline_visibility_off_24);
                //Show Password
                edtRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edtRepassword.setSelection(edtRepassword.getText().length());

            } else {
                ((ImageView) (view12)).setImageResource(R.drawable.ic_baseline_remove_red_eye_24);
                //Hide Password
                edtRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtRepassword.setSelection(edtRepassword.getText().length());
            }
        });

        edtName = view.findViewById(R.id.edtName);
        edtLastName = view.findViewById(R.id.edtLastName);
        edtNickname = view.findViewById(R.id.edtNickname);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPhoneNumber = view.findViewById(R.id.edtPhoneNumber);
        edtConfigOverSpeed = view.findViewById(R.id.edtConfigOverSpeed);

        edtUsername = view.findViewById(R.id.edtUsername);
        edtPassword = view.findViewById(R.id.edtPassword);
        edtRepassword = view.findViewById(R.id.edtRepassword);
        tvGroup = view.findViewById(R.id.tvGroup);
        tvUserRole = view.findViewById(R.id.tvUserRole);
        tvReportStopTracking = view.findViewById(R.id.tvReportStopTracking);
        progressbarRole = view.findViewById(R.id.progressbarRole);
        // In edit mode the password fields are optional and the username is locked. The group
        // comes from the member record, which loadMemberData fetches before the group list.
        if (isEditUser) {
            title_pass.setText(R.string.user_password_edit);
            title_passConfirm.setText(R.string.user_confirm_password_edit);
            layoutAddGroupUser.setVisibility(View.GONE);
            loadMemberData();
            edtUsername.setEnabled(false);
            required_password.setVisibility(View.GONE);
            required_password2.setVisibility(View.GONE);
            required_username.setVisibility(View.GONE);
        } else {
            title_pass.setText(R.string.user_password);
            title_passConfirm.setText(R.string.user_confirm_password);
            layoutAddGroupUser.setVisibility(View.VISIBLE);
            // In add mode the group list loads at once. The GROUP_NAME and GROUP_ID arguments
            // preselect the default group in the label and in groupId.
            loadingGroupList();
            tvGroup.setText(groupDefault);
            groupId = groupDefaultID;
            edtUsername.setEnabled(true);
        }
        String[] dataSplit = new String[0];
        // A one-character id is matched exactly by compareList1. Any other value is split on
        // commas, so "12,5" becomes ["12","5"] and each part is matched.
        if (groupId.length() == 1) {
            compareList1(listUserGroup, groupId);
        } else {
            try {
                dataSplit = groupId.split(",");
            } catch (Exception e) {
                // If the split fails, the fallback is a single empty id, which compareList treats
                // as "no group selected".
                dataSplit = new String[]{""};
            }
            compareList(listUserGroup, dataSplit);
        }

        LinearLayout layoutGroupUserList = view.findViewById(R.id.layoutGroupUserList);

        // Before the picker opens, every group is cleared and then only the positions in listcheck
        // are ticked again. This way the dialog shows only what OK last confirmed, or what matched
        // when the list loaded.
        layoutGroupUserList.setOnClickListener(view13 -> {
            for (int i = 0; i < listUserGroup.size(); i++) {
                listUserGroup.get(i).setSelected(false);

            }
            if (listcheck.size() != 0)
                for (int i = 0; i < listcheck.size(); i++) {
                    listUserGroup.get(listcheck.get(i)).setSelected(true);
                }

            dialogGroupList(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });

        // Opens the add-group dialog. When a group is created successfully, that dialog reloads
        // the group list so the new entry can be picked.
        layoutAddGroupUser.setOnClickListener(v -> {
            dialogAddGroup(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });

        layoutOk.setOnClickListener(v -> {
            // isCheckTextField runs first and shows its own message for the first field that
            // fails. isCheckValueConfig only runs once every field is filled.
            if (isCheckTextField() && isCheckValueConfig()) {
                count_dataSize++;
                // A second tap while a request is pending raises the counter to 2 and is ignored.
                // It takes a failure or cancel callback to set it back to 0.
                if (count_dataSize == 1) {
                    if (!isEditUser) {
                        // Spaces are removed from the username, and the password has its spaces
                        // removed before it goes through Utils.md5. The logged-in user's username
                        // is sent as the creating account.
                        AddMemberBody memberBody = new AddMemberBody(edtName.getText().toString()
                                , edtLastName.getText().toString()
                                , edtNickname.getText().toString()
                                , groupId
                                , userRoleId
                                , edtEmail.getText().toString()
                                , edtPhoneNumber.getText().toString()
                                , edtConfigUploadTracking
                                , edtTimeKeepLocation
                                , edtConfigStartBackground
                                , status_config
                                , edtUsername.getText().toString().trim().replace(" ", "")
                                , Utils.md5(edtPassword.getText().toString().replace(" ", ""))
                                , user.getUsername()
                                , "50"
                                , edtConfigOverSpeed.getText().toString()
                                , license
                                , token);
                        addUserService(memberBody, new ListenerResponse.update_dep_service() {
                            @Override
                            public void onSuccess() {
                                // The message adds the entered email. OK pops this fragment off
                                // the back stack, and count_dataSize stays at 1 as the fragment
                                // leaves.
                                dialogSuccess(context, getString(R.string.add_user_success) + ":\n" + edtEmail.getText().toString(), new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog dialog) {
                                        supportFragmentManager.popBackStack();
                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        count_dataSize = 0;
                                    }
                                }).show();
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCannotChange() {
                                // Resetting the counter lets the user press OK again after the
                                // server refuses the change.
                                count_dataSize = 0;
                            }

                            @Override
                            public void onFail(String message) {
                                // The counter is reset before the error dialog appears, so the
                                // empty OK handler below is enough to allow another try.
                                count_dataSize = 0;
                                dialogSuccess(context, getString(R.string.error) + " " + message, new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog dialog) {


                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        count_dataSize = 0;
                                    }
                                }).show();
                            }
                        });
                    } else {
                        // If the over-speed field is blank, "120" is sent instead of the field's
                        // text.
                        String speed = "120";

                        if (!edtConfigOverSpeed.getText().toString().isEmpty()) {
                            speed = edtConfigOverSpeed.getText().toString();
                        }
                        // If the password is left blank, memberOldPassword is sent exactly as
                        // getUserData returned it. A newly typed password is processed the same
                        // way as in add mode.
                        String password = !edtPassword.getText().toString().isEmpty() ? Utils.md5(edtPassword.getText().toString().replace(" ", "")) : memberOldPassword;

                        AddMemberBody memberBody = new AddMemberBody(edtName.getText().toString()
                                , edtLastName.getText().toString()
                                , edtNickname.getText().toString()
                                , groupId
                                , userRoleId
                                , edtEmail.getText().toString()
                                , edtPhoneNumber.getText().toString()
                                , edtConfigUploadTracking
                                , edtTimeKeepLocation
                                , edtConfigStartBackground
                                , status_config
                                , edtUsername.getText().toString().trim().replace(" ", "")
                                , password
                                , user.getUsername()
                                , "50"
                                , speed
                                , license
                                , token);
                        editUserService(memberBody, new ListenerResponse.update_dep_service() {
                            @Override
                            public void onSuccess() {
                                dialogSuccess(context, getString(R.string.edit_user) + getString(R.string.success), new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog dialog) {

                                        // If the logged-in user edited their own account and
                                        // changed its role, the back stack pops to the entry named
                                        // "MoreNewFragment", and flag 0 keeps that entry.
                                        // Otherwise only this fragment is popped.
                                        if (user.getUsername().equals(memberBody.getUsername()) &&
                                                !user.getRole_id().equals(memberBody.getRole_id())) {
                                            supportFragmentManager.popBackStack("MoreNewFragment", 0);

                                        } else {
                                            supportFragmentManager.popBackStack();
                                        }
                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        count_dataSize = 0;
                                    }
                                }).show();
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCannotChange() {
                                count_dataSize = 0;
                            }

                            @Override
                            public void onFail(String message) {
                                count_dataSize = 0;
                                dialogSuccess(context, getString(R.string.error) + " " + message, new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog dialog) {

                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        count_dataSize = 0;
                                    }
                                }).show();
                            }
                        });
                    }
                }
            }
        });
        // Undo leaves the form without saving anything.
        layoutUndo.setOnClickListener(v -> supportFragmentManager.popBackStack());
        // The ids "0", "1" and "2" are the values dialogReportTrackingList maps onto the four
        // tracking config strings.
        listReportTracking.add(new DepartmentOnlineSpinner("0", getString(R.string.send_data_use_high_battarynew)));
        listReportTracking.add(new DepartmentOnlineSpinner("1", getString(R.string.send_data_use_medium_battarynew)));
        listReportTracking.add(new DepartmentOnlineSpinner("2", getString(R.string.send_data_use_low_battarynew)));
        // กำหนด repost stop tracking config
        LinearLayout layOutReportStopTracking = view.findViewById(R.id.layOutReportStopTracking);
        // Opens the single-choice report-stop dialog. Its OK handler sets the label and the
        // tracking strings.
        layOutReportStopTracking.setOnClickListener(v -> {
            dialogReportTrackingList(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });

        LinearLayout layoutUserRole = view.findViewById(R.id.layoutUserRole);
        layoutUserRole.setOnClickListener(v -> {
            // If the member is marked as host, tapping the role row does nothing.
            if (user_host) {
                return;
            }

            dialogRoleList(context, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }
            }).show();
        });


        // The watcher is registered once the views exist. This way the label change made later by
        // setViewUserData also updates the timing numbers.
        detectEdtChange();
    }

    /**
     * Fetches the member named in MEMBER_USERNAME_EDIT and fills the form from the first record.
     * If the data is empty, the form stays blank. An error or failure shows a short toast.
     */
    private void loadMemberData() {
        mMemberPresenter.getUserData(context, memberUsername, license, new ListenerResponse.get_member() {
            @Override
            public void onResponse(ArrayList<GetMemberResponse> list) {
                setViewUserData(list.get(0));
            }

            @Override
            public void onDataIsEmpty() {

            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, context.getString(R.string.error) + " " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }


            @Override
            public void onFail(String message) {
                Toast.makeText(context, context.getString(R.string.error) + " " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the member's fields into the views. It maps the stored tracking value onto one report
     * option and keeps the group, role and password for later submission. At the end it starts
     * loading the group list.
     */
    private void setViewUserData(GetMemberResponse getMemberResponse) {
        edtName.setText(getMemberResponse.firstname);
        edtLastName.setText(getMemberResponse.Lastname);
        edtNickname.setText(getMemberResponse.nickname);
        tvGroup.setText(getMemberResponse.Department_name);
        tvUserRole.setText(getMemberResponse.role_name);
        edtEmail.setText(getMemberResponse.useremail);
        edtPhoneNumber.setText(getMemberResponse.usertel);
        edtConfigOverSpeed.setText(getMemberResponse.over_speed_config);
        edtUsername.setText(getMemberResponse.username);
        edtConfigUploadTracking = getMemberResponse.tracking_upload_config;

        // A value of "1" maps to the high option, and "2" maps to the medium option with 120/90
        // and status "0". Any other value, including "10", maps to the low option and is
        // normalised to "10"/"600"/"570".
        if (edtConfigUploadTracking.equals("1")) {
            // The label is set before the config strings are assigned. The parse that
            // detectEdtChange posts runs after this method returns, so it reads the new strings.
            tvReportStopTracking.setText(R.string.send_data_use_high_battarynew);
            this.edtConfigUploadTracking = "1";
            edtTimeKeepLocation = "15";
            edtConfigStartBackground = "30";
            status_config = "1";

        } else if (edtConfigUploadTracking.equals("2")) {
            tvReportStopTracking.setText(R.string.send_data_use_medium_battarynew);
            this.edtConfigUploadTracking = "2";
            edtTimeKeepLocation = "120";
            edtConfigStartBackground = "90";
            status_config = "0";
        } else {
            tvReportStopTracking.setText(R.string.send_data_use_low_battarynew);
            this.edtConfigUploadTracking = "10";
            edtTimeKeepLocation = "600";
            edtConfigStartBackground = "570";
            status_config = "0";
        }

        // Department_id may be a comma list. The edit path of loadingGroupList splits it to find
        // the matching positions.
        groupId = getMemberResponse.Department_id;
        userRoleId = getMemberResponse.role_id;
        // This value is kept so that an edit without a new password can send the existing value
        // back.
        memberOldPassword = getMemberResponse.password;
        // Loading groups here, after groupId is known, lets the edit-mode loader mark the member's
        // groups. The group loader then starts loading roles.
        loadingGroupList();
    }

    /**
     * Passes the insert result on to the caller's listener through onSuccess, onCannotChange and
     * onFail. onStart is not passed on.
     */
    private void addUserService(AddMemberBody memberBody, ListenerResponse.update_dep_service listen) {
        mMemberPresenter.insertMember(context, memberBody, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listen.onSuccess();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                listen.onFail(message);
            }
        });
    }

    /**
     * Loads the roles available to the logged-in user. onStart replaces the list and shows the
     * spinner. onResponse appends each role, and every end callback hides the spinner.
     */
    private void loadingRoleData() {
        mMemberPresenter.getDataRole(context, user.getUsername(), license, new ListenerResponse.select_role() {
            @Override
            public void onStart() {
                listUserRole = new ArrayList<>();
                progressbarRole.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ArrayList<SelectRoleResponse> list) {
                Log.d("TAG", "isEditUser: " + !isEditUser);

                for (SelectRoleResponse response : list) {
                    listUserRole.add(new DepartmentOnlineSpinner(response.role_id, response.role_name));
                }
                progressbarRole.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                progressbarRole.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String message) {
                progressbarRole.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works like addUserService, but calls updateMember, passing on the same three callbacks and
     * leaving out onStart.
     */
    private void editUserService(AddMemberBody memberBody, ListenerResponse.update_dep_service listen) {
        mMemberPresenter.updateMember(context, memberBody, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listen.onSuccess();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                listen.onFail(message);
            }
        });
    }

    /**
     * The check only applies when the upload value is at least 2, and it rejects a start value
     * above upload * 60. For example, option "10" gives 570 against 600, which passes. Option "2"
     * gives 90 against 120, which passes. Option "1" skips the check.
     */
    private boolean isCheckValueConfig() {
        if (timeUploadTracking >= 2) {
            if (timeStartBg > timeUploadTracking * 60) {
                dialogErrorPleaseSelect(getString(R.string.cannot_more_time_upload));
                return false;
            } else {
                Log.d("TAG", "isCheckValueConfig: " + timeUploadTracking + "  " + timeStartBg);
            }
        } else {
            Log.d("TAG", "isCheckValueConfig:2 " + timeUploadTracking + "  " + timeStartBg);
        }


        return true;

    }

    /**
     * Checks the fields in a fixed order, and the first failure shows one dialog and returns
     * false. dialogError puts the please_enter text in front of the field name, while the other
     * helpers show their text unchanged.
     */
    private boolean isCheckTextField() {
        String msg = context.getString(R.string.please_enter);

        if (edtName.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_name));
            return false;
        }
        if (edtLastName.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_lastname));
            return false;
        }
        if (edtAc.isEmpty()) {
            dialogError(getString(R.string.ac));
            return false;
        }
        // groupId is empty in add mode when no default group was given and none has been picked.
        if (groupId.isEmpty()) {
            dialogErrorNottitile(getString(R.string.alert_select_group_txt));
            return false;
        }
        if (userRoleId.isEmpty()) {
            dialogErrorPleaseSelect(getString(R.string.please_select) + " " + getString(R.string.user_role));
            return false;
        }

        if (edtEmail.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_email));
            return false;
        }

        // Once the field is known to be filled, the email format is checked with
        // Utils.isEmailValid.
        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            dialogErrorNottitile(getString(R.string.error_email_alert));
            return false;
        }

        if (edtPhoneNumber.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_phone_number));
            return false;
        }
        // For a new user these strings stay empty until the report-stop dialog is confirmed, so
        // that dialog must be used before the form can be submitted.
        if (edtConfigUploadTracking.isEmpty()) {
            dialogError(getString(R.string.user_setting_time_upload_tracking));
            return false;
        }
        if (edtTimeKeepLocation.isEmpty()) {
            dialogError(getString(R.string.user_setting_time_keep_gps));
            return false;
        }
        if (edtConfigStartBackground.isEmpty()) {
            dialogError(getString(R.string.user_setting_start_background));
            return false;
        }

        if (edtConfigUploadTracking.isEmpty()) {
            dialogError(getString(R.string.user_setting_repost_stop));
            return false;
        }

        if (edtConfigOverSpeed.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_speed_limit));
            return false;
        }

        if (edtUsername.getText().toString().isEmpty()) {
            dialogError(getString(R.string.user_username));
            return false;
        }

        // In add mode, checkSpacialChar tests the username against the set that includes ฿. In
        // edit mode it uses the password set.
        if (!checkSpacialChar(edtUsername.getText().toString())) {
            dialogErrorPleaseSelect(getString(R.string.username_special_char));
            return false;
        }

        // The length is counted after spaces are removed, just as the username is sent. For
        // example, "ab c" becomes "abc", which has length 3 and is rejected.
        if (edtUsername.getText().toString().trim().replace(" ", "").length() < 4) {
            dialogErrorPleaseSelect(getString(R.string.user_username_hint));
            return false;
        }

        // In add mode both password fields are required.
        if (!isEditUser) {
            if (edtPassword.getText().toString().isEmpty()) {
                dialogError(getString(R.string.user_password));
                return false;
            }

            if (!checkSpacialCharPassword(edtPassword.getText().toString())) {
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_alert)
                        .setTitle(R.string.notification)
                        .setMessage(context.getString(R.string.alert_password_special_txt))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                return false;
            }

            // The length must be 8 to 12 inclusive, counted on the raw text including spaces. For
            // example, "abcd efgh" has length 9 and passes, but it is sent with the space removed.
            if (edtPassword.getText().toString().length() < 8 || edtPassword.getText().toString().length() > 12) {
                dialogErrorPleaseSelect(getString(R.string.password_lent_hint));
                return false;
            }
            if (edtRepassword.getText().toString().isEmpty()) {
                dialogError(getString(R.string.user_confirm_password));
                return false;
            }
            if (!edtRepassword.getText().toString().equals(edtPassword.getText().toString())) {
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_alert)
                        .setTitle(R.string.notification)
                        .setMessage(context.getString(R.string.pass_word_not_match))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                return false;
            }
        } else {
            // In edit mode the password rules only apply once a new password has been typed.
            if (!edtPassword.getText().toString().isEmpty()) {
                if (!checkSpacialCharPassword(edtPassword.getText().toString())) {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.notification)
                            .setMessage(context.getString(R.string.alert_password_special_txt))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                    return false;
                }
                if (edtPassword.getText().toString().length() < 8 || edtPassword.getText().toString().length() > 12) {
                    dialogErrorPleaseSelect(getString(R.string.password_lent_hint));
                    return false;
                }
                if (edtRepassword.getText().toString().isEmpty()) {
                    dialogError(getString(R.string.user_confirm_password_edit));
                    return false;
                }
                if (!(edtPassword.getText().toString().equals(edtRepassword.getText().toString()))) {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.notification)
                            .setMessage(context.getString(R.string.pass_word_not_match))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                    return false;
                }
            } else {
                // If the new password is blank, the confirm field must also be blank, or the
                // mismatch dialog appears.
                if (!(edtPassword.getText().toString().equals(edtRepassword.getText().toString()))) {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.notification)
                            .setMessage(context.getString(R.string.pass_word_not_match))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The username set in add mode is the password set plus ฿.
     */
    private String specialCharactersString = "!%&*()'+,-./:;<=>?[]^`{|}฿";
    private String specialCharactersPasswordString = "!%&*()'+,-./:;<=>?[]^`{|}";

    /**
     * Copies the string into a char array and returns the character at the index. It throws
     * ArrayIndexOutOfBoundsException when the index is outside the string.
     */
    public static char getCharFromString(String str, int index) {
        return str.toCharArray()[index];
    }

    /**
     * Returns true only when the loop reaches the last character without finding a listed
     * character, so empty text returns false. For example, "john.d" hits '.' and returns false,
     * while "john_d" returns true because '_' is not listed.
     */
    private boolean checkSpacialChar(String text) {
        boolean isThereSpecialChar = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((!isEditUser) ? specialCharactersString.contains(Character.toString(ch)) : specialCharactersPasswordString.contains(Character.toString(ch))) {
                isThereSpecialChar = false;
                System.out.println(text + " contains special character");
                break;
            } else {
                if (i == text.length() - 1) {
                    isThereSpecialChar = true;
                    break;
                }
            }

        }

        return isThereSpecialChar;
    }

    /**
     * Uses the same scan as checkSpacialChar, but always against the password set.
     */
    private boolean checkSpacialCharPassword(String text) {
        boolean isThereSpecialChar = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (specialCharactersPasswordString.contains(Character.toString(ch))) {
                isThereSpecialChar = false;
                System.out.println(text + " contains special character");
                break;
            } else {
                if (i == text.length() - 1) {
                    isThereSpecialChar = true;
                    break;
                }
            }

        }

        return isThereSpecialChar;
    }


    /**
     * Shows the message as given, under the notification title, with a single OK button that only
     * dismisses.
     */
    private void dialogErrorNottitile(String error) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_alert)
                .setTitle(R.string.notification)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    /**
     * Shows the please_enter text followed by the field name. The dialog cannot be dismissed with
     * Back, only with OK.
     */
    private void dialogError(String error) {

        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_alert)
                .setTitle(R.string.notification)
                .setMessage(context.getString(R.string.please_enter) + error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    /**
     * Shows the text as given. It is used for rule violations such as length or character limits
     * rather than for empty fields.
     */
    private void dialogErrorPleaseSelect(String error) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_alert)
                .setTitle(R.string.notification)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }


    /**
     * Shows Utils.dialogLoading and then loads the departments. The two branches differ only in
     * how selected positions are found, and both start loadingRoleData once the list is built.
     */
    final void loadingGroupList() {
        Utils.dialogLoading(context);
        if (isEditUser) {

            // This is the edit path. It marks positions by splitting the member's groupId and
            // comparing each part.
            mMemberPresenter.getDataGroup(context, user.getUsername(), license, new ListenerResponse.select_group() {
                @Override
                public void onStart() {
                    listUserGroup = new ArrayList<>();
                    progressbarRole.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(ArrayList<SelectGroupResponse> list) {
                    for (SelectGroupResponse response : list) {
                        listUserGroup.add(new DepartmentOnlineSpinner(response.departmentId, response.departmentName));
                    }
                    String[] dataSplit = new String[0];
                    try {
                        // For example, groupId "3,7" splits into ["3","7"], and the positions of
                        // departments "3" and "7" go into listcheck.
                        dataSplit = groupId.split(",");
                    } catch (Exception e) {
                        dataSplit = new String[]{""};
                    }

                    compareList(listUserGroup, dataSplit);
                    // Roles are requested only after the groups arrive, so the two loads never run
                    // side by side from this path.
                    loadingRoleData();

                }

                @Override
                public void onError(String error) {
                    progressbarRole.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String message) {
                    progressbarRole.setVisibility(View.GONE);
                }
            });
        } else {
            // This is the add path. Each department id is compared with the whole groupId, which
            // here is the GROUP_ID default.
            mMemberPresenter.getDataGroup(context, user.getUsername(), license, new ListenerResponse.select_group() {
                @Override
                public void onStart() {
                    listUserGroup = new ArrayList<>();
                    progressbarRole.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(ArrayList<SelectGroupResponse> list) {
                    Log.d("TAG", "isEditUser: " + !isEditUser + "  " + list.size());
                    // i follows the position of each appended entry, which works because onStart
                    // left listUserGroup empty.
                    int i = 0;
                    for (SelectGroupResponse response : list) {
                        listUserGroup.add(new DepartmentOnlineSpinner(response.departmentId, response.departmentName));
                        if (response.departmentId.equals(groupId)) {
                            listUserGroup.get(i).setSelected(true);
                            // listcheck is not cleared here. Reloading after a group is added
                            // appends the same position again, which only ticks the same entry
                            // again.
                            listcheck.add(i);
                        } else {
                            listUserGroup.get(i).setSelected(false);
                        }
                        i++;
                    }
                    progressbarRole.setVisibility(View.GONE);
                    loadingRoleData();

                }

                @Override
                public void onError(String error) {
                    progressbarRole.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String message) {
                    progressbarRole.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * For each department, compares its id with every trimmed id from the split. The whole pass is
     * skipped when the first id is empty, as happens when groupId is "". If an id repeats, the
     * same position is added twice.
     */
    private void compareList(ArrayList<DepartmentOnlineSpinner> recordBean, String[] spinnerId) {
        for (int i = 0; i < recordBean.size(); i++) {
            if (!spinnerId[0].equals("")) {
                for (int j = 0; j < spinnerId.length; j++) {
                    if ((recordBean.get(i).getDepartmentId()).equals(spinnerId[j].trim())) {
                        listcheck.add(i);
                        Log.d("TAG", "compareList: \u0e40\u0e17\u0e32\u0e48");
                    }
                }
            }
        }
    }

    /**
     * Compares each department id with the single id exactly, without trimming, and adds the
     * positions that match.
     */
    private void compareList1(ArrayList<DepartmentOnlineSpinner> recordBean, String spinnerId) {
        for (int i = 0; i < recordBean.size(); i++) {
            if ((recordBean.get(i).getDepartmentId()).equals(spinnerId)) {
                listcheck.add(i);
            }
        }
    }

    /**
     * Reuses the delete-dialog layout as a message box. Undo and close are hidden and the dialog
     * cannot be dismissed with Back, so OK, which calls ok and then dismisses, is the only control
     * shown.
     */
    final Dialog dialogSuccess(Context context, String title, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        frClose.setVisibility(View.INVISIBLE);
        layoutUndo.setVisibility(View.GONE);
        tvWarning.setText(title);
        tvTitleDialog.setText(R.string.notification);
        // The colour and background come from the fragment's context field rather than from the
        // context parameter.
        tvTitleDialog.setTextColor(this.context.getResources().getColor(R.color.blue_new_mkt));
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_blue_squre_web));
        tvOk.setText(R.string.ok);
        layoutOk.setOnClickListener(v -> {
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });
        frClose.setOnClickListener(v -> {
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });
        layoutUndo.setOnClickListener(v -> {
            listenerResponse.cancel(dialog);
            dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Acts as the tap guard for the add-group dialog's OK. It is reset on an empty name, on
     * failure, on close and after the success dialog.
     */
    int c = 0;

    /**
     * Shows a name-entry dialog that creates a department through addDeparmentData. An empty name
     * shows an error and keeps the dialog open.
     */
    private Dialog dialogAddGroup(Context context, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        EditText edtGroupName = dialog.findViewById(R.id.edtGroupName);

        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        layoutOk.setOnClickListener(v -> {
            c++;
            String nameGroup = edtGroupName.getText().toString();
            if (!nameGroup.isEmpty()) {
                // c guards against sending the same group twice on repeated taps
                if (c == 1)
                    addDeparmentData(edtGroupName.getText().toString(), new ListenerResponse.add_dep_dialog() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String id) {
                            // Both the OK and cancel paths of the success message close the entry
                            // dialog, reset c and reload the groups so the new department appears.
                            successDialog(context, getString(R.string.notification), getString(R.string.add_user_group_success), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog shownDialog) {
                                    listenerResponse.ok(dialog);
                                    dialog.dismiss();
                                    c = 0;
                                    loadingGroupList();
                                }

                                @Override
                                public void cancel(Dialog shownDialog) {
                                    listenerResponse.ok(dialog);
                                    dialog.dismiss();
                                    c = 0;
                                    loadingGroupList();
                                }
                            }).show();

                        }

                        @Override
                        public void onFail(String error) {
                            // Resetting c lets the same name be sent again after a failure.
                            c = 0;
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });

            } else {
                dialogErrorNottitile(getString(R.string.alert_enter_name_group_txt));
                c = 0;
            }
        });
        frClose.setOnClickListener(v -> {
            listenerResponse.ok(dialog);
            dialog.dismiss();
            c = 0;
        });

        return dialog;
    }

    /**
     * Reuses the add-group layout with the input area hidden so only the text shows. Dismissing it
     * with Back or by tapping outside triggers cancel through the cancel listener.
     */
    final Dialog successDialog(Context context, String title, String text, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        tvTitleDialog.setText(title);
        tvWarning.setText(text);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        tvOk.setText(R.string.ok);
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        dialog.setOnCancelListener(d -> listenerResponse.cancel(dialog));
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_blue_squre_web));
        layoutOk.setOnClickListener(v -> {
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });
        frClose.setOnClickListener(v -> {
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Uses its own presenter instance. On success it passes the first returned record's
     * Department_id. On failure the server message is replaced by the generic fail text.
     */
    private void addDeparmentData(String department, ListenerResponse.add_dep_dialog add_department) {
        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.addDepartment(context, department, user.getUsername(), license, new ListenerResponse.add_dep_service() {
            @Override
            public void onSuccess(ArrayList<AddDeparmentResponse> data) {
                add_department.onSuccess(data.get(0).Department_id);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String message) {
                add_department.onFail(getString(R.string.fail));
            }
        });
    }

    /**
     * Opens a multi-select, searchable list over listUserGroup. It cannot be dismissed with Back,
     * and it only closes through OK with at least one group selected, or through Undo.
     */
    private Dialog dialogGroupList(Context context, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(false);
        RecyclerView recyclerList = dialog.findViewById(R.id.recyclerList);
        LinearLayoutManager lyLayoutInfo = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerList.setLayoutManager(lyLayoutInfo);
        AdapterMultiSelect adapterDialog = new AdapterMultiSelect(this.context, listUserGroup, supportFragmentManager);
        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        // The adapter is attached only when there are groups, so an empty list shows an empty
        // recycler.
        if (listUserGroup.size() > 0)
            recyclerList.setAdapter(adapterDialog);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(getString(R.string.user_group));
        EditText Edtsearch = dialog.findViewById(R.id.Edtsearch);
        Edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                depart.clear();
                for (DepartmentOnlineSpinner o : listUserGroup) {
                    // Entries whose name contains the search text match ignoring case, and
                    // selected entries are always kept. For example, searching "sa" shows "Sales"
                    // plus every ticked group, so ticks never drop out of view.
                    if (o.getDepartmentName().toLowerCase().contains(arg0.toString().toLowerCase())
                            || o.isSelected()

                    ) {
                        depart.add(o);
                    }
                }
                adapterDialog.filterList(depart);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });
        Log.d("TAG", "dialogGroupList2: " + Utils.getGson().toJson(groupId));

        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        layoutOk.setOnClickListener(v -> {
            if (adapterDialog.getAll().size() > 0) {
                if (adapterDialog.getSelected().size() > 0) {
                    // Rebuilds listcheck from the ticked flags, using each entry's position in
                    // getAll as its index into listUserGroup.
                    listcheck.clear();
                    int i = 0;
                    for (DepartmentOnlineSpinner o : adapterDialog.getAll()) {
                        if (o.isSelected()) {
                            listcheck.add(i);
                            listUserGroup.get(i).setSelected(true);
                        } else {
                            listUserGroup.get(i).setSelected(false);
                        }
                        i++;
                    }
                }


            }

            // Joins the selected ids and names, then cuts off the trailing comma. For example, ids
            // "3" and "7" build "3,7," and groupId becomes "3,7".
            if (adapterDialog.getSelected().size() > 0) {
                StringBuilder builder = new StringBuilder();
                StringBuilder builderID = new StringBuilder();
                for (DepartmentOnlineSpinner o : adapterDialog.getSelected()) {
                    builder.append(o.getDepartmentName()).append(",");
                    builderID.append(o.getDepartmentId()).append(",");
                }
                groupId = builderID.substring(0, builderID.length() - 1);

                tvGroup.setText(builder.substring(0, builder.length() - 1));
                listenerResponse.ok(dialog);
                dialog.dismiss();
            } else {
                // If nothing is selected, a toast appears and the dialog stays open.
                Toast.makeText(getContext(), "" + getString(R.string.alert_select_group_txt), Toast.LENGTH_SHORT).show();
            }


        });
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        // Undo leaves groupId and the label unchanged. Any ticks made here are cleared the next
        // time the row is tapped, when the flags are restored from listcheck.
        layoutUndo.setOnClickListener(v -> {
            Log.d("TAG", "dialogGroupList2:Cancel " + Utils.getGson().toJson(groupId));
            listenerResponse.cancel(dialog);
            dialog.dismiss();
        });

        return dialog;
    }


    /**
     * Opens a single-choice list of the three report-stop options, with the search field hidden.
     */
    private Dialog dialogReportTrackingList(Context context, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(true);
        RecyclerView recyclerList = dialog.findViewById(R.id.recyclerList);
        LinearLayoutManager lyLayoutInfo = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerList.setLayoutManager(lyLayoutInfo);
        AdapterDialogUserGroup adapterDialog = new AdapterDialogUserGroup(this.context, listReportTracking, supportFragmentManager);
        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        if (listReportTracking.size() > 0)
            recyclerList.setAdapter(adapterDialog);

        // Preselects the option that matches the current upload string. An empty string, as for a
        // new user, preselects position 1, but nothing is saved until OK.
        if (edtConfigUploadTracking.equals("1")) {
            adapterDialog.setSelect(0);
        } else if (edtConfigUploadTracking.equals("2")) {
            adapterDialog.setSelect(1);
        } else if (edtConfigUploadTracking.equals("10")) {
            adapterDialog.setSelect(2);
        } else {
            adapterDialog.setSelect(1);
        }
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(getString(R.string.user_setting_repost_stop));
        LinearLayout layoutSearch = dialog.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);
        EditText Edtsearch = dialog.findViewById(R.id.Edtsearch);
        Edtsearch.setVisibility(View.GONE);
        Edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                depart.clear();
                for (DepartmentOnlineSpinner o : listReportTracking) {
                    if (o.getDepartmentName().toLowerCase().contains(arg0.toString().toLowerCase())) {
                        depart.add(o);
                    }
                }
                adapterDialog.filterList(depart);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });

        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        // When an option is selected, OK copies its name to the label and sets all four config
        // strings from its id.
        layoutOk.setOnClickListener(v -> {
            if (adapterDialog.getSelect() != -1) {
                DepartmentOnlineSpinner departmentOnlineSpinner = adapterDialog.getSelectData();
                if (departmentOnlineSpinner != null) {

                    tvReportStopTracking.setText(departmentOnlineSpinner.getDepartmentName());
                    reportStopId = departmentOnlineSpinner.getDepartmentId();

                    // Only option "0" sets status_config to "1". The other two options set "0".
                    if (reportStopId.equals("0")) {
                        edtConfigUploadTracking = "1";
                        edtTimeKeepLocation = "15";
                        edtConfigStartBackground = "30";
                        status_config = "1";
                    } else if (reportStopId.equals("1")) {
                        edtConfigUploadTracking = "2";
                        edtTimeKeepLocation = "120";
                        edtConfigStartBackground = "90";
                        status_config = "0";
                    } else {
                        edtConfigUploadTracking = "10";
                        edtTimeKeepLocation = "600";
                        edtConfigStartBackground = "570";
                        status_config = "0";
                    }
                    tvReportStopTracking.setError(null);
                }

            }
            // The dialog closes even when nothing is selected, and the previous values are kept.
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        layoutUndo.setOnClickListener(v -> {
            listenerResponse.cancel(dialog);
            dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Opens a single-choice list of roles from listUserRole, preselecting the current role through
     * setData.
     */
    private Dialog dialogRoleList(Context context, ListenerResponse.DialogListener listenerResponse) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(true);
        RecyclerView recyclerList = dialog.findViewById(R.id.recyclerList);
        LinearLayoutManager lyLayoutInfo = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerList.setLayoutManager(lyLayoutInfo);
        AdapterDialogUserGroup adapterDialog = new AdapterDialogUserGroup(this.context, listUserRole, supportFragmentManager);
        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        if (listUserRole.size() > 0)
            recyclerList.setAdapter(adapterDialog);
        if (userRoleId != "")
            adapterDialog.setData(userRoleId);

        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(getString(R.string.user_role));
        LinearLayout layoutSearch = dialog.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);
        EditText Edtsearch = dialog.findViewById(R.id.Edtsearch);
        Edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                depart.clear();
                for (DepartmentOnlineSpinner o : listUserRole) {
                    if (o.getDepartmentName().toLowerCase().contains(arg0.toString().toLowerCase())) {
                        depart.add(o);
                    }
                }
                adapterDialog.filterList(depart);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });

        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        // When a role is selected, OK stores its id in userRoleId, shows its name and clears any
        // error on the label. With no selection, OK only closes the dialog.
        layoutOk.setOnClickListener(v -> {
            if (adapterDialog.getSelect() != -1) {
                DepartmentOnlineSpinner departmentOnlineSpinner = adapterDialog.getSelectData();
                if (departmentOnlineSpinner != null) {

                    tvUserRole.setText(departmentOnlineSpinner.getDepartmentName());
                    userRoleId = departmentOnlineSpinner.getDepartmentId();
                    tvUserRole.setError(null);

                }

            }
            listenerResponse.ok(dialog);
            dialog.dismiss();
        });
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        layoutUndo.setOnClickListener(v -> {
            listenerResponse.cancel(dialog);
            dialog.dismiss();
        });

        return dialog;

    }

    /**
     * memberUsername comes from the arguments, and memberOldPassword from the loaded member
     * record.
     */
    private String memberUsername = "", memberOldPassword = "";
    /**
     * A boxed flag that recieveData sets from the "host" argument. It is unboxed when the role row
     * is tapped.
     */
    private Boolean user_host = false;

    private void detectEdtChange() {
        // The report-stop choice (and a loaded member) sets the label first, then the config
        // strings: the times are read from them once both are set.
        tvReportStopTracking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The parse is deferred to the UI thread's queue. Integer.parseInt would throw on
                // text that is not a number, and both places that set this label (the member load
                // and the report dialog's OK) assign numeric strings to all three fields.
                tvReportStopTracking.post(() -> {
                    // For example, option "10" sets timeUploadTracking to 10, timeKeepGPS to 600
                    // and timeStartBg to 570.
                    timeUploadTracking = Integer.parseInt(edtConfigUploadTracking);
                    timeKeepGPS = Integer.parseInt(edtTimeKeepLocation);
                    timeStartBg = Integer.parseInt(edtConfigStartBackground);
                });
            }
        });
    }
}
