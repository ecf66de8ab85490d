/*
 * Shows a manual PDF inside MainActivity through an embedded online viewer in a WebView. setView
 * reads the header and PDF URL from the fragment arguments, updates the host toolbar, shows a
 * progress bar and loads the viewer page. A WebViewClient hides the bar when the page finishes. If
 * the main page fails, it hands the raw PDF URL to an external app instead. onResume sets the host
 * toolbar views' visibility again whenever the fragment becomes visible.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class UserGuildDetailPDFFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView tvTitle;
    private Button profile,profile_hide;
    private ImageView back;
    private FragmentManager supportFragmentManager;
    private View view;
    private String header = "สอนการใช้งาน Bams เบื้องต้น";
    private String pdf_url = "";
    public UserGuildDetailPDFFragment() {
        // Required empty public constructor
    }

    /**
     * Values passed here go under "param1"/"param2", while setView reads "USER_GUILD_HEADER" and
     * "USER_GUILD_PDF", so callers must put those keys into the arguments bundle themselves.
     */
    public static UserGuildDetailPDFFragment newInstance(String param1, String param2) {
        UserGuildDetailPDFFragment fragment = new UserGuildDetailPDFFragment();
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
        View view = inflater.inflate(R.layout.fragment_user_guild_detail_p_d_f, container, false);
        setView(view);

        return view;
    }

    private void setView(View view) {

        // The arguments bundle must be present, or the next line throws; onCreate tolerates a null
        // bundle but this method does not.
        Bundle bundle = getArguments();
        header = bundle.getString("USER_GUILD_HEADER",header);
        // Without "USER_GUILD_PDF" the URL stays empty, so the viewer receives an empty url
        // parameter.
        pdf_url = bundle.getString("USER_GUILD_PDF",pdf_url);
        tvTitle = ((MainActivity)getActivity()).getTvTitle();
        tvTitle.setText(header);
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity)getActivity()).onClickMenuProfile();
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        back = ((MainActivity)getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        supportFragmentManager = getActivity().getSupportFragmentManager();

        // Declared final so the WebViewClient callbacks below can capture it and hide it.
        final ProgressBar progressBar = view.findViewById(R.id.progressBar3);
        progressBar.setVisibility(View.VISIBLE);

        //-------------------- MAPPING VIEW -----------------------//
        WebView webView = view.findViewById(R.id.webview_manual);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        Log.d("TAG", "onCreateView: "+ HostUrl.host_url(getActivity()));
        Log.d("TAG", "onCreateView: "+pdf_url);

        // pdf_url is encoded and appended, so it must be an absolute URL the viewer can fetch.
        // Setting the client after loadUrl still catches this load's callbacks, because they
        // arrive later on the UI thread.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(pdf_url));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Falls back to opening the PDF in an external app when the viewer fails
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(webView, req, rerr);
                // Errors in sub-resources such as images or scripts are ignored; only a main-frame
                // failure triggers the external fallback.
                if (!req.isForMainFrame()) {
                    return;
                }
                try {
                    // The fallback uses the unencoded pdf_url. If no app can open it,
                    // startActivity throws ActivityNotFoundException, which the catch below
                    // absorbs.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf_url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bar is hidden whether or not an external app was found.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding an already hidden bar has no effect, so it does not matter if this also
                // runs after an error.
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The host toolbar views are shared, so their visibility is set again on each resume in
        // case another screen changed them.
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }
}
