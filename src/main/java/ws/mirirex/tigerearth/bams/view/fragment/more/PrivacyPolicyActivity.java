/*
 * Shows the privacy policy page in a WebView, choosing Thai or English through a LANG query
 * parameter based on the language stored in shared preferences. The URL is fixed in onCreate and
 * loaded in onStart. The page therefore reloads each time the screen becomes visible, but a
 * language change only takes effect when the activity is recreated.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ws.mirirex.tigerearth.bams.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView webView;
    private String path = "https://www.portal.example/bams_connect/BAMSPremium.php";
    private String use_path = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        SharedPreferences shared = getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
        // A missing setting defaults to "ENGLISH"; any value other than exactly "THAI" gets the
        // English page.
        String language = (shared.getString("bamsTest.LANGUAGE", "ENGLISH"));

        if (language.equals("THAI")){
            use_path = path+"?LANG=TH";
        }else{
            use_path = path+"?LANG=EN";
        }
        webView = findViewById(R.id.webview_privacy_policy);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        webView.loadUrl(use_path);


    }
}
