package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.visit.AdapterImage;
import ws.mirirex.tigerearth.bams.view.fragment.visit.AdapterVisitPicture;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.view.worktime.WkPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.WorktimeContract;

/**
 * Keeps all state of one visit screen in fields, because the camera result, the text watcher and
 * the end-visit callbacks all run later and read the same values: the visit code, the shared
 * loading dialog, the picture adapter and the paths set before a photo is taken.
 */
public class ActivityFragment extends Fragment {

    /**
     * Argument keys used only by newInstance and onCreate. setView reads other keys (cus_name,
     * cus_code and so on) from the same arguments Bundle, so callers that open a visit must put
     * those keys in themselves.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Output URI handed to the camera app by the last launch. Below SDK 24, onActivityResult reads
     * the photo path back from it, so it has to keep its value until the result arrives.
     */
    private Uri uri;
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerImage;
    private Button buttonEndActivity;
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitdata;
    /**
     * Reads and writes the note and picture rows for this visit in the local SQLite database, and
     * is also handed to the picture upload.
     */
    private ActivityPresenter presenter;
    /**
     * Every upload record built during the end-visit chain copies the username and, with the
     * license below, stamps it into the request.
     */
    private PreferencesData.User user;
    private String license;

    /**
     * Paths of photos taken or picked in this session. The gallery branch hands it to
     * AdapterImage, while the camera branch only appends to it and shows the pictures stored in
     * the database.
     */
    private ArrayList<String> imageList;
    private FragmentManager supportFragmentManager;
    private TextView tvmaxPhoto;
    String selectedImagePath;
    /**
     * Maps a list position to the picture paths collected for it. The gallery branch reads and
     * rewrites the entry for positionIntent.
     */
    HashMap<Integer, ArrayList<String>> mMap = new HashMap<>();
    /**
     * Rebuilt on each gallery result from the stored mMap entry plus the new picture, then put
     * back into mMap.
     */
    ArrayList<String> path = new ArrayList<>();
    private ImageButton imageAddPhoto;

    /**
     * Maximum picture count kept as text. It is shown in the "n/3" counter and parsed with
     * Integer.parseInt for the add-photo limit.
     */
    private String mMaxPhoto = "3";
    /**
     * Filled from the arguments Bundle in setView. customer_visit_code keys every local note and
     * picture row and is sent with the visit update. customer_visit_date_in is sent back unchanged
     * in that update.
     */
    private String customername = "";
    private String customercode = "";
    private String customer_address_code = "";
    private String customer_visit_code = "";
    private String customer_visit_date_in = "";

    private EditText edtWriteNote;

    private static final String TAG = "ActivityFragment";

    /**
     * Absolute path of the last file made by createImageFile.
     */
    String mCurrentPhotoPath;
    /**
     * One loading dialog shared by the whole end-visit chain. It is shown when the user confirms
     * and is dismissed by whichever step fails, or by the final success path.
     */
    private Dialog dialogLoading;

    private WkPresenter presenternew;
    private LatLng latLng;
    private WorktimeContract.workTiomeView workTiomeView;
    private String token = "";

    /**
     * Key for mMap and the position given to AdapterImage; it holds -1 throughout this class.
     */
    private int positionIntent = -1;

    /**
     * Created in setView and filled by addPicdata, which then passes the whole list to
     * uploadPicture.
     */
    private ArrayList<PictureUpload> array_picture;
    /**
     * True once a note row exists for this visit, either found in setView or created by the first
     * insert. The text watcher uses it to choose between update and insert.
     */
    private Boolean haveMsg = false;

    /**
     * Path of the image last written by saveImagesResize. startDialog clears it to "", and the
     * gallery branch falls back to the picked path when it is still empty.
     */
    String pathOfResize = "";

    /**
     * The framework recreates fragments through the no-argument constructor, so after a recreation
     * the only state is what the arguments Bundle holds.
     */
    public ActivityFragment() {

    }

    /**
     * Stores a callback view and a location in plain fields. They are not part of the arguments
     * Bundle, so a fragment recreated by the framework does not get them back.
     */
    public ActivityFragment(WorktimeContract.workTiomeView workTiomeView, LatLng latLng) {
        this.workTiomeView = workTiomeView;
        this.latLng = latLng;
    }

