/*
 * Builds the More tab of MainActivity: a menu whose rows open other fragments in main_content,
 * start activities, show settings dialogs or run logout, all routed by view id through onClick.
 * onCreateView binds views and the host toolbar. onResume refreshes locale, user data and the API
 * client, then re-runs a version check and login; a successful login re-applies role-based row
 * visibility. Language and distance-unit choices go to shared preferences before the back stack
 * pops to the dashboard entry. Logout asks whether to keep the licence, calls the server, and only
 * on confirmed success clears the session and returns to LoginActivity.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Locale;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartmentUnSelect;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.ManageUserFragment;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group.ManageUserGroupFragment;
import ws.mirirex.tigerearth.bams.view.fragment.more.notifacation_new.NotificationDailyFragment;
import ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new.UserGuideListFragment;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.view.profile.AccountActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WelcomeScreenListFragment;

/**
 * The fragment is its own click listener, and every row except work-time history goes through
 * onClick. The host must be MainActivity, because several methods cast getActivity() to it without
 * a check.
 */
public class MoreNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Menu rows looked up in onCreateView. layout_manageUser and layout_renew are the only ones
     * whose visibility depends on the stored role.
     */
    private LinearLayout layout_listwork,layout_group,layout_distUnit,layout_deviceSetting;
    private LinearLayout layout_person, layout_logout,layout_customer, layout_consent;
    private LinearLayout layout_payment,layout_terms,layout_privacy,layout_video;
    private LinearLayout layout_language,layout_guild,layout_noti,layout_renew;
    private LinearLayout layout_manageUser,layout_manageGroup,layout;
    /**
     * tvTitle belongs to the host toolbar, not this layout. customer_titile and image_address
     * switch between customer wording and address wording.
     */
    private TextView tvTitle,customer_titile,depName;
    private TextView profileName;
    /**
     * Both buttons come from MainActivity's menu bar: profile is shown and profile_hide is hidden
     * while this screen is up.
     */
    private Button profile,profile_hide;

    private SQLiteHelper db;
    private Gson gson;
    /**
     * Licence read from preferences in onCreateView and again in onResume. It goes into the logout
     * request, the renew link, the department query and the remember-licence label.
     */
    private String license;
    private FragmentManager supportFragmentManager;
    private APIInterface apiInterfaces;
    CircleImageView roundedImageBorderView;
    /**
     * Snapshot of the stored user. onResume reloads it, so changes saved while this screen was
     * hidden appear on return.
     */
    private PreferencesData.User user;
    /**
     * Holds each comma-separated department name, and is filled only when the profile lists more
     * than one.
     */
    private ArrayList<String> depCutArray;
    private ImageView image_address;
    /**
     * Selection state shared between each dialog's radio listener and its OK button: 0 means
     * English or kilometres, 1 means Thai or miles.
     */
    private int radio_language = 0, radio_distance_unit = 0;
    private String radio_main_page = "0";
    final Handler handler = new Handler();
    private int count = 0;


    /**
     * Inflates the menu, runs the Bluetooth reminder check, binds every row and sets up the host
     * toolbar. Name and department text are filled later in onResume, which follows this in the
     * fragment lifecycle.
     */
    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_new, container, false);
        // Runs before any view is bound because it only needs a context. It may put a dialog over
        // the screen that cannot be cancelled.
        dialogBluetooth();
        db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());
        profileName = view.findViewById(R.id.customer_name);
        depName = view.findViewById(R.id.depName);
        layout = view.findViewById(R.id.layoutProfile);

        ((MainActivity) getActivity()).updateNavigationBarState(R.id.navigation_more);
        // The title view is borrowed from the host so onResume can set its text after the locale
        // is applied.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        supportFragmentManager = getActivity().getSupportFragmentManager();
        // Client built against the host that HostUrl returns for this activity. onResume builds it
        // again, so a host changed while away is picked up.
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are read and written as M/d/yy hh:mm a: month and day without padding, a two-digit
        // year, and a 12-hour clock with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        license = PreferencesData.license(getActivity());
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile.setVisibility(View.VISIBLE);
        profile.setTextAlignment(3);
        image_address=view.findViewById(R.id.imageaddress);
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide.setVisibility(View.GONE);
        ((MainActivity) getActivity()).getDrawer_button().setVisibility(View.GONE);
        ((MainActivity) getActivity()).getBack().setVisibility(View.GONE);
        layout_listwork = view.findViewById(R.id.layout_listwork);
        layout_person = view.findViewById(R.id.layout_profile);
        layout_customer = view.findViewById(R.id.layout_customer);
        customer_titile = (TextView) view.findViewById(R.id.customer_data_title);
        layout_video = view.findViewById(R.id.layout_videoguild);
        layout_guild = view.findViewById(R.id.layout_userguild);  //user_guide
        layout_privacy = view.findViewById(R.id.layout_privacy);
        layout_language = view.findViewById(R.id.layout_language);
        layout_logout = view.findViewById(R.id.layout_logout);
        layout_payment = view.findViewById(R.id.layout_payment);
        layout_noti = view.findViewById(R.id.layout_noti);
        layout_terms = view.findViewById(R.id.layout_terms);
        layout_consent = view.findViewById(R.id.layout_consent);
        layout_group = view.findViewById(R.id.layout_group);
        layout_distUnit = view.findViewById(R.id.layout_distUnit);
        layout_deviceSetting = view.findViewById(R.id.layout_deviceSetting);
        layout_manageGroup=view.findViewById(R.id.layout_manageGroup);
        layout_manageUser =view.findViewById(R.id.layout_manageUser);
        layout_renew=view.findViewById(R.id.layout_renew);

        // Every row here is dispatched through this fragment's onClick. layout_listwork gets its
        // own listener at the end of onCreateView.
        layout_logout.setOnClickListener(this);
        layout_language.setOnClickListener(this);
        layout_privacy.setOnClickListener(this);
        layout_guild.setOnClickListener(this);
        layout_customer.setOnClickListener(this);
        layout_person.setOnClickListener(this);
        layout_video.setOnClickListener(this);
        layout_payment.setOnClickListener(this);
        layout_noti.setOnClickListener(this);
        layout_terms.setOnClickListener(this);
        layout_consent.setOnClickListener(this);
        layout_group.setOnClickListener(this);
        layout_distUnit.setOnClickListener(this);
        layout_deviceSetting.setOnClickListener(this);
        layout_manageGroup.setOnClickListener(this);
        layout_manageUser.setOnClickListener(this);
        layout_renew.setOnClickListener(this);

        roundedImageBorderView = view.findViewById(R.id.roundedImageBorderView);

        // Loads the avatar. A non-empty image path is appended to the image service address and
        // fetched, with the default drawable on error. An empty path loads the default drawable
        // directly. Any exception is only logged, and the view stays as laid out.
        try {
            String imageUrl = user.getUserimg();
            if (!imageUrl.isEmpty()) {
                String url = "http://www.app-server.example/images/app_image.php?ftp_path="+imageUrl;
                Picasso.get()
                        .load((url))
                        .error(R.drawable.kisspng_profile)
                        .into(roundedImageBorderView);
            } else {
                Picasso.get()
                        .load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)//my default image
                        .into(roundedImageBorderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //getVersionName
        try {
            // Queries the app's own package and shows the label, a space, then versionName.
            // NameNotFoundException is only logged.
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            String version = info.versionName;
            String name = getResources().getString(R.string.current_version);
            TextView textView = view.findViewById(R.id.textViewVersion);
            String myKeyword = name + " " + version;
            textView.setText(myKeyword);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Counts the departments in the profile string. "A,B,C" splits into three parts, fills
        // depCutArray and shows "+3". "A" gives one part, leaves depCutArray empty and shows "+1".
        // So both branches display the part count. Exceptions are swallowed so the rest of the
        // header still renders.
        try {
            String[] parts = user.getDepname_profile().split(",");
            depCutArray=new ArrayList<>();

            if(parts.length>1){
                for(String name:parts){
                    depCutArray.add(name);
                }
            }
            TextView tvCountGroup=view.findViewById(R.id.tvCountGroup);
            if(parts.length>1){
                tvCountGroup.setText("+"+depCutArray.size());
            }else {
                tvCountGroup.setText("+"+parts.length);
            }

        }catch (Exception e){

        }



        // Reads an operation-mode string from the user preferences. "customer" shows the customer
        // wording and group icon. Any other value, including nothing stored, shows the address
        // wording and the address icon resized to 64x60.
        String isOperation = getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("", "");

        if (isOperation.equals("customer")) {
            if(!customer_titile.getText().equals(R.string.customer_data)){
                customer_titile.setText(R.string.customer_data);
                image_address.setImageDrawable(getContext().getDrawable(R.drawable.more_group));
            }

        } else {
            if(!customer_titile.getText().equals(R.string.address_data)) {
                customer_titile.setText(R.string.address_data);
                Picasso.get().load(R.drawable.address_menu2).resize(64, 60).into(image_address);
            }
        }

        // Role ids "1" and "2" show the manage-user and renew rows. Any other value, including an
        // empty one when no role is stored, hides them. loginStep repeats this check after a
        // successful re-login.
        String role =getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("bamsTest.ROLE_ID","");
        if(role.equals("1") || role.equals("2")){
            layout_manageUser.setVisibility(View.VISIBLE);
            layout_renew.setVisibility(View.VISIBLE);
        }else {
            layout_manageUser.setVisibility(View.GONE);
            layout_renew.setVisibility(View.GONE);
        }


        // History is the only row with its own listener instead of the shared switch in onClick.
        layout_listwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        return view;
    }

    /**
     * Shows the work-time history in main_content with a back-stack entry, so Back returns to this
     * menu. An instance registered under fragment_history_worktime is reused; otherwise a new one
     * is created.
     */
    private void openHistory() {
        History_worklist history_worklistFragment = (History_worklist) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_history_worktime);

        if (history_worklistFragment == null) {
            History_worklist fragment = new History_worklist();
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_content, fragment, "WORK_TIME_HISTORY")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, history_worklistFragment, "WORK_TIME_HISTORY")
                    .addToBackStack(null)
                    .commit();
        }


    }

    /**
     * Restores the host's back button, which onCreateView and onResume hide while this menu is
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getBack().setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the user is checked in. Normally this is the IS_CHECK_IN preference flag. If
     * reading it throws, the flag is read again and then replaced by the local database's
     * work-time check-in state, so the database decides in that case.
     */
    private boolean checkWorktime(){

        boolean isCheckId = false;

        try {
            isCheckId = getContext()
                    .getSharedPreferences("IS_CHECK_IN",0)
                    .getBoolean("IS_CHECK_IN", false);
        }catch (Exception e){

            isCheckId = getContext()
                    .getSharedPreferences("IS_CHECK_IN",0)
                    .getBoolean("IS_CHECK_IN", false);

            SQLiteHelper db = new SQLiteHelper(getContext());
            isCheckId = db.isWorkTimeCheckIn();

        }
        if(isCheckId){
            return true;
        }
        return false;
    }
    /**
     * Reminds the user to turn on Bluetooth. The dialog appears only when all three hold:
     * Bluetooth is off, beacon check-in is enabled in the host preferences, and checkWorktime
     * reports a check-in. The dialog cannot be cancelled, and its single button opens Bluetooth
     * settings.
     */
    private void dialogBluetooth(){
        BluetoothManager btManager = (BluetoothManager) getContext().getSystemService(getContext().BLUETOOTH_SERVICE);

        int isGet_bc=getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER",0).getInt("bamsTest.get_beacon_checkin",0);

        // Collapses the stored value to 0 or 1. Any non-zero value counts as enabled; for example,
        // 5 becomes 1.
        if(isGet_bc==0){
            isGet_bc=0;
        }else {
            isGet_bc=1;
        }

        boolean isBlOn =false;
        // A missing adapter, or any other failure while reading it, counts as Bluetooth off.
        try{
            isBlOn = btManager.getAdapter().isEnabled(); //Check if bluetooth is enabled
        }catch (Exception e){
            isBlOn=false;
        }

        if(!isBlOn && isGet_bc!=0 && checkWorktime()){
            AlertDialog.Builder dialog; //Create dialog for activate bluetooth
            // Uses the Material alert theme on API 21 and later and the default theme before that.
            // The same pattern recurs for every AlertDialog in this class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                dialog = new AlertDialog.Builder(getContext());
            }
            dialog.setCancelable(false);
            dialog.setIcon(R.drawable.bluetooth);
            dialog.setTitle(getResources().getString(R.string.bluetooth));
            dialog.setMessage(getResources().getString(R.string.Bluetooth_not_enabled)+" \n"+getResources().getString(R.string.please_turn_on_your_bluetooth));
            dialog.setPositiveButton(getResources().getString(R.string.open_bluetooth_settings), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // If no activity handles the Bluetooth settings action, the exception is
                    // swallowed and the dialog simply closes.
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ex) {

                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Refreshes everything that may have changed while another screen was on top: user, API
     * client, Gson, licence, locale, title, name, department and avatar. It then re-validates the
     * session through loginStep.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getBack().setVisibility(View.GONE);
        user = PreferencesData.user(getActivity());
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        license = PreferencesData.license(getActivity());
        // Re-applies the stored language to this fragment's resources. A missing value counts as
        // THAI and is written back. Any value other than THAI is rewritten as ENGLISH; for
        // example, a stored "EN" becomes "ENGLISH".
        SharedPreferences Language_Locale = getActivity().getSharedPreferences("bamsTest.Language_Locale", 0);
        String language_default = Language_Locale.getString("bamsTest.LANGUAGE", "THAI");
        if (language_default.equals("THAI")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("th");
            config.locale = locale;
            getResources().updateConfiguration(config, null);
            Language_Locale.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
        } else {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            config.locale = locale;
            getResources().updateConfiguration(config, null);
            Language_Locale.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
        }
        // Set after the configuration update, so the title resolves in the chosen language.
        tvTitle.setText(R.string.nav_more);

        profileName.setText(user.getName() + " " + user.getLastName());
        depName.setText(user.getDep_name());

        depName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Same avatar loading as in onCreateView, repeated so a picture changed elsewhere appears
        // on return.
        try {
            String imageUrl = user.getUserimg();

            if (!imageUrl.isEmpty()) {
                String url = "http://www.app-server.example/images/app_image.php?ftp_path="+imageUrl;
                Picasso.get()
                        .load((url))
                        .error(R.drawable.kisspng_profile)
                        .into(roundedImageBorderView);
            } else {
                Picasso.get()
                        .load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)//my default image
                        .into(roundedImageBorderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("MoreNewFragment","resume");

        // Runs last, after the views are filled, because its success callback updates
        // customer_titile and the role-dependent rows.
        loginStep();
    }

    /**
     * Presenter that supplies the version-check and login observables used by loginStep.
     */
    LoginPresenter mloginPresenter=new LoginPresenter();

    /**
     * Logout choice set in dialogLogout. isRember keeps the stored licence; isDel makes
     * callServiceLogout remove it. Both return to remember-licence whenever the dialog opens or is
     * cancelled.
     */
    boolean isRember=true;
    boolean isDel=false;

    /**
     * Re-checks the app version, then logs in again with the stored username, password and
     * licence. concatArray subscribes to the login only after the version check completes. An
     * error from either ends the chain silently, because onError is empty. Results arrive on the
     * main thread, so the callback can touch views.
     */
    public void loginStep(){


        String username=PreferencesData.user(getContext()).getUsername();
        String password= PreferencesData.user(getActivity()).getPassword();
        String lic = PreferencesData.license(getContext());

        Observable<String> versionTask=mloginPresenter.checkVersionNode(getContext(),lic);
        Observable<String> LoginNewTask=mloginPresenter.loginNodeNew(getContext(), password, username,  lic);

        Observable.concatArray(versionTask,LoginNewTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String result) {

                        // Only the exact string "success login" triggers a refresh; every other
                        // emitted string is ignored.
                        if(result.equals("success login")) {

                            // Same mode and role logic as in onCreateView, run again after the
                            // login succeeds. If the fragment is detached by then, getActivity()
                            // returns null and the lookup throws. The catch then only resets the
                            // title to the customer wording.
                            try {
                                String isOperation = getActivity()
                                        .getSharedPreferences("bamsTest.PREFERENCE_USER", 0)
                                        .getString("", "");
                                if (isOperation.equals("customer")) {
                                    if(!customer_titile.getText().equals(R.string.customer_data)){
                                        customer_titile.setText(R.string.customer_data);
                                        image_address.setImageDrawable(getActivity().getDrawable(R.drawable.more_group));
                                    }
                                } else {
                                    if(!customer_titile.getText().equals(R.string.address_data)) {
                                        customer_titile.setText(R.string.address_data);
                                        Picasso.get().load(R.drawable.address_menu2).resize(64, 60).into(image_address);
                                    }
                                }

                                String role = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("bamsTest.ROLE_ID", "");
                                if (role.equals("1") || role.equals("2")) {
                                    layout_manageUser.setVisibility(View.VISIBLE);
                                    layout_renew.setVisibility(View.VISIBLE);
                                } else {
                                    layout_manageUser.setVisibility(View.GONE);
                                    layout_renew.setVisibility(View.GONE);

                                }
                            }catch (Exception e){
                                customer_titile.setText(R.string.customer_data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * Shows listOfDepartments in a read-only list: title shown, search and OK hidden, and the
     * cancel button relabelled as close. listOfDepartments must be set first, which getMemberGroup
     * does before calling this.
     */
    private void showDialogDep() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_department_list);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);

        LinearLayout layoutTitle = dialog.findViewById(R.id.layoutTitle);
        LinearLayout layoutSearch = dialog.findViewById(R.id.layoutSearch);

        layoutTitle.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        buttonOk.setVisibility(View.GONE);
        buttonCancel.setText(R.string.close_windows);

        recyclerView.setAdapter(
                new AdapterDepartmentUnSelect(listOfDepartments, getContext()));

        buttonCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Routes each row by view id. Rows that open fragments replace main_content and add a
     * back-stack entry; the others start activities, open dialogs or call into MainActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finding nearby customers needs three things in order: location enabled, a network
            // connection, and a position from Utils.getLatLng. Without a position the tap does
            // nothing. A failure of either of the other two shows a dialog that points to the
            // matching settings screen.
            case R.id.layout_customer:

                boolean isConnect = Utils.isGPS(getActivity());
                if (isConnect) {
                    boolean isNetworkConnected = NetworkConnectCheck.isNetworkConnected(getActivity());
                    if (isNetworkConnected) {
                        LatLng latLng = Utils.getLatLng(getActivity());
                        if (latLng != null) {
                            String latitude = String.valueOf(latLng.latitude);
                            String longitude = String.valueOf(latLng.longitude);
                            // Coordinates travel as strings. For example, 13.75 and 100.5 become
                            // "13.75" and "100.5" under SEARCH_CUS_NEAR_LAT and
                            // SEARCH_CUS_NEAR_LON.
                            Bundle bundle = new Bundle();
                            bundle.putString("SEARCH_CUS_NEAR_LAT", latitude);
                            bundle.putString("SEARCH_CUS_NEAR_LON", longitude);
                            Log.d("TAG", "onClick: findLocation "+latitude+"  "+longitude);

                            // An instance already registered under fragment_customer is shown
                            // again without the new bundle, so it keeps the arguments it was
                            // created with. Only a fresh instance receives the current position.
                            CustomerFragment customerFragment = (CustomerFragment) supportFragmentManager.findFragmentById(R.id.fragment_customer);
                            if (customerFragment == null) {
                                customerFragment = new CustomerFragment();
                                customerFragment.setArguments(bundle);

                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR")
                                        .addToBackStack(null)
                                        .commit();
                            }else {
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR")
                                        .addToBackStack(null)
                                        .commit();
                            }
                        }
                    } else {
                        // No network: the dialog offers Wi-Fi settings. Cancel or a tap outside
                        // just closes it, and a failure to open settings is swallowed.
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(getActivity());
                        }
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                        builder.setPositiveButton(getResources().getString(R.string.setting),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            Intent getPoint = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(getPoint);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                } else {
                    // Location is off: the dialog offers the location source settings screen. If
                    // that screen cannot be opened, the exception is swallowed.
                    AlertDialog.Builder dialog;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        dialog = new AlertDialog.Builder(getActivity());
                    }
                    dialog.setCancelable(true);
                    dialog.setIcon(R.drawable.my_location);
                    dialog.setTitle(getResources().getString(R.string.location_l));
                    dialog.setMessage(getResources().getString(R.string.gps_network_not_enabled)
                            + " " + getResources().getString(R.string.please_turn_on_your_gps));
                    dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            } catch (Exception ex) {

                            }
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.layout_profile:
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
                break;

            // Empty OK and Cancel texts keep the labels from the dialog layout. Name and
            // department come from the cached user. Only OK starts the server logout.
            case R.id.layout_logout:

                dialogLogout(getActivity(),getString(R.string.a_logout),"","",
                        user.getName()+ " " +user.getLastName(),
                        user.getDep_name(), new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog dialog) {
                                callServiceLogout(getActivity());
                            }

                            @Override
                            public void cancel(Dialog dialog) {

                            }
                        }).show();
                break;

            case R.id.layout_privacy:

                Intent intent2 = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(intent2);
                break;

            // The lookup only decides whether an existing instance is reused. Both branches
            // replace main_content with the guide list and add a back-stack entry.
            case R.id.layout_userguild:
                UserGuideListFragment userGuideFragment = (UserGuideListFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.welcomescreen_list_fragment);
                if (userGuideFragment == null) {
                    userGuideFragment = new UserGuideListFragment();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, userGuideFragment,
                            "UserGuideListFragment").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, userGuideFragment,
                            "UserGuideListFragment").addToBackStack(null).commit();
                }
                break;
            // Same reuse-or-create pattern as the guide row, for the video guide list, under its
            // own tag.
            case R.id.layout_videoguild:
                WelcomeScreenListFragment videoFragment = (WelcomeScreenListFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.welcomescreen_list_fragment);
                if (videoFragment == null) {
                    videoFragment = new WelcomeScreenListFragment();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, videoFragment,
                            "WelcomeScreenListFragment").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, videoFragment,
                            "WelcomeScreenListFragment").addToBackStack(null).commit();
                }
                break;
            // Builds the language picker. Tapping a radio button switches this fragment's
            // resources to that locale at once and records the choice in radio_language. Nothing
            // is saved until OK is pressed.
            case R.id.layout_language:

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_language_new);
                dialog.setCancelable(true);
                RadioGroup radiogroup_lang = dialog.findViewById(R.id.radioGroup2);
                radiogroup_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkId) {
                        switch (radiogroup_lang.getCheckedRadioButtonId()) {

                            case R.id.radio_en:
                                radio_language = 0;
                                Configuration config_en = new Configuration();
                                Locale locale_en = new Locale("en");
                                config_en.locale = locale_en;
                                getResources().updateConfiguration(config_en, null);

                                break;

                            case R.id.radio_th:
                                radio_language = 1;
                                Configuration config_th = new Configuration();
                                Locale locale_th = new Locale("th");
                                config_th.locale = locale_th;
                                getResources().updateConfiguration(config_th, null);

                                break;
                        }

                    }
                });
                RadioButton radioButton_lang_en = (RadioButton) dialog.findViewById(R.id.radio_en);
                RadioButton radioButton_lang_th = (RadioButton) dialog.findViewById(R.id.radio_th);

                // Preselects the stored language; with nothing stored, the English button is
                // checked. Checking a button here also fires the group listener above, which
                // applies that locale to the resources.
                final SharedPreferences Language_Locale = getActivity().getSharedPreferences("bamsTest.Language_Locale", 0);
                String language_default = Language_Locale.getString("bamsTest.LANGUAGE", "ENGLISH");
                if (language_default.equals("THAI")) {
                    radioButton_lang_th.setChecked(true);
                    radio_language = 1;
                } else {
                    radioButton_lang_en.setChecked(true);
                    radio_language = 0;
                }


                Button button_OK = (Button) dialog.findViewById(R.id.buttonOK);
                // Saves the choice and a change marker, updates the default in Utils, then
                // changeMapLanguage sets the process locale and relaunches the launcher activity.
                // startActivity returns at once, so the rest of this handler still runs: first-run
                // flag cleared, dialog closed, locale applied again, back stack popped.
                button_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (radio_language) {
                            case 0: {
                                Language_Locale.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
                                Language_Locale.edit().putString("bamsTest.LANGUAGE_CHANGUaGE_KEY", "CHANGE_KEY").apply();

                                Utils.setDefaultLocal("ENGLISH");
                                changeMapLanguage("ENGLISH");
                                break;
                            }
                            case 1: {
                                Language_Locale.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
                                Language_Locale.edit().putString("bamsTest.LANGUAGE_CHANGUaGE_KEY", "CHANGE_KEY").apply();
                                Utils.setDefaultLocal("THAI");
                                changeMapLanguage("THAI");
                                break;
                            }
                        }
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("bamsTest.isFirstRun", false).apply();
                        dialog.cancel();

                        if (radio_language == 1) {
                            Utils.setLocale("THAI");
                            Configuration config_th = new Configuration();
                            Locale locale_th = new Locale("th");
                            config_th.locale = locale_th;
                            getResources().updateConfiguration(config_th, null);
                            Language_Locale.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
                        } else {
                            Utils.setLocale("ENGLISH");
                            Configuration config_en = new Configuration();
                            Locale locale_en = new Locale("en");
                            config_en.locale = locale_en;
                            getResources().updateConfiguration(config_en, null);
                            Language_Locale.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
                        }
                        // Pops every entry above the one named ViewPagerDashboardFragment and
                        // keeps that entry, because the flags are 0. If no entry has that name,
                        // nothing is popped.
                        supportFragmentManager.popBackStackImmediate("ViewPagerDashboardFragment", 0);
                    }
                });

                Button button_Cancel = (Button) dialog.findViewById(R.id.buttonCancel);
                button_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
                break;
            // Removes the stored payment method, card number and customer type. commit writes each
            // removal synchronously before the next line runs; the tap does nothing else.
            case R.id.layout_payment:
                SharedPreferences Payment = getActivity().getSharedPreferences("Fist_Store_Day", 0);
                Payment.edit().remove("payment_method").commit();
                Payment.edit().remove("card_number_all").commit();
                Payment.edit().remove("payment_customer_type").commit();
                break;
            case R.id.layout_terms:
                Intent termsTurn = new Intent(getContext(), TermAndConditionActivity.class);
                startActivity(termsTurn);
                break;
            case R.id.layout_consent:
                ((MainActivity)getActivity()).openCookie();
                break;
            case R.id.layout_group:
                gotoGroup();
                break;
            case R.id.layout_distUnit:
                dialogUnit();
                break;
            case R.id.layout_deviceSetting:
                openActivity();
                break;
            case R.id.layout_noti:
                NotificationDailyFragment notiFragment = (NotificationDailyFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_notification_daily);
                if (notiFragment == null) {
                    notiFragment = new NotificationDailyFragment();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                            "NOTIFICATION_MORE").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                            "NOTIFICATION_MORE").addToBackStack(null).commit();
                }
                break;
            // Both management rows first call the host activity's own loginStep, not this
            // fragment's, and then open their fragment.
            case R.id.layout_manageGroup:
                ((MainActivity)getActivity()).loginStep();
                openManageUserGroup();
                break;
            case R.id.layout_manageUser:
                ((MainActivity)getActivity()).loginStep();
                openManageUser();
                break;

            // The licence goes into the renew link as the lic query parameter. The link opens in
            // whichever app handles ACTION_VIEW for it.
            case R.id.layout_renew:
                String renewUrl = "https://app-server.example/connect/renew/index.php?lic="+license;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(renewUrl));
                startActivity(i);
                break;


        }
    }

    /**
     * Opens the user list with empty GROUP_NAME and GROUP_ID. Only a fresh instance receives that
     * bundle; an instance found under fragment_manage_user is shown with the arguments it already
     * has.
     */
    private void openManageUser() {

        ManageUserFragment manageUserFragment = (ManageUserFragment) supportFragmentManager
                .findFragmentById(R.id.fragment_manage_user);

        Bundle bundle=new Bundle();
        bundle.putString("GROUP_NAME","");
        bundle.putString("GROUP_ID","");

        if (manageUserFragment == null) {
            manageUserFragment = new ManageUserFragment();
            manageUserFragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.main_content, manageUserFragment,
                    "MANAGE_USER").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, manageUserFragment,
                    "MANAGE_USER").addToBackStack(null).commit();
        }
    }
    /**
     * Shows the group management fragment in main_content with a back-stack entry, reusing the
     * instance registered under fragment_manage_user_group if there is one.
     */
    private void openManageUserGroup() {
        ManageUserGroupFragment notiFragment = (ManageUserGroupFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_manage_user_group);
        if (notiFragment == null) {
            notiFragment = new ManageUserGroupFragment();
            supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                    "NOTIFICATION_MORE").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                    "NOTIFICATION_MORE").addToBackStack(null).commit();
        }
    }
    /**
     * Device settings live in a separate activity, not in main_content, so no back-stack entry is
     * added here.
     */
    private void openActivity() {
        Intent intent = new Intent(getContext(), DeviceActivity.class);
        startActivity(intent);
    }


    /**
     * Sends one LogOutBody with the licence, username and stored token. The loading dialog opens
     * in onStart and closes in every callback. Local state is cleared only when the first response
     * has status "200" and the message "Clear Device Success". Any other response only closes the
     * dialog; errors and failures also show a toast.
     */
    private void callServiceLogout(Activity mActivity) {

        Dialog mDialog = Utils.dialogDownload(mActivity);
        try {
            String isToken = mActivity.getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");
            ArrayList<LogOutBody> arrayList=new ArrayList<>();
            arrayList.add(new LogOutBody(license,user.getUsername(),isToken));

            LoginPresenter loginPresenter =new LoginPresenter();
            loginPresenter.logOut(mActivity, arrayList,new ListenerResponse.logOut() {
                @Override
                public void onStart() {
                    if(mDialog!=null) mDialog.show();
                }

                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> response) {
                    if(mDialog!=null) mDialog.dismiss();
                    if(response.get(0).status.equals("200") && response.get(0).massage.equals("Clear Device Success")){

                        // Session flags, token, department selection and, with "Delete license" chosen, the
                        // stored licence are reset before LoginActivity starts, so the login screen sees a
                        // logged-out state.
                        getActivity().getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", 0).edit().putBoolean("bamsTest.isFirstRun", true).apply();
                        getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit().putBoolean("bamsTest.Session", false).apply();
                        getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER",0).edit().putString("TOKEN_KEY","").apply();
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("DEPARTMENT",0).edit();
                        editor.putString("departmentId", "");
                        editor.putString("departmentName", "");
                        editor.apply();
                        if (isDel) getActivity().getSharedPreferences("bamsTest.PREFERENCE_LICENSE", 0).edit().remove("bamsTest.license").apply();

                        // Once preferences are reset, the location service stops and LoginActivity
                        // starts. finishAffinity then closes this task's activities, so Back
                        // cannot lead into the logged-out screens.
                        StatusServiceLocation.stopLocationServiceTest(getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finishAffinity();
                    }
                }

                @Override
                public void onError(String message) {
                    if(mDialog!=null) mDialog.dismiss();
                    Toast.makeText(mActivity,"LogOut Error "+message,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String message) {
                    if(mDialog!=null) mDialog.dismiss();
                    Toast.makeText(mActivity,"LogOut Fail "+message,Toast.LENGTH_SHORT).show();
                }
            });

        }catch (Exception e){
            // If building the request throws, the loading dialog closes without any message.
            if(mDialog!=null) mDialog.dismiss();
        }

    }

    /**
     * Distance-unit picker. Radio taps only set radio_distance_unit, and nothing is stored until
     * OK. The stored DIST_UNIT is "KM" or "MI". Any value other than "MI", including nothing
     * stored, preselects kilometres.
     */
    private void dialogUnit() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dist_unit);
        dialog.setCancelable(true);
        RadioGroup radiogroup_lang = dialog.findViewById(R.id.radioGroup2);
        radiogroup_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (radiogroup_lang.getCheckedRadioButtonId()) {

                    case R.id.radio_km:
                        radio_distance_unit = 0;
                        break;

                    case R.id.radio_mi:
                        radio_distance_unit = 1;
                        break;
                }

            }
        });
        RadioButton radioButton_unit_km = (RadioButton) dialog.findViewById(R.id.radio_km);
        RadioButton radioButton_unit_mi = (RadioButton) dialog.findViewById(R.id.radio_mi);

        final SharedPreferences unit_Locale = getActivity().getSharedPreferences("PREFERENCE_DIST_UNIT", 0);
        String unit_default = unit_Locale.getString("DIST_UNIT", "KM");
        if (unit_default.equals("MI")) {
            radioButton_unit_mi.setChecked(true);
            radio_distance_unit = 1;
        } else {
            radioButton_unit_km.setChecked(true);
            radio_distance_unit = 0;
        }

        Button button_OK = (Button) dialog.findViewById(R.id.buttonOK);
        // Writes the unit, closes the dialog, shows the unit's full name in a toast, writes the
        // same value again, and pops back to the dashboard entry.
        button_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (radio_distance_unit) {
                    case 0: {
                        unit_Locale.edit().putString("DIST_UNIT", "KM").apply();
                        break;
                    }
                    case 1: {
                        unit_Locale.edit().putString("DIST_UNIT", "MI").apply();
                        break;
                    }
                }
                dialog.cancel();
                if (radio_distance_unit == 1) {
                    Toast.makeText(getContext(), getActivity().getString(R.string.mi_full), Toast.LENGTH_SHORT).show();
                    unit_Locale.edit().putString("DIST_UNIT", "MI").apply();
                } else {
                    Toast.makeText(getContext(), getActivity().getString(R.string.km_full), Toast.LENGTH_SHORT).show();
                    unit_Locale.edit().putString("DIST_UNIT", "KM").apply();
                }
                supportFragmentManager.popBackStackImmediate("ViewPagerDashboardFragment", 0);
            }
        });

        Button button_Cancel = (Button) dialog.findViewById(R.id.buttonCancel);
        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows GroupFragment in main_content with a back-stack entry, reusing the instance registered
     * under fragment_group if present.
     */
    public void gotoGroup() {
        GroupFragment notiFragment = (GroupFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_group);
        if (notiFragment == null) {
            notiFragment = new GroupFragment();
            supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                    "NOTIFICATION_MORE").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFragment,
                    "NOTIFICATION_MORE").addToBackStack(null).commit();
        }
    }

    /**
     * Maps "THAI" to th and any other value to en. It sets that locale as the JVM default and on
     * the activity's resources, then relaunches through reStartApp.
     */
    public void changeMapLanguage(String lang) {

        String languageToLoad;

        if (lang.equals("THAI")) {
            languageToLoad = "th";
        } else {
            languageToLoad = "en";
        }

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);

        getActivity().getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());
        reStartApp();
    }

    /**
     * Starts the app's launcher activity with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already
     * in the task, it comes to the top and the activities above it close.
     */
    private void reStartApp() {
        Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

        Intent i = mStartActivity;
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Same language mapping as changeMapLanguage, but without a restart.
     * createConfigurationContext exists only from API 17, so above API 16 a configured context is
     * derived from the given one; on older levels this fragment's resources are updated in place.
     */
    public void changeMapLanguage2(String lang, Context context) {

        String languageToLoad;

        if (lang.equals("THAI")) {
            languageToLoad = "th";
        } else {
            languageToLoad = "en";
        }

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Log.d("TAG", "changeMapLanguage2: " + locale);
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }


    /**
     * Department list set by getMemberGroup and read by showDialogDep.
     */
    private ArrayList<DepartmentOnlineSpinner> listOfDepartments;

    /**
     * Fetches the departments for the current user and licence. The list dialog opens only when at
     * least one department arrives; an empty list, errors and failures show nothing.
     */
    private void getMemberGroup() {
        MemberPresenter mMemberPresenter=new MemberPresenter();
        mMemberPresenter.getDepartmentNode(getActivity(),user.getUsername(), license, new ListenerResponse.department() {
            @Override
            public void onResponse(ArrayList<DepartmentOnlineSpinner> list) {
                listOfDepartments=list;
                if(listOfDepartments.size() > 0) {
                    showDialogDep();
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Builds the logout confirmation but does not show it; the caller calls show(). Two rows act
     * as a pair of options, remember licence or delete licence, tracked in isRember and isDel and
     * marked by swapping the selected and unselected icons. OK calls btnListener.ok only if one
     * option is set; otherwise it reveals tvWarning.
     */
    private Dialog dialogLogout(Activity context, String title,
                                String okMessage, String cancelMessage, String namelastname, String depname, ListenerResponse.DialogListener btnListener) {
        final Dialog dialog = new Dialog(context);
        isDel = false;
        isRember = true;
        dialog.setContentView(R.layout.dialog_logout_new);
        // A transparent window background lets the layout's own background form the visible edge
        // of the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView tvTiltle = (TextView) dialog.findViewById(R.id.tvTitleDialog);
        tvTiltle.setText(title);
        TextView tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
        tvWarning.setVisibility(View.GONE);

        LinearLayout layoutRemember = (LinearLayout) dialog.findViewById(R.id.layoutRemember);
        LinearLayout layoutDelete = (LinearLayout) dialog.findViewById(R.id.layoutDelete);

        ImageView ivRemember = (ImageView) dialog.findViewById(R.id.ivRemember);
        ImageView ivDel = (ImageView) dialog.findViewById(R.id.ivDel);

        TextView tvRemember = (TextView) dialog.findViewById(R.id.tvRemb);
        // Appends the current licence in brackets; for example, licence L1 gives the label, two
        // spaces, then "(L1)".
        String txtRem = getString(R.string.remember_license) + "  " + "(" + license + ")";
        tvRemember.setText(txtRem);

        layoutRemember.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDel = false;
                isRember = true;
                ivRemember.setImageResource(R.drawable.ic_selected_address_mkt);
                ivDel.setImageResource(R.drawable.ic_unselected_address_mkt);

                tvWarning.setVisibility(View.GONE);
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDel = true;
                isRember = false;
                ivRemember.setImageResource(R.drawable.ic_unselected_address_mkt);
                ivDel.setImageResource(R.drawable.ic_selected_address_mkt);

                tvWarning.setVisibility(View.GONE);
            }
        });

        Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        if (!okMessage.equals("")) {
            buttonOk.setText(okMessage);
        }
        buttonOk.setOnClickListener(v -> {

            Log.d("TAG", "dialogLogout: "+isRember+"  "+isDel);

            if (isRember || isDel) {
                btnListener.ok(dialog);
                dialog.dismiss();
            } else {
                tvWarning.setVisibility(View.VISIBLE);
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        if (!cancelMessage.equals("")) {
            buttonCancel.setText(cancelMessage);
        }
        // Cancel restores the remember-licence choice before notifying the listener, matching the
        // reset dialogLogout does when it opens.
        buttonCancel.setOnClickListener(v -> {
            isDel = false;
            isRember = true;
            btnListener.cancel(dialog);
            dialog.dismiss();
        });


        // Shows whose session would end: the name and department the caller passed in.
        TextView tvNameLastname = (TextView) dialog.findViewById(R.id.tvNameLastname);
        tvNameLastname.setText(namelastname);

        TextView tvDepName = (TextView) dialog.findViewById(R.id.tvDepName);
        tvDepName.setText(depname);

        return dialog;
    }

}
