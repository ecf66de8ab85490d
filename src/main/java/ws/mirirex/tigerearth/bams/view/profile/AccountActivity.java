/*
 * Shows the signed-in user's profile and lets them edit single fields, change the password,
 * replace the profile photo, delete the account or log out. Field edits flow from
 * onClickEditProfile into dialogEditText, which validates the input and then calls
 * syncUploadProfileNode, going through checkEmailDuplicate first for the email field. A photo is
 * chosen from the gallery or camera, comes back through onActivityResult, is squared by the crop
 * screen, held in mBitmap, and then sent as Base64 JPEG when the save button is tapped. The upload
 * helpers share the single loading-dialog field and the license, token and user values read in
 * onCreate, and they call setUserData after a successful upload to redraw the screen. They use
 * mProfilePresenter, which only exists between onStart and onStop.
 */
package ws.mirirex.tigerearth.bams.view.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.UploadProfile;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckEmailDuplicateNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadProfileResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.MoreNewFragment;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

/**
 * onCreate binds the views and listeners once, and onResume redraws the toolbar and the profile
 * fields every time the screen becomes visible again.
 */
public class AccountActivity extends AppCompatActivity {
    private static final String TAG = "AccountActivity";
    private SQLiteHelper db;
    private CircleImageView imageProfile;
    private SpinKitView loading_image;
    private Button saveimg;
    private TextView deleteaccout;
    private TextView textViewName;
    private TextView textViewPosition;
    private TextView tvFirstname;
    private TextView tvLastname;
    private TextView tvNickname;
    private TextView tvTell, tvMail, tvPass;
    private TextView lastversion;
    private ImageButton imageProfileEdit, imgFirsName, imgLastname, imgPosition, imgMail, imgTell, imgNickname;
    Toast toastMessage;

    /**
     * Recreated in onStart and set to null in onStop, so checkEmailDuplicate and both upload
     * helpers, which dereference it directly, must only be triggered while the activity is
     * started.
     */
    private ProfilePresenter mProfilePresenter = new ProfilePresenter();
    /**
     * Cleared after each successful upload together with mBitmap.
     */
    private String selectedImagePath = "";
    /**
     * Request codes for startActivityForResult that are matched in onActivityResult; they must
     * stay distinct from each other and from 203, which onActivityResult treats as the crop
     * screen's result.
     */
    private int GALLERY_PICTURE = 898;
    private int CAMERA_REQUEST = 989;
    /**
     * Target of the camera capture, assigned just before the camera intent is launched and read
     * back on CAMERA_REQUEST to feed the cropper, because the capture itself is written to this
     * location rather than returned in the result intent.
     */
    private Uri uri;

    /**
     * Cropped photo waiting to be uploaded; while it is non-null setUserData does not reload the
     * remote picture, so the local preview is not replaced, and a successful upload sets it back
     * to null.
     */
    private Bitmap mBitmap;
    /**
     * Session token read from preferences in onCreate, defaulting to an empty string, and sent
     * with every UploadProfile built here.
     */
    private String token = "";
    /**
     * Most recent loading dialog; each presenter onStart overwrites it and the end callbacks
     * dismiss whatever it refers to at that moment.
     */
    private Dialog dialog;
    private PreferencesData.User user;
    /**
     * Absolute path of the last file made by createImageFile.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Characters that checkSpacialChar rejects; each character of the tested string is looked up
     * here with String.contains.
     */
    private String specialCharactersString = "!%&*()'+,-./:;<=>?[]^`{|}";

    private Button menu_bar_profile, menu_bar_profile_hide;
    private TextView tvTitle;
    private ImageView back, notif;
    /**
     * License value loaded in onCreate and passed first to the upload, logout and delete requests.
     */
    private String license;

