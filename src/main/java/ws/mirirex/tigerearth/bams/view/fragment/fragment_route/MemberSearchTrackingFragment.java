/*
 * Builds a search form for member tracking: it loads the user's departments, then the members of
 * the chosen department, and lets the user choose a department, a member, a date, the online and
 * offline status filters and a GPS source. Loading runs as a chain: getDepartment's success
 * callback calls getMember, and the member and department dialogs open only after their lists have
 * arrived. On OK, a search over all members saves the filters to the "STATE_SEARCH_TRACK"
 * preferences and pops the back stack. A search for a single member opens TrackingUserFragmentNew
 * with a bundle that is filled from the matching record in member_copy. The static mDate and
 * tv_date_filter are shared with the nested DatePickerFragment, which can only reach static state.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterMemberTracking;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.NotiPromotionFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Holds every filter choice in instance fields; the OK button handler in setView reads them all at
 * the moment it is tapped.
 */
public class MemberSearchTrackingFragment extends Fragment {
    private static final String TAG = "MemberSearchTrackingFragment";
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private String mUsernameMember;
    /**
     * Boxed mirrors of isOnLine and isOffLine written by checkStatus. setView calls checkStatus
     * before any click can reach putBoolean, so they are not null when unboxed there.
     */
    private Boolean mStatusOnline;
    private Boolean mStatusOffline;
    /**
     * "0" selects mobile GPS and "1" selects blackbox, as checkGpsType sets it; it is read from
     * preferences with "0" as the default.
     */
    private String mGpsType;
    /**
     * Department id sent with a search. setView reads it from preferences, getDepartment
     * overwrites it on the first load, and the department dialog updates it on each confirmed
     * pick.
     */
    private String mDepID;
    private String mNameMember;
    private Boolean isSearchDepart;
    /**
     * Static so the chosen date outlives a re-created fragment and is shared with
     * DatePickerFragment. The picker handler parses it with "yyyy-MM-dd", so it must keep that
     * format.
     */
    private static String mDate = Utils.getDate();
    private static String mDateCurrent = Utils.getDate();

    private View view;
    private FrameLayout frameLayout;
    private LinearLayout layout_filter;
    private LinearLayout layout_online, layout_offline;
    private LinearLayout layout_status;
    private LinearLayout layout_gpsType;
    private LinearLayout layout_gps_mobile, layout_gps_blackbox;
    private Button ok_search_track;


    private String departmentId = "";
    private String departmentName = "";

    private ArrayList<DepartmentOnlineSpinner> listOfDepartments;
    /**
     * listOfUsers holds the fetched members; listOfUsers_add is the same list with an "all" entry
     * put first, and the member dialog opens only once it is non-empty.
     */
    private ArrayList<UserOnlineSpinner> listOfUsers = null;
    private ArrayList<UserOnlineSpinner> listOfUsers_add = null;
    /**
     * Static list of the raw member records from the latest getMember response;
     * goSearchTrackByUser scans it by username to fill the detail fields.
     */
    private static ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_copy;
    private SharedPreferences mSharePreference;
    private SharedPreferences mSharePreferenceUser;
    private PreferencesData.User user;
    private String license;
    /**
     * Label of the chosen member. setView sets it to the localized "all" text, so the date filter
     * starts disabled after every setView call.
     */
    private String member_name = "";
    /**
     * Defaults only; setView replaces these four flags with the stored values, or with the GPS
     * mapping of mGpsType.
     */
    private boolean isOnLine = true;
    private boolean isOffLine = true;
    private boolean isGpsMobile = true;
    private boolean isGpsBlackbox = false;

    private LinearLayout layout_member;
    private LinearLayout layout_department;
    private TextView spinnerMember;
    private TextView spinnerDepartment;
    private ImageView imgselectMember;
    private ImageView imgselectDep;
    private ImageView img_online, img_offline;
    /**
     * getMember's callbacks show and hide it.
     */
    private ProgressBar progressBarMember;
    private ProgressBar progressBarDep;
    private Dialog dialogLoading;
    private FragmentManager supportFragmentManager;
    /**
     * Used only to remove pending emptyTask callbacks in onPause and onStop.
     */
    private Handler handler;
    private MemberPresenter mMemberPresenter;
    private ImageView img_gps_mobile, img_gps_blackbox;

