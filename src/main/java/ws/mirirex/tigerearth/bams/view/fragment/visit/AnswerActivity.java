package ws.mirirex.tigerearth.bams.view.fragment.visit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;

public class AnswerActivity extends AppCompatActivity {


    private String mParam1;
    private String mParam2;
    private Button buttonEndActivity,menu_bar_profile,menu_bar_profile_hide;
    private String license;
    private TextView tvTitle;
    private ImageView back,notif;
    /**
     * pathOfResize is the path that a pick finally contributes. startDialog resets it to "",
     * saveImagesResize sets it to the recompressed copy, and otherwise the original path is copied
     * into it. mCurrentPhotoPath is written by createImageFile and read back when the camera
     * returns on Android N and later.
     */
    String selectedImagePath,mCurrentPhotoPath,pathOfResize="";
    private RecyclerView recyclerImage;
    /**
     * Camera output Uri. Below Android N it is a file Uri, and its getPath gives back the photo
     * path in onActivityResult.
     */
    private Uri uri;
    private SharedPreferences pf2;
    /**
     * Paths of the attached photos. Its size is checked against mMaxPhoto before another photo may
     * be added, and each entry becomes one PictureUpload when the visit ends.
     */
    private ArrayList<String> imageList;
    private static final String TAG = "ActivityFragment";
    private static final int CAMERA_REQUEST = 0;
    private static final int GALLERY_PICTURE = 1;
    private static final int OPEN_FILE_REQUEST = 2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView tvmaxPhoto,lastversion;
    private EditText edtWriteNote;
    /**
     * Folder on the root of external storage. Kept photo copies are written here below Android 10.
     */
    static String path_save_img = Environment.getExternalStorageDirectory() + "/BAMS_CONNECT_ACTIVITYS/";
    /**
     * Key under which photo paths are grouped in mMap. Nothing in this activity reassigns it, so
     * every path lands under key -1.
     */
    private int positionIntent = -1;
    boolean isSelectCamera = false;
    /**
     * Position-to-paths map. onActivityResult rebuilds the list for positionIntent on each pick,
     * and the map is handed to AdapterImage with imageList.
     */
    HashMap<Integer, ArrayList <String>> mMap = new HashMap<>();
    ArrayList<String> path = new ArrayList<String>();
    private ArrayList<PictureUpload> array_picture;
    private FragmentManager supportFragmentManager;
    private ImageButton imageAddPhoto;
    /**
     * mMaxPhoto is kept as a string. It is parsed on each add-photo tap and shown as the
     * denominator of the "count/max" label.
     */
    private String mMaxPhoto = "3",customername="",customercode="", customer_address_code="", customer_visit_code="", customer_visit_date_in="";
    private SyncUploadPresenter mSyncUploadPresenter = new SyncUploadPresenter();
    private VisitPresenter visitPresenter;
    private PreferencesData.User user;
    /**
     * Session token read from preferences. It is passed into every record that endVisit uploads,
     * and it stays "" when no token is stored.
     */
    private String token = "";
    private Dialog dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        setView();
    }

    private void setView() {
        // A missing TOKEN_KEY yields "", and that value is still sent with the uploads.
        token = getSharedPreferences("bamsTest.PREFERENCE_USER",MODE_PRIVATE).getString("TOKEN_KEY","");
        dialogLoading = Utils.dialogLoading(this);
        user = PreferencesData.user(this);
        license = PreferencesData.license(this);
        supportFragmentManager = getSupportFragmentManager();
        // The presenter is built only after user and license are loaded, because it receives both.
        visitPresenter = new VisitPresenter(this,user,license, supportFragmentManager);
        Intent intent = getIntent();
        // Extras that are absent leave these fields null. They then reach the toolbar title and
        // the UpdateVisit record unchanged.
        if (intent !=null){
            customername = intent.getStringExtra("cus_name");
            customercode = intent.getStringExtra("cus_code");
            customer_address_code = intent.getStringExtra("cus_add_code");
            customer_visit_code = intent.getStringExtra("cus_visit_code");
            customer_visit_date_in = intent.getStringExtra("cus_visit_date_in");
        }
        // The lists are created before any listener below can read them.
        array_picture = new ArrayList<>();
        buttonEndActivity = (Button)findViewById(R.id.buttonEndActivity);
        imageList = new ArrayList<>();
        tvmaxPhoto = findViewById(R.id.tvmaxPhoto);
        edtWriteNote = (EditText)findViewById(R.id.edtWriteNote);
        edtWriteNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Resize the window so the keyboard does not cover the note
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerImage = (RecyclerView)findViewById(R.id.recyclerImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerImage.setLayoutManager(layoutManager);
        // On first layout no adapter is set yet, so getAdapter() returns null and the catch shows
        // "0/3".
        try {
            tvmaxPhoto.setText(recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto);
        }catch (Exception e){
            tvmaxPhoto.setText("0/" + mMaxPhoto);
        }
        imageAddPhoto = (ImageButton)findViewById(R.id.imageAddPhoto);
        imageAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A new photo is offered only below the limit. With mMaxPhoto "3" and three
                    // photos attached, the tap does nothing.
                    if (imageList.size() < Integer.parseInt(mMaxPhoto)) {
                        startDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        buttonEndActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog cannot be dismissed by tapping outside it. OK shows the
                // loading dialog and ends the visit.
                Utils.alertDialog(AnswerActivity.this,
                        getString(R.string.end_activity),
                        getString(R.string.a_end_activity),
                        R.drawable.ic_visit)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialogLoading.show();
                            endVisit();
                        })
                        .setNegativeButton(R.string.cancel,null)
                        .show();
            }
        });


    }

    /**
     * Ends the visit only when GPS is on, a network is connected and a location is available. If
     * GPS is off or there is no network, it dismisses the loading dialog and shows the presenter's
     * alert, whose callbacks do nothing here.
     */
    private void endVisit() {
        if (Utils.isGPS(this)) {
            if (NetworkConnectCheck.isNetworkConnected(this)) {

                LatLng latLng = Utils.getLatLng(this);

                if (latLng != null) {

                    // Coordinates are sent as decimal strings built by String.valueOf on the
                    // doubles.
                    String lat = String.valueOf(latLng.latitude);
                    String lng = String.valueOf(latLng.longitude);

                    // Status "visited" is sent with the check-in time taken from the intent and
                    // the current time as check-out.
                    UpdateVisit mEndvisit = new UpdateVisit("",customer_visit_code,"",
                            lat,"",lng,"",
                            "visited", user.getUsername(),
                            customer_visit_date_in,Utils.getDateTime(),
                            license,token);

                    /** End Visit Upload */
                    visitPresenter.updateVisit(mEndvisit,
                            new ListenerResponseVisit.updateEndVisit() {
                                @Override
                                public void onSuccess(ArrayList<UploadVisitNodeResponse> r) {

                                    String todo_code = "TD" + user.getUsername() + Utils.getDateTime3();

                                    /** todo_status = finish */
                                    AddVisitTodoLineNew mAddVisitTodo = new AddVisitTodoLineNew(todo_code,
                                            r.get(0).data.get(0).visit_plan_line_id,
                                            "1","1",
                                            "finish","","",
                                            user.getUsername(),Utils.getDateTimeMin(),
                                            user.getUsername(),Utils.getDateTimeMin(),
                                            license,token);

                                    /**  Add Visit Todo Line */
                                    visitPresenter.addVisitTodoLine(mAddVisitTodo,
                                            Utils.getDateTimeMin(),
                                            new ListenerResponseVisit.uploadTodoListLine() {
                                                @Override
                                                public void onSuccess(ArrayList<UploadVisitTodoNodeResponse> response, String date) {

                                                    String qlog_code = "QL" + user.getUsername() + Utils.getDateTime3();
                                                    /** Qlog */
                                                    AddQlog mQlog = new AddQlog(qlog_code,
                                                            response.get(0).data.get(0).visit_line_todo_id,
                                                            "write",edtWriteNote.getText().toString(),
                                                            "","MOBILE","1","1",
                                                            "1","1",
                                                            user.getUsername(),date,
                                                            user.getUsername(),date,
                                                            license,token);
                                                    visitPresenter.addQlog(mQlog,
                                                            new ListenerResponseVisit.uploadQlog() {
                                                        @Override
                                                        public void onSuccess(ArrayList<UploadQlogNewNodeResponse> r) {
                                                            // With no photos, a successful question log
                                                            // completes the visit. Otherwise the photos must
                                                            // upload before the success dialog appears.
                                                            if(imageList.size() > 0){

                                                                // The list is cleared first so that a retry after an
                                                                // upload failure does not send the same photos
                                                                // twice.
                                                                array_picture.clear();
                                                                int i = 0;
                                                                for (String itemOneList: imageList) {

                                                                    // The picture code is the current date-time, "||",
                                                                    // the username, "_" and the photo's index. For user
                                                                    // "u1" and three photos, the codes end in "u1_0",
                                                                    // "u1_1" and "u1_2".
                                                                    String picture_code = Utils.getDateTime() + "||" +user.getUsername() +"_" +i;
                                                                    // Every picture points at the question_log_id from
                                                                    // the first entry of the question log response.
                                                                    array_picture.add(new PictureUpload(picture_code, r.get(0).data.get(0).question_log_id,
                                                                            itemOneList,Utils.getDateTime(),
                                                                            "PDA","0",
                                                                            Utils.getDateTime(),
                                                                            license,user.getUsername()));
                                                                    i++;

                                                                }

                                                                // Here array_picture has exactly one entry per
                                                                // imageList path, so inside this branch it is never
                                                                // empty.
                                                                if(array_picture.size() > 0){
                                                                    visitPresenter.uploadPicture(array_picture,
                                                                            new ListenerResponseVisit.uploadPicture() {
                                                                                @Override
                                                                                public void onSuccess() {

                                                                                    dialogEndVisitSuccess();

                                                                                }

                                                                                @Override
                                                                                public void onFail(String message) {
                                                                                    dialogUploadFail(message);
                                                                                }
                                                                            });
                                                                }

                                                            }else{
                                                                dialogEndVisitSuccess();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String message) {
                                                            // Same failure handling at each stage: the loading
                                                            // dialog is dismissed and the server message is
                                                            // shown.
                                                            dialogUploadFail(message);
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onFail(String message) {
                                                    dialogUploadFail(message);
                                                }
                                            });
                                }

                                @Override
                                public void onFail(String message) {
                                    dialogUploadFail(message);
                                }
                            });

                }
            }else {
                // No network: the loading dialog must be closed here, because none of the upload
                // callbacks will run.
                dialogLoading.dismiss();
                visitPresenter.alertNoInternet(new ListenerResponseVisit.dialogVisitListener() {
                    @Override
                    public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> r, String date) {

                    }

                    @Override
                    public void addPlanFail() {

                    }

                    @Override
                    public void ok(Dialog dialog) {

                    }

                    @Override
                    public void cancel(Dialog d) {

                    }
                });

            } }else{

            // GPS is off: the loading dialog is closed before the presenter shows its GPS alert.
            dialogLoading.dismiss();

            visitPresenter.alertCloseGPS(new ListenerResponseVisit.dialogVisitListener() {
                @Override
                public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> r, String date) {

                }

                @Override
                public void addPlanFail() {

                }

                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog d) {

                }
            });

        }
    }



    /**
     * The success dialog cannot be dismissed by tapping outside it. Its OK button finishes the
     * activity, so the user leaves only after all uploads succeed.
     */
    private void dialogEndVisitSuccess() {

        if (dialogLoading != null && dialogLoading.isShowing())
            dialogLoading.dismiss();
        new AlertDialog.Builder(AnswerActivity.this)
                .setTitle(R.string.notification)
                .setMessage(R.string.success)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * The toolbar is set up again on every resume, which re-applies the title and the username.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setToolbar();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.text_toolbar);
        menu_bar_profile = (Button) findViewById(R.id.menu_bar_profile);
        back = (ImageView) findViewById(R.id.back);
        notif = (ImageView) findViewById(R.id.notif);
        notif.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // Throws a NullPointerException if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(false);
        // The title is the customer name from the intent extras, or null when that extra was
        // missing.
        tvTitle.setText(customername);
        menu_bar_profile_hide = (Button) findViewById(R.id.menu_bar_profile_hide);
        menu_bar_profile.setVisibility(View.VISIBLE);
        menu_bar_profile.setText(user.getUsername());
        menu_bar_profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        menu_bar_profile_hide.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



    /**
     * Resets pathOfResize so that a result from the previous pick cannot carry over. When the
     * camera permission is denied it asks for it with request code 30, but the chooser dialog is
     * shown at once without waiting for the answer. The camera is its only option.
     */
    private void startDialog() {
        pathOfResize = "";
        if (ContextCompat.checkSelfPermission(AnswerActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(AnswerActivity.this,
                    new String[]{Manifest.permission.CAMERA}
                    , 30);
        }
        android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(this);
        myAlertDialog.setTitle(getString(R.string.upload_picture));

        myAlertDialog.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // From Android N a file Uri handed to another app throws FileUriExposedException,
                // so that path uses a FileProvider content Uri. Older versions put a plain file
                // Uri in the capture intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Log.d(TAG, "onClick: DialogInterface 1 ");
                    dispatchTakePictureIntent();
                }else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File photo = createImageFile();
                        // The file Uri is kept in uri so that onActivityResult can recover the
                        // photo path on these versions.
                        uri = Uri.fromFile(photo);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                        /* Grant read access to the output URI */
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivityForResult(Intent.createChooser(intent, "Take a picture with"), CAMERA_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        /*There doesn't seem to be a camera available */
                        Log.e(TAG, "No camera: " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "Cannot make photo: " + e);
                    }
                }

            }
        });

        myAlertDialog.show();

    }

    /**
     * Launches the camera only when some activity can handle the capture intent; otherwise nothing
     * happens. createImageFile sets mCurrentPhotoPath before launch, and onActivityResult reads it
     * back.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {


            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                try {
                    // A failure to create the file shows the exception text in a toast, and the
                    // camera is not started.
                    Toast.makeText(this,""+ex,Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(this,""+ex,Toast.LENGTH_SHORT).show();
                }

            }

            if (photoFile != null) {

                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                uri = FileProvider.getUriForFile(this,
                        "ws.bams.develop.bams_connect.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                /* Grant read access to the output URI */
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);



                // If the launch throws, an alert with a fixed message is shown instead.
                try {
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                }catch (Exception e){

                    Utils.alertDialog(this,
                            "โปรดให้สิทธ์การเข้าถึงกล้อง ", "", R.drawable.ic_alert)
                            .show();
                    e.printStackTrace();

                }


            }
        }
    }

    /**
     * Creates an empty file in the app-specific Pictures directory. Its name is "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp, "_", random digits added by createTempFile, and ".jpg". The absolute
     * path is stored in mCurrentPhotoPath as a side effect.
     */
    private File createImageFile() throws IOException {


        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";


        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // mkdirs creates any missing parent folders before the temp file is made.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }


    /**
     * Cancelled or failed results return at once. The request code then selects the gallery,
     * camera or file branch, and each branch checks against a 10,000,000-byte limit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        int size_limit = 10000000; // size limit is 10 MB (decimal)

        if (requestCode == GALLERY_PICTURE) {

            isSelectCamera = false;

            if (data != null) {
                Uri selectedImage = data.getData();
                // The content Uri is turned into a file path by Utils.getRealPathFromURI before
                // its size can be measured.
                selectedImagePath = new File(Utils.getRealPathFromURI(this, selectedImage)).getAbsolutePath();
                if (selectedImagePath != null) {

                    // Rebuilds the path list for positionIntent from mMap, so the new path is
                    // appended to earlier picks rather than replacing them.
                    path = new ArrayList<String>();
                    if (mMap != null) {

                        for (Integer key : mMap.keySet()) {
                            int positionIntentNew = key;
                            if (positionIntent == positionIntentNew) {
                                for (String item : mMap.get(positionIntentNew)) {
                                    path.add(item);
                                }
                            }
                        }

                    }


                    // Files over the limit are recompressed to a new file, and saveImagesResize
                    // stores that file's path in pathOfResize. Smaller files are used as they are.
                    long file_size = getFileSize(selectedImagePath);

                    if (file_size > size_limit) {
                        // set the path to a newly saved compressed picture
                        getNewPathAndResize(selectedImagePath, false);
                    } else {
                        pathOfResize = selectedImagePath;
                    }


                    // pathOfResize is still "" only when resizing did not finish. In that case the
                    // original path is used for the size check but is not added to mMap.
                    if (!pathOfResize.equals("")) {
                        path.add(pathOfResize);
                    } else {
                        pathOfResize = selectedImagePath;
                    }

                    mMap.put(positionIntent, path);
                }

                // This branch adds the original selected path to imageList, not pathOfResize. The
                // adapter is rebuilt and the count label refreshed on each accepted pick.
                long file_size = getFileSize(pathOfResize);

                if (file_size <= size_limit) {

                    imageList.add(selectedImagePath);
                    AdapterImage mAdapterImage = new AdapterImage(imageList, positionIntent, tvmaxPhoto, mMaxPhoto, this,
                            imageList, mMap, supportFragmentManager);
                    recyclerImage.setAdapter(mAdapterImage);
                    tvmaxPhoto.setText(recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto);
                } else {
                    Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Camera
        if (requestCode == CAMERA_REQUEST) {

            // Camera branch. Everything inside the try is covered by one catch that shows "please
            // try again".
            isSelectCamera= true;
            try {

                // Picks the same path that was handed to the camera: mCurrentPhotoPath from
                // Android N, or the file Uri's path before it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    selectedImagePath = mCurrentPhotoPath;
                }else {
                    selectedImagePath = uri.getPath();
                }


                String path_from_camera = "";

                // When the user's keep-picture setting is "1", a copy of the photo is also saved
                // to a public folder.
                if(user.getKeep_picture_Visit().equals("1")){


                // From Android 10 the copy goes in a subfolder of the public DCIM directory. Below
                // 10 it goes in path_save_img. Either way the name is "JPEG_", a timestamp, "_"
                // and ".jpg".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //for > or = to Android 10
                    Log.d("TAG", "createImageFile: " + "Android 10 11");
                    String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BAMS_CONNECT_ACTIVITYS");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    path_from_camera = file + "/" + timeStamp + ".jpg";
                } else { //for < Android 10
                    Log.d("TAG", "createImageFile: " + "Android ต่ำกว่า 10 11");
                    String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

                    createDirectoryPathAndroid(path_save_img);
                    path_from_camera = path_save_img + timeStamp + ".jpg"; // => path /storage/emulated/0/BAMS_CONNECT_ACTIVITYS
                }

                // The copy is recompressed to fit the limit. A media scan broadcast then makes it
                // show up in gallery apps. A write failure is logged and the flow goes on to
                // attach the photo.
                if (!path_from_camera.equals("")) {

                    try {
                        // keep a copy of the photo in the public pictures folder
                        compressFile_10MB(selectedImagePath, path_from_camera);

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(path_from_camera));
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    BitmapFactory.decodeFile(path_from_camera);

                }

               }

                // Same merge into mMap as the gallery branch, using the camera file's path.
                if(selectedImagePath!=null){



                    path = new ArrayList<String>();
                    if(mMap!=null){

                        for (Integer key : mMap.keySet()) {
                            int positionIntentNew = key;
                            if (positionIntent == positionIntentNew) {
                                ArrayList<String> tempLP = mMap.get(positionIntentNew);
                                path.addAll(tempLP);
                            }
                        }

                    }
                    // Camera photos over 10,000,000 bytes are replaced by a recompressed copy, and
                    // that copy is attached in place of the original.
                    long file_size = getFileSize(selectedImagePath);

                    if (file_size > size_limit) {

                        // set the path to a newly saved compressed picture
                        getNewPathAndResize(selectedImagePath,true);

                    } else {
                        pathOfResize = selectedImagePath;
                    }


                    if (!pathOfResize.equals("")) {
                        path.add(pathOfResize);
                    } else {
                        pathOfResize = selectedImagePath;
                    }

                    mMap.put(positionIntent, path);

                }

                // Here imageList receives pathOfResize, which is the recompressed copy when a
                // resize happened.
                long file_size = getFileSize(pathOfResize);

                if (file_size <= size_limit) {

                    // add the image to the image list
                    imageList.add(pathOfResize);
                    AdapterImage mAdapterImage = new AdapterImage(imageList, positionIntent, tvmaxPhoto, mMaxPhoto, this,
                            imageList, mMap, supportFragmentManager);
                    recyclerImage.setAdapter(mAdapterImage);
                    tvmaxPhoto.setText(recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto);


                } else {
                    Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The file branch only validates; it attaches nothing. A file over the limit gets the size
        // alert. Any other file gets the file-type alert.
        if(requestCode == OPEN_FILE_REQUEST){

            Uri selectedFile = data.getData();

            if(selectedFile != null){

                try {
                    Uri filePathUri = Utils.getFilePathFromUri(this,selectedFile);

                    final int lenghtOfFile = 10000000;
                    File file = new File(filePathUri.getPath());
                    selectedImagePath = file.getAbsolutePath();

                    // The long length is converted through a string to an int. A length beyond the
                    // int range makes parseInt throw, and the catch below logs it.
                    if(Integer.parseInt(String.valueOf(file.length())) > lenghtOfFile){
                        Utils.alertDialog(AnswerActivity.this,"",getString(R.string.a_file_size),R.drawable.ic_alert)
                                .show();
                        return;
                    }


                    Log.d(TAG, "onActivityResult:  " + selectedImagePath.lastIndexOf("/"));
                    // Takes the name after the last "/" and splits it on dots. For "a.b.pdf" the
                    // last element is "pdf", the length is 3, and both are logged with the name.
                    String fileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                    String [] fileType = fileName.split("\\.");
                    Log.d(TAG, "onActivityResult: " + fileType[fileType.length - 1] + " "
                            + fileType.length + " " + fileName);


                    Utils.alertDialog(AnswerActivity.this,
                            "",
                            getString(R.string.a_file_type),
                            R.drawable.ic_alert
                            ).show();

                }catch(Exception e){
                    e.printStackTrace();
                }


            }

        }


    }

    /**
     * Builds a target path in a fixed app Pictures folder. The name is "_Resize_from_Camera_" or
     * "_Resize_from_Gallery_", then a Utils.getDateTime() stamp, then ".jpg". It then writes the
     * recompressed image there, and pathOfResize changes only if the write succeeds.
     */
    private void getNewPathAndResize(String filePath, boolean fromCamera) {

        String newPath;
        if(fromCamera){
            String [] pathsplit = filePath.split(".jpg");
            String timestamp_newPath = Utils.getDateTime();
            newPath = "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Camera_" +Utils.getDateTime() + ".jpg";
        }else {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();
            String timestamp_newPath = timeStampFormat.format(now);
            newPath =  "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Gallery_" +Utils.getDateTime() + ".jpg";
        }

        try{

            // mkdir creates only the last folder level, so this relies on the parent folders
            // already existing.
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");

            Log.d(TAG, "getNewPathAndResize: " + newPath);

            // After a successful write, a media scan broadcast registers the new file with the
            // media store.
            saveImagesResize(filePath,newPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(newPath));
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            Log.d(TAG, "getNewPathAndResize: error " + e.getMessage());
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");
            e.printStackTrace();
        }

        BitmapFactory.decodeFile(newPath);

        Log.d(TAG, "getNewPathAndResize: " + newPath);


    }

    /**
     * Decodes the full image, rotates it according to its EXIF orientation, and encodes it as JPEG
     * at falling quality until it is no larger than 10,000,000 bytes. It then writes the bytes to
     * newPath and records newPath in pathOfResize.
     */
    public void saveImagesResize(String filePath, String newPath) throws IOException {
        int rotate = 0;

        File imageFile = new File(filePath);


        Bitmap bm = BitmapFactory.decodeFile(filePath);

        // Width is passed as the target width and height as the target height, despite the
        // variable names. The scaled bitmap therefore has the original size.
        int maxHeight = bm.getWidth();
        int maxWidth = bm.getHeight();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, maxHeight, maxWidth, false);

        try {
            // Orientations other than 90, 180 and 270 degrees, and any error while reading EXIF,
            // leave rotate at 0, so no rotation is applied.
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // The rotation is applied through the matrix. For 90 or 270 degrees the output's width and
        // height are swapped, for example 4000x3000 becomes 3000x4000.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The first loop pass encodes again at quality 100. After that, each pass lowers quality
        // by 2, giving 100, 98, 96 and so on until the bytes fit.
        int compress = 100;

        // lower the JPEG quality until the picture fits the size limit
        while(baos.toByteArray().length > 10000000) {

            baos.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);

            compress = compress-2;

        }

        Log.d(TAG, "saveImagesResize: " + newPath);

        File picture_file = new File(newPath);

        // FileOutputStream truncates an existing file, so the bytes are written cleanly even when
        // createNewFile finds the file already there.
        picture_file.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(picture_file);
        fileOutputStream.write(baos.toByteArray());
        fileOutputStream.close();

        // Set only after the write finishes, so callers see a new path only when the file exists.
        pathOfResize = newPath;
    }


    /**
     * Creates only the final folder level. The result is logged and not returned, so callers go on
     * even when creation fails.
     */
    private void createDirectoryPathAndroid(String newPath) {

        File folder = new File(newPath);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();

            Log.d(TAG, "Folder creation "
                    + ((success) ? "success" : "failed") + " " + folder);

        }
        else{
            Log.d(TAG, "Folder already exists. " + folder);
        }
    }

    /**
     * Same decode, EXIF rotation and shrinking loop as saveImagesResize, but the result is written
     * only to newPath and pathOfResize is left alone. Used for the kept public copy of camera
     * photos.
     */
    public void compressFile_10MB(String filePath, String newPath) throws IOException {

        int rotate = 0;

        File imageFile = new File(filePath);


        Bitmap bm = BitmapFactory.decodeFile(filePath);

        int maxHeight = bm.getWidth();
        int maxWidth = bm.getHeight();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, maxHeight, maxWidth, false);

        // read the rotation from the EXIF data
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality , baos);

        // Quality runs 100, 100, 98, 96 and so on, as in saveImagesResize, until the encoded bytes
        // are 10,000,000 or fewer.
        while(baos.toByteArray().length > 10000000) {
            baos.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality-=2;
        }

        File picture_file = new File(newPath);

        picture_file.createNewFile();
        FileOutputStream fos = new FileOutputStream(picture_file);
        fos.write(baos.toByteArray());
        fos.close();
    }

    /**
     * Returns 0 for an empty path. A missing file also gives 0, because File.length returns 0 for
     * it, so such a file passes the size limit checks.
     */
    private long getFileSize(String filePath) {

        long file_size = 0;

        if (!filePath.equals("")) {

            File fileTemp = new File(filePath);
            file_size = fileTemp.length();

            Log.d(TAG, "calculateFileSizeFromPath: Real Bytes " + file_size + " Bytes");
        }
        return file_size;
    }

    /**
     * Closes the loading dialog and shows the server message in a dialog that can be cancelled.
     * The activity stays open, so the user can tap end activity again and restart the whole upload
     * chain from updateVisit.
     */
    private void dialogUploadFail(String message) {
        dialogLoading.dismiss();
        new AlertDialog.Builder(AnswerActivity.this)
                .setTitle(R.string.notification)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
