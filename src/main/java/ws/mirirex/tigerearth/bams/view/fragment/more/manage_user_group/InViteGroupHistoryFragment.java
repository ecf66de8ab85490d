/*
 * Shows a group's invite code and QR code, lets the user copy the code or a join link, saves the
 * QR panel as a JPEG, and lists the group's history for a date range and an optional member. Group
 * name, id and code come from the fragment arguments and are read before the views are built, so
 * the code text and QR image can use them. Each onResume hides the host toolbar and calls
 * getGroupHistory, which sends the static dateStart and dateEnd plus userNameRequest to
 * MemberPresenter and switches between loading, list and error views. The filter button fetches
 * the group's members into listOfUsers and then opens a dialog whose date and member pickers
 * change that shared state; its OK button reloads the history.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterMemberTracking;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.NotiPromotionFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * The host must be MainActivity, because onResume and onStop cast getActivity() to it to hide and
 * restore its toolbar.
 */
public class InViteGroupHistoryFragment extends Fragment {

    /**
     * recieveData overwrites these three with the GROUP_NAME, GROUP_ID and GROUP_CODE arguments.
     * Bundle.getString returns null for a missing key, so they can become null despite the empty
     * defaults, and inItView checks mGroupCode for null for that reason.
     */
    private String mGroupName = "";
    private String mGroupID = "";
    private String mGroupCode = "";


    /**
     * These are static, so they outlive the fragment and are shared by every instance for the life
     * of the process. dateStart and dateEnd are what getGroupHistory sends. The
     * filter dialog's pickers and DatePickerFragment.onDateSet assign them.
     */
    private static String daterang = Utils.getDate();
    private static String dateStart = Utils.getDate();
    private static String dateEnd = Utils.getDate();


    /**
     * Read from PreferencesData in inItData. It goes into the join URL that is copied and encoded
     * as a QR, and into every history and member request.
     */
    private String license = "";
    private TextView tvError;
    private LinearLayout mainLayoutError;
    private LinearLayout layoutRefresh;
    private ProgressBar progressLoadingMember;
    private TextView tvCodeInvite;
    private ImageView ivQRCode;
    /**
     * Folder name for saved QR images. It sits under DCIM on API 29 and later, and at the root of
     * external storage on older versions.
     */
    private final String DIR_NAME = "BAMS_Connect_QR";

    private LinearLayout layoutQRShare;
    private LinearLayout layoutCopyLink;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Context context;
    private FragmentManager supportFragmentManager;
    PreferencesData.User user;
    /**
     * Group members shown by the member picker. The member fetch in setToolbar replaces it in
     * onStart and fills it in onResponse, and dialogMember reads it live.
     */
    private ArrayList<UserOnlineSpinner> listOfUsers;
    private RecyclerView recyclerView;
    private AdapterGroupHistory adapterUser;
    /**
     * An empty userNameRequest means no member is chosen. dialogMember sets both fields on OK.
     * userNameRequest is sent by getGroupHistory, and nameRequest is the label calendarDialog
     * shows.
     */
    private String userNameRequest = "";
    private String nameRequest = "";
    private TextView title_text;

    public InViteGroupHistoryFragment() {
        // Required empty public constructor
    }


    /**
     * Only param1 and param2 are stored here. The GROUP_* keys that recieveData reads are not set,
     * so for a fragment made this way those reads return null.
     */
    public static InViteGroupHistoryFragment newInstance(String param1, String param2) {
        InViteGroupHistoryFragment fragment = new InViteGroupHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. recieveData fills the group fields and inItData fills context and
        // license before inItView, which uses all of them to set the code text, build the QR and
        // wire the copy handlers.
        View view = inflater.inflate(R.layout.fragment_in_vite_group_history, container, false);
        recieveData();
        inItData();
        inItView(view);
        return view;
    }

    /**
     * A fresh empty member list is created, and the license and logged-in user are loaded from
     * preferences. The user object's packet type later decides which dates the pickers accept.
     */
    private void inItData() {
        listOfUsers = new ArrayList<>();
        context = getContext();
        license = PreferencesData.license(context);
        user = PreferencesData.user(context);

    }

