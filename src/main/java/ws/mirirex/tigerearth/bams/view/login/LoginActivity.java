/*
 * Signs the user in after checking input, then hands over to the main screen. onCreate fills the
 * three fields and wires the button to login. login rejects the first empty field it finds, shows
 * a progress dialog and runs the presenter's four steps as one chain on the main thread.
 * Completion opens MainActivity and closes this screen. The first error is turned by showError
 * into a dialog, a toast or the promotion sheet.
 */
package ws.mirirex.tigerearth.bams.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.PacketPromotionFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * The login screen. The licence starts as the stored one; a deep link that SplashScreenActivity
 * stored in DEEPLINK_DATA fills the fields it carries (its code is the password, as in
 * SplashScreenActivity.loginStep). Login runs the version check, the login, the menu config and
 * the module list in order and opens MainActivity when all of them complete.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private EditText edtLicense, edtUsername, edtPassword;
    /**
     * Supplies the four observables that login chains; each emits strings that are only logged.
     */
    private LoginPresenter loginPresenter = new LoginPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtLicense = findViewById(R.id.edtLicense);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);

        // The stored licence is set first, so a deep link replaces it only when it carries a
        // non-empty one.
        edtLicense.setText(PreferencesData.license(getApplicationContext()));
        SharedPreferences deeplink = getSharedPreferences("DEEPLINK_DATA", MODE_PRIVATE);
        // Deep-link values are used only when this flag is set; every missing key reads as "" and
        // leaves that field empty.
        if (deeplink.getBoolean("DEEPLINK_TRUE", false)) {
            // A link with a code carries no licence, so the stored one stays.
            String license = deeplink.getString("DEEPLINK_LICENSE", "");
            if (!license.isEmpty()) edtLicense.setText(license);
            edtUsername.setText(deeplink.getString("DEEPLINK_USERNAME", ""));
            edtPassword.setText(deeplink.getString("DEEPLINK_CODE", ""));
        }

        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Licence and username are trimmed, but the password is taken as typed, so a password of
        // spaces passes the empty check.
        String license = edtLicense.getText().toString().trim();
        String username = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // Checks run in field order and stop at the first failure; with every field empty, only
        // the licence prompt is shown.
        if (license.isEmpty()) {
            dialogError(getString(R.string.please_enter) + getString(R.string.license));
            return;
        }
        if (username.isEmpty()) {
            dialogError(getString(R.string.please_enter) + getString(R.string.user_username));
            return;
        }
        if (password.isEmpty()) {
            dialogError(getString(R.string.please_enter) + getString(R.string.user_password));
            return;
        }

        // The progress dialog is dismissed on both outcomes, in onError and in onComplete.
        Dialog dialogDownload = Utils.dialogDownload(this);
        dialogDownload.show();
        // concatArray subscribes to each step only after the previous one completes; the first
        // error ends the chain.
        Observable.concatArray(
                loginPresenter.checkVersionNode(getApplicationContext(), license),
                loginPresenter.loginNodeNew(getApplicationContext(), password, username, license),
                loginPresenter.menuConfig(getApplicationContext()),
                loginPresenter.moduleDep(getApplicationContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(TAG, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Concatenating with "" turns a null message into the text "null", so
                        // showError always gets a string; "null" matches no case and is shown as a
                        // toast.
                        Log.d(TAG, "login onError: " + e.getMessage());
                        dialogDownload.dismiss();
                        showError(license, "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dialogDownload.dismiss();
                        // finish removes the login screen, so back from MainActivity does not
                        // return here.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

    /**
     * The same errors as MainActivity.checkupdate and MainActivity.loginStep tell apart, with
     * their messages. Any other refusal of the login is a wrong username or password here.
     */
    private void showError(String license, String message) {
        // The exact matches are tested before the substring matches. For example, "Login#_User
        // Expire" opens the promotion sheet, not the generic login error that the later "Login#_"
        // test would give.
        if (message.equals("internet")) {
            dialogError(getString(R.string.connect_internet));
        } else if (message.equals("ERROR#getdomain_2")) {
            // The expiry date comes from the host preferences; when it is absent the message ends
            // with the date label and a space.
            String expire = getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", MODE_PRIVATE).getString("LICENSE_EXPIRE", "");
            dialogError(getString(R.string.msg_license_exp) + " " + getString(R.string.on_date) + " " + expire);
        } else if (message.equals("ERROR#getdomain_3")) {
            dialogError(getString(R.string.msg_license_found));
        } else if (message.equals("version")) {
            dialogError(getString(R.string.msg_version_update));
        } else if (message.equals("Login#_User Expire") || message.equals("Login#_User Expire host")) {
            // As MainActivity.openNoti_promotion, for the licence typed here.
            SharedPreferences.Editor editor = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).edit();
            editor.putInt("packet_type", 1);
            // "Login#_User Expire host" stores "0" and "Login#_User Expire" stores "1";
            // packet_type is always 1 here.
            editor.putString("user_host", message.endsWith("host") ? "0" : "1");
            editor.apply();
            new PacketPromotionFragment(license).show(getSupportFragmentManager(), "");
        } else if (message.toLowerCase().contains("user trash")) {
            dialogError(getString(R.string.error_login_delete));
        } else if (message.toLowerCase().contains("user inactive")) {
            dialogError(getString(R.string.error_login_closed));
        } else if (message.contains("wrongUsernameOrPassword") || message.contains("Login#_")) {
            dialogError(getString(R.string.error_login));
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or by back; only its OK button closes it.
     */
    private void dialogError(String message) {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_alert)
                .setTitle(R.string.notification)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }
}
