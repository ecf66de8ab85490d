/*
 * Shows the terms page in a WebView and lets the signed-in user either accept it or log out.
 * Acceptance requires ticking the checkbox, which enables and recolours the submit button.
 * Submitting sends the user name and license through ManagePresenter.sendcookie, pops this
 * fragment and shows a success dialog whose OK posts "done" on the EventBus. The close icon
 * instead logs out through LoginPresenter; on a confirmed success it clears stored session values,
 * stops the location service and ends the process. Both paths share the user and license read in
 * onCreateView, and the submit subscription kept in mDisposable is disposed when the view is
 * destroyed.
 */
package ws.mirirex.tigerearth.bams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.ManagePresenter;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;

public class CookieFragment extends Fragment {
    private static final String TAG = "LoginPresenter";
    private WebView webView;
    private CheckBox checkBox_submit;
    private Button cookiesubmit;
    private ImageView close;
    /**
     * Loaded from PreferencesData in onCreateView; both the submit and logout paths read its user
     * name, so they rely on that call having run first.
     */
    PreferencesData.User user;
    private String username;
    private String license;
    /**
     * Set in onSubscribe of the submit request so onDestroyView can cancel it if the view goes
     * away before the reply.
     */
    private Disposable mDisposable = null;
    private ManagePresenter mManagePresenter = new ManagePresenter();
    private SharedPreferences preferences;
    private int i = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_cookie, container, false );
        webView = (WebView)v.findViewById(R.id.webview_privacy_policy);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        checkBox_submit = v.findViewById(R.id.checkboxs);
        cookiesubmit = v.findViewById(R.id.submit_cookie);

        close = v.findViewById(R.id.close_page_cookie_logout);

        // Read once per view creation; license becomes the first field of the logout body and the
        // third argument of sendcookie.
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );

        // Sets the starting colour from the current checked state: blue when ticked, grey
        // otherwise.
        if (checkBox_submit.isChecked() == true) {
            cookiesubmit.setBackgroundColor( Color.parseColor("#01ACF1"));

        }else {
            cookiesubmit.setBackgroundColor( Color.parseColor("#CFCFCF"));
        }

        close.setOnClickListener(view -> {
            callServiceLogout(getActivity());
        });

        // Keeps the submit button in step with the checkbox: ticking makes it blue and clickable,
        // unticking makes it grey and unclickable.
        checkBox_submit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cookiesubmit.setBackgroundColor( Color.parseColor("#01ACF1"));
                    cookiesubmit.setEnabled( true );
                } else {
                    cookiesubmit.setBackgroundColor( Color.parseColor("#CFCFCF"));
                    cookiesubmit.setEnabled( false );
                }
            }
        });


        cookiesubmit.setOnClickListener(view -> {

            // concatArray with this single source just subscribes to it; the request runs on the
            // io scheduler and replies reach the observer on the main thread.
            Observable.concatArray(mManagePresenter.sendcookie(getContext(), user.getUsername() , license))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(String response) {
                                // Each emitted value closes this fragment and shows the success
                                // dialog; the response text itself is not examined.
                                getActivity().getSupportFragmentManager().popBackStack();
                            successDialog(getActivity(), getString(R.string.notification), getString(R.string.save_successful), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                    // Subscribers to String events on the default EventBus receive
                                    // "done" only when the user taps OK or the close area, not
                                    // when the dialog is cancelled.
                                    EventBus.getDefault().post("done");


                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }

                            }).show();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the user sees no message and the fragment
                            // stays open.
                            Log.d(TAG, "loginStep onError: " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "onComplete: " + user.getSecurity_Guard());
                        }
                    });

        });

    }


    @Override
    public void onDestroyView() {
        // Cancels a submit request still in flight so its callbacks do not run against a destroyed
        // view; nothing happens if submit was never tapped.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A missing "bamsTest.LANGUAGE" value reads as "ENGLISH", so any value other than "THAI"
        // loads the English page.
        SharedPreferences Language_Locale = getActivity().getSharedPreferences ("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        String Language = Language_Locale.getString("bamsTest.LANGUAGE", "ENGLISH");

        if (Language.equals("THAI")) {
            // Loading here rather than in onCreateView reloads the page each time the fragment
            // becomes visible again.
            webView.loadUrl( "https://portal.example/terms/terms_condition.php?lanq=TH" );

        }else {
            webView.loadUrl( "https://portal.example/terms/terms_condition.php?lanq=EN" );

        }



    }

    private void callServiceLogout(Activity activity) {
        // Progress dialog shown in onStart of the logout callback and dismissed on every outcome,
        // including an exception thrown while setting up the call.
        Dialog dialog = Utils.dialogDownload( activity );
        try {
            // An absent token is sent as an empty string.
            final String token = activity.getSharedPreferences( "bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getString("TOKEN_KEY","");
            ArrayList<LogOutBody> bodies = new ArrayList<>();
            // The logout body list holds exactly one entry: license, user name and device token.
            bodies.add( new LogOutBody(license, user.getUsername() ,token ) );
            LoginPresenter loginPresenter = new LoginPresenter();
            loginPresenter.logOut(activity,bodies, new ListenerResponse.logOut() {
                @Override
                public void onStart() {
                    if(dialog != null){
                        dialog.show();
                    }
                }

                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> data) {
                    if(dialog !=null){
                        dialog.dismiss();
                    }
                    // Only a first element with status "200" and message "Clear Device Success"
                    // counts as logged out; any other reply just closes the progress dialog and
                    // leaves the stored session in place.
                    if (data.get(0).status.equals("200") && data.get(0).massage.equals("Clear Device Success")){

                        // Sets the first-run flag back to true and the session flag to false in
                        // their preference files.
                        getActivity().getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME",Context.MODE_PRIVATE).edit().putBoolean("bamsTest.isFirstRun",true).apply();
                        getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putBoolean( "bamsTest.Session", false ).apply();

                        // Blanking the token means any later logout from this screen would send an
                        // empty token.
                        getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putString("TOKEN_KEY","").apply();

                        // Clears the stored department id and name in one editor so both changes
                        // are applied together.
                        SharedPreferences.Editor Department = getActivity().getSharedPreferences("DEPARTMENT",Context.MODE_PRIVATE).edit();
                        Department.putString( "departmentId", "" );
                        Department.putString( "departmentName", "" );
                        Department.apply();

                        // Stops location tracking before the process ends.
                        StatusServiceLocation.stopLocationServiceTest(getContext());

                        getActivity().getSupportFragmentManager().popBackStack();
                        // Close the app shortly after the logout has been stored
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 1000);
                    }

                }

                @Override
                public void onError(String error) {
                    if (dialog != null){
                        dialog.dismiss();
                    }
                    // onError and onFail only report the text in a short toast; no stored value is
                    // changed.
                    Toast.makeText(activity,"LogOut Error "+error,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String fail) {
                    if (dialog != null){
                        dialog.dismiss();
                    }
                    Toast.makeText(activity,"LogOut Fail "+fail,Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            // Any exception while building or starting the request is swallowed after closing the
            // progress dialog.
            if (dialog != null){
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds but does not show the confirmation dialog; the caller calls show(). The add-data
     * section and close frame are hidden so only the title, message and OK button remain.
     */
    final Dialog successDialog(Context context, String title, String msg, ListenerResponse.DialogListener dialogListener) {
        final Dialog dialog = new Dialog( context );
        dialog.setContentView( R.layout.dialog_add_group_user );
        dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        // Cancelable, so a back press dismisses it without calling either listener method.
        dialog.setCancelable( true );

        LinearLayout layoutAddData = dialog.findViewById( R.id.layoutAddData );
        TextView tvWarning = dialog.findViewById( R.id.tvWarning );
        TextView tvTitleDialog = dialog.findViewById( R.id.tvTitleDialog );
        TextView tvBtnOk = dialog.findViewById( R.id.tvOk );

        tvTitleDialog.setText( title );
        tvWarning.setText( msg );

        FrameLayout frClose = dialog.findViewById( R.id.frClose );
        frClose.setVisibility( View.INVISIBLE );

        tvBtnOk.setText( R.string.ok );
        layoutAddData.setVisibility( View.GONE );
        tvWarning.setVisibility( View.VISIBLE );

        LinearLayout layoutOk = dialog.findViewById( R.id.layoutOk );
        layoutOk.setBackground(getActivity().getDrawable( R.drawable.bg_blue_squre_web ));

        layoutOk.setOnClickListener( v -> {
            dialogListener.ok( dialog );
            dialog.dismiss();
        } );
        // frClose is invisible yet still wired to the same action as OK.
        frClose.setOnClickListener( v -> {
            dialogListener.ok( dialog );
            dialog.dismiss();
        } );
        return dialog;
    }
}