    private String Module_access = "";
    /**
     * Module access "1" or "2" sets this true and "3" sets it false; any other non-empty value
     * leaves it unchanged.
     */
    private boolean isManagerAdmin = false;
    private boolean isAll = false;

    private RecyclerView recyclerViewDepart;


    /**
     * Details of the selected member, copied from member_copy in goSearchTrackByUser. They keep
     * the values of the previous search when no username matches.
     */
    private String mUpdateDate = "";
    private String mStatusPlan = "";
    private String mCusPlan = "";
    private String mOS = "";
    private String mImg = "";
    private String mStatus = "";
    private String mBatterry = "";
    /**
     * Static so the static nested DatePickerFragment can update the label. onDestroyView clears it
     * so it does not keep pointing at a destroyed view.
     */
    private static TextView tv_date_filter;
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    private int updateInterval = 5 * 60 * 1000;

    public MemberSearchTrackingFragment() {
        // Required empty public constructor
    }

    /**
     * Standard factory: the two strings travel in the arguments bundle, so they survive the system
     * re-creating the fragment.
     */
    public static MemberSearchTrackingFragment newInstance(String param1, String param2) {
        MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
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
        frameLayout = new FrameLayout(getActivity());
        // Inflated with no parent; setView attaches it to frameLayout as its last step.
        view = inflater.inflate(R.layout.fragment_member_search_tracking, null);
        setToolbar(view);
        setView(view);

        // Must follow setView, because getDepartment uses user, license, mMemberPresenter and the
        // progress views that setView assigns.
        getDepartment();

        return frameLayout;
    }