    private void inItView(View view) {
        setToolbar(view);


        // The included error layout holds the progress bar, error text and refresh button. The
        // three setViewLoading methods switch between loading, error and list states by toggling
        // these views together with recyclerView.
        mainLayoutError = view.findViewById(R.id.includeErrorLoad);
        layoutRefresh = mainLayoutError.findViewById(R.id.layoutRefresh);
        tvError = mainLayoutError.findViewById(R.id.tvError);
        progressLoadingMember = mainLayoutError.findViewById(R.id.progressLoading);

        title_text = view.findViewById(R.id.text_titile);
        tvCodeInvite = view.findViewById(R.id.tvCodeInvite);
        ivQRCode = view.findViewById(R.id.ivQRCode);
        layoutQRShare = view.findViewById(R.id.layoutQRShare);
        layoutCopyLink = view.findViewById(R.id.layoutCopyLink);
        recyclerView = view.findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        TextView tvGroupName = view.findViewById(R.id.tvGroupName);
        tvGroupName.setText(mGroupName);


        // There are three cases. A null code shows the placeholder "BC-NULL" and hides the QR. A
        // code with a non-empty group name shows "BC-" plus the code, so code 123 shows "BC-123",
        // and draws the QR. A code with an empty name sets neither, leaving whatever the layout
        // holds.
        if (mGroupCode == null) {
            tvCodeInvite.setText("BC-NULL");
            ivQRCode.setVisibility(View.INVISIBLE);
        } else if (!mGroupName.isEmpty()) {
            tvCodeInvite.setText("BC-" + mGroupCode);
            geneQRCode();
        }


        // The refresh button repeats the same request with the current date range and member.
        layoutRefresh.setOnClickListener(v -> {
            getGroupHistory();
        });

        LinearLayout layoutCopyCode = view.findViewById(R.id.layoutCopyCode);
        layoutCopyCode.setOnClickListener(v -> {
            // Copies the part after the first hyphen of the shown text, trimmed. "BC-123" copies
            // "123" and the placeholder "BC-NULL" copies "NULL". It relies on the text carrying
            // the BC- prefix set above.
            String[] split = tvCodeInvite.getText().toString().split("-");
            String number = split[1].trim();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("TextView", number);
            clipboard.setPrimaryClip(clip);
            Toasty.success(context, getString(R.string.copied)).show();
        });
        // Builds the same join URL that geneQRCode encodes, so the copied link and the QR lead to
        // the same place. Java string concatenation turns a null code into the text "null".
        layoutCopyLink.setOnClickListener(v -> {
            String link = "http://www.invite-host.example/connect/join_group.php?code=" + mGroupCode + "&license=" + license;
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("TextView", link);
            clipboard.setPrimaryClip(clip);
            Toasty.success(context, getString(R.string.copied)).show();
        });

        LinearLayout layoutDownloadQR = view.findViewById(R.id.layoutDownloadQR);
        layoutDownloadQR.setOnClickListener(v -> {
            // If permission is missing, isWriteStoragePermissionGranted has already asked for it.
            // The save does not resume after the user grants it, so the user must tap again.
            if (isWriteStoragePermissionGranted()) {
                // The folder is created in doInBackground. takeScreenshot then runs in
                // onPostExecute on the main thread, because it draws a view and shows a dialog and
                // toasts.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        createDirectory();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        takeScreenshot();
                    }
                }.execute();
            } else {
                Toast.makeText(getContext(), "ไม่สามารถบันทึกรูปภาพได้ โปรดให้สิทธ์การเข้าถึง", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * MultiFormatWriter encodes the join URL into a 350 by 350 QR bit matrix, and BarcodeEncoder
     * turns it into a Bitmap for ivQRCode. A WriterException is only printed, leaving the image
     * view as it was.
     */
    private void geneQRCode() {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        String link = "http://www.invite-host.example/connect/join_group.php?code=" + mGroupCode + "&license=" + license;
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(link, BarcodeFormat.QR_CODE, 350, 350);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs off the main thread before takeScreenshot. mkdir creates only the last folder level, so
     * the parent (DCIM or the storage root) must already exist.
     */
    final void createDirectory() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), DIR_NAME);
            if (!photos.exists()) {
                Log.d("TAG", "createDirectory:11  Crate " + photos);
                photos.mkdir();
            } else {
                Log.d("TAG", "createDirectory:11  Exist");
            }
        } else {
            File files = new File(Environment.getExternalStorageDirectory() + "/" + DIR_NAME);
            if (!files.exists()) {
                Log.d("TAG", "createDirectory:  Crate " + files);
                files.mkdir();
            } else {
                Log.d("TAG", "createDirectory:  Exist");
            }
        }
    }

