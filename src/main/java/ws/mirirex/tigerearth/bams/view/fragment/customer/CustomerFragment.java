/*
 * Shows the signed-in user's customers, or addresses when pf_title is not "customer", in three
 * tabs: all, nearby within distanceKm, and visit history. A search box filters the loaded rows by
 * name. Choosing a tab sets the isAll/isNear/isVisit flags and then fills the shared RecyclerView
 * in one of two ways: from local SQLite through getCustomerByPage, or from the server through
 * CustomerPresenter and CustomerPresenterNew callbacks; cusData and visitHistoryList keep the full
 * lists that the search filters. Each row can be opened, edited, deleted or copied, and a copy
 * uploads a new customer, then its address, then opens a fresh instance of this screen. A 3-second
 * Handler poll reloads visit history when the beacon notification preference changes, and setView
 * wires every view before setTab selects the first tab, because that selection starts a load at
 * once.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.APIInterfaceNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeleteCustomerBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.RoundedImageView;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.retrofit.RetrofitAdapter;
import ws.mirirex.tigerearth.bams.retrofit.body.DeleteCustomerResponse;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.base.TabSelectedListener;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail.AddCustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail.EditCustomerAddressNew;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.NotiPromotionFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

public class CustomerFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "CustomerFragment";
    TabLayout menutabcus;
    private LinearLayout layout_load;
    private TextView tvSearchCustomerType, text_toolbar,layoutload_txt;
    private ProgressBar progressBarDep;
    private RecyclerView recyclerView;
    /**
     * Search origin for nearby queries, kept as strings. It comes from the SEARCH_CUS_NEAR_LAT/LON
     * arguments, which default to "0" when absent. The add button, checkInternetGps and
     * getDeviceLocation overwrite it with the device position before they query or navigate.
     */
    private String latCus, lonCus;
    private PreferencesData.User user;
    private ArrayList<DepartmentOnlineSpinner> listOfDepartments;
    /**
     * Used only by the add button's customer-limit check. The load methods each create their own
     * presenter instance per call instead of reusing this one.
     */
    private CustomerPresenter customerPresenter = new CustomerPresenter();
    private FloatingActionButton floatingAddCustomer;
    FloatingActionButton floatingNearCustomer;
    private ArrayList<CustomerNearByResponse.Datum> customer = new ArrayList<>();
    private Dialog dialog;
    /**
     * The visit-history poll. It is kept in a field so that the same instance can be removed
     * before each repost and again in onDestroyView; a new Runnable without removing the old one
     * would leave two polls running.
     */
    private Runnable runnable;

    private String token = "";
    private MemberPresenter mMemberPresenter;
    /**
     * Full list from the last all or nearby load. onQueryTextChange always filters from this list,
     * not from the adapter's current rows, so shortening or clearing the query brings back rows
     * that an earlier query hid.
     */
    private List<CustomerNearByResponse.Datum> cusData;
    private CustomerNearByResponse.Datum customer_data;
    /**
     * Full list for the history tab, filtered the same way by onQueryTextChange. getVisitHistory
     * resets it to an empty list at the start of each fetch, so a search during a fetch matches
     * nothing.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList;
    private String ModuleSP = "";
    private String txtSearch = "";
    private AdapterCustomerNear adapterCustomerNear;
    private AdapterVisitHistory adapterVisitHistory;
    private Context context;
    /**
     * Decides wording and icons across the screen: exactly "customer" selects the customer strings
     * and add-user icon, and any other value, including empty, selects the address strings and
     * location icon.
     */
    String pf_title = "";
    /**
     * Radius in km for nearby queries. It starts at 5 and is replaced by the number typed in the
     * distance dialog, which its numeric input and four-character filter hold to 0..9999. It is
     * sent to the server and the local store as a string.
     */
    int distanceKm = 5;
    private String license;
    /**
     * Holds the last selected tab position under "onTabSelected". Unlike the view fields it lives
     * as long as the fragment instance. onStop clears it, and after that setTab falls back to
     * tabsSelect to choose the starting tab.
     */
    private Bundle bundle = new Bundle();
    /**
     * Mode flags written by the tab listener. Each of its three branches sets exactly one of them
     * true, and onQueryTextChange reads them to decide whether to filter cusData or
     * visitHistoryList. Before any tab has loaded, all three are false and typing filters nothing.
     */
    boolean isAll = false;
    boolean isNear = false;
    boolean isVisit = false;
    FragmentManager supportFragmentManager;
    /**
     * Department id and name used as the server-side group filter. They are empty until setView or
     * getMemberGroup copies in the user's own department, and the department picker replaces them.
     * groupID goes into every request body.
     */
    private String groupName = "";
    private String groupID= "";
    /**
     * Current tab index: 0 all, 1 nearby, 2 visit history. It is seeded from the "onTabSelected"
     * argument and updated by the TabLayout listener. The poll reloads history only while this is
     * 2.
     */
    private int tabsSelect = 0;
    FrameLayout frameGroup;
    TextView tv_distance, tvDetail;
    /**
     * Original text of tvDetail from the layout. The history tab overwrites that label, and the
     * two list tabs restore it from here.
     */
    CharSequence tvDetailDefault;
    private SharedPreferences preferences;
    /**
     * Index of groupID within listOfDepartments. showDialogDep uses it to pre-highlight the
     * current department. It stays at its last value when a lookup finds no match.
     */
    private int GroupSelect = 0;

    SQLiteHelper db;
    private String mParam1;
    private String mParam2;
    SharedPreferences pf2;
    /**
     * Last value of the "notibeacon" preference that the poll has acted on. When the stored value
     * differs from this while the history tab is showing, history is reloaded and this field is
     * updated.
     */
    String checkrefreshvisit = "";
    /**
     * Bound to the looper of the thread that builds the fragment, so each poll tick runs on that
     * thread and may touch views directly.
     */
    Handler handlerBT = new Handler();

    public CustomerFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2. onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static CustomerFragment newInstance(String param1, String param2) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them both params stay null, and setView keeps its
        // default search origin and starting tab.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        // Runs before setView. It needs only a Context and its own preference file, so the
        // Bluetooth prompt can appear while the list is still being set up.
        dialogBluetooth();
        setView(view);
        return view;
    }

    // Polls the beacon notification preference and reloads the visit history when it changes
    private void setCheckrefreshvisit() {
        runnable = new Runnable() {
            public void run() {
                String visitcheckin = pf2.getString("notibeacon","");
                // A changed value is acted on only while tab 2 is showing. On the other tabs
                // checkrefreshvisit is left untouched, so after the user switches to history the
                // next tick still sees the difference and reloads once more, on top of the load
                // the tab selection itself started.
                if (!checkrefreshvisit.equals(visitcheckin)) {
                    if (tabsSelect == 2) {
                        checkrefreshvisit = visitcheckin;
                        getVisitHistory(getActivity());
                    }
                }
                // Removing first keeps at most one run pending, so the poll stays at one tick
                // every 3000 ms even if setCheckrefreshvisit is called again while a tick is
                // queued.
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable, 3000);
            }
        };
        // onDestroyView removes the pending post, and the next setView starts it again.

        handlerBT.removeCallbacks(runnable);
        // The first tick comes 3 seconds after setup, and each tick then reschedules itself with
        // the same delay until onDestroyView removes it.
        handlerBT.postDelayed(runnable, 3000);
    }

    private void setView(View view) {

        // The user preference file supplies the token and pf_title. pf2 is the host preference
        // file, which holds the "notibeacon" value the poll compares and the beacon check-in
        // setting that dialogBluetooth reads.
        SharedPreferences pf = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        token = pf.getString("TOKEN_KEY", "");
        pf_title = pf.getString("", "");
        mMemberPresenter = new MemberPresenter();
        pf2 = getActivity().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);

        supportFragmentManager = getActivity().getSupportFragmentManager();

        // Baseline for the poll, taken before the first tick so that only changes made after the
        // screen opens trigger a reload.
        checkrefreshvisit = pf2.getString("notibeacon","");

        // This local bundle hides the field of the same name and refers to the fragment arguments.
        // gotoCustomerNear passes the search coordinates this way, and "onTabSelected" picks the
        // tab that setTab selects first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            latCus = bundle.getString("SEARCH_CUS_NEAR_LAT", "0");
            lonCus = bundle.getString("SEARCH_CUS_NEAR_LON", "0");
            tabsSelect = bundle.getInt("onTabSelected",0);

        }
        // Must exist before setTab runs: the first tab selection starts getCustomerByPage at once,
        // and its background step reads customers through this helper.
        db = new SQLiteHelper(getContext());
        recyclerView = view.findViewById(R.id.recyclerCustomer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        license = PreferencesData.license(getActivity());

        user = PreferencesData.user(getActivity());
        // When the view is rebuilt from the back stack, this keeps a group chosen earlier. The
        // user's own department is used only while groupName is still empty.
        if(groupName.equals("")){
            groupName =  user.getDep_name();
            groupID = user.getDep_id();
        }
        ModuleSP = user.getP_id();
        tv_distance = view.findViewById(R.id.tv_distance);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvDetailDefault = tvDetail.getText();
        menutabcus = (TabLayout) view.findViewById(R.id.menutabcus);
        layout_load = (LinearLayout) view.findViewById(R.id.layoutload);
        layoutload_txt =  (TextView) view.findViewById(R.id.layoutload_txt);
        frameGroup = (FrameLayout) view.findViewById(R.id.frameLayout2);
        floatingNearCustomer = (FloatingActionButton) view.findViewById(R.id.floatingNearCustomer);

        // setTab selects a tab straight away, and that runs the tab listener. The listener and
        // getCustomerByPage use user, license, token, db, the list, the load layout, the detail
        // and distance labels, the radius button and the group frame, so all of these are set
        // above this call.
        setTab();
        setToolbar(view);

        floatingAddCustomer = (FloatingActionButton) view.findViewById(R.id.floatingAddCustomerModify);
        // The add button's icon follows pf_title: the add-user drawable for "customer", the
        // location drawable otherwise.
        floatingAddCustomer.setImageDrawable(getContext().getDrawable(pf_title.equals("customer")?R.drawable.ic_add_user_mkt:R.drawable.location2));

        floatingAddCustomer.setOnClickListener(v -> {
            // The limit check subscribes on the io scheduler and reports on the main thread. Its
            // session string selects the outcome; a value other than SUCCESS, FAIL or ERROR does
            // nothing, and a thrown error only shows a toast.
            Observable.concatArray(customerPresenter.CheckCustomerLimit(getContext(),license)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResponse>() {
                @Override
                public void onSubscribe(Disposable d) { }

                @Override
                public void onNext(DataResponse dataResponse) {
                    switch (dataResponse.getSession()) {
                        case "SUCCESS":
                            // Adding needs three things in order: GPS on, a network, and a
                            // position. If Utils.getLatLng returns null, the tap ends without any
                            // message.
                            if (Utils.isGPS(getActivity())) {
                                if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                                    LatLng latLng = Utils.getLatLng(getActivity());
                                    if (latLng != null) {
                                        latCus = String.valueOf(latLng.latitude);
                                        lonCus = String.valueOf(latLng.longitude);
                                        // The add screen receives the position as LatAdd/LngAdd
                                        // and the current tab as Tabselect. It replaces
                                        // main_content and goes on the back stack, so Back returns
                                        // to this list.
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("LatAdd", latLng.latitude);
                                        bundle.putDouble("LngAdd", latLng.longitude);
                                        bundle.putInt("Tabselect",tabsSelect);
                                        AddCustomerFragment customerAddNewAddress = new AddCustomerFragment();
                                        customerAddNewAddress.setArguments(bundle);
                                        supportFragmentManager.beginTransaction()
                                                .replace(R.id.main_content, customerAddNewAddress, "ADD_CUSTOMER_2")
                                                .addToBackStack(null)
                                                .commit();
                                    }
                                } else {
                                    // With no network, the dialog offers the Wi-Fi settings
                                    // screen. If that screen cannot be started, the exception is
                                    // ignored and nothing else happens.
                                    AlertDialog.Builder builder;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                                    else builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(true);
                                    builder.setIcon(R.drawable.alert);
                                    builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                                    builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                                    builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                startActivity(intent);
                                            } catch (Exception ex) {
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, null);
                                    builder.show();
                                }
                            } else {
                                // With GPS off, the dialog offers the location source settings
                                // screen. Like the Wi-Fi prompt, it ignores a failure to start
                                // that screen.
                                AlertDialog.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    builder = new AlertDialog.Builder(getActivity());
                                }
                                builder.setCancelable(true);
                                builder.setIcon(R.drawable.my_location);
                                builder.setTitle(getResources().getString(R.string.location_l));
                                builder.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
                                builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                                builder.show();
                            }
                            break;
                        // FAIL shows the fixed limit-reached message, while ERROR shows the
                        // server's own message text. Both dialogs cannot be cancelled and close
                        // only with OK.
                        case "FAIL":
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.notification)
                                    .setMessage(R.string.limit_customer)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialog, i) -> dialog.dismiss()).show();
                            break;
                        case "ERROR":
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.notification)
                                    .setMessage(dataResponse.getMassage())
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialog, i) -> dialog.dismiss()).show();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() { }
            });
        });

        floatingNearCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Distance dialog. The field starts at the current distanceKm and accepts digits
                // only.
                Dialog dialogNear = new Dialog(getActivity());
                dialogNear.setContentView(R.layout.dialog_edit_v3);
                dialogNear.setContentView(R.layout.dialog_edit_v3);
                dialogNear.setCancelable(true);

                EditText editDistance = (EditText) dialogNear.findViewById(R.id.editTextDialog);
                editDistance.setText(String.valueOf(distanceKm));
                editDistance.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Number input with a four-character limit caps the entry at 9999, so the parseInt
                // below cannot overflow an int.
                editDistance.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                TextView tvdialog = (TextView) dialogNear.findViewById(R.id.textView20);
                tvdialog.setText(getActivity().getString(R.string.find_cus_near)+" ("+getActivity().getString(R.string.km_dot)+")");

                TextView warning = (TextView) dialogNear.findViewById(R.id.warning);

                editDistance.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                Button save = (Button) dialogNear.findViewById(R.id.buttonSave);
                save.setText(R.string.ok);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String  distance = editDistance.getText().toString();

                        // An empty field leaves distanceKm unchanged and only closes the dialog.
                        // Otherwise the value is stored and getCustomerNear checks GPS and network
                        // before querying. Example: typing 12 sets distanceKm to 12 and asks for a
                        // 12 km radius.
                        if (!distance.equals("")) {
                            int distances = Integer.parseInt(distance);
                            if (Integer.parseInt(distance) == distances){
                                distanceKm = distances;
                                getCustomerNear();
                            }else {
                                distanceKm = 5;
                                getCustomerNear();
                            }
                        }

                            dialogNear.dismiss();
                    }
                });

                dialogNear.show();

                Button buttonEditCancel = (Button) dialogNear.findViewById(R.id.buttonEditCancel);
                buttonEditCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNear.dismiss();
                    }
                });

            }
        });

        progressBarDep = view.findViewById(R.id.progressBarDep);
        tvSearchCustomerType = view.findViewById(R.id.tvSearchCustomerType);
        // Loads departments in the background. Until they arrive, tapping the group frame does
        // nothing and the label reads as loading.
        getMemberGroup(getActivity());

        frameGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after departments have loaded into a non-empty list.
                if (listOfDepartments != null && listOfDepartments.size() > 0) {
                    showDialogDep();
                }
            }
        });

        // Starts the 3-second history poll. It keeps running across tabs until onDestroyView
        // removes it.
        setCheckrefreshvisit();

        // First-time welcome screen. wellComeScreen stores false under this key, so the screen
        // shows once until that preference is cleared.
        SharedPreferences pref = getContext().getSharedPreferences("FIRST_CUSTOMER_DATA", Context.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean("FIRST_CUSTOMER_DATA", true);
        if(isFirst){
            wellComeScreen();
        }
    }

    /**
     * True when the user is checked in for work. The IS_CHECK_IN preference is the normal source;
     * only if reading it throws does the SQLite work-time check decide the result.
     */
    private boolean checkWorktime() {
        boolean checkWorktime = false;
        try {
            checkWorktime = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN",false);
        }catch (Exception e){
            checkWorktime = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN",false);
            checkWorktime = new SQLiteHelper(getContext()).isWorkTimeCheckIn();
        }
        if(checkWorktime){
            return true;
        }
        return false;
    }

    private void dialogBluetooth(){
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        SharedPreferences pf2 = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        // isGeo is true for any non-zero stored beacon check-in setting.
        boolean isGeo = !(pf2.getInt("bamsTest.get_beacon_checkin", 0) == 0);

        // We need to get the BluetoothAdapter from the BluetoothManager.
        boolean ifBluetoothEnabled;
        // A missing manager or adapter throws here, and that case is treated as Bluetooth off.
        try{
            ifBluetoothEnabled = bluetoothManager.getAdapter().isEnabled();
        }catch (Exception e){
            ifBluetoothEnabled = false;
        }
        // The prompt appears only when all three hold: Bluetooth off, beacon check-in on, and the
        // user checked in. It cannot be cancelled, and its single button opens Bluetooth settings.
        if(!ifBluetoothEnabled && isGeo) {
            if(checkWorktime()){
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                else builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setIcon(R.drawable.bluetooth);
                builder.setTitle(getResources().getString(R.string.bluetooth));
                builder.setMessage(getResources().getString(R.string.Bluetooth_not_enabled) + " \n" + getResources().getString(R.string.please_turn_on_your_bluetooth));
                builder.setPositiveButton(getResources().getString(R.string.open_bluetooth_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });
                builder.show();
            }
        }
    }

    private void wellComeScreen(){
        // Builds the welcome dialog from the customer-data title and raw resource. OK closes it,
        // and cancel leaves it open.
        Dialog dialogWellCome = new WellComeScreen(getActivity()).dialogWellComeScreen(getActivity(), getActivity().getString(R.string.customer_data), R.raw.customer_data, new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
            }
        });

        // The flag is written before show(), so the welcome screen does not come back even if this
        // dialog is never closed through OK.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("FIRST_CUSTOMER_DATA", Context.MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_CUSTOMER_DATA",false);
        editor.apply();
        dialogWellCome.show();
    }


    /**
     * Fills listOfDepartments for the picker and settles which department name the label shows.
     */
    private void getMemberGroup(Activity activity) {

            // Same default as setView, so the lookup below always has a groupID to match against.
            if(groupName.equals("")){
                groupName = user.getDep_name();
                groupID = user.getDep_id();
            }

            mMemberPresenter.getDepartmentNode(getActivity(), user.getUsername(), license, new ListenerResponse.department() {
                @Override
                public void onStart() {
                    progressBarDep.setVisibility(View.VISIBLE);
                    tvSearchCustomerType.setText(getString(R.string.loading));
                }

                @Override
                public void onResponse(ArrayList<DepartmentOnlineSpinner> memberGroupResponseData) {
                    listOfDepartments = memberGroupResponseData;
                    // Finds the position of groupID in the list. With no match, GroupSelect keeps
                    // its earlier value (0 at first), and that department becomes the group.
                    // Example: groupID "D7" against a three-item list starting at "D1" leaves
                    // index 0, so the group switches to "D1".
                    if(listOfDepartments.size() != 0) {
                        for (int i = 0; i < listOfDepartments.size(); i++) {
                            if (listOfDepartments.get(i).getDepartmentId().equals(groupID)) {
                                GroupSelect = i;
                                break;
                            }
                        }
                        groupName = listOfDepartments.get(GroupSelect).getDepartmentName();
                        groupID = listOfDepartments.get(GroupSelect).getDepartmentId();
                    }

                    // With an empty list, the user's own department name stays and is shown.
                    tvSearchCustomerType.setText(groupName);
                    progressBarDep.setVisibility(View.GONE);

                }

                // Error and fail only hide the spinner. The label keeps its loading text and
                // listOfDepartments keeps its previous value, possibly null.
                @Override
                public void onError(String error) {
                    progressBarDep.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String fail) {
                    progressBarDep.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Department picker over listOfDepartments with a name search. OK applies the highlighted
     * department and reloads the list.
     */
    private void showDialogDep() {
        Dialog dialogDep = new Dialog(getActivity());
        dialogDep.setContentView(R.layout.dialog_department_list);
        RecyclerView recyclerViewDept = dialogDep.findViewById(R.id.recyclerView);
        recyclerViewDept.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        Button buttonOk = dialogDep.findViewById(R.id.buttonOk);
        Button buttonCancel = dialogDep.findViewById(R.id.buttonCancel);
        AdapterDepartment adapterDepartmentNew = new AdapterDepartment(listOfDepartments, getContext());
        recyclerViewDept.setAdapter(adapterDepartmentNew);
        // One list is reused for every keystroke: it is cleared, refilled with case-insensitive
        // substring matches on the department name, then handed to the adapter. An empty query
        // matches every department.
        List<DepartmentOnlineSpinner> dataNew = new ArrayList<>();
        adapterDepartmentNew.setSelect(GroupSelect);
        EditText search = dialogDep.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dataNew.clear();
                for (DepartmentOnlineSpinner items: listOfDepartments) {
                    if(items.getDepartmentName().toLowerCase().contains(editable.toString().toLowerCase())){
                        dataNew.add(items);
                    }
                }
                adapterDepartmentNew.filterList((ArrayList<DepartmentOnlineSpinner>) dataNew);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getS() of -1 means nothing is highlighted. In that case OK just closes the
                // dialog and nothing changes.
                if (adapterDepartmentNew.getS() != -1) {
                    DepartmentOnlineSpinner dept = adapterDepartmentNew.getDepartment();
                    if (dept != null) {
                        // indexOf maps the chosen item back to its place in the full list, so the
                        // next picker pre-highlights it even when it was picked from a filtered
                        // view.
                        GroupSelect = listOfDepartments.indexOf(dept);
                        groupID = dept.getDepartmentId();
                        groupName = dept.getDepartmentName();
                        tvSearchCustomerType.setText(groupName);
                        // The list is reloaded from the server with the new groupID through the
                        // beacon all-customers call.
                        callApiCustomerAllBeacon(getActivity());
                    }
                }
                dialogDep.dismiss();
            }
        });

        buttonCancel.setOnClickListener(v -> {
            dialogDep.dismiss();
        });
        dialogDep.show();
    }

    /**
     * Builds the three tabs with string tags and styles them, then attaches the listener and
     * selects the starting tab.
     */
    private void setTab() {

        // Tab order is fixed as all, nearby, history. The tags, not the positions, drive the
        // listener's switch, and onResume relies on exactly these three positions.
        if (pf_title.equals("customer")) {
            menutabcus.addTab(menutabcus.newTab().setText(R.string.all_cus).setTag("customer_list"));
            menutabcus.addTab(menutabcus.newTab().setText(R.string.near_by_cus).setTag("customer_near_list"));
            menutabcus.addTab(menutabcus.newTab().setText(R.string.visitting_cus).setTag("visit_history"));
        } else {
            menutabcus.addTab(menutabcus.newTab().setText(R.string.all_address).setTag("customer_list"));
            menutabcus.addTab(menutabcus.newTab().setText(R.string.near_by_address).setTag("customer_near_list"));
            menutabcus.addTab(menutabcus.newTab().setText(R.string.visitting_cus).setTag("visit_history"));
        }

        Typeface myfont =  ResourcesCompat.getFont(getContext(),R.font.kanit_light);

        // Child 0 of the TabLayout holds one view per tab. These three views get the rounded left,
        // middle and right backgrounds, and index 1 is the middle one because there are exactly
        // three tabs.
        View firstChild = ((ViewGroup) menutabcus.getChildAt(0)).getChildAt(0);
        View lastChild = ((ViewGroup) menutabcus.getChildAt(0)).getChildAt((menutabcus.getTabCount() - 1));
        View middleChild = ((ViewGroup) menutabcus.getChildAt(0)).getChildAt(1);

        for(int i=0; i < menutabcus.getTabCount(); i++) {
            TabLayout.Tab tab = menutabcus.getTabAt(i);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_filter,menutabcus, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(android.R.id.text1);
            View deviderView =  relativeLayout.findViewById(R.id.deviderView);


            tabTextView.setTypeface(myfont);
            tabTextView.setTextSize(12);
            // Tab 0 starts highlighted with blue text and the left-selected background. The other
            // tabs start with white text.
            if(i == 0){
                tabTextView.setTextColor(getResources().getColor(R.color.blue_new_mkt));
                firstChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
                lastChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionright));
                middleChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_unselected));

            }else {
                tabTextView.setTextColor(getResources().getColor(R.color.white_new_mkt));
            }
            // The divider after the last tab is hidden.
            if (i == menutabcus.getTabCount() - 1){
                deviderView.setVisibility(View.GONE);
            }
            tab.setCustomView(relativeLayout);
        }

        // Each branch records the position in the field bundle, sets the mode flags and the
        // empty-state text, then starts its load.
        onTabSelected(menutabcus, (tab, tag) -> {
            bundle.putInt("onTabSelected", tab.getPosition());
            switch (tag) {
                case "customer_list":
                    layoutload_txt.setText(pf_title.equals("customer")?R.string.customer_all_not_found_txt:R.string.address_all_not_found_txt);
                    isAll = true;
                    isNear = false;
                    isVisit = false;
                    tv_distance.setVisibility(View.VISIBLE);
                    tvDetail.setText(tvDetailDefault);
                    // The all and nearby tabs both read the local store. getCustomerByPage passes
                    // isNear to db.getCustomer together with the position, radius and group, and
                    // that flag is the only difference between the two calls.
                    new getCustomerByPage().execute();
                    break;

                case "customer_near_list":
                    layoutload_txt.setText(pf_title.equals("customer")?R.string.customer_near_not_found_txt:R.string.address_near_not_found_txt);
                    isAll = false;
                    isNear = true;
                    isVisit = false;
                    tv_distance.setVisibility(View.VISIBLE);
                    tvDetail.setText(tvDetailDefault);
                    new getCustomerByPage()
                            .execute();
                    break;
                case "visit_history":
                    layoutload_txt.setText(pf_title.equals("customer")?R.string.customer_visit_not_found_txt:R.string.address_visit_not_found_txt);
                    isAll = false;
                    isNear = false;
                    isVisit = true;
                    // History has no distance, radius button or group filter, so those controls
                    // are hidden here. getCustomerByPage shows the button and frame again for the
                    // list tabs.
                    tv_distance.setVisibility(View.GONE);
                    tvDetail.setText(R.string.visitting_cus);
                    floatingNearCustomer.setVisibility(View.GONE);
                    frameGroup.setVisibility(View.GONE);
                    getVisitHistory(getActivity());
                    break;

            }
        });
        Log.d(TAG, "setTab: "+bundle);
        // TabLayout selects the first tab added, and the listener was attached afterwards.
        // Selecting position 0 again therefore arrives as a reselect, which onTabReselected turns
        // into a load, while positions 1 and 2 arrive as ordinary selections.
        if (bundle != null){
            Log.d(TAG, "setTab: "+bundle.getInt("onTabSelected",0));
            menutabcus.getTabAt(bundle.getInt("onTabSelected",tabsSelect)).select();
        }else {
            bundle.putInt("onTabSelected", 0);
        }
    }

    /**
     * Loads the all or nearby list from local SQLite off the main thread, then shows it or the
     * empty state.
     */
    class getCustomerByPage extends AsyncTask<Void, Void, ArrayList<CustomerNearByResponse.Datum>> {
        /**
         * The loading dialog is made when the task is constructed on the main thread, shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        Dialog dialog = Utils.dialogLoading(getContext());
        CustomerNearByBody customerNearByBody;

        /**
         * The request body captures latCus, lonCus, distanceKm and groupID at construction, so
         * changes after execute() do not reach this task. The constructor also shows the radius
         * button and group frame unless history mode is on.
         */
        public getCustomerByPage() {
            floatingNearCustomer.setVisibility(isVisit?View.GONE:View.VISIBLE);
            frameGroup.setVisibility(isVisit?View.GONE:View.VISIBLE);
            customerNearByBody = new CustomerNearByBody(user.getUsername(), license, latCus, lonCus, String.valueOf(distanceKm), groupID, token);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ArrayList<CustomerNearByResponse.Datum> doInBackground(Void... voids) {
            // The result is also stored in cusData, the list onQueryTextChange filters, before
            // onPostExecute shows it.
            cusData = db.getCustomer(user.getUsername(),isNear,customerNearByBody);
            return (ArrayList<CustomerNearByResponse.Datum>) cusData;
        }

        @Override
        protected void onPostExecute(ArrayList<CustomerNearByResponse.Datum> aVoid) {
            super.onPostExecute(aVoid);

            dialog.dismiss();

            // The radius label is refreshed on both list tabs. A null or empty result clears the
            // adapter and shows the empty-state layout.
            tv_distance.setText(distanceKm + " " + getActivity().getString(R.string.km_dot));
            if (aVoid != null && aVoid.size() > 0) {
                adapterCustomerNear = new AdapterCustomerNear(aVoid);
                recyclerView.setAdapter(adapterCustomerNear);
                setLoad(false);
            } else {
                recyclerView.setAdapter(null);
                setLoad(true);
            }

        }
    }


    /**
     * Entry point for the nearby search from the distance dialog. The server query runs only after
     * the GPS, network and position checks pass.
     */
    final void getCustomerNear() {
        checkInternetGps();
    }

    /**
     * Fetches the user's visit history from the server and shows it, or shows the empty state.
     */
    private void getVisitHistory(Activity activity) {
        try {
            visitHistoryList = new ArrayList<>();
            Dialog dialog = Utils.dialogLoading(getContext());
            ArrayList<VisitHistoryBody> visitHistory = new ArrayList<>();
            visitHistory.add(new VisitHistoryBody(user.getUsername(), license, token));
            Log.d("TAG", "getVisitHistory");
            CustomerPresenterNew customerPresenter = new CustomerPresenterNew();
            // onStart shows the loading dialog, and each of the three outcomes below dismisses it.
            customerPresenter.getVisitHistory(activity, visitHistory, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    dialog.dismiss();

                    // Only status "200" with message "Success" updates the list. Any other reply
                    // closes the dialog and leaves the current adapter and empty state as they
                    // were.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        visitHistoryList = response.get(0).data;
                        try {
                            // A null data list throws into the catch below and is shown as empty.
                            if (visitHistoryList.size() > 0) {
                                adapterVisitHistory = new AdapterVisitHistory(visitHistoryList);
                                recyclerView.setAdapter(adapterVisitHistory);
                                setLoad(false);
                            } else {
                                recyclerView.setAdapter(null);
                                setLoad(true);
                            }

                        } catch (Exception e) {
                            recyclerView.setAdapter(null);
                            setLoad(true);
                        }
                    }
                }

                @Override
                public void onFail(String fail) {
                    Log.d("TAG", "connectLogIn onFail: " + fail);
                    setLoad(true);
                    recyclerView.setAdapter(null);
                    dialog.dismiss();
                }

                @Override
                public void onError(String error) {
                    recyclerView.setAdapter(null);
                    dialog.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + error);
                    setLoad(true);
                }
            });
        } catch (Exception e) {
            // A throw before the request starts clears the list but does not touch the empty-state
            // view.
            recyclerView.setAdapter(null);
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }

    }

    /**
     * Adapts TabLayout events to TabSelectedListener by passing each tab's tag string. It also
     * keeps tab text colours, backgrounds and tabsSelect in step with the selection.
     */
    public void onTabSelected(TabLayout tabLayout, TabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TabLayout.Tab tabsDetail = tabLayout.getTabAt(tab.getPosition());

                TextView tabTextView = (TextView) tabsDetail.getCustomView().findViewById(android.R.id.text1);
                tabTextView.setTextColor(getResources().getColor(R.color.blue_new_mkt));


                // The caller's listener runs before tabsSelect is updated below, so during that
                // call tabsSelect still holds the previous tab.
                listener.onTabSelected(tab, tabsDetail.getTag().toString());

                View firstChild = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0);
                View lastChild = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt((tabLayout.getTabCount() - 1));

                View childAt = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                // Position 0 sets tabsSelect to 0, the last tab sets 2, and any other tab sets 1.
                // Each case gives the first, last and selected tab views the backgrounds for that
                // state.
                if(tab.getPosition() == 0){
                    tabsSelect = 0;

                    firstChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
                    lastChild.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionright));
                    childAt.setBackground(getResources().getDrawable(R.drawable.bg_tab_selected));
                }else if (tab.getPosition() == tabLayout.getTabCount() - 1){
                    tabsSelect = 2;

                    firstChild.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionleft));
                    childAt.setBackground(getResources().getDrawable(R.drawable.bg_tab_middle_blue));
                    lastChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionright_white));
                }else{
                    tabsSelect = 1;
                    childAt.setBackground(getResources().getDrawable(R.drawable.bg_tab_selected));
                    firstChild.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionleft));
                    lastChild.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionright));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabLayout.Tab tabsDetail = tabLayout.getTabAt(tab.getPosition());
                TextView tabTextView = (TextView) tabsDetail.getCustomView().findViewById(android.R.id.text1);
                tabTextView.setTextColor(getResources().getColor(R.color.white_new_mkt));

                View childAt = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                // The unselected tab's view gets the plain background. The handler for the newly
                // selected tab then restyles the two end views.
                childAt.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionright));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only the first tab reloads on reselect, and setTab depends on this for its
                // initial load because tab 0 is already selected when the listener is attached.
                // Reselecting the nearby or history tab does nothing.
                if(tab.getPosition() == 0){
                    tabsSelect = 0;
                    listener.onTabSelected(tab, tab.getTag().toString());
                }
            }
        });
    }

    private void setToolbar(View view) {
        SearchView searchView = view.findViewById(R.id.searchView);
        // The SearchView's inner text field is looked up by the framework id search_src_text so
        // that it can be given the app font.
        TextView searchEditText = (TextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchEditText.setTypeface(ResourcesCompat.getFont(getActivity(),R.font.kanit_light));
        text_toolbar = view.findViewById(R.id.text_toolbar);

        // The title follows pf_title here, and onResume applies it again.
        if (pf_title.equals("customer")){
            text_toolbar.setText(R.string.title_customer_detail);
        }else {
            text_toolbar.setText(R.string.title_address_detail);
        }

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(v ->
                getFragmentManager().popBackStack()
        );
        // The back button is wired to pop the back stack but stays hidden.
        back.setVisibility(View.GONE);

        // This fragment is both the query listener and the close listener, and typing filters the
        // list through onQueryTextChange.
        searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) this);
        searchView.setOnCloseListener((SearchView.OnCloseListener) this);
        // Focus is cleared so the search field does not start focused when the screen opens.
        searchView.setFocusable(false);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Reloads every customer of groupID from the server. The four-argument body carries no
     * position or radius. It then shows the result or the empty state.
     */
    final void callApiCustomerAllBeacon(Activity activity) {
        Dialog dialog = Utils.dialogLoading(activity);
        try {
            // cusData is emptied first, so a search typed during the request filters an empty
            // list.
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, groupID, token);
            ArrayList<CustomerNearByBody> customerNearList = new ArrayList<>();
            customerNearList.add(customerNearByBody);
            CustomerPresenter customerPresenter = new CustomerPresenter();
            customerPresenter.getCustomerAllbeacon(activity, customerNearList, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    // The AsyncTask's background step only copies the first response's data into
                    // cusData. The adapter and empty state are updated on the main thread in
                    // onPostExecute.
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            dialog.dismiss();

                            if (cusData.size() > 0) {
                                adapterCustomerNear = new AdapterCustomerNear(cusData);
                                recyclerView.setAdapter(adapterCustomerNear);
                                setLoad(false);
                            } else {
                                recyclerView.setAdapter(null);
                                setLoad(true);
                            }
                        }
                    }.execute();
                }

                // Error and fail both clear the list, show the empty state and close the dialog.
                @Override
                public void onError(String error) {
                    setLoad(true);
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                }

                @Override
                public void onFail(String fail) {
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                    setLoad(true);
                }
            });
        } catch (Exception e) {
            // A throw while building the request closes the dialog and clears the list without
            // showing the empty-state view.
            dialog.dismiss();
            recyclerView.setAdapter(null);
        }

    }


    /**
     * Same flow as callApiCustomerAllBeacon, using the presenter's getCustomerAll request.
     */
    private void callApiCustomerAll(Activity activity) {
        Dialog dialog = Utils.dialogLoading(activity);
        try {
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, groupID, token);
            ArrayList<CustomerNearByBody> customerNearList = new ArrayList<>();
            customerNearList.add(customerNearByBody);
            CustomerPresenter customerPresenter = new CustomerPresenter();
            customerPresenter.getCustomerAll(activity, customerNearList, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            dialog.dismiss();

                            if (cusData.size() > 0) {
                                adapterCustomerNear = new AdapterCustomerNear(cusData);
                                recyclerView.setAdapter(adapterCustomerNear);
                                setLoad(false);
                            } else {
                                recyclerView.setAdapter(null);
                                setLoad(true);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onError(String error) {
                    setLoad(true);
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                }

                @Override
                public void onFail(String fail) {
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                    setLoad(true);
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            recyclerView.setAdapter(null);
        }

    }

    /**
     * true shows the empty-state layout and false hides it. Callers set or clear the adapter to
     * match.
     */
    private void setLoad(Boolean check) {
        if (check) {
            layout_load.setVisibility(View.VISIBLE);
        }else {
            layout_load.setVisibility(View.GONE);
        }
    }


    /**
     * Nearby request built with the seven-argument body: position, radius as a string, and group.
     * Otherwise it follows the same show, filter and fail handling as the all-customers loads.
     */
    private void callApiCustomerNearBy(Activity activity) {
        Dialog dialog = Utils.dialogLoading(activity);
        try {
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, latCus, lonCus, String.valueOf(distanceKm), groupID, token);
            ArrayList<CustomerNearByBody> customerNearList = new ArrayList<>();
            customerNearList.add(customerNearByBody);
            Log.d(TAG, "callApiCustomerNearBy");
            CustomerPresenter customerPresenter = new CustomerPresenter();
            customerPresenter.getCustomerNear(activity, customerNearList, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            dialog.dismiss();
                            // distanceKm is read when the result arrives, so the label shows the
                            // radius current at that moment.
                            tv_distance.setText(distanceKm + " " + getActivity().getString(R.string.km_dot));
                            if (cusData.size() > 0) {
                                adapterCustomerNear = new AdapterCustomerNear(cusData);
                                recyclerView.setAdapter(adapterCustomerNear);
                                setLoad(false);
                            } else {
                                recyclerView.setAdapter(null);
                                setLoad(true);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onError(String error) {
                    setLoad(true);
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                }

                @Override
                public void onFail(String fail) {
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                    setLoad(true);
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Nearby beacon request that checkInternetGps and getDeviceLocation use. It has the same body
     * and handling as callApiCustomerNearBy but reports through the customerNearbyBeacon listener.
     */
    private void callApiCustomerNearByBeacon(Activity activity) {
        Dialog dialog = Utils.dialogLoading(activity);
        try {
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, latCus, lonCus, String.valueOf(distanceKm), groupID, token);
            ArrayList<CustomerNearByBody> customerNearList = new ArrayList<>();
            customerNearList.add(customerNearByBody);
            Log.d(TAG, "callApiCustomerNearBy");
            CustomerPresenter customerPresenter = new CustomerPresenter();
            customerPresenter.getCustomerNearBeacon(activity, customerNearList, new ListenerResponse.customerNearbyBeacon() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            dialog.dismiss();
                            tv_distance.setText(distanceKm + " " + getActivity().getString(R.string.km_dot));
                            if (cusData.size() > 0) {
                                adapterCustomerNear = new AdapterCustomerNear(cusData);
                                recyclerView.setAdapter(adapterCustomerNear);
                                setLoad(false);
                            } else {
                                recyclerView.setAdapter(null);
                                setLoad(true);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onError(String error) {
                    setLoad(true);
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                }

                @Override
                public void onFail(String fail) {
                    dialog.dismiss();
                    recyclerView.setAdapter(null);
                    setLoad(true);
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Checks before a nearby search: GPS on, then a network, then a position. The settings prompts
     * match the add button's.
     */
    private void checkInternetGps() {
        if (Utils.isGPS(getActivity())) {
            if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                LatLng latLng = Utils.getLatLng(getActivity());
                // A null position ends the search with no message.
                if (latLng != null) {
                    latCus = String.valueOf(latLng.latitude);
                    lonCus = String.valueOf(latLng.longitude);
                    // A latitude that prints as "0.0" is treated as no fix, and the fused provider
                    // is asked instead. Example: (0.0, 20.0) goes to getDeviceLocation, while
                    // (10.0, 20.0) goes straight to callApiCustomerNearByBeacon.
                    if (latCus.equals("0.0")) {
                        getDeviceLocation();
                    } else {
                        callApiCustomerNearByBeacon(getActivity());
                    }
                }
            } else {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                else builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setIcon(R.drawable.alert);
                builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } else {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setCancelable(true);
            builder.setIcon(R.drawable.my_location);
            builder.setTitle(getResources().getString(R.string.location_l));
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            });
            builder.show();
        }
    }


    @Override
    public boolean onQueryTextChange(String s) {

        Log.d(TAG, "onQueryTextChange: " + s);
        // Any exception, such as no adapter yet or a null name, is swallowed, and the list stays
        // as it was.
        try {
            // The list tabs filter cusData and the history tab filters visitHistoryList, each by
            // case-insensitive substring of CUSTOMERNAME. Example: "ban" keeps "Bangkok Store" and
            // "Urban Mart". An empty query restores the whole list.
            if (isAll || isNear) {
                ArrayList<CustomerNearByResponse.Datum> filterlist = new ArrayList<>();
                filterlist.clear();
                for (CustomerNearByResponse.Datum temp : cusData) {
                    if (temp.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        filterlist.add(temp);
                    }
                }
                // filterList swaps the adapter's list and notifies it. Setting the adapter again
                // rebinds the rows from the top.
                adapterCustomerNear.filterList(filterlist);
                recyclerView.setAdapter(adapterCustomerNear);
            } else if (isVisit) {
                ArrayList<GetVisitHistoryNodeResponse.Data> filterlist = new ArrayList<>();
                filterlist.clear();
                for (GetVisitHistoryNodeResponse.Data temp : visitHistoryList) {
                    if (temp.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        filterlist.add(temp);
                    }
                }
                adapterVisitHistory.filterList(filterlist);
                recyclerView.setAdapter(adapterVisitHistory);
            }
        } catch (Exception e) {
        }

        // false leaves the SearchView's default text handling in place.
        return false;
    }

    @Override
    public boolean onClose() {
        // false lets the SearchView close as it normally does.
        return false;
    }

    /**
     * Copy flow: upload the new customer, then add an address for it through addAddressData. The
     * loading dialog is handed on and dismissed by addAddressData or uploadAddress.
     */
    private void uploadCustomer(ArrayList<AddCustomer> addCustomerNew, CustomerNearByResponse.Datum datum) {
        try {
            Dialog dialog = Utils.dialogLoading(getContext());
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.uploadCustomerNew(getActivity(), addCustomerNew, new ListenerResponse.uploadCustomerNew() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @SuppressLint("StaticFieldLeak")
                @Override
                public void onResponse(ArrayList<UploadCustomerNodeNewResponse> response) {
                    // Success needs status "200" and message "Success". Any other reply goes
                    // through onFail with the server message, which closes the dialog and shows
                    // that message.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        // An empty data list is reported as "Data is Empty" and stops the copy
                        // before any address is sent.
                        if (response.get(0).data.size() > 0) {

                            // The background step does nothing, and onPostExecute passes the new
                            // customer's first data row to addAddressData on the main thread. The
                            // loading dialog stays open and is handed on.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();

                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    addAddressData(getActivity(), dialog, response.get(0).data.get(0), datum);
                                }
                            }.execute();
                        } else {
                            dialog.dismiss();
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.notification)
                                    .setMessage("Data is Empty")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", (di, i) -> di.dismiss()).show();
                        }
                    } else {
                        onFail(response.get(0).massage);
                    }
                }

                @Override
                public void onFail(String fail) {
                    Log.d("TAG", "connectLogIn onFail: " + fail);
                    dialog.dismiss();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.notification)
                            .setMessage(fail)
                            .setCancelable(false)
                            .setPositiveButton("ok", (di, i) -> di.dismiss()).show();
                }

                @Override
                public void onError(String error) {
                    dialog.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + error);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.notification)
                            .setMessage(error)
                            .setCancelable(false)
                            .setPositiveButton("ok", (di, i) -> di.dismiss()).show();
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Row adapter for the all and nearby lists. Each row has a SwipeRevealLayout plus edit, delete
     * and copy controls.
     */
    private class AdapterCustomerNear extends RecyclerView.Adapter<AdapterCustomerNear.ViewHolder> {
        private List<CustomerNearByResponse.Datum> customer;
        /**
         * Position of the last tapped row, or -1 before any tap.
         */
        private int lastPosition = -1;
        /**
         * Keeps each bound row's swipe state under its CUSTOMER_CODE, so a recycled view does not
         * show another row's open state.
         */
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();

        AdapterCustomerNear(List<CustomerNearByResponse.Datum> customer) {
            this.customer = customer;
        }

        /**
         * Replaces the shown list with the given one and redraws. The fragment keeps the full list
         * in cusData for later filters.
         */
        public void filterList(ArrayList<CustomerNearByResponse.Datum> filterlist) {
            customer = filterlist;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AdapterCustomerNear.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View iteamView = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_swip, parent, false);
            return new AdapterCustomerNear.ViewHolder(iteamView);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

            // Most reads use getAdapterPosition(), the holder's current place in the list.
            holder.tvCustomerName.setText(customer.get(holder.getAdapterPosition()).CUSTOMERNAME);
            try {
                // A null ADD_NUMBER shows as empty text, and the value is trimmed.
                String tv = customer.get(holder.getAdapterPosition()).ADD_NUMBER != null ? customer.get(holder.getAdapterPosition()).ADD_NUMBER : "";
                tv = tv.trim();
                holder.tvCustomerAddress.setText(tv);
            } catch (Exception e) {
                holder.tvCustomerAddress.setText("-");
            }
            holder.tvSubCustomerName.setVisibility(View.GONE);
            // Beacon info shows only for a non-blank Beacon_id. Auto_checkin 1 picks the open icon
            // and any other value the closed one.
            if (customer.get(holder.getAdapterPosition()).Beacon_id!=null&&!customer.get(holder.getAdapterPosition()).Beacon_id.trim().equals("")) {
                holder.layoutAutobeaconimg.setVisibility(View.VISIBLE);
                holder.tvAUtobeacon.setText(customer.get(holder.getAdapterPosition()).Beacon_id);
                if (customer.get(holder.getAdapterPosition()).Auto_checkin==1) {
                    holder.autobeaconImg.setImageResource(R.drawable.openbeacongreen);
                }else {
                    holder.autobeaconImg.setImageResource(R.drawable.closebeacon);
                }
            }else {
                holder.layoutAutobeaconimg.setVisibility(View.GONE);
            }
            holder.layoutSwip.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }

                @Override
                public void onOpened(SwipeRevealLayout view) {
                    holder.imgswip.setImageResource(R.drawable.ic_right_swip);

                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                    holder.imgswip.setImageResource(R.drawable.ic_left_swip);

                }
            });


            // A row is editable when its sales user equals the signed-in username, ignoring case,
            // or when Utils.isManagerAdmin returns true.
            boolean canEdit = user.getUsername().toLowerCase().equals(customer.get(i).sales.toLowerCase()) || Utils.isManagerAdmin(getContext());

            Log.e("canEdit", canEdit + "  customer_rank : " + customer.get(holder.getAdapterPosition()).customer_rank);
            // Rows with rank "1" are grey, cannot be dragged, hide edit and delete, and open the
            // promotion screen when tapped.
            if (customer.get(holder.getAdapterPosition()).customer_rank.equals("1")) {
                holder.itemView.setBackgroundColor(Color.parseColor("#E5E4E2"));
                holder.imgswip.setVisibility(View.GONE);
                holder.layoutSwip.setLockDrag(true);

                holder.ivEdit.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                // Other rows show edit and delete, but only editable rows can be dragged. Only
                // editable rows are bound to binderHelper, which also keeps at most one row open
                // at a time.
                if (canEdit) {
                    holder.imgswip.setVisibility(View.VISIBLE);
                    holder.layoutSwip.setLockDrag(false);

                    binderHelper.bind(holder.layoutSwip, customer.get(holder.getAdapterPosition()).CUSTOMER_CODE);
                    binderHelper.setOpenOnlyOne(true);
                } else {
                    holder.imgswip.setVisibility(View.GONE);
                    holder.layoutSwip.setLockDrag(true);
                }
            }

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    ArrayList<CustomerNearByResponse.Datum> customer_array = new ArrayList<>();
                    customer_array.add(customer.get(holder.getAdapterPosition()));


                    int pos = holder.getAdapterPosition();
                    StringBuilder locationDetail = new StringBuilder();
                    // Joins the address parts with single spaces in the fixed order number, soi,
                    // road, tambol, amphur, province, postcode. StringBuilder turns a null part
                    // into the text null.
                    locationDetail.append(customer.get(pos).ADD_NUMBER).append(" ").append(customer.get(pos).SOI).append(" ").append(customer.get(pos).ROAD).append(" ").append(customer.get(pos).TAMBOL).append(" ").append(customer.get(pos).AMPHUR).append(" ").append(customer.get(pos).PROVINCE).append(" ").append(customer.get(pos).POSTCODE);

                    EditCustomerAddressNew addAddressFragment = (EditCustomerAddressNew) getActivity().getSupportFragmentManager().findFragmentById(R.layout.fragment_add_customer_address_new_v1);
                    // The fragment's own arguments bundle receives these keys and is handed to the
                    // edit screen, so the keys also remain in this fragment's arguments.
                    Bundle categoryBundle = getArguments();
                    categoryBundle.putParcelableArrayList("CUSTOMER_ARRAY2", customer_array);
                    categoryBundle.putString("BEACON_ID",customer.get(pos).Beacon_id);
                    categoryBundle.putInt("Auto_checkin",customer.get(pos).Auto_checkin);
                    categoryBundle.putString("GROUP_ID", groupID);
                    categoryBundle.putBoolean("IS_NEAR", isNear);
                    categoryBundle.putString("My_username", user.getUsername());
                    categoryBundle.putString("CUS_CODE",customer.get(pos).CUSTOMER_CODE);
                    categoryBundle.putInt("ACCESS_TYPE",customer.get(pos).access_type);
                    categoryBundle.putString("locationDetail", locationDetail.toString());
                    // Both branches replace main_content with tag ADD_ADDRESS and add the change
                    // to the back stack. Only a new instance receives the bundle.
                    if (addAddressFragment == null) {
                        addAddressFragment = new EditCustomerAddressNew();
                        addAddressFragment.setArguments(categoryBundle);
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, addAddressFragment, "ADD_ADDRESS")
                                .addToBackStack(null)
                                .commit();
                    } else {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, addAddressFragment, "ADD_ADDRESS")
                                .addToBackStack(null)
                                .commit();
                    }
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    // Delete asks for confirmation first. On confirm, the row's CUSTOMER_CODE and
                    // current position go to deletCustomer.
                    dialogDelCus(getContext(), holder.getAdapterPosition(), holder, new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            deletCustomer(customer.get(holder.getAdapterPosition()).CUSTOMER_CODE, holder.getAdapterPosition());
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    }).show();
                }
            });

            holder.ivcopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogCopyCus(getContext(), holder.getAdapterPosition(), holder, new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            // tempCalID is a temporary id made of "CS", the username and
                            // Utils.getDateTime3(). dateNow is the creation time sent with it.
                            String dateNow = Utils.getDateTime();
                            String tempCalID = "CS" + user.getUsername() + Utils.getDateTime3();
                            // The copied name gets " (Copy)" and fills both name fields; the
                            // user's name goes as username, from which the server takes the group.
                            // The other contact and access fields come unchanged from the source row.
                            AddCustomer customer_add = new AddCustomer(tempCalID, user.getUsername(), dateNow
                                    , customer.get(holder.getAdapterPosition()).CUSTOMERNAME+" (Copy)"
                                    , customer.get(holder.getAdapterPosition()).EMAIL
                                    , customer.get(holder.getAdapterPosition()).FAX_NBR
                                    , customer.get(holder.getAdapterPosition()).CUSTOMERNAME+" (Copy)"
                                    , customer.get(holder.getAdapterPosition()).MOBILE
                                    , customer.get(holder.getAdapterPosition()).PHONE_NBR
                                    , license, user.getUsername()
                                    , Integer.toString(customer.get(holder.getAdapterPosition()).access_type)
                                    , customer.get(holder.getAdapterPosition()).access_user
                                    ,token);

                            ArrayList<AddCustomer> addCustomerNew = new ArrayList<>();
                            addCustomerNew.add(customer_add);
                            // The source row goes along so that addAddressData can copy its
                            // address to the new customer.
                            uploadCustomer(addCustomerNew, customer.get(holder.getAdapterPosition()));
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    }).show();
                }
            });


            holder.layoutCus.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {

                    // Records the tap and rebinds every row before acting on it.
                    lastPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    Log.d("TAG", "onClick:: " + Utils.getGson().toJson(customer.get(lastPosition)));
                    // Exceptions here, such as a null customer_rank, are swallowed, and the tap
                    // then does nothing.
                    try {
                        if (customer.get(lastPosition).customer_rank.equals("1")) {
                            openNoti_promotion();
                        } else {
                            ArrayList<CustomerNearByResponse.Datum> customer_array = new ArrayList<>();
                            customer_array.add(customer.get(lastPosition));
                            // A normal row opens the detail screen with a one-row array.
                            gotoCustomerDetailArray(customer, lastPosition, customer_array);
                        }


                    } catch (Exception e) {
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return customer.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private SwipeRevealLayout layoutSwip;
            private RoundedImageView roundedImageView;
            private TextView tvCustomerName;
            private TextView tvAUtobeacon;
            private ImageView autobeaconImg;
            private LinearLayout layoutAutobeaconimg;
            private TextView tvCustomerAddress;
            private ImageView imgswip;
            private ImageView ivEdit;
            private ImageView ivDelete;
            private ProgressBar progressBar;
            private LinearLayout layoutCus;
            private TextView tvSubCustomerName;
            private LinearLayout layoutswipcus;
            private LinearLayout layoutcusin;
            private ImageView imagearrow;
            private LinearLayout layoutarrow;
            private ImageView ivcopy;


            ViewHolder(@NonNull View itemView) {
                super(itemView);
                layoutSwip = (SwipeRevealLayout) itemView.findViewById(R.id.layoutSwip);
                roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView2);
                tvCustomerName = (TextView) itemView.findViewById(R.id.tvCustomerName);
                tvAUtobeacon = (TextView) itemView.findViewById(R.id.tvAutobeacon);
                autobeaconImg = (ImageView) itemView.findViewById(R.id.Autobeaconimg);
                layoutAutobeaconimg = (LinearLayout) itemView.findViewById(R.id.layoutAutobeaconimg);
                tvCustomerAddress = (TextView) itemView.findViewById(R.id.tvCustomerAddress);
                imgswip = (ImageView) itemView.findViewById(R.id.imageView12);
                ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
                ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar6);
                layoutCus = (LinearLayout) itemView.findViewById(R.id.layout_cus);
                tvSubCustomerName = (TextView) itemView.findViewById(R.id.tvSubCustomerName);
                layoutswipcus = (LinearLayout) itemView.findViewById(R.id.layoutswipcus);
                layoutcusin = (LinearLayout) itemView.findViewById(R.id.layoutcusin);
                imagearrow = (ImageView) itemView.findViewById(R.id.imageView12);
                layoutarrow = (LinearLayout) itemView.findViewById(R.id.linearLayoutarrow);
                ivcopy = (ImageView) itemView.findViewById(R.id.ivcopy);
            }
        }

        private void deletCustomer(String CUSTOMER_CODE, int pos){
            DeleteCustomerBody deleteBody = new DeleteCustomerBody(CUSTOMER_CODE,license,user.getUsername(),"1");
            // subscribeOn puts the request on the io scheduler wherever it appears in the chain,
            // and observeOn delivers the result on the main thread.
            RetrofitAdapter.getInstance()
                    .create(APIInterfaceNode.class)
                    .deleteCustomerByID(deleteBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<DeleteCustomerResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<DeleteCustomerResponse> deleteCustomerResponses) {
                            // Any reply counts as done and shows the success dialog. The row
                            // leaves the list only when the user presses OK there, and the
                            // position removed is the one captured when delete was tapped.
                            successDialog(getActivity(), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                    customer.remove(pos);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            }).show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows the error as a toast and keeps the row.
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Confirmation dialog for a copy. OK calls listener.ok, undo calls listener.cancel, and
         * each closes the dialog afterwards.
         */
        private Dialog dialogCopyCus(Context context , int pos, AdapterCustomerNear.ViewHolder holder, final ListenerResponse.DialogListener listener) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_copy_customer);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);

            FrameLayout frClose = (FrameLayout) dialog.findViewById(R.id.frClose);
            frClose.setVisibility(View.INVISIBLE);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
            LinearLayout layoutOk = (LinearLayout) dialog.findViewById(R.id.layoutOk);
            LinearLayout layoutUndo = (LinearLayout) dialog.findViewById(R.id.layoutUndo);
            TextView tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
            TextView tvTitleDialog = (TextView) dialog.findViewById(R.id.tvTitleDialog);

            // Address mode swaps in the address wording, while customers keep the layout's own
            // texts.
            if (!pf_title.equals("customer")){
                tvWarning.setText(R.string.do_you_want_copy_address);
                tvTitleDialog.setText(R.string.confirm_copy_address);
            }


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

        /**
         * Delete confirmation built the same way as the copy dialog, but on the delete layout with
         * the delete warning text.
         */
        private Dialog dialogDelCus(Context context , int pos, AdapterCustomerNear.ViewHolder holder, final ListenerResponse.DialogListener listener) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_delete_group_user);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);

            FrameLayout frClose = (FrameLayout) dialog.findViewById(R.id.frClose);
            frClose.setVisibility(View.INVISIBLE);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
            LinearLayout layoutOk = (LinearLayout) dialog.findViewById(R.id.layoutOk);
            LinearLayout layoutUndo = (LinearLayout) dialog.findViewById(R.id.layoutUndo);
            TextView tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
            tvWarning.setText(R.string.customer_delete_title_txt);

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

        /**
         * Non-cancelable notice after a delete. Its OK runs listener.ok, which removes the row.
         */
        private Dialog successDialog(Context context, final ListenerResponse.DialogListener listener) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_add_group_user);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);

            LinearLayout layoutAddData;
            TextView tvWarning, tvTitleDialog, tvOk;
            FrameLayout frClose;

            layoutAddData = (LinearLayout) dialog.findViewById(R.id.layoutAddData);
            tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
            tvTitleDialog = (TextView) dialog.findViewById(R.id.tvTitleDialog);
            tvOk = (TextView) dialog.findViewById(R.id.tvOk);
            tvTitleDialog.setText(getString(R.string.notification));
            tvWarning.setText(getString(R.string.customer_delete_alert_txt));
            frClose = (FrameLayout) dialog.findViewById(R.id.frClose);
            frClose.setVisibility(View.INVISIBLE);
            tvOk.setText(R.string.ok);
            // The add-data part of the shared layout is hidden so that only the message and OK
            // show.
            layoutAddData.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);
            LinearLayout layoutOk = (LinearLayout) dialog.findViewById(R.id.layoutOk);
            layoutOk.setBackground(getActivity().getDrawable(R.drawable.bg_blue_squre_web));

            layoutOk.setOnClickListener(v -> {
                listener.ok(dialog);
                dialog.dismiss();

            });
            frClose.setOnClickListener(v -> {
                listener.ok(dialog);
                dialog.dismiss();

            });
            return dialog;
        }

    }

    /**
     * Second step of the copy. It adds the source row's address to the new customer, or finishes
     * at once when the source has no address id.
     */
    private void addAddressData(FragmentActivity activity,Dialog dialog, UploadCustomerNodeNewResponse.Data data, CustomerNearByResponse.Datum datum) {
        String dateNow = Utils.getDateTime();
        // Temporary address id made of "AD", the username and Utils.getDateTime3().
        String tempAddID = "AD" + user.getUsername() + Utils.getDateTime3();
        String cusAddID = datum.CUSTOMER_ADDRESS_ID;
        // Only a source with a non-empty CUSTOMER_ADDRESS_ID gets an address copy. The copy
        // carries the new CUSTOMER_CODE with the source's ADD_NUMBER, position and AreaSize, most
        // other text fields are sent empty, and uploadAddress then takes over the dialog.
        if(cusAddID != null) {
            if (!cusAddID.equals("")) {
                AddAddress address = new AddAddress(tempAddID, data.CUSTOMER_CODE, datum.ADD_NUMBER,
                        "1", "", "", "", ""
                        , "", "", "", "", "", ""
                        , dateNow, user.getUsername(), "", datum.latitude, datum.longitude
                        , user.getUsername(), license, datum.AreaSize, token, "",0);

                uploadAddress(activity,address,dialog);
                return;
            }
        }
        // Without an address the copy is already complete. The alert reports success, then OK goes
        // back and opens a fresh nearby screen.
        dialog.dismiss();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification)
                .setMessage(R.string.success)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (di, i) -> {
                    di.dismiss();
                    // Pops the back stack, then opens a new nearby screen through
                    // gotoCustomerNear.
                    supportFragmentManager.popBackStack();
                    gotoCustomerNear();
                }).show();
    }

    /**
     * Uploads one address. Each callback, and the catch, closes the dialog handed in from
     * uploadCustomer.
     */
    private void uploadAddress(Activity activity, AddAddress address,Dialog dialog) {
        try {
            ArrayList<AddAddress> addAddress = new ArrayList<>();
            addAddress.add(address);

            Log.d("TAG", "uploadAddressNew");
            CustomerPresenterNew customerPresenter = new CustomerPresenterNew();
            customerPresenter.uploadAddressNew(activity, addAddress, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadAddressNodeNewResponse> response) {
                    Log.d("TAG", "uploadAddressNew:response  " + Utils.getGson().toJson(response));

                    dialog.dismiss();
                    // Only "200" with "Success" leads to the success alert and navigation. Any
                    // other reply just closes the dialog.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(R.string.success)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, (di, i) -> {
                                    di.dismiss();
                                    supportFragmentManager.popBackStack();
                                    gotoCustomerNear();
                                }).show();
                    }
                }

                @Override
                public void onFail(String fail) {
                    Log.d("TAG", "uploadAddressNew onFail: " + fail);
                    dialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(fail)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, (di, i) -> {
                                di.dismiss();
                            }).show();
                }

                @Override
                public void onError(String error) {
                    dialog.dismiss();
                    Log.d("TAG", "uploadAddressNew onError: " + error);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, (di, i) -> {
                                di.dismiss();
                            }).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Log.d("TAG", "uploadAddress connectLogIn: catch2 " + e);
        }
    }

    /**
     * Opens the list again with the current position as the nearby search origin. It runs the same
     * GPS, network and position checks as the search.
     */
    private void gotoCustomerNear() {
        if (Utils.isGPS(getActivity())) {
            if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                LatLng latLng = Utils.getLatLng(getActivity());
                if (latLng != null) {
                    String findLocationLat = String.valueOf(latLng.latitude);
                    String findLocationLng = String.valueOf(latLng.longitude);
                    // setView reads these two keys into latCus and lonCus.
                    Bundle bundle = new Bundle();
                    bundle.putString("SEARCH_CUS_NEAR_LAT", findLocationLat);
                    bundle.putString("SEARCH_CUS_NEAR_LON", findLocationLng);
                    Log.d("TAG", "onClick: findLocation " + findLocationLat + "  " + findLocationLng);

                    CustomerFragment customerNear = (CustomerFragment) supportFragmentManager
                            .findFragmentById(R.id.fragment_customer);

                    // A new instance receives the bundle, while an existing one found by id is
                    // shown again without it. Either way it replaces main_content with tag
                    // CUSTOMER_NEAR on the back stack.
                    if (customerNear == null) {
                        customerNear = new CustomerFragment();
                        customerNear.setArguments(bundle);
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, customerNear, "CUSTOMER_NEAR")
                                .addToBackStack(null)
                                .commit();
                    } else {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, customerNear, "CUSTOMER_NEAR")
                                .addToBackStack(null)
                                .commit();
                    }
                }
            } else {
                // No network here shows the same Wi-Fi settings prompt as checkInternetGps.
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                else builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setIcon(R.drawable.alert);
                builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } else {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setCancelable(true);
            builder.setIcon(R.drawable.my_location);
            builder.setTitle(getResources().getString(R.string.location_l));
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Opens the detail screen for one row, passing CUSTOMER_ARRAY2, GROUP_ID and IS_NEAR.
     */
    private void gotoCustomerDetailArray(List<CustomerNearByResponse.Datum> customer, int pos, ArrayList<CustomerNearByResponse.Datum> customerArray) {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CUSTOMER_ARRAY2", customerArray);
        bundle.putString("GROUP_ID", groupID);
        bundle.putBoolean("IS_NEAR", isNear);

        CustomerDetailFragment customerDetailFragment = (CustomerDetailFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_customer_detail);
        // Only a new instance receives the bundle. Both branches replace main_content with tag
        // CUSTOMER_DETAIL_NEW on the back stack.
        if (customerDetailFragment == null) {
            customerDetailFragment = new CustomerDetailFragment();
            customerDetailFragment.setArguments(bundle);
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, customerDetailFragment, "CUSTOMER_DETAIL_NEW")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, customerDetailFragment, "CUSTOMER_DETAIL_NEW")
                    .addToBackStack(null)
                    .commit();
        }
    }


    /**
     * Needs fine or coarse location permission. Without either it does nothing and asks for
     * nothing. A successful task with no last location shows the same short message as a failure.
     */
    private void getDeviceLocation() {
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation is asynchronous, and the result arrives later in onComplete on the
            // main thread.
            mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        Location mLastLocation = task.getResult();
                        try {
                            LatLng getLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                            latCus = String.valueOf(getLatLng.latitude);
                            lonCus = String.valueOf(getLatLng.longitude);

                            // Fills the group from the user's department if it is still empty,
                            // then runs the nearby beacon query from the new position.
                            if (groupName.equals("") || groupID.equals("")) {
                                groupName = user.getDep_name();
                                groupID = user.getDep_id();
                            }
                            callApiCustomerNearByBeacon(getActivity());
                        } catch (Exception e) {
                        }
                    } else {
                        Log.d("TAG", "onComplete: current location is null");
                        Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Hides the activity toolbar and marks the customer item in the navigation bar while this
        // screen is in front. onStop shows the toolbar again.
        super.onResume();
        ((MainActivity)getActivity()).getToolbar().setVisibility(View.GONE);
        ((MainActivity)getActivity()).updateNavigationBarState(R.id.navigation_customer);
        // Re-applies the tab texts, the tags and the title for the current pf_title. getTabAt(2)
        // relies on the three tabs that setTab adds.
        if (pf_title.equals("customer")){
            menutabcus.getTabAt(0).setText(R.string.all_cus).setTag("customer_list");
            menutabcus.getTabAt(1).setText(R.string.near_by_cus).setTag("customer_near_list");
            menutabcus.getTabAt(2).setText(R.string.visitting_cus).setTag("visit_history");
        } else {
            menutabcus.getTabAt(0).setText(R.string.all_address).setTag("customer_list");
            menutabcus.getTabAt(1).setText(R.string.near_by_address).setTag("customer_near_list");
            menutabcus.getTabAt(2).setText(R.string.visitting_cus).setTag("visit_history");
        }

        if (pf_title.equals("customer")){
            text_toolbar.setText(R.string.title_customer_detail);
        } else {
            text_toolbar.setText(R.string.title_address_detail);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing drops the saved tab position, so the next rebuilt view's setTab selects the tab
        // from tabsSelect.
        if(bundle!=null)
        bundle.clear();
        ((MainActivity)getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The poll is removed before super, so no tick runs against a destroyed view.
        handlerBT.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Rows for the history tab. Tapping a row opens that visit's activity screen.
     */
    private class AdapterVisitHistory extends RecyclerView.Adapter<AdapterVisitHistory.ViewHolder> {
        private ArrayList<GetVisitHistoryNodeResponse.Data> visitList;
        private int lastPosition = -1;


        /**
         * Replaces the shown list and redraws, while the fragment keeps the full list in
         * visitHistoryList.
         */
        public void filterList(ArrayList<GetVisitHistoryNodeResponse.Data> filterlist) {
            visitList = filterlist;
            notifyDataSetChanged();
        }

        AdapterVisitHistory(ArrayList<GetVisitHistoryNodeResponse.Data> visitList) {
            this.visitList = visitList;
        }

        @NonNull
        @Override
        public AdapterVisitHistory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View iteamView = LayoutInflater.from(getActivity()).inflate(R.layout.item_visit_history, parent, false);
            return new AdapterVisitHistory.ViewHolder(iteamView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {


            // Binding reads the list at the given index i.
            holder.tvName.setText(visitList.get(i).CUSTOMERNAME);
            holder.tvTimeStart.setText("");

            // The start time is converted from yyyy-MM-dd HH:mm to dd/MM/yy HH:mm by
            // Utils.formateDateFromstring, and the THAI language setting adds a fixed suffix. The
            // end time is shown as received.
            if (visitList.get(i).datetime != null) {
                String date_start = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", visitList.get(i).datetime);
                String language = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
                if (language.equals("THAI")) {
                    String new_date_start = date_start + " \u0e19.";
                    holder.tvTimeStart.setText(new_date_start);
                } else {
                    holder.tvTimeStart.setText(date_start);
                }
            }
            if (visitList.get(i).datetime_end != null) {
                holder.tvTimeEnd.setText(visitList.get(i).datetime_end);
            }

            holder.tvstatus_plan.setText(visitList.get(i).status);

            // Address parts are joined with single spaces, and a null part prints as null.
            holder.tvcustomer_address.setText(visitList.get(i).ADD_NUMBER + " " +
                    visitList.get(i).SOI + " " +
                    visitList.get(i).ROAD + " " +
                    visitList.get(i).TAMBOL + " " +
                    visitList.get(i).AMPHUR + " " +
                    visitList.get(i).PROVINCE + " " +
                    visitList.get(i).POSTCODE);
        }

        @Override
        public int getItemCount() {
            return visitList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvTimeStart, tvTimeEnd, tvstatus_plan, tvcustomer_address;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
                tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
                tvstatus_plan = itemView.findViewById(R.id.status_plan);
                tvcustomer_address = itemView.findViewById(R.id.customer_address);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, so the bundle describes the row shown
                        // now.
                        int pos = getAdapterPosition();
                        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                        lastPosition = pos;

                        notifyDataSetChanged();
                        // The activity screen receives the visit's customer name, code, address
                        // id, plan line id and check-in date.
                        Bundle bundle = new Bundle();
                        bundle.putString("cus_name", visitList.get(pos).CUSTOMERNAME);
                        bundle.putString("cus_code", visitList.get(pos).CUSTOMER_CODE);
                        bundle.putString("cus_add_code", visitList.get(pos).CUSTOMER_ADDRESS_ID);
                        bundle.putString("cus_visit_code", visitList.get(pos).visit_plan_line_id);
                        bundle.putString("cus_visit_date_in", visitList.get(pos).visit_date_in);

                        ActivityFragment activityFragment = (ActivityFragment) getActivity()
                                .getSupportFragmentManager()
                                .findFragmentById(R.id.fragment_activity);
                        // Only a new instance receives the bundle. Both branches replace
                        // main_content with tag CUSTOMER_ACTIVITY on the back stack.
                        if (activityFragment == null) {
                            activityFragment = new ActivityFragment();
                            activityFragment.setArguments(bundle);
                            supportFragmentManager.beginTransaction()
                                    .replace(R.id.main_content, activityFragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            supportFragmentManager.beginTransaction()
                                    .replace(R.id.main_content, activityFragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        }

                    }
                });
            }
        }
    }

    /**
     * Shows the promotion screen over drawer_layout rather than main_content, with EDIT_USER false
     * and tag ADD_USER. Only a new instance receives the bundle.
     */
    final void openNoti_promotion() {
        NotiPromotionFragment noti_promotion = (NotiPromotionFragment) supportFragmentManager.findFragmentById(R.id.fragment_noti_promotions);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EDIT_USER", false);
        if (noti_promotion == null) {
            noti_promotion = new NotiPromotionFragment();
            noti_promotion.setArguments(bundle);
            supportFragmentManager.beginTransaction()
                    .replace(R.id.drawer_layout, noti_promotion, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.drawer_layout, noti_promotion, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        }
    }

}
