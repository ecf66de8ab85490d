/*
 * Shows one user-manual PDF in a WebView by loading it through an online document viewer. onCreate
 * reads the PDF name and title id from the Intent, sets up the WebView and progress dialog, builds
 * the PDF URL and starts checkPageFinished. checkPageFinished posts work to handlerBT, sharing the
 * pdfRequested flag across passes so the viewer is loaded once. onDestroy clears pending posts and
 * closes the dialog.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ws.mirirex.tigerearth.bams.R;

public class UserGuidePdfActivity extends AppCompatActivity {
    WebView pdfView;
    ProgressDialog progressDialog;
    /**
     * Every delayed task goes through this one handler, so onDestroy can cancel all of them with a
     * single call.
     */
    Handler handlerBT = new Handler();
    TextView title;

    private Runnable runnable;
    /**
     * Becomes true once the viewer URL has been loaded, so later polling passes neither load again
     * nor show the dialog again.
     */
    private boolean pdfRequested;
    /**
     * The PDF URL is appended to this prefix as-is, without encoding, so PDF names with spaces or
     * reserved characters reach the viewer unescaped.
     */
    String viewerPrefix = "https://docs.google.com/viewer?embedded=true&url=";
    String pdf = "";
    ImageView back;
    Button menu_bar_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_pdf);
        title = findViewById(R.id.text_toolbar);
        back = findViewById(R.id.back);
        menu_bar_profile = findViewById(R.id.menu_bar_profile);
        menu_bar_profile.setVisibility(View.GONE);
        pdfView = (WebView) findViewById(R.id.pdfView);
        // When there are no extras, no dialog is created and nothing loads, so progressDialog
        // stays null; onDestroy checks for that.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            String pdf_name = intent.getString("pdf","");
            // getInt returns 0 when "title" is missing, and setText then needs a real string
            // resource id, so callers must always send one.
            Integer titleName = intent.getInt("title");
            title.setText(titleName);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.tracking_loading)+"...");
            progressDialog.setCancelable(true);
            pdfView.requestFocus();
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            pdfView.getSettings().setPluginState(WebSettings.PluginState.ON);
            pdfView.getSettings().setUseWideViewPort(true);
            pdfView.getSettings().setLoadWithOverviewMode(true);
            pdfView.getSettings().setGeolocationEnabled(true);
            pdfView.getSettings().setAllowFileAccess(true);
            pdfView.getSettings().setDomStorageEnabled(true);
            pdfView.getSettings().setBuiltInZoomControls(true);
            pdfView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            pdfView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // For example, the base name "1.CONNECT_App_..." becomes
            // ".../connect/PDF/1.CONNECT_App_....pdf" on this host.
            pdf = "https://manuals.example/connect/PDF/"+pdf_name+".pdf";
            // Polling must start after pdf is assigned, because the 100 ms load task reads pdf
            // when it runs.
            checkPageFinished();

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // Loads the viewer once and polls until the page has content, then hides the progress dialog
    public void checkPageFinished() {
        // getContentHeight() stays 0 until the viewer has rendered something. The first pass loads
        // the viewer after 100 ms and each pass checks again after 1000 ms. While the height stays 0
        // the dialog stays up and can be cancelled; a cancelled dialog is not shown again.
        if (pdfView.getContentHeight() == 0) {
            if (!pdfRequested) {
                progressDialog.show();
            }
            // Both tasks are posted in the same pass. The 100 ms load always runs before the 1000
            // ms check. On later passes the load task finds pdfRequested true and does nothing.
            handlerBT.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!pdfRequested) {
                        pdfRequested = true;
                        pdfView.loadUrl(viewerPrefix + pdf);
                    }
                }
            }, 100);
            handlerBT.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // There is no pass limit: while the height stays 0, each check posts a new
                    // pass, and this repeats until onDestroy removes the callbacks.
                    if (pdfView.getContentHeight() == 0) {
                        checkPageFinished();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }, 1000);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks first stops any pending pass from touching the WebView or dialog
        // after the activity is gone.
        handlerBT.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


}
