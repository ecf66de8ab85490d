/*
 * Shows the user guide PDF in a WebView. One of two documents is chosen from the stored module
 * access value and loaded through a hosted document viewer page. The fragment must be hosted by
 * MainActivity: it casts to it to get the toolbar title and to mark the More tab as selected. A
 * progress bar stays visible until a page finishes loading or the main frame fails. On a
 * main-frame failure, the raw PDF URL is handed to any app that can view it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class ManualFragment extends Fragment {
    private RecyclerView recyclerViewManual;
    private APIInterface apiInterface;
    private PreferencesData.User user;
    private TextView tvTitle;
    private String Module_access = "";
    /**
     * True only for the access values "1" and "2"; an empty value, "3" or any other value leaves
     * it false.
     */
    private boolean isOnline = false;
    /**
     * Assigned in onCreateView and read again by the error callback, so it must hold the chosen
     * URL before loading starts.
     */
    private String  pdf_url= "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual, container, false);
        user = PreferencesData.user(getActivity());
        // The cast throws ClassCastException if a different activity hosts this fragment.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.updateNavigationBarState(R.id.navigation_more);
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.manual);
        ProgressBar progressBar = view.findViewById(R.id.progressBar3);
        progressBar.setVisibility(View.VISIBLE);

        WebView webView = (WebView) view.findViewById(R.id.webview_manual);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        Log.d("TAG", "onCreateView: "+HostUrl.host_url(getActivity()));
        // The assignment inside the condition stores the access value; the switch runs only when
        // that value is non-empty.
        if (!(Module_access = user.getModule_access()).equals("")) {
            switch (Module_access) {
                case "1":
                   isOnline = true;
                    break;
                case "2":
                    isOnline = true;
                    break;
                case "3":
                    isOnline = false;
                    break;
            }
        }

        // Module access 1 and 2 get the admin/manager guide, everyone else the sales guide
        if (isOnline) {
            pdf_url = "https://www.portal.example/BAMS/manual/User_Guide_BAMS_App_NewDashboard_Admin_Manager.pdf";


        }else {
            pdf_url = "https://www.portal.example/BAMS/manual/User_Guide_BAMS_App_New_Dashboard_Sales.pdf";
        }

            Log.d("TAG", "onCreateView: "+pdf_url);
            // The PDF address is appended unencoded as the url parameter of the viewer page.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+pdf_url);
            webView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This overload is called for each failed request the page makes, not only the
                    // main document. Only a main-frame failure starts the external viewer.
                    super.onReceivedError(view, request, error);
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // Fall back to opening the PDF in an external viewer
                    try {
                        // ACTION_VIEW with the PDF URI lets the system pick a browser or PDF app;
                        // if no app can handle it, startActivity throws and the exception is only
                        // printed.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf_url));
                        startActivity(i);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The bar is hidden whether or not an external app opened.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs on every finished page load in this WebView, not only the first one.
                    progressBar.setVisibility(View.GONE);



                }
            });
        return view;
    }



    /**
     * Shows the "name" field of each object in a JSON array, one row per element; if the lookup
     * fails, the exception is printed and the row's text is left unchanged.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private JSONArray jsonArray;

        Adapter(JSONArray jsonArray){
            this.jsonArray = jsonArray;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_manual, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                holder.filename.setText(jsonObject.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView filename;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                filename = itemView.findViewById(R.id.filename);
            }
        }

    }

}