    /**
     * Puts param1 and param2 into the arguments, and onCreate copies them back into mParam1 and
     * mParam2.
     */
    public static ActivityFragment newInstance(String param1, String param2) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        // setView reads arguments and preferences and wires every listener, so it runs before the
        // view is returned.
        setView(view);
        return view;
    }

    /**
     * Builds the screen in a fixed order: token, loading dialog, presenter, arguments, user and
     * license, title, saved note, text watcher, picture counter, button listeners, and last the
     * picture adapter loaded from the database. Because the adapter is attached at the end, code
     * above that point that calls recyclerImage.getAdapter() finds no adapter.
     */
    private void setView(View view) {

        // The token comes from a private preferences file. A missing key yields "", and that is
        // what gets sent with the uploads.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("TOKEN_KEY", "");

        dialogLoading = Utils.dialogLoading(getContext());
        presenter = new ActivityPresenter(getContext(), user, license, new SQLiteHelper(getContext()));
        Bundle bundleIntent = this.getArguments();

        // Only cus_name and status_page default to "". The other customer keys read as null when
        // missing and are passed on as null.
        if (bundleIntent != null) {
            customername = bundleIntent.getString("cus_name", "");
            customercode = bundleIntent.getString("cus_code");
            customer_address_code = bundleIntent.getString("cus_add_code");
            customer_visit_code = bundleIntent.getString("cus_visit_code");
            customer_visit_date_in = bundleIntent.getString("cus_visit_date_in");
            // A status_page of "worktimeout" later suppresses the success dialog and the back
            // navigation when the visit ends.
            afterpage = bundleIntent.getString("status_page", "");
        }

        // The username, license and keep-picture setting used by every later upload and by the
        // camera branch are read from these two values.
        user = PreferencesData.user(getContext());
        license = PreferencesData.license(getContext());
        // The title is set on the host's toolbar text view. Any host activity other than
        // MainActivity makes this cast throw ClassCastException.
        TextView tvTitle = ((MainActivity) getActivity()).getTvTitle();
        // A missing cus_name reads as "", so the generic title is shown.
        if (!customername.equals("")) {
            tvTitle.setText(customername);
        } else {
            tvTitle.setText(R.string.acticity);
        }

        array_picture = new ArrayList<>();
        buttonEndActivity = (Button) view.findViewById(R.id.buttonEndActivity);

        imageList = new ArrayList<>();
        supportFragmentManager = getActivity().getSupportFragmentManager();

        tvmaxPhoto = (TextView) view.findViewById(R.id.tvmaxPhoto);
        edtWriteNote = view.findViewById(R.id.edtWriteNote);

        // Restores a saved note for this visit into the field and sets haveMsg, so later edits
        // update that row instead of inserting another. A null or empty map leaves the field blank
        // and haveMsg false.
        Map<String,String> map = presenter.getVisitToDatabase(customer_visit_code);
        if (map != null && !map.isEmpty()){
            haveMsg = true;
            edtWriteNote.setText(map.get("Answer"));
        }

        // Every edit is written to the local database at once, so the note survives leaving the
        // screen before the visit ends.
        edtWriteNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Switches the window to resize mode when typing starts, so the layout shrinks to
                // make room for the keyboard instead of being covered by it.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("TAG", "afterTextChanged " + editable.toString() + " " + haveMsg);
                // The first edit on a visit with no stored note inserts a row. haveMsg turns true
                // only when the insert reports completion, and from then on edits update the row.
                if (haveMsg){
                    presenter.updateVisitToDatabase(editable.toString(), customer_visit_code);
                } else {
                    presenter.addVisitToDatabase(editable.toString(), customer_visit_code, new ListenerResponse.Complete() {
                        @Override
                        public void onComplete() {
                            haveMsg = true;
                        }
                    });
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        recyclerImage = (RecyclerView) view.findViewById(R.id.recyclerImage);
        recyclerImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // No adapter is attached yet, so getAdapter() returns null and the catch branch runs: it
        // hides the list and shows "0/3". The counter is set again after the adapter is attached
        // below.
        try {
            String sharedPreferencesMaxPhoto = recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto;
            tvmaxPhoto.setText(sharedPreferencesMaxPhoto);
            if (recyclerImage.getAdapter().getItemCount() == 0) {
                recyclerImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            String s = "0/" + mMaxPhoto;
            recyclerImage.setVisibility(View.GONE);
            tvmaxPhoto.setText(s);
        }


        imageAddPhoto = (ImageButton) view.findViewById(R.id.imageAddPhoto);
        imageAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the limit check is printed, and the dialog stays closed.
                try {
                    // mMaxPhoto is "3", so the dialog opens only while the list shows fewer than
                    // 3 pictures, stored ones included.
                    if (recyclerImage.getAdapter().getItemCount() < Integer.parseInt(mMaxPhoto)) {
                        startDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Asks for confirmation first. Only OK shows the loading dialog and starts the end-visit
        // chain; Cancel leaves everything as it is.
        buttonEndActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.alertDialog(
                            getActivity(),
                            getString(R.string.notification),
                            getString(R.string.endvisited),
                            R.drawable.ic_visit)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                // The dialog is shown here and dismissed deep in the callback
                                // chain, so every exit of that chain has to dismiss it.
                                dialogLoading.show();
                                endVisit(getActivity());
                            }).setNegativeButton(R.string.cancel, null)
                            .show();
                } catch (Exception e) {
                    // If building or showing the confirmation throws, the host preference
                    // Statustomeout is set to false instead.
                    SharedPreferences preferencesTimeout = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferencesTimeout.edit();
                    editor.putBoolean("Statustomeout", false);
                    editor.apply();
                }
            }
        });

        Log.d(TAG, "KEEMsetView: " + Utils.getGson().toJson(imageList));

        // The adapter's source is the picture rows saved for this visit. Removing an item first
        // deletes its row by the "Number" value, and only then takes the item off the list and
        // refreshes the counter.
        ArrayList<HashMap<String, String>> pictureDatabase = presenter.getVisitPictureDatabase(customer_visit_code);
        adapter = new AdapterVisitPicture(getContext(), pictureDatabase, new AdapterVisitPicture.OnItemClickListener() {
            @Override
            public void onItemRemove(int pos, HashMap<String, String> obj) {
                presenter.removeVisitPicture(obj.get("Number"), new ListenerResponse.Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after the database removal succeeds. A failed removal leaves
                        // the list as it was, because onError does nothing.
                        adapter.remove(pos);
                        String s = recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto;
                        tvmaxPhoto.setText(s);
                        if (recyclerImage.getAdapter().getItemCount() == 0) {
                            recyclerImage.setVisibility(View.GONE);
                        } else {
                            recyclerImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
        recyclerImage.setAdapter(adapter);

        // The counter shows stored pictures against the maximum, for example "2/3" when two rows
        // exist.
        String s = recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto;
        tvmaxPhoto.setText(s);
    }

    /**
     * Built in setView. The camera branch refreshes it from the database, and addPicdata reads
     * from it the picture paths to upload.
     */
    AdapterVisitPicture adapter;

    /**
     * Checks in order that GPS is on, that the network is connected and that a current location
     * can be read. Each failed check dismisses the loading dialog and shows its own message or
     * settings prompt. Only when all three pass is the visit update sent.
     */
    private void endVisit(Activity activity) {
        if (Utils.isGPS(getActivity())) {
            if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                LatLng latLng = Utils.getLatLng(getActivity());
                if (latLng != null) {
                    String lat = String.valueOf(latLng.latitude);
                    String lng = String.valueOf(latLng.longitude);

                    // Marks the visit "visited" with the current coordinates, the date-in value
                    // from the arguments and the current Utils.getDateTime() text, plus username,
                    // license and token. The empty strings fill constructor slots this screen
                    // leaves blank.
                    UpdateVisit updateVisit = new UpdateVisit(
                            "",
                            customer_visit_code,
                            "",
                            lat,
                            "",
                            lng,
                            "",
                            "visited",
                            user.getUsername(),
                            customer_visit_date_in,
                            Utils.getDateTime(),
                            license,
                            token);
                    updateVisit(getActivity(), updateVisit);
                } else {
                    // Without a location fix the chain stops here with a retry toast.
                    dialogLoading.dismiss();
                    Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without a network, the user is offered the Wi-Fi settings screen. Nothing is
                // queued, so ending the visit means tapping the end button again after connecting.
                dialogLoading.dismiss();
                AlertDialog.Builder alert;
                // From Lollipop on, the Material alert theme is applied; older versions use the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alert = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alert = new AlertDialog.Builder(getActivity());
                }
                alert.setCancelable(true);
                alert.setIcon(R.drawable.alert);
                alert.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                alert.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                alert.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            // A missing settings activity is ignored.
                            startActivity(myIntent);
                        } catch (Exception e) {

                        }
                    }
                });
                alert.setNegativeButton(R.string.cancel, null);
                alert.show();
            }
        } else {
            // With GPS off, the user is offered the location settings screen. As with no network,
            // nothing retries on its own.
            dialogLoading.dismiss();
            AlertDialog.Builder alert;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alert = new AlertDialog.Builder(getActivity());
            }
            alert.setCancelable(true);
            alert.setIcon(R.drawable.my_location);
            alert.setTitle(getResources().getString(R.string.location_l));
            alert.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
            alert.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    } catch (Exception e) {

                    }
                }
            });
            alert.show();
        }

    }

    private void checkVisit2() {
        try {
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            ArrayList<VisitHistoryBody> visitHistoryBodyArrayList = new ArrayList<>();
            visitHistoryBodyArrayList.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.getVisitHistory(getContext(), visitHistoryBodyArrayList, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    dialogLoading.dismiss();

                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {

                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                visitdata = new ArrayList<>();
                                visitdata = response.get(0).data;
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void unused) {

                                try {
                                    visitdata.size();
                                } catch (Exception e) {
                                    dialogLoading.dismiss();
                                    new AlertDialog.Builder(getContext()).setTitle(R.string.notification)
                                            .setMessage(R.string.error)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }

                                super.onPostExecute(unused);
                            }
                        }.execute();
                    }


                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    //Timeout
                    SharedPreferences preferencesTimeout = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferencesTimeout.edit();
                    editor.putBoolean("Statustomeout", false);
                    editor.apply();
                }

                @Override
                public void onError(String message) {

                    dialogLoading.dismiss();
                    //Timeout
                    SharedPreferences preferencesTimeout = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferencesTimeout.edit();
                    editor.putBoolean("Statustomeout", false);
                    editor.apply();
                    Log.d("TAG", "connectLogIn onError: " + message);
                }
            });


        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    private void updateVisit(Activity activity, UpdateVisit updateVisit) {
        try {
            ArrayList<UpdateVisit> updateVisits = new ArrayList<>();
            updateVisits.add(updateVisit);
            Log.d("TAG", "updateVisit: " + updateVisits.size());
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.updateVisitPlanLine(activity, updateVisits, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        if (response.get(0).data.get(0).visit_plan_line_id != null && !response.get(0).data.get(0).visit_plan_line_id.equals("")) {
                            if (Utils.isMockLocation(activity)) {
                                SQLiteHelper sqLiteHelper = new SQLiteHelper(activity);
                                String thisVersion = Utils.getDevice(activity);
                                // The mock-location record is stored locally first, keyed by the
                                // visit_plan_line_id, so it exists even if the upload that follows
                                // fails.
                                sqLiteHelper.addLogFakeGPS("Visited", user.getUsername(), thisVersion, response.get(0).data.get(0).visit_plan_line_id);
                                addLogFakeGPSEnd(activity, "Visited", user.getUsername(), thisVersion, response, sqLiteHelper, response);
                            } else {
                                addVisitTodoLine(activity, response);
                            }
                            // return skips the failure handling below. Reaching the next lines
                            // means the reply did not pass both checks.
                            return;
                        }
                    }
                    dialogLoading.dismiss();
                    Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "updateVisit onError: " + message);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up the request also release the loading dialog.
            dialogLoading.dismiss();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Uploads the mock-location record for the visit plan line, then continues to addVisitTodoLine
     * whether the upload succeeds, errors or fails, so the visit still ends. Only a reply marks
     * the local record with status "1". The list and response parameters get the same list from
     * updateVisit.
     */
    private void addLogFakeGPSEnd(Activity activity, String fake, String username, String gpsVersion, ArrayList<UploadVisitNodeResponse> list, SQLiteHelper sqLiteHelper, ArrayList<UploadVisitNodeResponse> response) {
        FakeGpsPresenter FakeGpsPresenter = new FakeGpsPresenter(activity);
        UploadLogFakeGPS uploadLogFakeGPS = new UploadLogFakeGPS(fake, username, gpsVersion, list.get(0).data.get(0).visit_plan_line_id, license);
        ArrayList<UploadLogFakeGPS> uploadLogFakeGPS2 = new ArrayList<>();
        uploadLogFakeGPS2.add(uploadLogFakeGPS);
        FakeGpsPresenter.addLogFakeGPSService(uploadLogFakeGPS2, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> logResponse) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        sqLiteHelper.updateStatusUploadFakeGPS(list.get(0).data.get(0).visit_plan_line_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void unused) {
                        super.onPostExecute(unused);
                        addVisitTodoLine(activity, list);
                    }
                }.execute();

            }

            @Override
            public void onError(String message) {
                // On error or failure the local record keeps its status, and the chain goes on
                // without it.
                addVisitTodoLine(activity, list);
            }

            @Override
            public void onFail(String message) {
                Log.d("TAG", "addLogFakeGPS onFail");
                addVisitTodoLine(activity, list);
            }
        });
    }


    private void addVisitTodoLine(Activity activity, ArrayList<UploadVisitNodeResponse> response) {
        String oth = "TD" + user.getUsername() + Utils.getDateTime3();
        AddVisitTodoLineNew addVisitTodoLineNew = new AddVisitTodoLineNew(
                oth,
                response.get(0).data.get(0).visit_plan_line_id,
                "1",
                "1",
                "finish",
                "",
                "",
                user.getUsername(),
                Utils.getDateTimeMin(),
                user.getUsername(),
                Utils.getDateTimeMin(),
                license,
                token);
        addVisitTodoLine(activity, addVisitTodoLineNew, Utils.getDateTimeMin());
    }

    private void addVisitTodoLine(Activity activity, AddVisitTodoLineNew addVisitTodoLine, String formatDate) {
        try {
            ArrayList<AddVisitTodoLineNew> addVisitTodoLineNews = new ArrayList<>();
            addVisitTodoLineNews.add(addVisitTodoLine);
            Log.d("TAG", "addVisitTodoLine: " + addVisitTodoLineNews.size());
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.uploadVisitTodoLine(activity, addVisitTodoLineNews, new ListenerResponse.uploadVisitPlanTodoLineNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadVisitTodoNodeResponse> response) {

                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        if (response.get(0).data.get(0).visit_line_todo_id != null && !response.get(0).data.get(0).visit_line_todo_id.equals("")) {
                            String str = "QL" + user.getUsername() + Utils.getDateTime3();
                            String answer = edtWriteNote.getText().toString();
                            AddQlog addQlog = new AddQlog(
                                    str,
                                    response.get(0).data.get(0).visit_line_todo_id,
                                    "write",
                                    answer,
                                    "",
                                    "MOBILE",
                                    "1",
                                    "1",
                                    "1",
                                    "1",
                                    user.getUsername(),
                                    formatDate,
                                    user.getUsername(),
                                    formatDate,
                                    license,
                                    token);
                            addQlog(activity, addQlog);
                            return;
                        }
                    }
                    dialogLoading.dismiss();
                    Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "addVisitTodoLine onError: " + message);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Sends the question log. On a 200/"Success" reply with a non-empty question_log_id, it
     * removes the local note row for this visit and attaches the pictures to that id. The note row
     * is removed before the pictures are sent, so a later picture failure does not bring it back.
     */
    private void addQlog(Activity activity, AddQlog addQlog) {
        try {

            ArrayList<AddQlog> addQlogs = new ArrayList<>();
            addQlogs.add(addQlog);
            Log.d("TAG", "addQlog: " + addQlogs.size());
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.uploadQlog(activity, addQlogs, new ListenerResponse.uploadQlogNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadQlogNewNodeResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        if (response.get(0).data.get(0).question_log_id != null && !response.get(0).data.get(0).question_log_id.equals("")) {
                            presenter.removeVisitDatabase(customer_visit_code);
                            addPicdata(activity, response.get(0).data.get(0).question_log_id);
                            return;
                        }
                    }
                    dialogLoading.dismiss();
                    Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "addQlog onError: " + message);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Turns each picture path from the adapter into a PictureUpload tied to the question log id,
     * then uploads them. With no pictures it finishes the visit directly, with the same handling
     * as uploadPicture's onComplete.
     */
    private void addPicdata(Activity activity, String questionLogId) {
        int i = 0;
        for (String data : adapter.getPicture()) {
            // Each upload key is the current date-time, "||", the username, "_" and a running
            // index. With two pictures for user u1 the keys end in "u1_0" and "u1_1", so they
            // differ even when the date-time text is the same.
            String str = Utils.getDateTime() + "||" + user.getUsername() + "_" + i;
            PictureUpload pictureUpload = new PictureUpload(
                    str,
                    questionLogId,
                    data,
                    Utils.getDateTime(),
                    "PDA",
                    "0",
                    Utils.getDateTime(),
                    license,
                    user.getUsername());
            array_picture.add(pictureUpload);
            i++;
        }

        if (array_picture.size() > 0) {
            uploadPicture(activity, array_picture);
        } else {
            // Records that the visit was closed on the server.
            isEndVisit = true;
            if (dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            // With afterpage "worktimeout" the success dialog is skipped and the fragment stays on
            // the back stack. Otherwise OK pops it.
            if (!afterpage.equals("worktimeout")) {
                new AlertDialog.Builder(activity).setTitle(R.string.notification)
                        .setMessage(R.string.visit_success)
                        .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        supportFragmentManager.popBackStack();
                    }
                }).show();
            }
        }

    }

    private boolean isEndVisit = false;
    private SyncUploadPresenter mSyncUploadPresenter = new SyncUploadPresenter();
    /**
     * Defaults to "" so the "worktimeout" comparison still works when status_page was absent.
     */
    private String afterpage = "";

    /**
     * Runs the picture upload observable from SyncUploadPresenter on the io scheduler and receives
     * its events on the main thread, where the alert dialogs are built. The long 15 is passed to
     * the presenter unchanged. onNext values are ignored; only the end events act.
     */
    private void uploadPicture(Activity activity, ArrayList<PictureUpload> pictureData) {
        Observable.concatArray(mSyncUploadPresenter.uploadPictureVisit(
                        getActivity(),
                        (long) 15,
                        pictureData,
                        presenter
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    // An upload error dismisses the loading dialog and shows the message. OK then
                    // leaves the screen whatever afterpage holds, and the visit update sent
                    // earlier in the chain stays in place.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("ActivityFragment", "onError: " + e.getMessage());
                        if (dialogLoading != null && dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                        new AlertDialog.Builder(activity).setTitle(R.string.notification)
                                .setMessage(e.getMessage())
                                .setCancelable(true).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                supportFragmentManager.popBackStack();
                            }
                        }).show();
                    }

                    @Override
                    public void onComplete() {
                        // Runs when the upload stream completes, with the same success handling as
                        // the no-picture path in addPicdata.
                        isEndVisit = true;
                        if (dialogLoading != null && dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                        if (!afterpage.equals("worktimeout")) {
                            new AlertDialog.Builder(activity).setTitle(R.string.notification)
                                    .setMessage(R.string.visit_success)
                                    .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    supportFragmentManager.popBackStack();
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Request codes that onActivityResult uses to tell results apart. Only CAMERA_REQUEST is
     * launched in this class.
     */
    private static final int CAMERA_REQUEST = 0;
    private static final int OPEN_FILE_REQUEST = 2;
    private static final int GALLERY_PICTURE = 1;

    /**
     * Set by onActivityResult to record whether the last result came from the camera (true) or the
     * gallery (false).
     */
    boolean isSelectCamera = false;

    /**
     * Requests the camera permission if it is currently denied, without waiting for the answer,
     * then shows a dialog whose only button launches the camera.
     */
    private void startDialog() {
        //Clear Path OF Resize
        pathOfResize = "";
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 30);
        }

        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle(getString(R.string.upload_picture));
        myAlertDialog.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // On 24+ the output goes through FileProvider, so the camera app gets a content
                // URI. Below that a plain file URI is passed through a chooser. onActivityResult
                // finds the photo by the same SDK test, so both places must change together.
                if (Build.VERSION.SDK_INT >= 24) {
                    Log.d("ActivityFragment", "onClick: DialogInterface 1 ");
                    // Creates the photo file, wraps it in a content URI and launches the capture
                    // directly.
                    dispatchTakePictureIntent();

                } else {
                    try {
                        // Below 24 a file URI for the new file is both kept in uri for
                        // onActivityResult and passed as the output. The chooser lets the user
                        // pick a camera app.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = createImageFile();
                        uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(Intent.createChooser(intent, "Take a picture with"), CAMERA_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        // With no camera app, the failure is only logged.
                        Log.e("ActivityFragment", "No camera: " + e);
                    } catch (Exception e) {
                        Log.e("ActivityFragment", "Cannot make photo: " + e);
                    }
                }


            }
        });

        myAlertDialog.show();

    }

    /**
     * Launches the camera only when some activity can handle the capture intent; otherwise nothing
     * happens. The photo file is created first, and its content URI is stored in uri and given to
     * the camera with read permission. If the file cannot be made, a toast shows the exception and
     * no camera starts.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                try {
                    Toast.makeText(getActivity(), "" + ex, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "" + ex, Toast.LENGTH_SHORT).show();
                }
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest; otherwise
                // getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(getActivity(), "ws.bams.develop.bams_connect.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                } catch (Exception e) {
                    // If starting the camera throws, an alert is shown and the stack trace is
                    // printed.
                    Utils.alertDialog(getActivity(), "โปรดให้สิทธิ์การเข้าถึงกล้อง ", "", R.drawable.ic_alert).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Folder on shared external storage that receives kept photo copies before Android 10. It is
     * worked out once, when the class loads.
     */
    static String path_save_img = Environment.getExternalStorageDirectory() + "/BAMS_CONNECT_ACTIVITYS/";

    /**
     * Creates an empty .jpg in the app's external Pictures folder, making the folder first if
     * needed. File.createTempFile adds a generated part after the "JPEG_" plus yyyyMMdd_HHmmss
     * prefix, so two photos taken in the same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);


        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );


        // Kept in a field because the photo is not located through the result intent;
        // onActivityResult reads this path on 24+.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Handles the three request codes in turn. Any result other than RESULT_OK, such as a
     * cancelled camera, returns at once and leaves the lists and the database untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Photo Gallery
        if (requestCode == GALLERY_PICTURE) {
            isSelectCamera = false;
            if (data != null) {
                Uri selectedImageUri = data.getData();
                selectedImagePath = new File(Utils.getRealPathFromURI(getActivity(), selectedImageUri)).getAbsolutePath();
                if (selectedImagePath != null) {
                    path = new ArrayList<>();
                    if (mMap != null) {
                        // Copies the paths already stored for positionIntent, so the new picture
                        // is appended after them.
                        for (int position : mMap.keySet()) {
                            if (positionIntent == position) {
                                for (String find : mMap.get(position)) {
                                    path.add(find);
                                }
                            }
                        }
                    }

                    //IF size is > 10 MB Resize Again 10mb
                    long fileSize = getFileSize(selectedImagePath);
                    // A 12,000,000-byte pick is re-encoded and pathOfResize then points to the new
                    // file. A 4,000,000-byte pick is used as it is.
                    if (fileSize > 10000000) {
                        getNewPathAndResize(selectedImagePath, false);
                    } else {
                        pathOfResize = selectedImagePath;
                    }


                    //Push to path from Resize
                    if (!pathOfResize.equals("")) {
                        path.add(pathOfResize);
                    } else {
                        pathOfResize = selectedImagePath;
                    }

                    mMap.put(positionIntent, path);
                }

                // In the 12,000,000-byte example with a failed resize, the original file is
                // measured, and the pick is rejected with a retry toast.
                if (getFileSize(pathOfResize) <= 10000000) {
                    imageList.add(selectedImagePath);
                    AdapterImage mAdapter = new AdapterImage(imageList, positionIntent, tvmaxPhoto, mMaxPhoto, getContext(), imageList, mMap, supportFragmentManager);
                    recyclerImage.setAdapter(mAdapter);
                    if (recyclerImage.getAdapter().getItemCount() == 0) {
                        recyclerImage.setVisibility(View.GONE);
                    } else {
                        recyclerImage.setVisibility(View.VISIBLE);
                    }
                    String s = recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto;
                    tvmaxPhoto.setText(s);
                } else {
                    Toast.makeText(getContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Picture From Camera
        if (requestCode == CAMERA_REQUEST) {
            // The camera branch reads the photo path saved before launch: mCurrentPhotoPath on
            // 24+, uri below that. The picture is stored in the local database for this visit and
            // the adapter reloads from there, which keeps the counter and the upload list in step.
            isSelectCamera = true;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    selectedImagePath = mCurrentPhotoPath;
                } else {
                    selectedImagePath = uri.getPath();
                }

                // Keep a copy of the picture when the user config asks for it
                String imgPath = "";
                // Only when the user setting is "1" is a rotated copy written to a public folder.
                // The media scan broadcast makes the copy show in gallery apps, and the visit
                // keeps using the original file.
                if (user.getKeep_picture_Visit().equals("1")) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";

                    // From Android 10 the copy goes to a subfolder of the public DCIM folder;
                    // earlier versions use path_save_img. The subfolder is made with mkdir, so
                    // DCIM itself has to exist already.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Log.d("TAG", "createImageFile: Android 10 11");
                        File storageDir2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BAMS_CONNECT_ACTIVITYS");
                        if (!storageDir2.exists()) storageDir2.mkdir();
                        imgPath = storageDir2 + "/" + imageFileName + ".jpg";
                    } else {
                        Log.d("TAG", "createImageFile: Android ต่ำกว่า 10 11");
                        new File(path_save_img).mkdirs();
                        imgPath = path_save_img + imageFileName + ".jpg";
                    }
                    if (!imgPath.equals("")) {
                        try {
                            compressFile_10MB(selectedImagePath, imgPath);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(new File(imgPath));
                            mediaScanIntent.setData(contentUri);
                            getActivity().sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    }
                }

                // startDialog cleared pathOfResize and nothing in this branch sets it, so
                // getFileSize receives "" and returns 0, and this check passes.
                if (getFileSize(pathOfResize) <= 10000000) {
                    imageList.add(selectedImagePath);

                    presenter.addVisitPictureToDatabase(customer_visit_code, selectedImagePath);

                    adapter.setData(presenter.getVisitPictureDatabase(customer_visit_code));
                    String s = recyclerImage.getAdapter().getItemCount() + "/" + mMaxPhoto;
                    tvmaxPhoto.setText(s);

                    if (recyclerImage.getAdapter().getItemCount() == 0) {
                        recyclerImage.setVisibility(View.GONE);
                    } else {
                        recyclerImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                return;
            }

        }
        //Upload files
        if (requestCode == OPEN_FILE_REQUEST) {
            // A picked file is checked against the same 10,000,000-byte limit, then answered with
            // the file-type alert. The extension is only logged, and nothing is stored.
            Uri selectedFileUri = data.getData();
            if (selectedFileUri != null) {
                try {
                    Uri pathFileUri = Utils.getFilePathFromUri(getActivity(), selectedFileUri);
                    File file = new File(pathFileUri.getPath());
                    selectedImagePath = file.getAbsolutePath();

                    // file.length() is converted through a String to an int. A length above
                    // Integer.MAX_VALUE makes parseInt throw, and that lands in the catch below.
                    int sizeInBytes = Integer.parseInt(String.valueOf(file.length()));
                    if (sizeInBytes > 10000000) {
                        Utils.alertDialog(getActivity(), "", getString(R.string.a_file_size), R.drawable.ic_alert)
                                .show();
                        return;
                    }
                    Log.d(TAG, "onActivityResult:  " + selectedImagePath.lastIndexOf("/"));
                    // For "/a/IMG.1.jpg" the name is "IMG.1.jpg", the split gives three parts and
                    // the logged extension is "jpg".
                    String checkFileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                    String[] strings = checkFileName.split("\\.");
                    Log.d(TAG, "onActivityResult: " + strings[strings.length - 1] + " " + strings.length + " " + checkFileName);
                    Utils.alertDialog(getActivity(), "", getString(R.string.a_file_type), R.drawable.ic_alert)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a re-encoded copy under a fixed app-data Pictures path, named with
     * "_Resize_from_Camera_" or "_Resize_from_Gallery_" and Utils.getDateTime(), then asks the
     * media scanner to index it. The caller gets the new path only through the pathOfResize field
     * set in saveImagesResize. On IOException that field keeps its earlier value.
     */
    private void getNewPathAndResize(String file_path, boolean isSelectCamera) {
        String imgPath = "";
        if (isSelectCamera) {
            String s = file_path.split(".jpg")[0];
            Utils.getDateTime();
            imgPath = "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Camera_" + Utils.getDateTime() + ".jpg";
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imgPath = "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Gallery_" + Utils.getDateTime() + ".jpg";
        }
        try {
            // createDirectoryPathAndroid makes only the last folder of this path, so its parents
            // have to exist already.
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");
            Log.d(TAG, "getNewPathAndResize: " + imgPath);
            saveImagesResize(file_path, imgPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imgPath));
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            Log.d(TAG, "getNewPathAndResize: error " + e.getMessage());
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        Log.d(TAG, "getNewPathAndResize: " + imgPath);
    }

    private void getNewPathAndResizeBackUp(String file_path, boolean isSelectCamera) {
        String imgPath = "";
        if (isSelectCamera) {
            String s = file_path.split(".jpg")[0];
            Utils.getDateTime();
            imgPath = "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Camera_" + Utils.getDateTime() + ".jpg";
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imgPath = "/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/" + "_Resize_from_Gallery_" + Utils.getDateTime() + ".jpg";
        }
        try {
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");
            Log.d(TAG, "getNewPathAndResize: " + imgPath);
            saveImagesResize(file_path, imgPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imgPath));
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            Log.d(TAG, "getNewPathAndResize: error " + e.getMessage());
            createDirectoryPathAndroid("/storage/emulated/0/Android/data/ws.bams.develop.bams_premium/files/Pictures/");
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        Log.d(TAG, "getNewPathAndResize: " + imgPath);
    }

    /**
     * Decodes the file, applies the EXIF rotation and encodes JPEG at quality 100. While the bytes
     * exceed 10,000,000, it re-encodes with the quality lowered by 2 each pass. The buffer from
     * the last pass is written to the target path. Only after the write does the pathOfResize
     * field get set, through this. because the parameter of the same name hides it.
     */
    public void saveImagesResize(String filePath, String pathOfResize) throws IOException {
        File imgFile = new File(filePath);
        Bitmap source = BitmapFactory.decodeFile(filePath);
        int nh = source.getHeight();
        int nw = source.getWidth();
        // Scaling to its own width and height keeps the pixel size, so only the JPEG quality makes
        // the output smaller.
        Bitmap resize = Bitmap.createScaledBitmap(source, nw, nh, false);

        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations are mapped. A normal or flipped orientation leaves
            // rotate at 0, and a failure reading EXIF is printed and ignored.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // For ROTATE_90, a 4000x3000 bitmap comes out 3000x4000 with the picture upright.
        resize = Bitmap.createBitmap(resize, 0, 0, resize.getWidth(), resize.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resize.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int quality = 100;
        // Trace: an 11,000,000-byte first encode enters the loop, which encodes at 100 again, then
        // at 98, 96 and so on, until the result is at most 10,000,000 bytes.
        while (byteArray.length > 10000000) {
            byteArrayOutputStream.reset();
            resize.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            quality -= 2;
        }
        Log.d(TAG, "saveImagesResize: " + pathOfResize);
        File imgFileResize = new File(pathOfResize);
        // createNewFile does nothing when the file already exists, and the stream then overwrites
        // its contents.
        imgFileResize.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(imgFileResize);
        fileOutputStream.write(byteArrayOutputStream.toByteArray());
        fileOutputStream.close();
        this.pathOfResize = pathOfResize;
    }

    /**
     * Creates only the last folder of the path with mkdir, so it fails when a parent is missing.
     * The result is only logged, and callers carry on either way.
     */
    private void createDirectoryPathAndroid(String filePath) {
        File dirss = new File(filePath);
        if (!dirss.exists()) {
            boolean mkdir = dirss.mkdir(); // directory is created;
            Log.d(TAG, "Folder creation " + (mkdir ? "success" : "failed") + " " + dirss);
        } else {
            Log.d(TAG, "Folder already exists. " + dirss);
        }
    }

    /**
     * Same decode, rotate and size-capped JPEG steps as saveImagesResize, writing to the given
     * path. Unlike saveImagesResize, it leaves the pathOfResize field unchanged, so the keep-copy
     * step in the camera branch does not affect the size check that follows.
     */
    public void compressFile_10MB(String filePath, String pathOfResize) throws IOException {
        File imgFile = new File(filePath);
        Bitmap source = BitmapFactory.decodeFile(filePath);
        int nh = source.getHeight();
        int nw = source.getWidth();
        Bitmap resize = Bitmap.createScaledBitmap(source, nw, nh, false);

        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        resize = Bitmap.createBitmap(resize, 0, 0, resize.getWidth(), resize.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resize.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int quality = 100;
        while (byteArray.length > 10000000) {
            byteArrayOutputStream.reset();
            resize.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            quality -= 2;
        }
        File imgFileResize = new File(pathOfResize);
        imgFileResize.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(imgFileResize);
        fileOutputStream.write(byteArrayOutputStream.toByteArray());
        fileOutputStream.close();

    }

    /**
     * Returns the byte length for a non-empty path and 0 for "". File.length also returns 0 for a
     * path that does not exist, so a missing file passes the 10,000,000-byte checks.
     */
    private long getFileSize(String file_path) {
        long byteString = 0;
        if (!file_path.equals("")) {
            File file = new File(file_path);
            long bytes = file.length();
            byteString = bytes;
            Log.d(TAG, "calculateFileSizeFromPath: Real Bytes " + bytes + " Bytes");
        }
        return byteString;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