    final void takeScreenshot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            // RGB_565 has no alpha channel, so transparent areas of the panel would come out as
            // the bitmap's initial black. Painting the panel white first keeps the saved image on
            // a white background.
            layoutQRShare.setBackgroundColor(Color.WHITE);
            // If the layout has not been measured, width or height is 0 and createBitmap throws.
            // The Throwable catch below absorbs this; nothing is saved and an error toast is shown.
            Bitmap bitmap = Bitmap.createBitmap(layoutQRShare.getWidth(), layoutQRShare.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            layoutQRShare.draw(c);
            // On API 29 and later, File.createTempFile adds a generated part between prefix and
            // suffix, so two saves never collide. Colons from Date.toString are replaced with dots
            // before they reach any file name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), DIR_NAME);
                if (!photos.exists()) {
                    photos.mkdir();
                }
                File imageFile = File.createTempFile("QRInvite_" + mGroupName + "_ " + now.toString().replaceAll(":", "."), ".jpg", photos);
                saveBitmapToJPEG(imageFile, bitmap);
            } else {
                // On older versions the name is used exactly as built, inside the folder that
                // createDirectory made.
                String fileName = "QRInvite_" + mGroupName + "_" + now.toString().replaceAll(":", ".") + ".jpg";
                String path = Environment.getExternalStorageDirectory() + "/" + DIR_NAME + "/" + fileName;
                File imageFile = new File(path);
                saveBitmapToJPEG(imageFile, bitmap);
            }
        } catch (Throwable e) {
            Log.d("TAG", "takeScreenshot: error " + e.getMessage());
            e.printStackTrace();
            Toasty.error(context, "ไม่สามารถบันทึกรูปภาพได้").show();
        }


    }

    /**
     * This runs on the main thread from onPostExecute. An IOException propagates to
     * takeScreenshot's catch, and in that case no dialog appears; an error toast is shown instead. The displayed path
     * mirrors the directory choice in createDirectory.
     */
    private void saveBitmapToJPEG(File imgFile, Bitmap bitmap) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(imgFile);
        int quality = 100;
        // Quality 100 is the highest value Bitmap.compress accepts for JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        outputStream.flush();
        outputStream.close();

        String path;
        // The message spells out where to find the file: through DCIM on API 29 and later, or
        // straight under the app folder on older versions. It follows the same version split as
        // the save paths in takeScreenshot.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            path = context.getString(R.string.title_address) + " QR_CODE:\n" + context.getString(R.string.file) + " > " + context.getString(R.string.internal_storage) + " > DCIM > " + DIR_NAME + " >  " + imgFile.getName();
        } else {
            path = context.getString(R.string.title_address) + " QR_CODE:\n" + context.getString(R.string.file) + " > " + context.getString(R.string.internal_storage) + " > " + DIR_NAME + " >  " + imgFile.getName();
        }

        // The dialog cannot be cancelled, so only its OK button, which does nothing else, closes
        // it. A success toast is shown as well.
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_success)
                .setTitle(context.getString(R.string.notification) + " " + context.getString(R.string.save_successful))
                .setMessage(path)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
        Toasty.success(context, getString(R.string.save_successful)).show();

    }

    /**
     * From API 23 the write permission is checked at runtime. When it is missing, the request with
     * code 2 is sent and false is returned at once, because the user's answer arrives later
     * through the activity's permission callback.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("ExceptionActivity", "Permission is granted2");
                return true;
            } else {

                Log.v("ExceptionActivity", "Permission is revoked2");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ExceptionActivity", "Permission is granted2");
            return true;
        }
    }


    /**
     * The defaults are overwritten only when arguments exist. A missing key still yields null, as
     * noted at the field declarations.
     */
    private void recieveData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupName = bundle.getString("GROUP_NAME");
            mGroupID = bundle.getString("GROUP_ID");
            mGroupCode = bundle.getString("GROUP_CODE");
        }
    }

    /**
     * Reloads every time the fragment resumes, including on return from the promotion screen that
     * openNoti_promotion pushes onto the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        activity.getToolbar().setVisibility(View.GONE);
        getGroupHistory();
    }

    /**
     * Paired with onResume. It restores the toolbar that onResume hid once the fragment is no
     * longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        MainActivity activity = (MainActivity) getActivity();
        activity.getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Back pops this fragment off the back stack. The filter button fetches the member list anew
     * on every tap before it opens the date dialog.
     */
    private void setToolbar(View view) {

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(v -> {

            getFragmentManager().popBackStack();

        });

        ImageView location = view.findViewById(R.id.btn_filter_bar);
        location.setOnClickListener(v -> {


        // The dialog opens only from onResponse. The empty, error and fail callbacks have empty
        // bodies, so in those cases a tap on the filter button shows nothing.
        MemberPresenter presenter = new MemberPresenter();
        presenter.getMemberByDepID(context, user.getUsername(), license, mGroupID, new ListenerResponse.get_member() {
            @Override
            public void onStart() {
                listOfUsers = new ArrayList<>();
            }

            @Override
            public void onResponse(ArrayList<GetMemberResponse> res) {
                for (GetMemberResponse item : res) {
                    // Each member becomes a username plus a display name made of first and last
                    // name joined by a space. For example, first "Ab" and last "Cd" give "Ab Cd".
                    UserOnlineSpinner onlineSpinner = new UserOnlineSpinner(item.username, item.firstname + " " + item.lastname);
                    listOfUsers.add(onlineSpinner);
                }

                // user_spinner calls onSuccess at once with listOfUsers, so the date dialog opens
                // right after the list is filled. Its onFail and onLoading are never reached from
                // there.
                user_spinner(new ListenerResponse.user_spinner() {
                        @Override
                        public void onSuccess(ArrayList<UserOnlineSpinner> list) {
                            // OK in the filter dialog reloads the history with whatever dates and
                            // member the pickers stored.
                            Dialog dialog = calendarDialog(context, new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                    getGroupHistory();
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onFail(String msg) {

                        }

                        @Override
                        public void onLoading() {

                        }
                    });


            }

            @Override
            public void onDataIsEmpty() {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
        });



    }


    /**
     * Builds the filter dialog with the member label and both date labels taken from shared state.
     * Pickers write the static date fields directly, so a choice stays stored even if the dialog
     * is then dismissed by back or an outside tap, which does not call dialogListener.
     */
    final Dialog calendarDialog(Context context, ListenerResponse.DialogListener dialogListener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_date);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);


        TextView tvStart = dialog.findViewById(R.id.tvStart);
        TextView tvEnd = dialog.findViewById(R.id.tvEnd);

        LinearLayout layoutName = dialog.findViewById(R.id.layoutName);

        LinearLayout layoutDateStart = dialog.findViewById(R.id.layoutDateStartDialog);
        LinearLayout layoutDateEnd = dialog.findViewById(R.id.layoutDateEndDialog);


            TextView tvMemberName = dialog.findViewById(R.id.tvMemberName);
            // An empty nameRequest means no member was picked, so the row shows the all-users
            // label.
            if (nameRequest.isEmpty()) {
                tvMemberName.setText(this.context.getString(R.string.all_user));
            } else {
                tvMemberName.setText(nameRequest);
            }

        // The stored dates use the yyyy-MM-dd form and are shown as dd MMM yyyy.
        tvStart.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", dateStart));
        tvEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", dateEnd));

        layoutDateStart.setOnClickListener(view -> {
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog's month argument
            // expects.
            Calendar c = Calendar.getInstance();
            Date strDate = null;
            try {
                strDate = new SimpleDateFormat("yyyy-MM-dd").parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(strDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialogdf = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Picker months are zero-based, hence the plus one. %02d pads to two
                            // digits, so month index 2 and day 5 give "-03-05", matching the
                            // ISO_DATE strings compared below.
                            String date = year + "-" +
                                    String.format("%02d", (monthOfYear + 1)) + "-" +
                                    String.format("%02d", dayOfMonth);
                            // mDate and dateStart are updated before the packet check, so a
                            // rejected date is still stored.
                            mDate = date;
                            dateStart = date;
                            // Packet types 0 and 2 may only pick yesterday or today
                            if (user.getPacket_type() == 0 || user.getPacket_type() == 2) {
                                LocalDate now = LocalDate.now();
                                String yesterday = now.minusDays(1).format(DateTimeFormatter.ISO_DATE);
                                String today = now.format(DateTimeFormatter.ISO_DATE);
                                // A plain string comparison works because both sides use the same
                                // zero-padded yyyy-MM-dd form. A rejected date opens the promotion
                                // screen and closes the filter dialog without updating the label.
                                if (mDate.equals(yesterday) || mDate.equals(today)) {
                                    tvStart.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                                } else {
                                    openNoti_promotion();
                                    dialog.dismiss();
                                }
                            } else {
                                tvStart.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                            }
                        }
                    }, year, month, day);
            // The subtraction is 45 × 86,400,000 = 3,888,000,000 ms, which is more than the int
            // maximum of 2,147,483,647. The 45L literal keeps the product in long. The picker
            // therefore spans the last 45 days up to now, with no future dates.
            dialogdf.getDatePicker().setMinDate(System.currentTimeMillis() - 45L * 24 * 60 * 60 * 1000);
            dialogdf.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialogdf.show();
        });
        // Works like the start picker but writes dateEnd and tvEnd. It tests date instead of
        // mDate, which hold the same string at that point.
        layoutDateEnd.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();
            Date strDate = null;
            try {
                strDate = new SimpleDateFormat("yyyy-MM-dd").parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(strDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog dialogdf = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String date = year + "-" +
                                    String.format("%02d", (monthOfYear + 1)) + "-" +
                                    String.format("%02d", dayOfMonth);
                            // As in the start picker, mDate and dateEnd are stored before the
                            // packet check.
                            mDate = date;
                            dateEnd = date;
                            if (user.getPacket_type() == 0 || user.getPacket_type() == 2) {
                                LocalDate now = LocalDate.now();
                                String yesterday = now.minusDays(1).format(DateTimeFormatter.ISO_DATE);
                                String today = now.format(DateTimeFormatter.ISO_DATE);
                                if (date.equals(yesterday) || date.equals(today)) {
                                    tvEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                                } else {
                                    openNoti_promotion();
                                    dialog.dismiss();
                                }
                            } else {
                                tvEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                            }
                        }
                    }, year, month, day);
                // Same 45-day window ending now as the start picker.
                dialogdf.getDatePicker().setMinDate(System.currentTimeMillis() - 45L * 24 * 60 * 60 * 1000);
                dialogdf.getDatePicker().setMaxDate(System.currentTimeMillis());


            dialogdf.show();

        });

        // dialogMember updates the label and both request fields itself on OK, so the listener
        // passed here has nothing to do.
        layoutName.setOnClickListener(v -> {

            Dialog dialog1 = dialogMember(tvMemberName, new ListenerResponse.DialogListener() {
                @Override
                public void cancel(Dialog dialog) {

                }

                @Override
                public void ok(Dialog dialog) {

                }
            });
            dialog1.show();
        });

        // The listener runs before the dialog is dismissed. In setToolbar that listener starts the
        // history reload.
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        layoutOk.setOnClickListener(v -> {
            dialogListener.ok(dialog);
            dialog.dismiss();
        });

        return dialog;
    }


        /**
         * Synchronous. It hands over the shared listOfUsers object, so later changes to that list
         * are visible to whoever holds it.
         */
        private void user_spinner(ListenerResponse.user_spinner spinner) {
            spinner.onSuccess(listOfUsers);
        }


    /**
     * Lists listOfUsers in an AdapterMemberTracking with a search box. OK copies the chosen member
     * into the label and request fields, and Cancel closes without changes.
     */
    private Dialog dialogMember(TextView tvMemberName, ListenerResponse.DialogListener dialogListener) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_department_list);
            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            Button buttonOk = dialog.findViewById(R.id.buttonOk);
            Button buttonCancel = dialog.findViewById(R.id.buttonCancel);

            AdapterMemberTracking adapterMemberTracking = new AdapterMemberTracking(listOfUsers, getContext());
            recyclerView.setAdapter(adapterMemberTracking);
            ArrayList<UserOnlineSpinner> filterList = new ArrayList<>();

            EditText search = dialog.findViewById(R.id.search);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filterList is reused across keystrokes and cleared on each one. Matching is
                    // a case-insensitive substring test on the name, so "ab" keeps "Ab Cd". Empty
                    // text keeps every member, since every string contains the empty string.
                    filterList.clear();
                    for (UserOnlineSpinner department : listOfUsers) {
                        if (department.getName().toLowerCase().contains(
                                s.toString().toLowerCase())) {
                            filterList.add(department);
                        }
                    }
                    adapterMemberTracking.filterList(filterList);
                }
            });


            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label and both request fields change only when the adapter's getS() is
                    // not -1 and getDepartment() returns an item. In all cases the dialog closes.
                    if (adapterMemberTracking.getS() != -1) {
                        UserOnlineSpinner item = adapterMemberTracking.getDepartment();
                        if (item != null) {
                            tvMemberName.setText(item.getName());
                            userNameRequest = item.getUsername();
                            nameRequest = item.getName();
                        }
                    }
                    dialog.dismiss();
                }
            });

            buttonCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            return dialog;
        }

    /**
     * Also static and shared. mDate seeds both pickers in calendarDialog, and each pick overwrites
     * it. Either picker therefore opens on whatever date was chosen last in either one. startdate
     * and enddate are written by nothing.
     */
    static String startdate;
    static String mDate = Utils.getDate();
    static String enddate = Utils.getDate();

    /**
     * Reuses the promotion fragment if one exists under that id. Otherwise a new one gets
     * EDIT_USER set to false. Both branches replace the drawer_layout content under the tag
     * "ADD_USER" and add to the back stack, so Back returns here and onResume reloads.
     */
    final void openNoti_promotion() {
        NotiPromotionFragment fragment = (NotiPromotionFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_noti_promotions);
        Bundle args = new Bundle();
        args.putBoolean("EDIT_USER", false);

        if (fragment == null) {
            fragment = new NotiPromotionFragment();
            fragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_layout, fragment, "ADD_USER").addToBackStack(null).commit();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_layout, fragment, "ADD_USER").addToBackStack(null).commit();
        }
    }




    /**
     * Each call uses a new presenter and sends the current member (empty for all), license, group
     * id and static date range. The callbacks only switch views and fill the list.
     */
    final void getGroupHistory() {
        MemberPresenter presenter = new MemberPresenter();
        presenter.getGroupHistory(context, userNameRequest, license, mGroupID, dateStart, dateEnd, new ListenerResponse.get_member() {
            @Override
            public void onStart() {
                setViewLoadingOnStart();
            }

            @Override
            public void onResponse(ArrayList<GetMemberResponse> res) {
                setViewLoadingOnResponse();
                setRecyvlerView(res);
            }

            @Override
            public void onDataIsEmpty() {
                // Empty, error and fail results all show the error panel with its refresh button.
                // Error and fail texts carry an "OnError " or "OnFail " prefix before the message.
                setViewLoadingOnFail();
                tvError.setText(getString(R.string.no_data));
            }

            @Override
            public void onError(String error) {
                setViewLoadingOnFail();
                tvError.setText("OnError " + error);

            }

            @Override
            public void onFail(String msg) {
                setViewLoadingOnFail();
                tvError.setText("OnFail " + msg);
            }
        });
    }

    /**
     * On fail, the spinner and list are hidden and the error text and refresh button are shown, so
     * the user can retry.
     */
    private void setViewLoadingOnFail() {
        progressLoadingMember.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mainLayoutError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        layoutRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * On success, the whole error panel is hidden and only the list is shown.
     */
    private void setViewLoadingOnResponse() {
        mainLayoutError.setVisibility(View.GONE);
        progressLoadingMember.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * While loading, the error panel is shown but holds only the spinner. The list, error text and
     * refresh button are hidden.
     */
    private void setViewLoadingOnStart() {
        mainLayoutError.setVisibility(View.VISIBLE);
        progressLoadingMember.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.GONE);
    }

    /**
     * Each response builds a new adapter that replaces the previous list. The activity's fragment
     * manager is passed in for AdapterGroupHistory to use.
     */
    private void setRecyvlerView(ArrayList<GetMemberResponse> res) {
        supportFragmentManager = getActivity().getSupportFragmentManager();
        adapterUser = new AdapterGroupHistory(context, res, supportFragmentManager);
        recyclerView.setAdapter(adapterUser);
    }

    /**
     * An inner class, so it can write the outer static dates, read user and call
     * openNoti_promotion. A non-null startDate makes it edit the start date. Otherwise a non-null
     * endDate makes it edit the end date.
     */
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private final String strDate, strEnd;
        private final TextView tvStart, tvEnd;

        public DatePickerFragment(String startDate, String endDate, TextView tvStartDate, TextView tvEndDate) {
            strDate = startDate;
            strEnd = endDate;
            tvStart = tvStartDate;
            tvEnd = tvEndDate;


        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Seeding works like this. A non-empty start date is parsed. A null start falls back
            // to the end date. An empty string, or a parse failure that is only printed, leaves
            // the Calendar at today.
            if (strDate != null) {
                if (!strDate.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale());
                    try {
                        c.setTime(sdf.parse(strDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (strEnd != null) {
                if (!strEnd.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale());
                    try {
                        c.setTime(sdf.parse(strEnd));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Same window as the calendarDialog pickers: 45 days back up to now.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 45L * 24 * 60 * 60 * 1000);
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = year + "-" +
                    String.format("%02d", (month + 1)) + "-" +
                    String.format("%02d", day);
            // Unlike the calendarDialog pickers, this one leaves mDate untouched and dismisses no
            // dialog when it rejects a date. The date is still stored in dateStart before the
            // packet check.
            if (strDate != null) {
                dateStart = date;

                if (user.getPacket_type() == 0 || user.getPacket_type() == 2) {
                    LocalDate now = LocalDate.now();

                    String nowFormat = now.format(DateTimeFormatter.ISO_DATE);
                    String startdateme = now.minusDays(1).format(DateTimeFormatter.ISO_DATE);

                    if (date.equals(startdateme) || date.equals(nowFormat)) {
                        tvStart.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                    } else {
                        openNoti_promotion();
                    }
                } else {
                    tvStart.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                }
            } else if (strEnd != null) {
                // Mirrors the start branch for dateEnd and tvEnd. For packet types 0 and 2, only
                // yesterday or today update the label, and any other date opens the promotion
                // screen.
                dateEnd = date;
                if (user.getPacket_type() == 0 || user.getPacket_type() == 2) {
                    LocalDate now = LocalDate.now();
                    String startdateme = now.minusDays(1).format(DateTimeFormatter.ISO_DATE);
                    String nowFormat = now.format(DateTimeFormatter.ISO_DATE);

                    if (date.equals(startdateme) || date.equals(nowFormat)) {
                        tvEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                    } else {
                        openNoti_promotion();
                    }
                } else {
                    tvEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date));
                }
            }

        }

    }

}
