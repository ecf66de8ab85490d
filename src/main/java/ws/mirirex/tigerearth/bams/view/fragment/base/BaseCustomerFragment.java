/*
 * Shared base fragment that loads the signed-in session in onCreate and manages a row of customer
 * filter tabs. The session data is the license, user, device id, a local SQLite helper and an API
 * interface built from the configured host URL. setTab builds the tabs from a position id plus a
 * stored system setting and tags each one. onTabSelected turns a selected tab's tag into a filter
 * label kept in txt_filter, then hands that label to the caller's listener. getPositionTabByFilter
 * goes the other way, from the stored label back to a tab index, and every method reads state that
 * onCreate fills in.
 */
package ws.mirirex.tigerearth.bams.view.fragment.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class BaseCustomerFragment extends Fragment {

    private APIInterface apiInterfaces;
    private String license = "";
    private PreferencesData.User user;
    private String device = "";
    /**
     * User's P_id, captured once in onCreate and returned as is by getModuleSP.
     */
    private String ModuleSP = "";
    /**
     * True until the first onCreate on this instance, so a later onCreate on the same object keeps
     * the filter picked from the tabs instead of resetting it to the default.
     */
    private boolean isFirst = true;
    /**
     * Display label of the active filter: starts as "My customer", is replaced by a position-based
     * default in onCreate and by each tab selection, and must stay one of the exact strings
     * getPositionTabByFilter switches on.
     */
    private String txt_filter = "My customer";
    private TextView tvTitle;
    public SQLiteHelper db;
    private BottomNavigationView buttomNavigation;
    /**
     * Set from the user's module access in onCreate; stays false for any access value other than
     * "1" or "2".
     */
    private boolean isManagerAdmin = false;


    /**
     * Reads every session value through getActivity(), so the fragment must be attached. The user
     * must also carry a non-null P_id and module access, because switching on a null String throws
     * NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        license = PreferencesData.license(getActivity());
        user = PreferencesData.user(getActivity());
        device = Utils.getDevice(getActivity());
        db = new SQLiteHelper(getActivity());
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);
        ModuleSP = getUser().getP_id();

        //default filter depends on the user's position
        if (isFirst) {
            isFirst = false;
            // Example: P_id "4" starts on "All customer", "5" on "Team's customer", and any other
            // id such as "6" on "My customer".
            switch (ModuleSP) {
                case "4":
                    txt_filter = "All customer";
                    break;
                case "5":
                    txt_filter = "Team's customer";
                    break;
                default:
                    txt_filter = "My customer";
                    break;
            }
        }

        //check if user is admin
        switch (user.getModule_access()) {
            case "1":
                isManagerAdmin = true;
                break;
            case "2":
                isManagerAdmin = true;
                break;
            case "3":
                isManagerAdmin = false;
                break;
            // Any other access code leaves isManagerAdmin at its previous value, which is false
            // for a new instance.
            default:
                break;
        }
    }

    /**
     * Shows or hides the host's bottom navigation; vis is a View visibility constant such as
     * View.GONE, and a host other than MainActivity makes the cast throw ClassCastException.
     */
    public void setNavigation(int vis) {
        buttomNavigation = ((MainActivity) getActivity()).getNavigation();
        buttomNavigation.setVisibility(vis);
    }

    /**
     * Sets the shared title from a string resource id, with the same MainActivity requirement as
     * setNavigation.
     */
    public void setTitle(int txt) {
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(txt);
    }

    /**
     * Adds filter tabs for the given position id and then gives each tab the item_tab_filter view.
     * The tag on each tab is what onTabSelected switches on, so a new tab needs matching cases
     * there and in getPositionTabByFilter. Example: id "5" with the setting at 1 yields All(0),
     * My(1), Team(2), Independent(3), Agency(4), the same indexes getPositionTabByFilter returns
     * for "5".
     */
    public void setTab(TabLayout menutab, String Module_ID) {
        switch (Module_ID) {
            case "4":
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_all_customer)).setTag("filter_all_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_my_customer)).setTag("filter_my_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_other_customer)).setTag("filter_other_customer"));
                break;
            case "5":
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_all_customer)).setTag("filter_all_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_my_customer)).setTag("filter_my_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_team_customer)).setTag("filter_team_customer"));
                break;
            default:
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_all_customer)).setTag("filter_all_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_my_customer)).setTag("filter_my_customer"));
                break;
        }

        // The independent and agency tabs are appended only when the stored system setting equals
        // 1; a database error is printed and the row is simply built without them.
        try {
            if (db.getSystemSettingStatusByID() == 1) {
                menutab.addTab(menutab.newTab().setText(getString(R.string.filter_independent_customer)).setTag("filter_independent_customer"));
                menutab.addTab(menutab.newTab().setText(getString(R.string.agency)).setTag("agency"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The TabLayout's first child holds the tab views in order, so child 0 of it is the first
        // tab's view, which gets the selected-left shape below.
        View tab = ((ViewGroup) menutab.getChildAt(0)).getChildAt(0);
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.roboto);

        for (int i = 0; i < menutab.getTabCount(); i++) {
            TabLayout.Tab mTab = menutab.getTabAt(i);
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_filter, menutab, false);
            TextView txt = item.findViewById(android.R.id.text1);
            View deviderView = item.findViewById(R.id.deviderView);
            txt.setTextSize(12);
            txt.setTypeface(typeface);

            // Tab 0 starts styled as selected, matching the tab TabLayout selects first; every
            // other tab gets the unselected green text.
            if (i == 0) {
                txt.setTextColor(getResources().getColor(R.color.white));
                tab.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
            } else {
                txt.setTextColor(getResources().getColor(R.color.green_new_mkt));
            }

            // The last tab hides its divider so no line trails the row.
            if (i == menutab.getTabCount() - 1)
                deviderView.setVisibility(View.GONE);
            // The selection listener reads the text view from getCustomView, so every tab needs
            // this custom view before it can be selected.
            mTab.setCustomView(item);
        }
    }

    /**
     * Registers a listener that restyles tabs on selection and stores the filter label; call it
     * after setTab, because the callbacks read each tab's custom view and tag.
     */
    public void onTabSelected(TabLayout menutab, TabSelectedListener listener) {
        menutab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //change background tab
                TabLayout.Tab mTab = null;
                mTab = menutab.getTabAt(tab.getPosition());

                View view = mTab.getCustomView();
                // currenttab is restyled only for a middle tab; the first and last positions use
                // the dedicated left and right shapes instead.
                View currenttab = ((ViewGroup) menutab.getChildAt(0)).getChildAt(tab.getPosition());
                TextView txt = view.findViewById(android.R.id.text1);
                txt.setTextColor(getResources().getColor(R.color.white));

                //change background first tab and end tab
                View tabFirst = ((ViewGroup) menutab.getChildAt(0)).getChildAt(0);
                View tabEnd = ((ViewGroup) menutab.getChildAt(0)).getChildAt(menutab.getTabCount() - 1);

                // Selecting the first tab also resets the last tab's shape, and selecting the last
                // resets the first, so the two rounded ends never both show as selected.
                if (tab.getPosition() == 0) {
                    tabFirst.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
                    tabEnd.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionright));
                } else if (tab.getPosition() == menutab.getTabCount() - 1) {
                    //change first tab
                    tabFirst.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionleft));
                    //change end tab
                    tabEnd.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionright));
                } else {
                    //change background normal tab
                    currenttab.setBackground(getResources().getDrawable(R.drawable.bg_tab_selected));
                }
                String txtfilter = null;

                // A tab with no tag would throw NullPointerException here; setTab tags every tab
                // it adds.
                txtfilter = mTab.getTag().toString();

                // Maps each tag to the label stored in txt_filter; an unknown tag falls back to
                // "All customer".
                switch (txtfilter) {
                    case "filter_my_customer":
                        setTxt_filter("My customer");
                        break;
                    case "filter_all_customer":
                        setTxt_filter("All customer");
                        break;
                    case "filter_team_customer":
                        setTxt_filter("Team's customer");
                        break;
                    case "filter_independent_customer":
                        setTxt_filter("Independent customer");
                        break;
                    case "filter_other_customer":
                        setTxt_filter("Other's customer");
                        break;
                    case "agency":
                        setTxt_filter("agency");
                        break;
                    default:
                        setTxt_filter("All customer");
                        break;
                }

                // The listener receives the label just stored rather than the raw tag, so it
                // equals what getTxt_filter returns afterwards.
                listener.onTabSelected(tab, getTxt_filter());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //change background normal tab
                TabLayout.Tab mTab = menutab.getTabAt(tab.getPosition());
                View view = mTab.getCustomView();
                TextView txt = view.findViewById(android.R.id.text1);
                // Restores the unselected text colour before the background is switched below.
                txt.setTextColor(getResources().getColor(R.color.green_new_mkt));

                View notabselect = ((ViewGroup) menutab.getChildAt(0)).getChildAt(tab.getPosition());
                // The first tab gets the left-hand unselected background; any other unselected tab
                // gets the right-hand one.
                notabselect.setBackground(getResources().getDrawable(tab.getPosition() == 0
                        ? R.drawable.bg_notab_selectionleft : R.drawable.bg_notab_selectionright));
            }

            // Reselecting the current tab does nothing, so the listener is not called again for
            // it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setBg(View tab, int position, int sizebg) {
        for (int i = 0; i < sizebg; i++) {
            //change background normal tab
            if (i != sizebg) {
                tab.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionright));
            }
        }
    }


    /**
     * Turns the stored label back into a tab index for the current user's P_id, following the
     * order setTab builds when given that same id. Example: P_id "4" with "Other's customer" gives
     * 2, while P_id "6" with "Independent customer" also gives 2, because that position has no
     * third role tab. For "5" an unmatched label breaks out to the final return 0, as does any
     * P_id other than "4", "5" or "6".
     */
    public int getPositionTabByFilter() {

        switch (getUser().getP_id()) {
            case "4":
                switch (getTxt_filter()) {
                    case "All customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 0;
                    case "Independent customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 3;
                    case "My customer":
                        return 1;
                    case "Other's customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 2;
                    case "agency":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 4;
                    default:
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 0;
                }
            case "5":
                switch (getTxt_filter()) {
                    case "All customer":
                        return 0;
                    case "Independent customer":
                        return 3;
                    case "My customer":
                        return 1;
                    case "Team's customer":
                        return 2;
                    case "agency":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 4;

                }
                break;
            case "6":
                switch (getTxt_filter()) {
                    case "All customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 0;
                    case "My customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 1;
                    case "Independent customer":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 2;
                    case "agency":
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 3;
                    default:
                        Log.d("TAG", "getPositionTabByFilter: " + getTxt_filter());
                        return 0;
                }
            default:
                break;
        }
        return 0;
    }


    public APIInterface getApiInterfaces() {
        return apiInterfaces;
    }

    public String getLicense() {
        return license;
    }

    public PreferencesData.User getUser() {
        return user;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Returns the P_id captured in onCreate, not a fresh read from the user.
     */
    public String getModuleSP() {
        return ModuleSP;
    }

    public String getTxt_filter() {
        return txt_filter;
    }

    /**
     * A label outside the set getPositionTabByFilter knows makes that method return 0.
     */
    public void setTxt_filter(String txt_filter) {
        this.txt_filter = txt_filter;
    }

    /**
     * True only when the user's module access was "1" or "2" at onCreate time.
     */
    public boolean isManagerAdmin() {
        return isManagerAdmin;
    }
}
