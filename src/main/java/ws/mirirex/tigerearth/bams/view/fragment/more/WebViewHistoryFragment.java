/*
 * Shows a customer's visit history in a WebView. It reads the visit plan line id, customer name,
 * customer id and license from the fragment arguments and puts the customer name in the activity
 * title. It then RC4-encrypts the line id and license and loads a history page on the configured
 * host, passing both as query parameters.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class WebViewHistoryFragment extends Fragment {

    private static final String TAG = "WebViewHistoryFragment";
    private SQLiteHelper db;
    private PreferencesData.User user;
    private String license = "";
    private String getVisitPlanLineID = "";
    /**
     * The path already ends with "?" and the URL appends "&visit_plan_line_id=", so the query
     * starts with "?&", for example host +
     * "pda_api/Visit_To/visithistory.php?&visit_plan_line_id=X&license=Y".
     */
    private String path = "pda_api/Visit_To/visithistory.php?";
    private String getCustomerName = "";
    private String getCustomerID = "";
    private TextView tvTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web_view_history, container, false);

        // The cast requires the hosting activity to be MainActivity, and the title view belongs to
        // that activity, so the text set below changes the activity's title.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();

        db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());

        Bundle bundle = this.getArguments();
        // Each getString falls back to the field's current value, the empty string, when its key
        // is missing from the arguments.
        getVisitPlanLineID = bundle.getString("getVisitPlanLineID", getVisitPlanLineID);
        getCustomerName = bundle.getString("getCustomerName", getCustomerName);
        getCustomerID = bundle.getString("getCustomerID", getCustomerID);
        license = bundle.getString("license", license);

        tvTitle.setText(getCustomerName);

        // Both values are encrypted with the same key, and the results go into the URL with no
        // further encoding here.
        String encryptedText = Utils.encryptRC4(getVisitPlanLineID, "RC4_KEY_PLACEHOLDER");
        String encryptedText1 = Utils.encryptRC4(license, "RC4_KEY_PLACEHOLDER");

        WebView webView = (WebView) view.findViewById(R.id.webview);
        String Api_url = HostUrl.host_url(getActivity()) + path + "&visit_plan_line_id=" + encryptedText + "&license=" + encryptedText1;
        // Only load the history page when a visit plan line was passed in
        if (!getVisitPlanLineID.equals("")) {
            webView.loadUrl(Api_url);
        }
        webView.getSettings().setJavaScriptEnabled(true);


        return view;
    }

}
