/*
 * Shows a guide screen inside MainActivity: it puts a header from the fragment arguments into the
 * host toolbar and into the layout, and plays a video page in a WebView. newInstance stores two
 * string arguments. setView reads a separate "USER_GUILD_HEADER" argument and maps the header text
 * to a mode number. The host toolbar views fetched in setView are kept in fields so onResume can
 * set their visibility again each time the fragment returns.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class UserGuildDetailFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView tvTitle,tvHeader,tv_data;
    private Button profile,profile_hide;
    private ImageView back;
    private FragmentManager supportFragmentManager;
    private View view;
    private WebView mWebView;
    private String header = "สอนการใช้งาน Bams เบื้องต้น";
    /**
     * Set in setView from the header text: 0 to 4, with 0 for the default header and for any text
     * that matches no case.
     */
    private int mode_guild = 0;
    public UserGuildDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Values passed here go under "param1"/"param2", but setView reads "USER_GUILD_HEADER", so
     * callers that want a custom header must put that key into the arguments bundle too.
     */
    public static UserGuildDetailFragment newInstance(String param1, String param2) {
        UserGuildDetailFragment fragment = new UserGuildDetailFragment();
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
        View view = inflater.inflate(R.layout.fragment_user_guild_detail, container, false);
        setView(view);

        return view;
    }

    private void setView(View view) {

        // getArguments() must be non-null here even though onCreate allows null. If the key is
        // absent, the default header is kept.
        header = getArguments().getString("USER_GUILD_HEADER",header);
        // These host views come from MainActivity and are shared with other screens, which is why
        // onResume sets their visibility again.
        tvTitle = ((MainActivity)getActivity()).getTvTitle();
        tvTitle.setText(header);
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity)getActivity()).onClickMenuProfile();
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        back = ((MainActivity)getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        supportFragmentManager = getActivity().getSupportFragmentManager();

        //-------------------- MAPPING VIEW -----------------------//
        tvHeader = view.findViewById(R.id.tvHeader);
        mWebView = view.findViewById(R.id.mWebView);
        tv_data = view.findViewById(R.id.tv_data);

        tvHeader.setText(header);

        // Matching is exact and case-sensitive. For example, a header with a trailing space falls
        // to the else branch and gives mode 0.
        if(header.equals("สอนการใช้งาน Bams เบื้องต้น")){
            mode_guild = 0;
        }else if(header.equals("การลงเวลาเข้าออกงาน")){
            mode_guild = 1;
        }else if(header.equals("การลงแผนงาน")){
            mode_guild = 2;
        }else if(header.equals("การปฏิบัติงาน")){
            mode_guild = 3;
        }else if(header.equals("Lorem ipsum")){
            mode_guild = 4;
        }else{
            mode_guild = 0;
        }

        // Without a WebViewClient, link navigation would open outside the app; a plain client
        // keeps page navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The same video URL loads whatever the header or mode is.
        mWebView.loadUrl("https://www.youtube.com/watch?v=twPfxOVczUs");
    }

    @Override
    public void onResume() {
        super.onResume();
        // These fields are assigned in setView during onCreateView, which runs before onResume, so
        // they are set by this point.
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }
}
