package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.controller.CustomInfoWindowAdapter;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Fragment showing the status of members on a map, with the search and department
 * dialogs, the visit-history dialog, and the map and lifecycle handling.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {
    private View view;
    Dialog dialogLoading;
    private FrameLayout frameLayout;
    private FragmentManager supportFragmentManager;
    /**
     * These static fields are shared by every instance and outlive a single fragment. listOfUsers
     * is filled by getDepartment and read by showDialog.
     */
    private static String license;
    GoogleMap mGoogleMap;
    @SuppressLint("StaticFieldLeak")
    private static MemberPresenter mMemberPresenter;
    private static ArrayList<DepartmentOnlineSpinner> listOfUsers;
    private static String mDepart = "";
    private String departmentName = "";
    private String departmentId = "";
    private String Module_access = "";
    private boolean isManagerAdmin = false;
    private boolean isSearchDepart = false;
    private boolean isSearchOnline = false;
    private boolean isSearchOffline = false;
    private String mSearchGpsType = "";
    private String token = "";
    private static PreferencesData.User user;
    private RecyclerView recyclerViewDepart;
    private ImageView back;
    private Button profile, profile_hide;
    private SlidingUpPanelLayout sliding_layout;
    private TextView spinner;
    private Handler handler;
    private SharedPreferences mSharePreference;
    private int mapchange;

    /**
     * Reloads members for the current filter. A stored search is used only when isSearchDepart is
     * set and mDepart is non-empty. GPS type "0" loads that department directly. Any other type
     * shows a dialog whose OK opens the search tracking screen. With no stored search, the user's
     * own department is loaded.
     */
    private void recallApi() {
        if (isSearchDepart && !mDepart.equals("")){
            if (mSearchGpsType.equals("0")){
                getMemberNew(mDepart);
            }else {
                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data) + " GPS Blackbox","ไม่พบข้อมูล GPS กรุณาลองใหม่อีกครั้ง หรือติดต่อ 1176", getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        // Reuses an existing search tracking fragment when the activity holds one.
                        // Either way it replaces main_content under the tag "TRACKING_USER" and
                        // goes on the back stack, so Back returns here.
                        MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                                .findFragmentById(R.id.fragment_member_search_tracking);
                        if (searchTracking == null) {
                            MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                            supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                        } else {
                            supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                        }
                        // These "tracking." keys, including the spelling "DepartmetID", are
                        // written the same way in setToolbar and onResume. Keep all three in step.
                        // apply() writes in the background and does not report failure.
                        SharedPreferences.Editor editor = mSharePreference.edit();
                        editor.putString("tracking.DepartmetID", mDepart);
                        editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                        editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                        editor.putString("tracking.GpsType", mSearchGpsType);
                        editor.apply();
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        }else {
            getMemberNew(user.getDep_id());
        }
    }

    /**
     * Sends a single body with username, license and token. Both the loading dialog and the
     * calling dialog close on any response. The history list opens only for status "200", message
     * "Success" and at least one entry; otherwise nothing further is shown.
     */
    private void getVisitHistoryOnDialog(Context context, RecyclerView recyclerView, Dialog dialog_cusnear) {

        try {
            // This local shadows the field, so the callbacks below only ever close this instance.
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            ArrayList<VisitHistoryBody> body = new ArrayList<>();
            body.add(new VisitHistoryBody(user.getUsername(), license, token));
            Log.d("TAG", "getVisitHistory: " + Utils.getGson().toJson(body));
            CustomerPresenterNew customerPresenter = new CustomerPresenterNew();
            customerPresenter.getVisitHistory(context, body, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> responses) {
                    dialogLoading.dismiss();
                    dialog_cusnear.dismiss();
                    // Only the first element of the response list is inspected.
                    if (responses.get(0).status.equals("200") && responses.get(0).massage.equals("Success")) {
                        if (responses.get(0).data.size() > 0){
                            dialogVisitHistory(responses.get(0).data);
                        }
                    }
                }

                @Override
                public void onFail(String errorCode) {
                    Log.d("TAG", "connectLogIn onFail: " + errorCode);
                    // On failure only the loading dialog closes, leaving the calling dialog open
                    // behind a non-cancelable alert with the error code.
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(errorCode)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String errorCode) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + errorCode);
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(errorCode)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Shows visit history with a search box. Assigning recyclerViewDepart here repoints the shared
     * field away from any department dialog.
     */
    private void dialogVisitHistory(ArrayList<GetVisitHistoryNodeResponse.Data> data) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_customer_near);
        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        EditText search = dialog.findViewById(R.id.search);
        AdapterVisitHistory adapterVisitHistory = new AdapterVisitHistory(data, dialog);
        // The adapter is built even when data is empty, so the search listener and OK button
        // always have one to call.
        if(data.size() > 0){
            recyclerViewDepart.setAdapter(adapterVisitHistory);
        }else {
            recyclerViewDepart.setAdapter(null);
        }

        ArrayList<GetVisitHistoryNodeResponse.Data> depart = new ArrayList<>();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is rebuilt from the full data on every change with a case-insensitive
                // substring match. Empty text matches every entry, which restores the full list.
                depart.clear();
                for (GetVisitHistoryNodeResponse.Data d : data) {
                    if (d.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(d);
                    }
                }
                adapterVisitHistory.filterList(depart);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDepartment is called only when getS() is not -1. The dialog closes in both
                // cases.
                if (adapterVisitHistory.getS() != -1) {
                    adapterVisitHistory.getDepartment();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setToolbar(View view) {
        Toolbar appbar = (Toolbar) view.findViewById(R.id.app_bar_tracking);
        ImageView search = view.findViewById(R.id.btn_search_bar);
        ResourcesCompat.getFont(getActivity(), R.font.roboto);

        // Same navigation and preference writes as the dialog OK in recallApi.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_member_search_tracking);
                if (searchTracking == null) {
                    MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                }
                SharedPreferences.Editor editor = mSharePreference.edit();
                editor.putString("tracking.DepartmetID", mDepart);
                editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                editor.putString("tracking.GpsType", mSearchGpsType);
                editor.apply();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.text_toolbar);
        tv.setText(R.string.title_tracking);

        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(v -> getFragmentManager().popBackStack());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language is applied before inflating so the new layout picks up its strings. The old
        // views are removed first.
        Utils.setLanguage(getContext());
        frameLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root parameters are not applied.
        view = inflater.inflate(R.layout.fragment_member_status_map_new, null);
        setToolbar(view);
        setView(view);
    }

    @Override
    public void onPause() {
        try{
            super.onPause();
            // Stops the pending callback r so it does not fire while the fragment is paused. Any
            // exception here is swallowed.
            handler.removeCallbacks(r);
        }catch(Exception e){}
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity toolbar that onResume hides.
        handler.removeCallbacks(r);
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleMap != null) {
            if (isSearchDepart && !mDepart.equals("")){
                if (mSearchGpsType.equals("0")){
                    getMemberNew(mDepart);
                }else {
                    Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data) + " GPS Blackbox","ไม่พบข้อมูล GPS กรุณาลองใหม่อีกครั้ง หรือติดต่อ 1176", getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.fragment_member_search_tracking);
                            if (searchTracking == null) {
                                MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                            } else {
                                supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                            }
                            SharedPreferences.Editor editor = mSharePreference.edit();
                            editor.putString("tracking.DepartmetID", mDepart);
                            editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                            editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                            editor.putString("tracking.GpsType", mSearchGpsType);
                            editor.apply();
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    }).show();
                }
            }else {
                getMemberNew(user.getDep_id());
            }
        }

        // An expanded or anchored panel is collapsed each time the fragment returns.
        if (sliding_layout != null) {
            if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
        profile.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
        ((MainActivity) getActivity()).updateNavigationBarState(R.id.navigation_tracking);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Department picker built from the static listOfUsers. OK with a selection updates
     * departmentId, departmentName and the spinner label, then loads that department. Cancel, or
     * OK without a selection, leaves everything unchanged.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_department_list);
        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        AdapterDepartment adapterDepartment = new AdapterDepartment(listOfUsers, getContext());
        recyclerViewDepart.setAdapter(adapterDepartment);

        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        EditText search = dialog.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                depart.clear();
                // Filters against the full listOfUsers each time, so deleting text restores
                // entries.
                for (DepartmentOnlineSpinner d : listOfUsers) {
                    if (d.getDepartmentName().toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(d);
                    }
                }
                adapterDepartment.filterList(depart);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterDepartment.getS() != -1) {
                    DepartmentOnlineSpinner department = adapterDepartment.getDepartment();
                    if (department != null) {
                        departmentId = department.getDepartmentId();
                        departmentName = department.getDepartmentName();
                        spinner.setText(departmentName);
                        getMemberNew(departmentId);
                    }
                }
                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Moves the camera to a fixed point at zoom 5 before any member data arrives, then applies
     * mapchange as the map type. Unlike recallApi and onResume, a stored search with a GPS type
     * other than "0" loads nothing here and shows no dialog.
     */
    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
        mGoogleMap.setMapType(mapchange);
        if (isSearchDepart  && !mDepart.equals("")){
            if (mSearchGpsType.equals("0")){
                getMemberNew(mDepart);
            }
        }else {
            getMemberNew(user.getDep_id());
        }

        // Custom info windows apply to every marker on this map.
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(getActivity());
        mGoogleMap.setInfoWindowAdapter(adapter);
    }

    /**
     * A department already chosen is kept; otherwise it defaults to the user's own. Module_access
     * "1" or "2" sets isManagerAdmin, and "3" clears it. Any other value, including empty, leaves
     * the flag as it was.
     */
    private void getDepartment() {
        if (departmentName.equals("")) {
            departmentName = user.getDep_name();
            departmentId = user.getDep_id();
        }
        Module_access = user.getModule_access();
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
        if (isManagerAdmin) {
            // Managers wait for the department list before loading members. On onFail or onError
            // neither the list nor the members are loaded, and nothing is shown.
            mMemberPresenter.getDepartmentNode(getActivity(), user.getUsername(), license, new ListenerResponse.department() {

                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<DepartmentOnlineSpinner> spinnerList) {
                    listOfUsers = spinnerList;
                    getMemberNew(departmentId);
                }

                @Override
                public void onFail(String errorCode) {

                }

                @Override
                public void onError(String errorCode) {

                }
            });
        }else{
            // Non-managers are always reset to their own department, overriding any earlier
            // choice.
            departmentId = user.getDep_id();
            getMemberNew(departmentId);
        }
    }
}