    /**
     * Encodes the pending bitmap as a JPEG at quality 100, then as Base64 with NO_WRAP so the
     * value has no line breaks, and uploads it under the field name userimg; the save button is
     * only hidden once the upload succeeds.
     */
    private View.OnClickListener onSaveImage = view -> {
        if (mBitmap != null) {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();
            String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
            syncUploadProfileNode(new UploadProfile(license, user.getUsername(), "userimg", encodedImage, token), () -> {
                saveimg.setVisibility(View.GONE);
            });
        } else {
            Toast.makeText(getApplicationContext(), "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e23\u0e39\u0e1b\u0e20\u0e32\u0e1e", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Without the camera permission this tap only requests it, with request code 30, and shows no
     * source chooser; with the permission granted it offers a gallery or camera source.
     */
    private View.OnClickListener onClickEditProfileImage = view -> {
        int permissionCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    30);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.select_pic));
            alert.setMessage(getString(R.string.select_pic_sorce));
            alert.setPositiveButton(getString(R.string.gallery), (dialog, whichButton) -> {
                // Picks from the shared external image collection; the chosen item returns to
                // onActivityResult under GALLERY_PICTURE.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, GALLERY_PICTURE);
            });
            alert.setNegativeButton(getString(R.string.camera), (dialog, whichButton) -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dispatchTakePictureIntent();
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photo = createImageFile();
                        // Kept in the field because the camera result handler crops from this
                        // location, not from the returned intent.
                        uri = Uri.fromFile(photo);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(Intent.createChooser(cameraIntent, "Take a picture with"), CAMERA_REQUEST);
                    } catch (ActivityNotFoundException anfe) {
                        // A missing camera app or a file that cannot be created is only logged, so
                        // the dialog closes with no message to the user.
                        Log.e(TAG, "No camera: " + anfe);
                    } catch (Exception exception) {
                        Log.e(TAG, "Cannot make photo: " + exception);
                    }
                }
            });
            alert.show();
        }
    };

    /**
     * Opens the password-change dialog; nothing is sent until every check in the button handler
     * passes, and the dialog closes only after the server accepts the change.
     */
    private View.OnClickListener onClickEditProfilePassword = view -> {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_change_password_new);
        myDialog.setCancelable(true);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.show();

        TextInputEditText email = myDialog.findViewById(R.id.textInputEditTextPassword);
        TextInputEditText txt_new = myDialog.findViewById(R.id.textInputEditTextNewPassword);
        TextInputEditText txt_confirm = myDialog.findViewById(R.id.textInputEditTextConfirmPassword);
        Button button = myDialog.findViewById(R.id.change_pass);
        Button buttonCancel = myDialog.findViewById(R.id.buttonCancel);
        TextInputLayout textInputLayout2 = myDialog.findViewById(R.id.textInputLayout2);
        TextInputLayout textInputLayout3 = myDialog.findViewById(R.id.textInputLayout3);
        TextInputLayout textInputLayout4 = myDialog.findViewById(R.id.textInputLayout4);
        ImageView textInputLayout1_iv = myDialog.findViewById(R.id.ivAlert1);
        ImageView textInputLayout2_iv = myDialog.findViewById(R.id.ivAlert2);
        ImageView textInputLayout3_iv = myDialog.findViewById(R.id.ivAlert3);

        // The three alert icons start hidden.
        textInputLayout1_iv.setVisibility(View.INVISIBLE);
        textInputLayout2_iv.setVisibility(View.INVISIBLE);
        textInputLayout3_iv.setVisibility(View.INVISIBLE);

        // Checks run in a fixed order and the first failure shows its own alert and stops: old
        // password present, its MD5 equal to the stored hash, new password present, length 8 to 12
        // inclusive, confirmation present, confirmation equal. For example, typing "ab cd efgh" as
        // the new password becomes "abcdefgh", whose length of 8 passes.
        button.setOnClickListener(view1 -> {

            // The old password keeps its spaces because it is hashed exactly as typed, while the
            // new and confirmation values have every space removed before they are checked or
            // hashed.
            String oldp = email.getText().toString();
            String pass = txt_new.getText().toString().replace(" ", "");
            String cf_password = txt_confirm.getText().toString().replace(" ", "");
            if (oldp.isEmpty()) {
                Utils.alertDialog(this, getString(R.string.notification), getString(R.string.error_old_password), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (!Utils.md5(oldp).equals(user.getPassword())) {
                Utils.alertDialog(this, getString(R.string.notification), getString(R.string.password_wrong), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (pass.isEmpty()) {
                Utils.alertDialog(this, getString(R.string.notification), getString(R.string.error_new_password), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (pass.length() < 8 || pass.length() > 12) {
                Utils.alertDialog(this, getString(R.string.password_wrong), getString(R.string.password_lent_hint), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (cf_password.isEmpty()) {
                Utils.alertDialog(this, getString(R.string.notification), getString(R.string.error_confirm_password), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (!Objects.equals(pass, cf_password)) {
                Utils.alertDialog(this, getString(R.string.notification), getString(R.string.password_not_match), R.drawable.ic_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else {

                // Only the MD5 of the new password is sent, under the field name password; the
                // dialog is dismissed through the changeOk callback, so it stays open when the
                // upload fails.
                String password = Utils.md5(pass);
                syncUploadProfileNodeDialogPassword(new UploadProfile(license, user.getUsername(), "password", password, token), () -> {
                    myDialog.dismiss();
                });
            }
        });

        buttonCancel.setOnClickListener(view12 -> myDialog.cancel());
    };

    /**
     * Maps the tapped edit icon to its label, the currently shown value and the server field name
     * that dialogEditText will send; an id that matches no case does nothing.
     */
    private View.OnClickListener onClickEditProfile = view -> {
        switch (view.getId()) {
            case R.id.imgFirsName:
                dialogEditText(getString(R.string.firsname), tvFirstname.getText().toString(), "firstname");
                break;
            case R.id.imgLastname:
                dialogEditText(getString(R.string.lastname), tvLastname.getText().toString(), "lastname");
                break;
            case R.id.imgMail:
                dialogEditText(getString(R.string.email_edit), tvMail.getText().toString(), "useremail");
                break;
            case R.id.imgNickname:
                dialogEditText(getString(R.string.nickname), tvNickname.getText().toString(), "nickname");
                break;
            case R.id.imgTell:
                dialogEditText(getString(R.string.tell), tvTell.getText().toString(), "usertel");
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLanguage runs before setContentView so that the layout is inflated with the strings
        // of the chosen locale.
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_account);

        final SharedPreferences prefData = getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        token = prefData.getString("TOKEN_KEY", "");
        // Snapshot of the stored user taken once here; the password check and every request use
        // its username and password hash.
        user = PreferencesData.user(getBaseContext());
        license = PreferencesData.license(getBaseContext());
        imageProfile = findViewById(R.id.imageProfile);
        loading_image = findViewById(R.id.loading_image);

        // Each edit icon except the profile-image one shares onClickEditProfile, which tells them
        // apart by view id.
        loading_image = findViewById(R.id.loading_image);
        saveimg = findViewById(R.id.save);
        saveimg.setOnClickListener(onSaveImage);

        deleteaccout = findViewById(R.id.deleteaccout);
        textViewName = findViewById(R.id.textViewName);
        tvFirstname = findViewById(R.id.tvFirstname);
        tvLastname = findViewById(R.id.tvLastname);
        tvNickname = findViewById(R.id.tvNickname);
        textViewPosition = findViewById(R.id.textViewPosition);
        tvMail = findViewById(R.id.tvMail);
        tvTell = findViewById(R.id.tvTell);
        tvPass = findViewById(R.id.tvPass);
        lastversion = findViewById(R.id.textViewlastVersion);
        // Starts invisible; the version lookup below only sets its text.
        lastversion.setVisibility(View.INVISIBLE);

        imageProfileEdit = findViewById(R.id.imageProfileEdit);
        imgFirsName = findViewById(R.id.imgFirsName);
        imgLastname = findViewById(R.id.imgLastname);
        imgPosition = findViewById(R.id.imgPosition);
        imgMail = findViewById(R.id.imgMail);
        imgTell = findViewById(R.id.imgTell);
        imgNickname = findViewById(R.id.imgNickname);

        imageProfileEdit.setOnClickListener(onClickEditProfileImage);
        imgFirsName.setOnClickListener(onClickEditProfile);
        imgLastname.setOnClickListener(onClickEditProfile);
        imgMail.setOnClickListener(onClickEditProfile);
        imgTell.setOnClickListener(onClickEditProfile);
        imgNickname.setOnClickListener(onClickEditProfile);
        tvPass.setOnClickListener(onClickEditProfilePassword);

        try {
            // Shows this app's installed versionName after the current-version label;
            // NameNotFoundException can only come from looking up the app's own package, and it is
            // just printed.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            String version = getResources().getString(R.string.current_version) + " " + pInfo.versionName;

            TextView textViewVersion = findViewById(R.id.textViewVersion);
            textViewVersion.setText(version);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The listener passed here is empty because the delete and success dialogs do all the work
        // themselves, including the logout after deletion.
        deleteaccout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelUser(AccountActivity.this, new ListenerResponse.DialogListener() {
                    @Override
                    public void cancel(Dialog dialog) {

                    }

                    @Override
                    public void ok(Dialog dialog) {

                    }
                }).show();
            }
        });

        // onPostExecute receives the version name fetched by GetVersionCode and writes it, after
        // the last-version label, into lastversion.
        GetVersionCode getVersionCode = new GetVersionCode() {
            @Override
            protected void onPostExecute(String versionName) {
                lastversion.setText(getResources().getString(R.string.last_version) + " " + versionName);
            }
        };
        getVersionCode.execute();


        // The flag defaults to true, so the welcome screen appears on the first visit;
        // wellcomeScreen stores false so it is not shown again.
        final SharedPreferences prefs = getSharedPreferences("FIRST_PROFILE", MODE_PRIVATE);
        if (prefs.getBoolean("FIRST_PROFILE", true)) {
            wellcomeScreen();
        }
    }


    /**
     * Builds a logout dialog that asks whether to keep the license or delete it, recording the
     * choice in the activity fields isRember and isDel. OK passes the dialog to listener.ok only
     * when one of them is true, and Cancel resets them to remember before calling listener.cancel.
     * Empty txt1 or txt2 keeps the layout's own button text.
     */
    private Dialog dialogLogout(Context context, String title, String txt1, String txt2, String fName, String depName, ListenerResponse.DialogListener listener) {

        Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_logout_new);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.setCancelable(false);
        TextView tvTitleDialog = myDialog.findViewById(R.id.tvTitleDialog);
        TextView tvWarning = myDialog.findViewById(R.id.tvWarning);
        tvWarning.setVisibility(View.GONE);
        LinearLayout layoutRemember = myDialog.findViewById(R.id.layoutRemember);
        LinearLayout layoutDelete = myDialog.findViewById(R.id.layoutDelete);
        ImageView ivRemember = myDialog.findViewById(R.id.ivRemember);
        ImageView ivDel = myDialog.findViewById(R.id.ivDel);
        TextView tvRemb = myDialog.findViewById(R.id.tvRemb);

        // Shows the current license in parentheses after the remember label so the user sees which
        // license would be kept.
        tvRemb.setText(getString(R.string.remember_license) + "  (" + license + ")");

        layoutRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two options are mutually exclusive, so each tap sets one flag and clears the
                // other and swaps the selected and unselected icons.
                isDel = false;
                isRember = true;
                ivRemember.setImageResource(R.drawable.ic_selected_address_mkt);
                ivDel.setImageResource(R.drawable.ic_unselected_address_mkt);
                tvWarning.setVisibility(View.GONE);
            }
        });
        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDel = true;
                isRember = false;
                ivRemember.setImageResource(R.drawable.ic_unselected_address_mkt);
                ivDel.setImageResource(R.drawable.ic_selected_address_mkt);
                tvWarning.setVisibility(View.GONE);
            }
        });
        tvTitleDialog.setText(title);
        Button buttonOk = myDialog.findViewById(R.id.buttonOk);
        // An empty txt1 leaves the layout's default OK text in place.
        if (!txt1.equals("")) buttonOk.setText(txt1);
        buttonOk.setOnClickListener(v -> {
            Log.d("TAG", "dialogLogout: " + isRember + "  " + isDel);
            // Selecting neither option keeps the dialog open and shows the warning instead.
            if (isRember || isDel) {
                listener.ok(myDialog);
                myDialog.dismiss();
            } else
                tvWarning.setVisibility(View.VISIBLE);
        });
        Button buttonCancel = myDialog.findViewById(R.id.buttonCancel);
        // An empty txt2 leaves the layout's default Cancel text in place.
        if (!txt2.equals("")) buttonCancel.setText(txt2);
        buttonCancel.setOnClickListener(v -> {
            // Cancel restores the default choice so the next dialog opened on this activity starts
            // with remember selected.
            isDel = false;
            isRember = true;
            listener.cancel(myDialog);
            myDialog.dismiss();
        });
        ((TextView) myDialog.findViewById(R.id.tvNameLastname)).setText(fName);
        ((TextView) myDialog.findViewById(R.id.tvDepName)).setText(depName);
        return myDialog;
    }

    /**
     * Sends a logout request for the current user and license and, only when the first response
     * item reports status 200 with the message Clear Device Success, clears the local session and
     * opens the login screen. Any other successful response just closes the progress dialog, and
     * errors or failures show a toast. An exception thrown while the request is being set up only
     * dismisses the progress dialog.
     */
    private void callServiceLogout(Activity context) {
        Dialog dialogDownload = Utils.dialogDownload(context);

        try {
            final SharedPreferences prefData = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
            // Reads the token again from preferences at call time instead of using the field
            // loaded in onCreate.
            String token = prefData.getString("TOKEN_KEY", "");

            // The request body is a list holding one LogOutBody.
            ArrayList<LogOutBody> arrayList = new ArrayList<>();
            LogOutBody logOutBody = new LogOutBody(license, user.getUsername(), token);
            arrayList.add(logOutBody);


            new LoginPresenter().logOut(context, arrayList, new ListenerResponse.logOut() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onStart() {
                    if (dialogDownload != null) dialogDownload.show();
                }

                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> response) {
                    if (dialogDownload != null) dialogDownload.dismiss();
                    // Reads only the first element, so the response list must hold at least one
                    // item.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Clear Device Success")) {
                        // Marks the home screen as a first run, ends the session flag and blanks
                        // the token; each write uses its own editor and apply, so they are saved
                        // asynchronously.
                        context.getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", Context.MODE_PRIVATE).edit().putBoolean("bamsTest.isFirstRun", true).apply();
                        context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putBoolean("bamsTest.Session", false).apply();
                        context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putString("TOKEN_KEY", "").apply();

                        // Clears the stored department id and name so the next login starts
                        // without a department.
                        SharedPreferences.Editor setDepartment = context.getSharedPreferences("DEPARTMENT", MODE_PRIVATE).edit();
                        setDepartment.putString("departmentId", "");
                        setDepartment.putString("departmentName", "");
                        setDepartment.apply();
                        StatusServiceLocation.stopLocationServiceTest(getBaseContext());
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                        // finishAffinity closes this activity and those below it in the task, so
                        // Back from the login screen cannot return to the profile.
                        context.finishAffinity();
                    }
                }

                @Override
                public void onError(String failMessage) {
                    if (dialogDownload != null) dialogDownload.dismiss();

                    Toast.makeText(context, "LogOut Error " + failMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String failMessage) {
                    if (dialogDownload != null) dialogDownload.dismiss();

                    Toast.makeText(context, "LogOut Fail " + failMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            if (dialogDownload != null) dialogDownload.dismiss();
        }
    }

    /**
     * Non-cancelable message dialog whose OK button logs the user out locally, using the same
     * preference resets as a successful logout, and then opens the login screen. The close control
     * is hidden but still wired to listener.ok. In the OK handler listener.ok and dismiss run once
     * before the session is cleared and again after finishAffinity.
     */
    final Dialog successDialog(Context context, String title, String massege, ListenerResponse.DialogListener listener) {

        Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_add_group_user);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.setCancelable(false);
        LinearLayout layoutAddData = myDialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = myDialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = myDialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = myDialog.findViewById(R.id.tvOk);
        tvTitleDialog.setText(title);
        tvWarning.setText(massege);
        FrameLayout frClose = myDialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        tvOk.setText(R.string.ok);
        // Hides the data-entry area so the layout only shows the message and the OK button.
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        LinearLayout layoutOk = myDialog.findViewById(R.id.layoutOk);

        layoutOk.setBackground(context.getDrawable(R.drawable.bg_blue_squre_web));

        layoutOk.setOnClickListener(v -> {
            listener.ok(myDialog);
            myDialog.dismiss();

            // Same session reset as callServiceLogout: first-run flag set, session flag off, token
            // emptied, department cleared and the location service stopped.
            context.getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", Context.MODE_PRIVATE).edit().putBoolean("bamsTest.isFirstRun", true).apply();
            context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putBoolean("bamsTest.Session", false).apply();
            context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit().putString("TOKEN_KEY", "").apply();

            SharedPreferences.Editor setDepartment = context.getSharedPreferences("DEPARTMENT", MODE_PRIVATE).edit();
            setDepartment.putString("departmentId", "");
            setDepartment.putString("departmentName", "");
            setDepartment.apply();
            StatusServiceLocation.stopLocationServiceTest(context);
            Intent i = new Intent(context, LoginActivity.class);
            startActivity(i);
            finishAffinity();
            listener.ok(myDialog);
            myDialog.dismiss();
        });
        frClose.setOnClickListener(v -> {
            listener.ok(myDialog);
            myDialog.dismiss();
        });
        return myDialog;
    }

    /**
     * Confirmation dialog for deleting the signed-in user's own account. OK calls deleteUser; on
     * success it shows successDialog, which logs out, and on a refusal or failure it shows a toast
     * and leaves this dialog open so the user can retry or undo. Undo reports cancel and closes
     * the dialog.
     */
    private Dialog dialogDelUser(Context context, ListenerResponse.DialogListener listener) {
        Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_delete_group_user);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.setCancelable(true);
        TextView tvWarning = myDialog.findViewById(R.id.tvWarning);
        tvWarning.setText(R.string.confirm_deluser);
        TextView tvTitleDialog = myDialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = myDialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = myDialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = myDialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = myDialog.findViewById(R.id.layoutUndo);
        layoutOk.setOnClickListener(v -> {
            deleteUser(user.getUsername(), new ListenerResponse.update_dep_dialog() {
                @Override
                public void onSuccess() {
                    // The inner listener closes this confirmation dialog and reports ok to the
                    // caller once the success dialog's OK is tapped.
                    successDialog(context, context.getString(R.string.notification), context.getString(R.string.del_user_success), new ListenerResponse.DialogListener() {
                        @Override
                        public void cancel(Dialog dialog) {

                        }

                        @Override
                        public void ok(Dialog dialog) {
                            listener.ok(myDialog);
                            myDialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onCannotChange() {
                    Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String message) {
                    Toast.makeText(context, getString(R.string.error) + "\n" + message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {

                }
            });
        });

        frClose.setOnClickListener(v -> {
            listener.ok(myDialog);
            myDialog.dismiss();
        });
        layoutUndo.setOnClickListener(v -> {
            listener.cancel(myDialog);
            myDialog.dismiss();
        });

        return myDialog;
    }

    /**
     * Forwards the presenter's deletion callbacks for onSuccess, onCannotChange and onFail
     * one-to-one to the dialog callback; onStart is not forwarded. The presenter receives both the
     * target username and the acting user's username, which are the same when it is called from
     * dialogDelUser.
     */
    private void deleteUser(String delUsername, ListenerResponse.update_dep_dialog update_dep_dialog) {

        MemberPresenter memberPresenter = new MemberPresenter();
        memberPresenter.deleteUser(getBaseContext(), delUsername, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

                update_dep_dialog.onSuccess();
            }

            @Override
            public void onCannotChange() {

                update_dep_dialog.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                update_dep_dialog.onFail(message);
            }
        });

    }

    /**
     * Stores the seen flag before the dialog is shown, so leaving the welcome screen without
     * tapping OK still stops it from reappearing.
     */
    private void wellcomeScreen() {
        WellComeScreen screen = new WellComeScreen(this);
        Dialog myDialog = screen.dialogWellComeScreen(this, getString(R.string.edit_profile), R.raw.profile, new ListenerResponse.DialogListener() {
            @Override
            public void cancel(Dialog dialog) {

            }

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }
        });
        final SharedPreferences prefs = getSharedPreferences("FIRST_PROFILE", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FIRST_PROFILE", false);
        editor.apply();
        myDialog.show();
    }

    private void getVersion() {
        Log.d(TAG, "getVersion: ");
        // Asks an online store-version lookup service for a fixed package name and shows the
        // returned version in a toast only when the JSON has a true status and a version key;
        // anything else, including a parse exception or a network error, is only logged.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, "http://carreto.pt/tools/android-store-version/?package=" + "ws.bams.develop.bams_connect", null,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response != null &&
                                            response.has("status") && response.getBoolean("status")
                                            && response.has("version")
                                    ) {
                                        Toast.makeText(getApplicationContext(), response.getString("version").toString(), Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.d(TAG, "getVersion Else: ");

                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "getVersion Exception: " + e.getMessage());
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, "getVersion onErrorResponse: " + error);
                            }
                        }
                );
        // Builds a new Volley request queue on every call instead of reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * A missing setting defaults to THAI, and any stored value other than THAI is treated as
     * English and saved back as ENGLISH. Utils.setDefaultLocal still receives the value as it was
     * read: if the stored value were FRENCH, the resources switch to English and the preference
     * becomes ENGLISH, but setDefaultLocal is passed FRENCH.
     */
    public void setLanguage() {
        SharedPreferences perf = getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        String lang = perf.getString("bamsTest.LANGUAGE", "THAI");
        if (lang.equals("THAI")) {
            Utils.setLocale("THAI");
            Configuration configNewPosition = new Configuration();
            configNewPosition.locale = new Locale("th");
            // Replaces the resource configuration with a fresh Configuration that only carries the
            // chosen locale, so strings loaded after this come from the Thai or English resources.
            getResources().updateConfiguration(configNewPosition, null);
            perf.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
        } else {
            Utils.setLocale("ENGLISH");
            Configuration configNewPosition = new Configuration();
            configNewPosition.locale = Locale.ENGLISH;
            getResources().updateConfiguration(configNewPosition, null);
            perf.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
        }
        Utils.setDefaultLocal(lang);
        // A new MoreNewFragment instance is created only to call changeMapLanguage2 with this
        // activity.
        new MoreNewFragment().changeMapLanguage2(lang, this);
    }

    @Override
    protected void onResume() {
        // Reloading the toolbar and profile values on every resume means changes saved elsewhere
        // appear when the user comes back.
        super.onResume();
        setToolbar();
        setUserData();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.text_toolbar);
        menu_bar_profile = findViewById(R.id.menu_bar_profile);
        back = findViewById(R.id.back);
        notif = findViewById(R.id.notif);
        notif.setVisibility(View.GONE);

        // setSupportActionBar needs a theme without a window action bar; requireNonNull throws if
        // no support action bar was set.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(false);

        tvTitle.setText(R.string.profile);

        menu_bar_profile_hide = findViewById(R.id.menu_bar_profile_hide);
        menu_bar_profile.setVisibility(View.VISIBLE);
        // The right-hand toolbar text comes from preferences and is right-aligned; the alternate
        // hidden button is kept hidden.
        menu_bar_profile.setText(PreferencesData.getTitileRight(this));
        menu_bar_profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        menu_bar_profile_hide.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter for each start; onStop sets it to null again.
        mProfilePresenter = new ProfilePresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mProfilePresenter = null;
    }

    private File createImageFile() throws IOException {

        // The name is JPEG_, then the current time as yyyyMMdd_HHmmss, then an underscore, to
        // which File.createTempFile adds a unique random part and the .jpg suffix. The file is
        // placed in the app-specific external Pictures directory, and if getExternalFilesDir
        // returns null, createTempFile uses the system temporary directory instead.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File file = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        File image = file;

        // Stores the path so the photo file can be found after the camera returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * When no app can handle the capture intent, this returns without any message. The
     * FileProvider authority must match the provider declared in the manifest, or getUriForFile
     * throws. The read-grant flag lets the camera app use the content URI.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(getApplicationContext(),
                        "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e1a\u0e32\u0e07\u0e2d\u0e22\u0e48\u0e32\u0e07!",
                        Toast.LENGTH_SHORT)
                        .show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        "ws.bams.develop.bams_connect.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);

            }
        }
    }

    /**
     * Opens an edit dialog for one profile field, where _txt is the server field name. The phone
     * field is switched to plain text input and the email field to email input, and other fields
     * keep the layout's input type. A valid value is either checked for duplicates (email) or
     * uploaded directly, and the dialog closes only after a successful upload.
     */
    void dialogEditText(String title, String val, String _txt) {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_edit_profile);
        myDialog.setCancelable(true);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.show();

        TextInputEditText txt = myDialog.findViewById(R.id.textInputEditTextProfile);

        TextView tvTitle = myDialog.findViewById(R.id.tvTitle);
        Button button = myDialog.findViewById(R.id.change_data);
        tvTitle.setText(title);
        txt.setText(val);
        txt.setError(null);
        if (Objects.equals(_txt, "usertel")) {
            txt.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (Objects.equals(_txt, "useremail")) {
            txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        button.setOnClickListener(view -> {
            String txt_fn = txt.getText().toString();
            Log.d(TAG, "dialogEditText: " + txt_fn + "  " + _txt);
            // the cases fall through on purpose
            switch (_txt) {
                case "firstname":
                    if (txt_fn.isEmpty()) {
                        txt.setError(getString(R.string.error_name));
                        return;
                    }
                case "lastname":
                    if (txt_fn.isEmpty()) {
                        txt.setError(getString(R.string.error_last_name));
                        return;
                    }
                case "useremail":
                    if (_txt.equals("useremail")) {
                        if (txt_fn.isEmpty()) {
                            txt.setError(getString(R.string.error_mail));
                            return;

                        } else if (!Utils.isEmailValid(txt_fn)) {
                            txt.setError(getString(R.string.error_email));
                            return;
                        }
                    }
                case "usertel":
                    if (txt_fn.isEmpty()) {
                        txt.setError(getString(R.string.profile_alert_phione));
                        return;
                    }
                case "nickname":
                    if (txt_fn.isEmpty()) {
                        txt.setError(getString(R.string.error_nick_name));
                        return;
                    }
                    break;
            }
            // Email changes go through the duplicate check first, and every other field is
            // uploaded at once.
            if (_txt.equals("useremail")) {
                checkEmailDuplicate(myDialog, txt_fn);
            } else {
                syncUploadProfileNode(new UploadProfile(license, user.getUsername(), _txt, txt_fn, token), () -> {
                    myDialog.dismiss();
                });
            }

        });
    }

    /**
     * Checks the server for the new email and uploads it as useremail only when the first response
     * item has status 200. Any other status just closes the loading dialog and leaves the edit
     * dialog open. An error callback is shown to the user as an email-already-used alert, and a
     * failure as a save-failed alert.
     */
    private void checkEmailDuplicate(Dialog dialogEdit, String val) {
        UploadProfile uploadProfile = new UploadProfile(val, "BAMS_CONNECT", token);

        ArrayList<UploadProfile> jsonArray = new ArrayList<>();
        jsonArray.add(uploadProfile);

        mProfilePresenter.checkDuplicateEmail(getApplicationContext(), jsonArray, new ListenerResponse.checkDuplicateEmail() {
            @Override
            public void onStart() {
                dialog = Utils.dialogLoading(AccountActivity.this);
                dialog.show();
            }

            @Override
            public void onResponse(List<CheckEmailDuplicateNodeResponse> response) {
                dialog.dismiss();

                // Reads only the first element, so the response list must not be empty.
                if (response.get(0).status.equals("200")) {

                    UploadProfile uploadProfile = new UploadProfile(license, user.getUsername(), "useremail", val, token);

                    syncUploadProfileNode(uploadProfile, () -> {
                        dialogEdit.dismiss();
                    });
                }
            }

            @Override
            public void onError(String failMessage) {
                new AlertDialog.Builder(AccountActivity.this)
                        .setTitle(R.string.notification)
                        .setIcon(R.drawable.ic_alert)
                        .setMessage(R.string.email_duplicate)
                        .setCancelable(true)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                dialog.dismiss();
            }

            @Override
            public void onFail(String failMessage) {
                Utils.Alert(AccountActivity.this, getString(R.string.save_fail), "")
                        .setPositiveButton(R.string.btn_label_refresh, null)
                        .show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared upload path for single field edits, the email change and the photo. Any onResponse is
     * treated as success: it shows a success dialog, runs changeOk so the caller can close its
     * dialog or hide the save button, redraws the fields and then clears the pending photo. Errors
     * show a toast and failures an alert, and in both cases the caller's dialog stays open.
     */
    private void syncUploadProfileNode(UploadProfile jsonArray, changeOk changeOk) {

        mProfilePresenter.uploadProfile(getApplicationContext(), jsonArray, new ListenerResponse.uploadProfile() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart:syncUploadProfileNode " + Utils.getGson().toJson(jsonArray));
                dialog = Utils.dialogLoading(AccountActivity.this);
                dialog.show();
            }

            @Override
            public void onResponse(List<UploadProfileResponse> response) {

                new android.app.AlertDialog.Builder(AccountActivity.this)
                        .setTitle(R.string.save_successful)
                        .setMessage("")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                changeOk.ok();
                // setUserData runs while mBitmap still holds an uploaded photo, so it skips
                // reloading the remote image and the freshly cropped preview stays on screen;
                // mBitmap is cleared only afterwards.
                setUserData();
                dialog.dismiss();
                mBitmap = null;
                selectedImagePath = "";

            }

            @Override
            public void onError(String failMessage) {
                Toast.makeText(AccountActivity.this, getString(R.string.connection_faild) + " " + failMessage, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onFail(String failMessage) {
                Utils.Alert(AccountActivity.this, getString(R.string.save_fail), "")
                        .setPositiveButton(R.string.btn_label_refresh, null)
                        .show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as syncUploadProfileNode but used for the password change: success is confirmed
     * with a password-changed dialog from Utils.dialogManual, whose listener does nothing.
     */
    private void syncUploadProfileNodeDialogPassword(UploadProfile jsonArray, changeOk changeOk) {

        mProfilePresenter.uploadProfile(getApplicationContext(), jsonArray, new ListenerResponse.uploadProfile() {
            @Override
            public void onStart() {
                dialog = Utils.dialogLoading(AccountActivity.this);
                dialog.show();
            }

            @Override
            public void onResponse(List<UploadProfileResponse> response) {

                Utils.dialogManual("", AccountActivity.this,
                                getString(R.string.sys_alert), getString(R.string.chang_password_success),
                                getString(R.string.ok), "etc",
                                false, new ListenerResponse.DialogListener() {
                                    @Override
                                    public void cancel(Dialog dialog2) {

                                    }

                                    @Override
                                    public void ok(Dialog dialog2) {

                                    }
                                })
                        .show();
                changeOk.ok();
                setUserData();
                dialog.dismiss();
                mBitmap = null;
                selectedImagePath = "";


            }

            @Override
            public void onError(String failMessage) {
                Toast.makeText(AccountActivity.this, getString(R.string.connection_faild) + " " + failMessage, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onFail(String failMessage) {
                Utils.Alert(AccountActivity.this, getString(R.string.save_fail), "")
                        .setPositiveButton(R.string.btn_label_refresh, null)
                        .show();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses a fresh copy of the stored user, not the one kept in the field, so values saved since
     * onCreate are shown.
     */
    private void setUserData() {
        PreferencesData.User user = PreferencesData.user(getApplicationContext());
        textViewName.setText(user.getUsername());
        textViewPosition.setText(PreferencesData.getRoleTitle(this));
        tvFirstname.setText(user.getName());
        tvLastname.setText(user.getLastName());
        tvTell.setText(user.getUsertel());
        tvMail.setText(user.getUseremail());
        tvNickname.setText(user.getNickname());
        String imgUrl = user.getUserimg();

        // The remote picture is loaded only when the stored image path is non-empty and no cropped
        // photo is pending. The path is appended to the image service address, the spinner is
        // hidden on both success and error, and a placeholder drawable replaces an image that
        // fails to load.
        if (!imgUrl.isEmpty() && mBitmap == null) {
            String path = "http://images.example/app/app_image.php?ftp_path=" + imgUrl;
            if (loading_image != null) loading_image.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(path)
                    .error(R.drawable.kisspng_profile)
                    .into(imageProfile, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            if (loading_image != null) loading_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (loading_image != null) loading_image.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for any non-OK result except the crop screen's error code 204 under
        // request code 203, which still has to reach the error toast below.
        if (resultCode != RESULT_OK && !(requestCode == 203 && resultCode == 204)) {
            return;
        }

        if (requestCode == GALLERY_PICTURE) {
            if (data != null) {
                // Takes the URI of the picked image from the result and sends it to the cropper; a
                // null result intent only shows a cancelled toast.
                final Uri imageUri = CropImage.getPickImageResultUri(this, data);
                cropImage(imageUri);
            } else {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CAMERA_REQUEST) {
            // Depends on uri having been set before the camera was launched, because this result
            // carries no image location.
            cropImage(uri);
        }
        // result of the crop screen
        if (requestCode == 203) {
            // The crop screen's result goes through request code 203; a successful crop is decoded
            // into mBitmap, previewed at once and the save button revealed, while a decode
            // IOException is only printed.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    imageProfile.setImageBitmap(bitmap);
                    saveimg.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // Code 204 is handled as a crop failure and shows the error's message.
                Toast.makeText(this, "CROP_IMAGE error " + result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Launches the cropper with a 1:1 aspect ratio and guidelines, so the profile picture is
     * always square; its result comes back to onActivityResult under 203.
     */
    private void cropImage(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Copies every pixel unchanged into a new mutable ARGB_8888 bitmap of the same size, so the
     * output keeps the input's alpha. The pixel array holds width times height ints; a 1000 by
     * 1000 image needs 1,000,000 ints, about 4 MB, on top of the two bitmaps.
     */
    private Bitmap adjustOpacity(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mutableBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return mutableBitmap;
    }

    /**
     * Copies the content behind the URI into the app's internal files directory, under the
     * provider's display name, and returns the path of that copy. File.getName strips any
     * directory part from the display name. The path is returned even when the copy throws, in
     * which case the file may be partial or missing.
     */
    public String getRealPathFromURI(Uri contentUri) {

        Cursor returnCursor =
                getContentResolver().query(contentUri, null, null, null, null);

        // The cursor is positioned on its first row and read for the name and size columns before
        // it is closed.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = new File(returnCursor.getString(nameIndex)).getName();
        String size = Long.toString(returnCursor.getLong(sizeIndex));
        returnCursor.close();
        File file = new File(getFilesDir(), name);
        try (InputStream inputStream = getContentResolver().openInputStream(contentUri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            int read = 0;
            // The buffer is the stream's available() count capped at 1 MiB (1,048,576 bytes), or
            // the full 1 MiB when available() reports zero; for example, 300,000 available bytes
            // gives a 300,000-byte buffer. The loop still reads until -1, so the buffer size only
            // affects how many reads are needed.
            int maxBufferSize = 1 * 1024 * 1024;
            int bytesAvailable = inputStream.available();
            int bufferSize = bytesAvailable > 0 ? Math.min(bytesAvailable, maxBufferSize) : maxBufferSize;

            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("File Size", "Size " + file.length());
            inputStream.close();
            outputStream.close();
            Log.e("File Path", "Path " + file.getPath());
            Log.e("File Size", "Size " + file.length());
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return file.getPath();
    }

    /**
     * Returns true only for a non-empty string that has none of the listed characters. The first
     * listed character found returns false at once, and an empty string also returns false because
     * the loop never runs. For example, "abc" becomes true at its last index, while "a-b" returns
     * false at index 1.
     */
    private boolean checkSpacialChar(String myString) {
        char ch;
        boolean result = false;
        for (int i = 0; i < myString.length(); i++) {
            ch = myString.charAt(i);
            if (specialCharactersString.contains(Character.toString(ch))) {
                System.out.println(myString + " contains special character");
                return result;
            } else if (i == myString.length() - 1) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Logout choice shared with dialogLogout; remember is the default, and the two values are
     * always set as a pair.
     */
    boolean isRember = true;
    boolean isDel = false;
    private String m_Text = "";

    /**
     * Called by the upload helpers after a successful response and before the fields are redrawn,
     * so callers can close their own dialog or hide the save button.
     */
    interface changeOk {
        void ok();
    }
}
