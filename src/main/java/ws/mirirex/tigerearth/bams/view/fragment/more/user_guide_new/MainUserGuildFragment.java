/*
 * Builds the help screen with one call-center button and five guide rows, all routed to one click
 * handler. setView takes the toolbar views from MainActivity, sets the title and wires the click
 * listeners. onClick switches on the view id: it shows a toast, shows a confirmation dialog, or
 * swaps a guide fragment into main_content on the back stack. The header and, for PDF guides, the
 * document link are passed in the new fragment's arguments.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.app.Dialog;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class MainUserGuildFragment extends Fragment implements View.OnClickListener {
    private LinearLayout btn_callCenter,layout_userguild,layout_guidWorktime,layout_guidAddPlan,layout_guidPlan,layout_guidLorem;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Link of the guide document last chosen; the constructor sets a default and some click
     * branches overwrite it.
     */
    private String mParam1,path_pdf;
    private String mParam2,header;
    private View view;
    private FragmentManager supportFragmentManager;
    private TextView tvTitle;
    private Button profile,profile_hide;
    private PreferencesData.User user;
    private ImageView back;

    public MainUserGuildFragment() {  path_pdf = "https://manual.example/manual/guide_mobile.pdf"; }

   public static MainUserGuildFragment newInstance(String param1, String param2) {
        MainUserGuildFragment fragment = new MainUserGuildFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_main_user_guild, container, false);
        // Inflate the layout for this fragment
        setView(view);
        return view;
    }
    /**
     * Must run after inflation with a MainActivity host, since the toolbar views belong to that
     * activity.
     */
    private void setView(View v)
    {
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText("สอบถามการใช้งาน");
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        supportFragmentManager = getActivity().getSupportFragmentManager();
        user = PreferencesData.user(getActivity());

        btn_callCenter=v.findViewById(R.id.btn_callCenter);
        layout_userguild=v.findViewById(R.id.layout_userguild);
        layout_guidWorktime=v.findViewById(R.id.layout_guidWorktime);
        layout_guidAddPlan=v.findViewById(R.id.layout_guidAddPlan);
        layout_guidPlan=v.findViewById(R.id.layout_guidPlan);
        layout_guidLorem=v.findViewById(R.id.layout_guidLorem);

        // All six views share this fragment as listener, and onClick tells them apart by id.
        btn_callCenter.setOnClickListener(this);
        layout_userguild.setOnClickListener(this);
        layout_guidWorktime.setOnClickListener(this);
        layout_guidAddPlan.setOnClickListener(this);
        layout_guidPlan.setOnClickListener(this);
        layout_guidLorem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The call-center button only shows a toast here.
            case R.id.btn_callCenter:
                Toast.makeText(getContext(),"Call Canter Btn",Toast.LENGTH_SHORT).show();
                break;

            case R.id.layout_userguild:
                header="สอนการใช้งาน Bams เบื้องต้น";
                path_pdf="https://manual.example/manual/guide_mobile.pdf";
                // Shows a confirm/cancel dialog built by Utils.dialogNotiAddress, with Thai title
                // and message texts.
                Utils.dialogNotiAddress("","",getActivity(),"เริ่มสอนการใช้งาน Bams อีกครั้ง",
                        "เราจะนำคุณเข้าสู่โหมด สอนการใช้งาน Bams เบื้องต้น อีกครั้ง", getString(R.string.confirm), getString(R.string.cancel),"", "", false, new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog dialog) {

                            }
                            @Override
                            public void cancel(Dialog dialog) {
                            }
                        }).show();
                break;

            case R.id.layout_guidWorktime:
                header="การลงเวลาเข้าออกงาน";
                path_pdf="https://manual.example/manual/guide_worktime.pdf";
                // Opens the in-app PDF viewer fragment with the worktime header and link.
                opoenWebview(header,path_pdf);
                break;

            case R.id.layout_guidPlan:
                header="การปฏิบัติงาน";
                path_pdf="https://manual.example/manual/guide_operation.pdf";
                // Passes the same Thai header and link that were just stored in the fields.
                opoenWebview("การปฏิบัติงาน","https://manual.example/manual/guide_operation.pdf");
                break;

            case R.id.layout_guidAddPlan:
            case R.id.layout_guidLorem:
                // The two ids share one branch, and the header is picked by id. Example: tapping
                // layout_guidAddPlan gives the Thai plan title, and tapping layout_guidLorem gives
                // "Lorem ipsum".
                header=v.getId()==R.id.layout_guidAddPlan ? "การลงแผนงาน" : "Lorem ipsum";
                Bundle bundle = new Bundle();
                bundle.putString("USER_GUILD_HEADER", header);
                // The lookup is by container id. If it finds an existing detail fragment, that
                // instance is reused and keeps its old arguments, so the new header bundle is
                // applied only to a newly created fragment.
                UserGuildDetailFragment requestCam = (UserGuildDetailFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_user_guild_detail);
                if (requestCam == null) {
                    requestCam = new UserGuildDetailFragment();
                    requestCam.setArguments(bundle);
                    // addToBackStack lets the back button return to this help screen.
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.main_content, requestCam, "USER_GUILD")
                            .addToBackStack(null)
                            .commit();
                }
                else
                {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.main_content, requestCam, "USER_GUILD")
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
    }
    /**
     * Tries to open the link in an external app through ACTION_VIEW. If starting the activity
     * throws, for example when no app can handle the URI, it shows the link in the in-app PDF
     * fragment under the tag "ManualFragment" instead.
     */
    private void openPDF(String header,String link){
        try{
            Log.d("TAG", "openPDF: "+link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);

        }catch (Exception e){
            Log.d("TAG", "openPDF: "+e.getMessage());
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("USER_GUILD_HEADER", header);
            bundle.putString("USER_GUILD_PDF", link);
            UserGuildDetailPDFFragment requestCam = (UserGuildDetailPDFFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_user_guild_detail_p_d_f);
            if (requestCam == null) {
                requestCam = new UserGuildDetailPDFFragment();
                requestCam.setArguments(bundle);
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, requestCam, "ManualFragment")
                        .addToBackStack(null)
                        .commit();
            }
            else
            {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, requestCam, "ManualFragment")
                        .addToBackStack(null)
                        .commit();
            }

    }
}
    /**
     * Always shows the link in the in-app PDF fragment, never an external app. It uses the tag
     * "USER_GUILD", the same tag as the plain detail fragment.
     */
    private void opoenWebview(String header, String link) {

            Bundle bundle = new Bundle();
            bundle.putString("USER_GUILD_HEADER", header);
            bundle.putString("USER_GUILD_PDF", link);
            // As with the detail fragment, a found instance is reused without new arguments, so it
            // keeps the header and link it was created with.
            UserGuildDetailPDFFragment requestCam = (UserGuildDetailPDFFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_user_guild_detail_p_d_f);
            if (requestCam == null) {
                requestCam = new UserGuildDetailPDFFragment();
                requestCam.setArguments(bundle);
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, requestCam, "USER_GUILD")
                        .addToBackStack(null)
                        .commit();
            }
            else
            {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.main_content, requestCam, "USER_GUILD")
                        .addToBackStack(null)
                        .commit();
            }

    }
}
