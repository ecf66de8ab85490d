/*
 * Shows the terms and conditions page in a WebView, loading the Thai or English version. The
 * stored language is read again each time the screen starts, so a language change applies at the
 * next onStart. onStart depends on onCreate having already found the WebView and enabled
 * JavaScript.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ws.mirirex.tigerearth.bams.R;

public class TermAndConditionActivity extends AppCompatActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        // Looks up the WebView by the id webview_privacy_policy, so the
        // activity_term_and_condition layout must define a view with that id.
        webView = findViewById(R.id.webview_privacy_policy);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences shared = getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
        String language = (shared.getString("bamsTest.LANGUAGE", "ENGLISH"));

        // Only the exact value "THAI" selects Thai; a missing setting defaults to "ENGLISH" and
        // loads the English page.
        if (language.equals("THAI")){
            webView.loadUrl("https://portal.example/BAMSCONNECT/terms_condition.php?lanq=TH");
        }else{
            webView.loadUrl("https://portal.example/BAMSCONNECT/terms_condition.php?lanq=EN");
        }
    }
}