    /**
     * Binds views, loads the saved filter state and installs every click handler. It is called
     * again on each configuration change, so everything it sets is rebuilt each time.
     */
    private void setView(View view) {

        supportFragmentManager = getActivity().getSupportFragmentManager();
        handler = new Handler();
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        mMemberPresenter = new MemberPresenter();
        mDateCurrent = Utils.getDate();

        // Starting with the "all" label also makes the check below disable the date filter.
        member_name = getContext().getString(R.string.all);

        layout_department = view.findViewById(R.id.layout_department);
        layout_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department dialog only opens after getDepartment's response has filled the
                // list; taps made earlier are ignored.
                if (listOfDepartments != null && listOfDepartments.size() > 0) {
                    showDialogDep();
                }
            }
        });
        spinnerDepartment = (TextView) view.findViewById(R.id.spinnerDepartment);
        imgselectDep = view.findViewById(R.id.imgselectDep);
        progressBarDep = view.findViewById(R.id.progressBarDep);

        layout_member = view.findViewById(R.id.layout_member);
        layout_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listOfUsers_add != null && listOfUsers_add.size() > 0) {
                    showDialogMember();
                }

            }
        });
        spinnerMember = (TextView) view.findViewById(R.id.spinnerMember);
        imgselectMember = view.findViewById(R.id.imgselectMember);
        progressBarMember = view.findViewById(R.id.progressBarMember);
        dialogLoading = Utils.dialogLoading(getActivity());

        layout_filter = view.findViewById(R.id.layout_date);
        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Seeds the picker with the current mDate, so the dialog opens on the last chosen
                // day.
                final Calendar c = Calendar.getInstance();
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(mDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // create a date picker dialog
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based. For example, year Y, monthOfYear 2
                                // and day 5 give "Y-03-05", which is the yyyy-MM-dd form used
                                // everywhere else.
                                String mDateTemp = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                                // mDate is assigned before the packet-type check, so it holds the
                                // picked date even when the branch below leaves the label
                                // unchanged.
                                mDate = mDateTemp;

                                // Packet types 0 and 2 may only look at today or yesterday
                                if (user.getPacket_type() != 0 && user.getPacket_type() != 2) {
                                    tv_date_filter.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", mDateTemp));
                                } else {
                                    // ISO_DATE on a LocalDate yields yyyy-MM-dd, the same format
                                    // as mDate, so plain string equality with today or yesterday
                                    // works.
                                    LocalDate currentdate = LocalDate.now();
                                    LocalDate yesterday = currentdate.minusDays(1);
                                    String yesterdayFormatted = yesterday.format(DateTimeFormatter.ISO_DATE);

                                    LocalDate today = currentdate;
                                    String todayFormatted = today.format(DateTimeFormatter.ISO_DATE);

                                    if (!mDate.equals(yesterdayFormatted) && !mDate.equals(todayFormatted)) {
                                        // A date outside today or yesterday opens the promotion
                                        // screen instead of updating the label.
                                        openNoti_promotion();
                                    } else {
                                        tv_date_filter.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", mDateTemp));
                                    }
                                }


                            }
                        }, year, month, day);
                // Only the last 44 days can be picked
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 44L * 86400000);
                // A maximum of now means no future day can be picked.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
            }
        });
        tv_date_filter = view.findViewById(R.id.tv_date_filter);
        tv_date_filter.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", mDate));


        // Compares against two literal labels rather than the resource string: the date filter is
        // disabled while all members are selected and enabled for a single member.
        if (member_name.equals("ทั้งหมด") || member_name.equals("All")) {
            layout_filter.setEnabled(false);
            tv_date_filter.setTextColor(getContext().getColor(R.color.gray));
        } else {
            layout_filter.setEnabled(true);
            tv_date_filter.setTextColor(getContext().getColor(R.color.blue_new_mkt));
        }
        layout_online = view.findViewById(R.id.layout_online);
        img_online = view.findViewById(R.id.img_online);
        layout_offline = view.findViewById(R.id.layout_offline);
        img_offline = view.findViewById(R.id.img_offline);

        // Filter state shared with goSearchTrackByDepart, which writes these same keys, so a later
        // setView call restores what was last saved.
        mSharePreference = getActivity().getSharedPreferences("STATE_SEARCH_TRACK", Context.MODE_PRIVATE);
        isSearchDepart = mSharePreference.getBoolean("tracking.SEARCH_Depart", true);
        mDepID = mSharePreference.getString("tracking.DepartmetID", "");
        isOnLine = mSharePreference.getBoolean("tracking.StatusOnline", true);
        isOffLine = mSharePreference.getBoolean("tracking.StatusOffline", true);
        mGpsType = mSharePreference.getString("tracking.GpsType", "0");

        // Maps the stored GPS type to the two flags; any other stored value leaves both flags as
        // they were.
        if (mGpsType.equals("0")) {

            isGpsMobile = true;
            isGpsBlackbox = false;
        }
        if (mGpsType.equals("1")) {

            isGpsBlackbox = true;
            isGpsMobile = false;
        }

        // Syncs the checkbox images and the boxed status fields with the flags that were just
        // loaded.
        checkStatus();

        layout_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips its own flag only. Both statuses can end up off, and the OK
                // handler then shows a warning instead of searching.
                if (!isOnLine) {
                    isOnLine = true;
                    checkStatus();
                } else {
                    isOnLine = false;
                    checkStatus();
                }
            }
        });

        layout_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOffLine) {
                    isOffLine = true;
                    checkStatus();
                } else {
                    isOffLine = false;
                    checkStatus();
                }
            }
        });

        layout_gps_mobile = view.findViewById(R.id.layout_gps_mobile);
        img_gps_mobile = view.findViewById(R.id.img_gps_mobile);
        layout_gps_blackbox = view.findViewById(R.id.layout_gps_blackbox);
        img_gps_blackbox = view.findViewById(R.id.img_gps_blackbox);
        checkGpsType();

        layout_gps_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts like a radio button: it switches only while the other option is selected.
                // Tapping the selected option does nothing, so exactly one GPS type stays
                // selected.
                if (!isGpsMobile) {
                    if (isGpsBlackbox) {
                        isGpsMobile = true;
                        isGpsBlackbox = false;
                        checkGpsType();
                    }
                }

            }
        });

        layout_gps_blackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGpsMobile) {
                    if (!isGpsBlackbox) {
                        isGpsMobile = false;
                        isGpsBlackbox = true;
                        checkGpsType();
                    }
                }


            }
        });

        ok_search_track = (Button) view.findViewById(R.id.ok_search_track);
        ok_search_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The member label decides the search mode. The "all" text, or the loading text
                // shown before the member list arrives, means a search over all members.
                if (spinnerMember.getText().toString().equals(getActivity().getString(R.string.all)) || spinnerMember.getText().toString().equals(getActivity().getString(R.string.tracking_loading))) {
                    isAll = true;
                } else {
                    isAll = false;
                }

                // At least one status must be checked to search.
                if (isOffLine == true || isOnLine == true) {

                    // Both GPS types route the same way; a mGpsType other than "0" or "1" makes
                    // the tap do nothing.
                    if (mGpsType.equals("0")) {
                        if (isAll) {
                            goSearchTrackByDepart(isAll);
                        } else {
                            goSearchTrackByUser();
                        }
                    } else if (mGpsType.equals("1")) {

                        if (isAll) {
                            goSearchTrackByDepart(isAll);
                        } else {
                            goSearchTrackByUser();
                        }
                    }

                } else {

                    SelectedStatusDialog(
                            getActivity(),
                            getActivity().getString(R.string.notification),
                            getActivity().getString(R.string.selected_status), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                }

                                @Override
                                public void cancel(Dialog dialog) {
                                }
                            }).show();
                }

            }
        });
        // Attached last, so the wrapper shows the layout only once all handlers are installed.
        frameLayout.addView(view);
    }

    /**
     * Re-applies the saved language and rebuilds the whole layout. setView re-reads the stored
     * filters, so toggles that were not saved revert, while departmentName keeps its value and
     * getDepartment reloads members for the current department.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Utils.setLanguage(getContext());

        frameLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fragment_member_search_tracking, null);
        setView(view);
        setToolbar(view);

        getDepartment();
    }

    /**
     * Opens the single-member tracking screen. The bundle carries the filters plus the last-update
     * time, plan, device, image, status and battery taken from the matching member record.
     */
    private void goSearchTrackByUser() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tracking.SEARCH", true);
        bundle.putString("tracking.DepartmetID", mDepID);
        bundle.putString("tracking.UsernameMembers", mUsernameMember);
        bundle.putString("tracking.Date", mDate);
        bundle.putBoolean("tracking.StatusOnline", mStatusOnline);
        bundle.putBoolean("tracking.StatusOffline", mStatusOffline);
        bundle.putString("tracking.GpsType", mGpsType);
        bundle.putString("tracking.NameMembers", mNameMember);

        // There is no break, so the last record with a matching username wins. With no match, the
        // detail fields keep their earlier values, which are "" before the first search.
        for (int i = 0; i < member_copy.size(); i++) {
            if (member_copy.get(i).username.equals(mUsernameMember)) {
                mUpdateDate = member_copy.get(i).updateDate;
                mStatusPlan = member_copy.get(i).Last_visit_status;
                mCusPlan = member_copy.get(i).Last_Cust_visit;
                mOS = member_copy.get(i).device;
                mImg = member_copy.get(i).userimg;
                mStatus = member_copy.get(i).online;
                mBatterry = member_copy.get(i).battery;

            }
        }
        // Converts "yyyy-MM-dd HH:mm" to "dd/MM/yy HH:mm" for display.
        String mUpdateDateNew = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", mUpdateDate);

        // The language preference defaults to "ENGLISH". Only "THAI" takes the suffix branch, and
        // there an empty time leaves the key out of the bundle entirely.
        String mLanguage = getContext().getSharedPreferences("bamsTest.Language_Locale", 0).getString("bamsTest.LANGUAGE", "ENGLISH");
        if (mLanguage.equals("THAI")) {
            if (!mUpdateDateNew.equals("")) {
                bundle.putString("tracking.LastUpdate", mUpdateDateNew + " น.");
            }
        } else {
            bundle.putString("tracking.LastUpdate", mUpdateDateNew);
        }

        bundle.putString("tracking.StatusPlan", mStatusPlan);
        bundle.putString("tracking.CusPlan", mCusPlan);
        bundle.putString("tracking.UserOS", mOS);
        // The stored image path is appended as a query parameter to a fixed image-service address.
        bundle.putString("tracking.Img", "http://www.tracking-app.example/app_image.php?ftp_path=" + mImg);
        bundle.putString("tracking.Status", mStatus);
        // Battery is sent only for blackbox tracking.
        if (mGpsType.equals("1")) {
            bundle.putString("tracking.Bat_blacbox", mBatterry);
        }
        // The bundle is attached only to a newly created fragment; an instance found by id is
        // shown again with its existing arguments.
        Fragment mFragment = (TrackingUserFragmentNew) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
        if (mFragment == null) {
            mFragment = new TrackingUserFragmentNew();
            mFragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.main_content, mFragment, "TRACKING_USER").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, mFragment, "TRACKING_USER").addToBackStack(null).commit();
        }
    }

    /**
     * Saves the current filters to the "STATE_SEARCH_TRACK" preferences, then returns to the
     * previous back-stack entry. The stored values are also what setView reads back later.
     */
    private void goSearchTrackByDepart(Boolean isAll) {
        isSearchDepart = true;
        if (isAll) {
            // apply writes asynchronously, so popBackStack below does not wait for the disk write.
            SharedPreferences.Editor editor = mSharePreference.edit();
            editor.putBoolean("tracking.SEARCH_Depart", isSearchDepart);
            editor.putString("tracking.DepartmetID", mDepID);
            editor.putBoolean("tracking.StatusOnline", mStatusOnline);
            editor.putBoolean("tracking.StatusOffline", mStatusOffline);
            editor.putString("tracking.GpsType", mGpsType);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = mSharePreference.edit();
            editor.putBoolean("tracking.SEARCH_Depart", false);
            editor.putString("tracking.DepartmetID", mDepID);
            editor.putBoolean("tracking.StatusOnline", mStatusOnline);
            editor.putBoolean("tracking.StatusOffline", mStatusOffline);
            editor.putString("tracking.GpsType", mGpsType);
            editor.putString("tracking.User_name", mUsernameMember);
            editor.apply();
        }

        // Both branches end with the same popBackStack.
        MemberStatusMapFragmentNew trackingMapFragmentNew = (MemberStatusMapFragmentNew) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
        if (trackingMapFragmentNew == null) {
            trackingMapFragmentNew = new MemberStatusMapFragmentNew();
            supportFragmentManager.popBackStack();
        } else {
            supportFragmentManager.popBackStack();
        }
    }

    /**
     * Sets the GPS icons and mGpsType from the flags. The selected cases run first, so if both
     * flags were true mGpsType would end as "1"; the click handlers keep exactly one flag true.
     */
    private void checkGpsType() {
        if (isGpsMobile) {
            img_gps_mobile.setImageResource(R.drawable.ic_selected_address_mkt);
            mGpsType = "0";
        }
        if (isGpsBlackbox) {
            img_gps_blackbox.setImageResource(R.drawable.ic_selected_address_mkt);
            mGpsType = "1";
        }

        if (!isGpsMobile) {
            img_gps_mobile.setImageResource(R.drawable.ic_unselected_address_mkt);
        }
        if (!isGpsBlackbox) {
            img_gps_blackbox.setImageResource(R.drawable.ic_unselected_address_mkt);
        }
    }

    /**
     * Keeps the checkbox images and the boxed mStatusOnline and mStatusOffline in step with
     * isOnLine and isOffLine.
     */
    private void checkStatus() {
        if (isOnLine) {
            img_online.setImageResource(R.drawable.ic_checkbox_mkt);
            mStatusOnline = true;
        }
        if (isOffLine) {
            img_offline.setImageResource(R.drawable.ic_checkbox_mkt);
            mStatusOffline = true;
        }

        if (!isOnLine) {
            img_online.setImageResource(R.drawable.ic_uncheckbox_mkt);
            mStatusOnline = false;
        }
        if (!isOffLine) {
            img_offline.setImageResource(R.drawable.ic_uncheckbox_mkt);
            mStatusOffline = false;
        }
    }

    /**
     * Defaults the department to the user's own on the first load, while departmentName is still
     * "". It then derives the access level and requests the department list. onResponse chains
     * into getMember, whose callbacks dismiss the loading dialog shown here.
     */
    private void getDepartment() {

        if (departmentName.equals("")) {
            departmentName = user.getDep_name();
            departmentId = user.getDep_id();
            mDepID = departmentId;
        }

        Module_access = user.getModule_access();

        // The switch runs only for a non-empty access code.
        if (!Module_access.equals("")) {
            switch (Module_access) {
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
        mMemberPresenter.getDepartmentNode(getActivity(), user.getUsername(), license, new ListenerResponse.department() {
            @Override
            public void onStart() {
                progressBarDep.setVisibility(View.VISIBLE);
                spinnerDepartment.setText(getString(R.string.loading));
                dialogLoading.show();
            }

            @Override
            public void onResponse(ArrayList<DepartmentOnlineSpinner> response) {
                // Filling this list is what enables the department dialog.
                listOfDepartments = response;
                spinnerDepartment.setText(departmentName);
                progressBarDep.setVisibility(View.GONE);
                // Loads members for the current department, which is the user's own unless the
                // dialog or an earlier load changed it.
                getMember(departmentId);
            }

            @Override
            public void onError(String mMessage) {
                // Both failure paths stop here, so the member list is never requested.
                progressBarDep.setVisibility(View.GONE);
                dialogLoading.dismiss();
            }

            @Override
            public void onFail(String mMessage) {
                progressBarDep.setVisibility(View.GONE);
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Resets member_copy and listOfUsers before the request, so a failed request leaves both
     * empty. listOfUsers_add keeps its old contents until a response replaces it.
     */
    private void getMember(String departmentId) {
        member_copy = new ArrayList();
        // The empty check only matters if member_name is "", which setView does not leave it as.
        if (member_name.equals("")) {
            mUsernameMember = user.getUsername();
            mNameMember = user.getName() + " " + user.getLastName();
        }
        listOfUsers = new ArrayList();
        mMemberPresenter.getMemberNode(getContext(), user.getUsername(), license, departmentId, new ListenerResponse.member() {
                    @Override
                    public void onStart() {
                        spinnerMember.setText(getActivity().getString(R.string.tracking_loading));
                        progressBarMember.setVisibility(View.VISIBLE);
                        dialogLoading.show();
                    }

                    @Override
                    public void onResponse(List<MemberStatusOnMapResponse> response) {
                        progressBarMember.setVisibility(View.GONE);
                        dialogLoading.dismiss();
                        Utils.getGson().toJson(response);

                        // Only the first sourceDetail of the first response element is read; an
                        // empty response list would throw here.
                        MemberStatusOnMapResponse.SourceDetail list = response.get(0).sourceDetail.get(0);
                        if (list != null) {
                            for (MemberStatusOnMapResponse.SourceDetail.Datum member : list.data) {
                                member_copy.add(member);
                                // Display names join first and last names with two spaces; this
                                // text is what the member dialog's search filters on.
                                listOfUsers.add(new UserOnlineSpinner(member.username, member.firstname + "  " + member.lastname));

                            }
                            listOfUsers_add = new ArrayList<>();
                            // The "all" entry uses username "0" and sits at index 0, so the label
                            // set just below starts as "all".
                            listOfUsers_add.add(new UserOnlineSpinner("0", getActivity().getString(R.string.all)));
                            listOfUsers_add.addAll(listOfUsers);
                            spinnerMember.setText(listOfUsers_add.get(0).getName());
                        }
                    }

                    @Override
                    public void onError(String mMessage) {
                        progressBarMember.setVisibility(View.GONE);
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onFail(String mMessage) {
                        progressBarMember.setVisibility(View.GONE);
                        dialogLoading.dismiss();
                    }
                }
        );
    }

    /**
     * Shows a searchable list of listOfDepartments. The adapter tracks the pick, and OK applies it
     * by reloading members for the new department.
     */
    private void showDialogDep() {
        Dialog dialogBottom = new Dialog(getActivity());
        dialogBottom.setContentView(R.layout.dialog_department_list);
        recyclerViewDepart = (RecyclerView) dialogBottom.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button btnOK = (Button) dialogBottom.findViewById(R.id.buttonOk);
        Button btnCancel = (Button) dialogBottom.findViewById(R.id.buttonCancel);

        AdapterDepartment adapter = new AdapterDepartment(listOfDepartments, getContext());
        recyclerViewDepart.setAdapter(adapter);

        EditText editText = (EditText) dialogBottom.findViewById(R.id.search);
        // Reused for every keystroke: it is cleared, then filled with case-insensitive substring
        // matches. An empty search text matches every department.
        ArrayList depart = new ArrayList();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                depart.clear();
                for (DepartmentOnlineSpinner bean : listOfDepartments) {
                    if (bean.getDepartmentName().toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(bean);
                    }
                }
                adapter.filterList(depart);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getS() != -1) {
                    DepartmentOnlineSpinner department = adapter.getDepartment();
                    // A confirmed pick updates the id and name, reloads the member list and moves
                    // mDepID along with it.
                    if (department != null) {
                        departmentId = department.getDepartmentId();
                        departmentName = department.getDepartmentName();
                        spinnerDepartment.setText(departmentName);
                        getMember(departmentId);
                        mDepID = departmentId;
                    }
                }
                dialogBottom.dismiss();
            }
        });
        btnCancel.setOnClickListener(view -> {
            dialogBottom.dismiss();

        });
        dialogBottom.show();
    }

    /**
     * Same dialog layout and search pattern as showDialogDep, but over listOfUsers_add, so the
     * "all" entry can be picked too.
     */
    private void showDialogMember() {
        Dialog dialogBottom = new Dialog(getActivity());
        dialogBottom.setContentView(R.layout.dialog_department_list);
        recyclerViewDepart = (RecyclerView) dialogBottom.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button btnOK = (Button) dialogBottom.findViewById(R.id.buttonOk);
        Button btnCancel = (Button) dialogBottom.findViewById(R.id.buttonCancel);

        AdapterMemberTracking adapter = new AdapterMemberTracking(listOfUsers_add, getContext());
        recyclerViewDepart.setAdapter(adapter);

        EditText editText = (EditText) dialogBottom.findViewById(R.id.search);
        ArrayList depart = new ArrayList();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                depart.clear();
                for (UserOnlineSpinner bean : listOfUsers_add) {
                    if (bean.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(bean);
                    }
                }
                adapter.filterList(depart);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getS() != -1) {
                    UserOnlineSpinner department = adapter.getDepartment();
                    if (department != null) {
                        // The chosen name also becomes the label that the OK button handler checks
                        // to decide between a search over all members and a single-member search.
                        member_name = department.getName();
                        spinnerMember.setText(member_name);
                        mUsernameMember = department.getUsername();
                        mNameMember = department.getName();

                    }
                }

                // A null name or either "all" label disables the date filter; any single member
                // enables it.
                if (mNameMember == null || mNameMember.equals("ทั้งหมด") || mNameMember.equals("All")) {
                    layout_filter.setEnabled(false);
                    tv_date_filter.setTextColor(getContext().getColor(R.color.gray));
                } else {
                    tv_date_filter.setTextColor(getContext().getColor(R.color.blue_new_mkt));
                    layout_filter.setEnabled(true);
                }
                dialogBottom.dismiss();
            }
        });

        btnCancel.setOnClickListener(view -> {
            dialogBottom.dismiss();

        });
        dialogBottom.show();
    }

    /**
     * Builds a non-cancelable warning with the close button hidden and the data section gone. Only
     * the OK area can dismiss it, and the caller must call show.
     */
    private Dialog SelectedStatusDialog(Context context, String title, String message, ListenerResponse.DialogListener dialogListener) {
        Dialog dialogUpdate = new Dialog(context);
        dialogUpdate.setContentView(R.layout.dialog_add_group_user);
        dialogUpdate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogUpdate.setCancelable(false);

        LinearLayout layoutAddData = dialogUpdate.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialogUpdate.findViewById(R.id.tvWarning);
        TextView tvTitle = (TextView) dialogUpdate.findViewById(R.id.tvTitleDialog);
        TextView tvOK = (TextView) dialogUpdate.findViewById(R.id.tvOk);
        tvTitle.setText(title);
        tvWarning.setText(message);
        FrameLayout btn_close = (FrameLayout) dialogUpdate.findViewById(R.id.frClose);
        btn_close.setVisibility(View.INVISIBLE);

        tvOK.setText(R.string.ok);
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);

        LinearLayout layoutOk = (LinearLayout) dialogUpdate.findViewById(R.id.layoutOk);
        layoutOk.setBackground(context.getDrawable(R.drawable.bg_blue_squre_web));
        layoutOk.setOnClickListener(view1 -> {
            dialogUpdate.dismiss();
        });
        btn_close.setOnClickListener(view1 -> {
            dialogUpdate.dismiss();
        });
        return dialogUpdate;
    }

    /**
     * Callbacks for this task are removed in onPause and onStop.
     */
    final Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
            //Do Nothing
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(emptyTask);
    }

    @Override
    public void onResume() {
        // Hides the activity toolbar while this screen shows its own; onStop makes it visible
        // again.
        super.onResume();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
        handler.removeCallbacks(emptyTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static label only if it still belongs to this fragment's view, so a label set
        // by a newer instance is left alone.
        if (tv_date_filter != null && tv_date_filter == view.findViewById(R.id.tv_date_filter)) {
            tv_date_filter = null;
        }
    }

    /**
     * Tapping anywhere on this screen's toolbar pops the back stack.
     */
    private void setToolbar(View view) {

        Toolbar toolbar = view.findViewById(R.id.app_bar_search_tracking);
        TextView toolbarText = view.findViewById(R.id.text_toolbar);
        toolbarText.setText(R.string.search);

        toolbar.setOnClickListener(view1 -> {
            getFragmentManager().popBackStack();
        });
    }

    /**
     * Static nested picker, so it has no access to the enclosing fragment's fields; it reports the
     * chosen date only through the static tv_date_filter and mDate.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        private final String date;
        private Context context;


        public DatePickerFragment(String date, Context context) {
            this.date = date;
            this.context = context;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Start the picker at the given date
            final Calendar c = Calendar.getInstance();
            Date date1 = null;
            try {
                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Needs a date in yyyy-MM-dd; that is the format onDateSet below writes back into
            // mDate.
            c.setTime(date1);

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The leading unary plus leaves the int unchanged, and the month is zero-based as in
            // the inline picker.
            String mDateTemp = +year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
            // The label may have been cleared by onDestroyView, but mDate is still updated.
            if (tv_date_filter != null) {
                tv_date_filter.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", mDateTemp));
            }
            mDate = mDateTemp;
        }
    }

    /**
     * Opens the promotion screen over the drawer container with "EDIT_USER" false. As in
     * goSearchTrackByUser, only a newly created fragment gets the bundle.
     */
    private void openNoti_promotion() {
        NotiPromotionFragment mFragment = (NotiPromotionFragment) supportFragmentManager.findFragmentById(R.id.fragment_noti_promotions);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EDIT_USER", false);
        if (mFragment == null) {
            mFragment = new NotiPromotionFragment();

            mFragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.drawer_layout, mFragment, "ADD_USER").addToBackStack(null).commit();

        } else {
            supportFragmentManager.beginTransaction().replace(R.id.drawer_layout, mFragment, "ADD_USER").addToBackStack(null).commit();
        }
    }
}
