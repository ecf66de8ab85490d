/*
 * Shows the in-app manual screen: a list of rows, some of which open a guide document and some of
 * which expand or collapse a group of further rows. onCreateView inflates the layout, and setView
 * borrows the title, profile and back controls from the hosting MainActivity, looks up every row
 * and registers this fragment as the click listener for each. onClick dispatches on the tapped
 * view's id. It either toggles a group's visibility and arrow icon, or hands a Thai title and a
 * document address to opoenWebview, which swaps a UserGuildDetailPDFFragment into the activity's
 * main_content container and adds it to the back stack. onResume reapplies the shared toolbar
 * state each time the screen is shown.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Acts as its own click listener, so the single onClick method handles every row that setView
 * registers.
 */
public class MainUserGuildPDFFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was built with the
     * bare constructor.
     */
    private String mParam1;
    private String mParam2;
    private View view;
    /**
     * Controls owned by MainActivity rather than this layout; setView fetches them so this screen
     * can set the title and toolbar buttons.
     */
    private TextView tvTitle;
    private Button profile;
    private Button profile_hide;
    private ImageView back;
    /**
     * The activity's manager, captured in setView and used by opoenWebview and openPDF to commit
     * the detail-screen transaction.
     */
    private FragmentManager supportFragmentManager;
    private PreferencesData.User user;

    //layout main
    private LinearLayout layout_begin,
            layout_worktime, layout_plan, layout_customer, layout_sale, layout_dashboard
            , layout_tracking, layout_setting, layout_all;
    /**
     * Collapsible groups of sub-rows; each is shown or hidden by its header row in onClick, and
     * the matching iv_manual image switches between an up and a down arrow to match.
     */
    private LinearLayout manual1, manual2, manual3;
    private ImageView iv_manual1, iv_manual2, iv_manual3;

    /**
     * Sub-rows inside the three collapsible groups, each tied to one guide document in onClick.
     */
    private LinearLayout layout_guidBegin1,
            layout_guidBegin2, layout_guidBegin3, layout_dashBoard1, layout_dashBoard2, layout_dashBoard3,
            layout_setting1, layout_setting2, layout_setting3, layout_setting4;

    /**
     * Hold the title and address of the last guide row tapped; onClick writes both before each
     * navigation, and path_pdf starts empty so it is not null before the first tap.
     */
    private String path_pdf = "";
    private String header;

    public MainUserGuildPDFFragment() {
        // Required empty public constructor
    }


    /**
     * Packs both strings into the argument Bundle, which the framework keeps when it re-creates
     * the fragment through the empty constructor.
     */
    public static MainUserGuildPDFFragment newInstance(String param1, String param2) {
        MainUserGuildPDFFragment fragment = new MainUserGuildPDFFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, so the
        // fields then keep their null defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_user_guild_p_d_f,
                container,
                false);
        // Wiring has to happen here, because onResume uses the toolbar fields that setView fills
        // and the lifecycle runs onCreateView first.
        setView(view);

        return view;
    }

    private void setView(View view) {
        getArguments();
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(getString(R.string.manual));

        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();

        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);

        // The activity's manager is used rather than a child manager, so the detail screen
        // replaces this whole fragment inside main_content.
        supportFragmentManager = getActivity().getSupportFragmentManager();

        user = PreferencesData.user(getActivity());

        // Each lookup assumes the id exists in the inflated layout; a missing id leaves the field
        // null, and the setOnClickListener call below then throws.
        layout_begin = view.findViewById(R.id.layout_begin);
        layout_worktime = view.findViewById(R.id.layout_worktime);
        layout_plan = view.findViewById(R.id.layout_plan);
        layout_customer = view.findViewById(R.id.layout_customer);
        layout_sale = view.findViewById(R.id.layout_sale);
        layout_dashboard = view.findViewById(R.id.layout_dashboard);
        layout_tracking = view.findViewById(R.id.layout_tracking);
        layout_setting = view.findViewById(R.id.layout_setting);
        layout_all = view.findViewById(R.id.layout_all);
        manual1 = (LinearLayout) view.findViewById(R.id.manual1);
        manual2 = (LinearLayout) view.findViewById(R.id.manual2);
        manual3 = (LinearLayout) view.findViewById(R.id.manual3);
        iv_manual1 = view.findViewById(R.id.iv_manual1);
        iv_manual2 = view.findViewById(R.id.iv_manual2);
        iv_manual3 = view.findViewById(R.id.iv_manual3);
        // Header rows: layout_begin, layout_dashboard and layout_setting toggle a group, while the
        // others open a guide directly.
        layout_begin.setOnClickListener(this);
        layout_worktime.setOnClickListener(this);
        layout_plan.setOnClickListener(this);
        layout_customer.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_dashboard.setOnClickListener(this);
        layout_tracking.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        layout_all.setOnClickListener(this);

        layout_guidBegin1 = (LinearLayout) view.findViewById(R.id.layout_guidBegin1);
        layout_guidBegin2 = (LinearLayout) view.findViewById(R.id.layout_guidBegin2);
        layout_guidBegin3 = (LinearLayout) view.findViewById(R.id.layout_guidBegin3);
        layout_dashBoard1 = (LinearLayout) view.findViewById(R.id.layout_dashBoard1);
        layout_dashBoard2 = (LinearLayout) view.findViewById(R.id.layout_dashBoard2);
        layout_dashBoard3 = (LinearLayout) view.findViewById(R.id.layout_dashBoard3);
        layout_setting1 = (LinearLayout) view.findViewById(R.id.layout_setting1);
        layout_setting2 = (LinearLayout) view.findViewById(R.id.layout_setting2);
        layout_setting3 = (LinearLayout) view.findViewById(R.id.layout_setting3);
        layout_setting4 = (LinearLayout) view.findViewById(R.id.layout_setting4);
        // Sub-rows are hidden until their group is expanded, and each one maps to a single
        // document in onClick.
        layout_guidBegin1.setOnClickListener(this);
        layout_guidBegin2.setOnClickListener(this);
        layout_guidBegin3.setOnClickListener(this);
        layout_dashBoard1.setOnClickListener(this);
        layout_dashBoard2.setOnClickListener(this);
        layout_dashBoard3.setOnClickListener(this);
        layout_setting1.setOnClickListener(this);
        layout_setting2.setOnClickListener(this);
        layout_setting3.setOnClickListener(this);
        layout_setting4.setOnClickListener(this);

    }


    /**
     * Tries an external app first by firing ACTION_VIEW on the parsed address, so the system picks
     * whichever installed handler accepts it.
     */
    private void openPDF(String header, String pdfUrl) {
        try {

            Log.d("TAG", "openPDF: " + pdfUrl);
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(pdfUrl)));
        } catch (Exception e) {
            // no external viewer: show the guide inside the app
            Log.d("TAG", "openPDF: " + e.getMessage());
            e.printStackTrace();
            // The fallback packs the title and address under the same keys that opoenWebview uses,
            // so the detail fragment reads both paths the same way.
            Bundle bundle = new Bundle();
            bundle.putString("USER_GUILD_HEADER", header);
            bundle.putString("USER_GUILD_PDF", pdfUrl);

            // Looks for a detail fragment already attached under that id; only a newly built one
            // receives this call's Bundle.
            UserGuildDetailPDFFragment detailPDFFragment = (UserGuildDetailPDFFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_user_guild_detail_p_d_f);
            if (detailPDFFragment == null) {
                detailPDFFragment = new UserGuildDetailPDFFragment();
                detailPDFFragment.setArguments(bundle);
                // replace removes this fragment from main_content, and addToBackStack lets Back
                // restore it; commit schedules the transaction instead of running it at once.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, detailPDFFragment, "ManualFragment")
                        .addToBackStack(null)
                        .commit();
            } else {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, detailPDFFragment, "ManualFragment")
                        .addToBackStack(null)
                        .commit();
            }

        }
    }

    /**
     * Always shows the guide inside the app, unlike openPDF, which tries an external viewer first.
     */
    private void opoenWebview(String header, String pdfUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("USER_GUILD_HEADER", header);
        bundle.putString("USER_GUILD_PDF", pdfUrl);

        // A fragment found by id is placed again as it is and keeps whatever arguments it already
        // holds; only the null branch attaches this call's title and address.
        UserGuildDetailPDFFragment detailPDFFragment = (UserGuildDetailPDFFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_user_guild_detail_p_d_f);
        if (detailPDFFragment == null) {
            detailPDFFragment = new UserGuildDetailPDFFragment();
            detailPDFFragment.setArguments(bundle);
            // Tags the fragment USER_GUILD, so findFragmentByTag with that name returns it, and
            // addToBackStack(null) makes Back return to this manual list.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, detailPDFFragment, "USER_GUILD")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, detailPDFFragment, "USER_GUILD")
                    .addToBackStack(null)
                    .commit();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first display and again after Back returns from a detail screen, leaving the
        // shared toolbar with profile shown, its alternate hidden and back visible; the fields are
        // already set because onCreateView ran first.
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; a view whose id matches no case does nothing.
        switch (view.getId()) {

            // Each document case stores the title and address in the fields and passes the same
            // literals to opoenWebview.
            case R.id.layout_all:
                header = "รวมคู่มือใช้งานแอปพลิเคชัน";
                path_pdf = "https://guide-docs.example/manual/คู่มือ%20BAMS%20Mobile.pdf";
                opoenWebview(
                        "รวมคู่มือใช้งานแอปพลิเคชัน",
                        "https://guide-docs.example/manual/คู่มือ%20BAMS%20Mobile.pdf");
                break;
            case R.id.layout_begin:
                // GONE becomes VISIBLE with an up arrow, and VISIBLE becomes GONE with a down
                // arrow; a group left INVISIBLE matches neither test and stays as it is.
                if (manual1.getVisibility() == View.GONE) {
                    manual1.setVisibility(View.VISIBLE);
                    iv_manual1.setImageResource(R.drawable.ic_up);

                } else if (manual1.getVisibility() == View.VISIBLE) {
                    manual1.setVisibility(View.GONE);
                    iv_manual1.setImageResource(R.drawable.arrow_down);

                }

                break;


            case R.id.layout_plan:
                // The first argument becomes the detail screen's header and the second its
                // document address, both under the USER_GUILD keys.
                header = "การเข้าปฏิบัติงาน";
                path_pdf = "https://guide-docs.example/manual/5.User_Guide_BAMS_Premium_App_การเข้าปฏิบัติงาน.pdf";
                opoenWebview(
                        "การเข้าปฏิบัติงาน",
                        "https://guide-docs.example/manual/5.User_Guide_BAMS_Premium_App_การเข้าปฏิบัติงาน.pdf");
                break;

            case R.id.layout_tracking:
                header = "ติดตามการปฏิบัติงาน";
                path_pdf = "https://guide-docs.example/manual/11.User_Guide_BAMS_Premium_App_ติดตามการปฏิบัติงาน.pdf";
                opoenWebview(
                        "ติดตามการปฏิบัติงาน",
                        "https://guide-docs.example/manual/11.User_Guide_BAMS_Premium_App_ติดตามการปฏิบัติงาน.pdf");
                break;
            case R.id.layout_worktime:
                header = "การลงเวลางาน";
                path_pdf = "https://guide-docs.example/manual/how2/2-User_Guide_BAMS_Website_ระบบลงเวลาเข้า-ออกงาน.pdf";
                opoenWebview(
                        "การลงเวลางาน",
                        "https://guide-docs.example/manual/how2/2-User_Guide_BAMS_Website_ระบบลงเวลาเข้า-ออกงาน.pdf");
                break;

            case R.id.layout_customer:
                header = "ข้อมูลลูกค้า";
                path_pdf = "https://guide-docs.example/manual/6.User_Guide_BAMS_Premium_App_ข้อมูลลูกค้า.pdf";
                opoenWebview(
                        "ข้อมูลลูกค้า",
                        "https://guide-docs.example/manual/6.User_Guide_BAMS_Premium_App_ข้อมูลลูกค้า.pdf");
                break;
            case R.id.layout_sale:
                header = "การจัดการยอดขาย";
                path_pdf = "https://guide-docs.example/manual/7.User_Guide_BAMS_Premium_App_การจัดการยอดขาย.pdf";
                opoenWebview(
                        "การจัดการยอดขาย",
                        "https://guide-docs.example/manual/7.User_Guide_BAMS_Premium_App_การจัดการยอดขาย.pdf");

                break;
            case R.id.layout_dashboard:

                // Same toggle for the second group: the first tap on a collapsed group shows it
                // and sets ic_up, and the next tap hides it again and sets arrow_down.
                if (manual2.getVisibility() == View.GONE) {
                    manual2.setVisibility(View.VISIBLE);
                    iv_manual2.setImageResource(R.drawable.ic_up);

                } else if (manual2.getVisibility() == View.VISIBLE) {
                    manual2.setVisibility(View.GONE);
                    iv_manual2.setImageResource(R.drawable.arrow_down);
                }
                break;

            case R.id.layout_setting:

                // Toggle for the third group; as above, a group in the INVISIBLE state is left
                // unchanged.
                if (manual3.getVisibility() == View.GONE) {
                    manual3.setVisibility(View.VISIBLE);
                    iv_manual3.setImageResource(R.drawable.ic_up);

                } else if (manual3.getVisibility() == View.VISIBLE) {
                    manual3.setVisibility(View.GONE);
                    iv_manual3.setImageResource(R.drawable.arrow_down);

                }

                break;

            //ตั้งค่าเริ่มต้น
            case R.id.layout_guidBegin1:
                // Start-up group sub-rows, reachable only after layout_begin has expanded manual1.
                header = "การติดตั้งแอพพลิเคชัน";
                path_pdf = "https://guide-docs.example/manual/1.User_Guide_BAMS_Premium_App_การติดตั้งแอพพลิเคชัน.pdf";
                opoenWebview(
                        "การติดตั้งแอพพลิเคชัน",
                        "https://guide-docs.example/manual/1.User_Guide_BAMS_Premium_App_การติดตั้งแอพพลิเคชัน.pdf");
                break;
            case R.id.layout_guidBegin2:
                header = "การเข้าใช้งานแอพพลิเคชัน";
                path_pdf = "https://guide-docs.example/manual/2.User_Guide_BAMS_Premium_App_การเข้าใช้งานแอพพลิเคชัน.pdf";
                opoenWebview(
                        "การเข้าใช้งานแอพพลิเคชัน",
                        "https://guide-docs.example/manual/2.User_Guide_BAMS_Premium_App_การเข้าใช้งานแอพพลิเคชัน.pdf");
                break;

            case R.id.layout_guidBegin3:
                header = "การเชื่อมต่อข้อมูลภายในแอพพลิเคชัน";
                // Spaces stay written as %20 because Uri.parse takes the string as given and does
                // not encode it.
                path_pdf = "https://guide-docs.example/manual/3.User_Guide_BAMS_Premium_App_การ%20Sync%20ข้อมูลภายในแอพพลิเคชัน.pdf";
                opoenWebview(
                        "การเชื่อมต่อข้อมูลภายในแอพพลิเคชัน",
                        "https://guide-docs.example/manual/3.User_Guide_BAMS_Premium_App_การ%20Sync%20ข้อมูลภายในแอพพลิเคชัน.pdf");
                break;

            //แดชบอร์ด
            case R.id.layout_dashBoard1:
                // Dashboard group sub-rows, reachable only after layout_dashboard has expanded
                // manual2.
                header = "กราฟการลงเข้าเวลางาน";
                path_pdf = "https://guide-docs.example/manual/8.User_Guide_BAMS_Premium_App_Worktime_Dashboard.pdf";
                opoenWebview(
                        "กราฟการลงเข้าเวลางาน",
                        "https://guide-docs.example/manual/8.User_Guide_BAMS_Premium_App_Worktime_Dashboard.pdf");
                break;

            case R.id.layout_dashBoard2:
                header = "กราฟสรุปการปฏิบัติงาน";
                path_pdf = "https://guide-docs.example/manual/9.User_Guide_BAMS_Premium_App_Work_Activity_Dashboard.pdf";
                opoenWebview(
                        "กราฟสรุปการปฏิบัติงาน",
                        "https://guide-docs.example/manual/9.User_Guide_BAMS_Premium_App_Work_Activity_Dashboard.pdf");
                break;

            case R.id.layout_dashBoard3:
                header = "กราฟยอดขาย";
                path_pdf = "https://guide-docs.example/manual/10.User_Guide_BAMS_Premium_App_Sales_Dashboard.pdf";
                opoenWebview(
                        "กราฟยอดขาย",
                        "https://guide-docs.example/manual/10.User_Guide_BAMS_Premium_App_Sales_Dashboard.pdf");
                break;

            //ตั้งค่า
            case R.id.layout_setting1:
                // Settings group sub-rows, reachable only after layout_setting has expanded
                // manual3.
                header = "บัญชีผู้ใช้ระบบ";
                path_pdf = "https://guide-docs.example/manual/12.User_Guide_BAMS_Premium_App_บัญชีผู้ใช้งานระบบ.pdf";
                opoenWebview(
                        "บัญชีผู้ใช้ระบบ",
                        "https://guide-docs.example/manual/12.User_Guide_BAMS_Premium_App_บัญชีผู้ใช้งานระบบ.pdf");
                break;
            case R.id.layout_setting2:
                header = "ตั้งค่าภาษา";
                path_pdf = "https://guide-docs.example/manual/13.User_Guide_BAMS_Premium_App_ตั้งค่าภาษา.pdf";
                opoenWebview(
                        "ตั้งค่าภาษา",
                        "https://guide-docs.example/manual/13.User_Guide_BAMS_Premium_App_ตั้งค่าภาษา.pdf");
                break;
            case R.id.layout_setting3:
                header = "ตั้งค่าหน้าหลัก";
                path_pdf = "https://guide-docs.example/manual/14.User_Guide_BAMS_Premium_App_ตั้งค่าหน้าหลัก.pdf";
                opoenWebview(
                        "ตั้งค่าหน้าหลัก",
                    "https://guide-docs.example/manual/14.User_Guide_BAMS_Premium_App_ตั้งค่าหน้าหลัก.pdf");
                break;
            case R.id.layout_setting4:
                // Last case; each tap runs exactly one case, so it starts at most one navigation.
                header = "นโยบายความเป็นส่วนตัว";
                path_pdf = "https://guide-docs.example/manual/15.User_Guide_BAMS_Premium_App_นโยบายความเป็นส่วนตัว.pdf";
                opoenWebview(
                        "นโยบายความเป็นส่วนตัว",
                    "https://guide-docs.example/manual/15.User_Guide_BAMS_Premium_App_นโยบายความเป็นส่วนตัว.pdf");
                break;
        }
    }
}
