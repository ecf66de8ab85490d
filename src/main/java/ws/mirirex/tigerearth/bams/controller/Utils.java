package ws.mirirex.tigerearth.bams.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;

/**
 * Static helpers shared by the screens, presenters and services.
 *
 * Dates and times that are stored, compared or sent are written with fixed-width, year-first
 * fields and ASCII digits ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm"), whatever the chosen
 * language, because the database compares them as text. Only formateDateFromstring follows the
 * language chosen with setLocale, for day and month names shown to the user.
 */
public class Utils {

    private static final Locale TEXT_LOCALE = Locale.US;

    /**
     * The language chosen with setLocale. ENGLISH until a screen sets it.
     */
    private static Locale locale = Locale.ENGLISH;

    private static final Gson gson = new Gson();

    public enum Device {
        DEVICE_TYPE
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson gson() {
        return gson;
    }

    // ---- language ----

    public static Locale getLocale() {
        return locale;
    }

    /**
     * "THAI" selects Thai; any other value selects English.
     */
    public static void setLocale(String language) {
        locale = localeOf(language);
    }

    /**
     * Sets the process default locale to the language, as the language screens do.
     */
    public static void setDefaultLocal(String language) {
        Locale.setDefault(localeOf(language));
    }

    /**
     * Applies the stored language ("THAI" when none is stored) to Utils and to the context's
     * resources.
     */
    public static void setLanguage(Context context) {
        String language = context.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE)
                .getString("bamsTest.LANGUAGE", "THAI");
        setLocale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    private static Locale localeOf(String language) {
        return "THAI".equals(language) ? new Locale("th") : Locale.ENGLISH;
    }

    // ---- dates and times ----

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Now to the minute, as "yyyy-MM-dd HH:mm".
     */
    public static String getDateTimeMin() {
        return now("yyyy-MM-dd HH:mm");
    }

    /**
     * Now as digits only, "yyyyMMddHHmmss", for the ids made on the device ("VT" + user + this).
     */
    public static String getDateTime3() {
        return now("yyyyMMddHHmmss");
    }

    public static long getDateTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * Today, as "yyyy-MM-dd".
     */
    public static String getDate() {
        return now("yyyy-MM-dd");
    }

    /**
     * Yesterday, as "yyyy-MM-dd".
     */
    public static String getBeforeDate() {
        return shift("yyyy-MM-dd", getDate(), Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * This month, as "yyyy-MM".
     */
    public static String getDateYM() {
        return now("yyyy-MM");
    }

    /**
     * The month two months before a "yyyy-MM-dd" date, as "yyyy-MM".
     */
    public static String getDateYMDelete2Month(String date) {
        String shifted = shift("yyyy-MM-dd", date, Calendar.MONTH, -2);
        return shifted.equals("") ? "" : shifted.substring(0, 7);
    }

    /**
     * The day after a "yyyy-MM-dd" date.
     */
    public static String getDatePlus1Day(String date) {
        return shift("yyyy-MM-dd", date, Calendar.DAY_OF_MONTH, 1);
    }

    // A "yyyy-MM-dd HH:mm:ss" text moved back or on; "" when it can't be read.

    public static String getDateTimePlus10min(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.MINUTE, 10);
    }

    public static String getDateTimeDelete5min(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.MINUTE, -5);
    }

    public static String getDateTimeDelete10min(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.MINUTE, -10);
    }

    public static String getDateTimeDelete15min(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.MINUTE, -15);
    }

    public static String getDateTimeDelete30min(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.MINUTE, -30);
    }

    public static String getDateTimeDelete1Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -1);
    }

    public static String getDateTimeDelete1hour(String dateTime) {
        return getDateTimeDelete1Hr(dateTime);
    }

    public static String getDateTimeDelete2Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -2);
    }

    public static String getDateTimeDelete4Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -4);
    }

    public static String getDateTimeDelete6Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -6);
    }

    public static String getDateTimeDelete8Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -8);
    }

    public static String getDateTimeDelete12Hr(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.HOUR_OF_DAY, -12);
    }

    public static String getDateTimeDelete1Day(String dateTime) {
        return shift("yyyy-MM-dd HH:mm:ss", dateTime, Calendar.DAY_OF_MONTH, -1);
    }

    // An "HH:mm" time of day moved back, round the clock; "" when it can't be read.

    public static String getTimeDel5min(String time) {
        return shift("HH:mm", time, Calendar.MINUTE, -5);
    }

    public static String getTimeDel10min(String time) {
        return shift("HH:mm", time, Calendar.MINUTE, -10);
    }

    public static String getTimeDel15min(String time) {
        return shift("HH:mm", time, Calendar.MINUTE, -15);
    }

    public static String getTimeDel30min(String time) {
        return shift("HH:mm", time, Calendar.MINUTE, -30);
    }

    public static String getTimeDel1Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -1);
    }

    public static String getTimeDel2Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -2);
    }

    public static String getTimeDel4Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -4);
    }

    public static String getTimeDel6Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -6);
    }

    public static String getTimeDel8Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -8);
    }

    /**
     * Twelve hours back: the lead time of option 10, "12 hour early".
     */
    public static String getTimeDel10Hr(String time) {
        return shift("HH:mm", time, Calendar.HOUR_OF_DAY, -12);
    }

    /**
     * Rewrites a date text from one pattern to another in the chosen language. Returns "" when
     * the text does not fit the input pattern (for a day name, when it is in the other language).
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        String outputDate = "";
        try {
            Date parsed = new SimpleDateFormat(inputFormat, locale).parse(inputDate);
            outputDate = new SimpleDateFormat(outputFormat, locale).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, TEXT_LOCALE).format(new Date());
    }

    private static String shift(String pattern, String text, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, TEXT_LOCALE);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---- device and settings ----

    /**
     * The device's maker and model, e.g. "samsung SM-A515F".
     */
    public static String getDevice(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * DEVICE_TYPE: "Tablet" on a large or extra-large screen, else "Mobile".
     */
    public static String getDeviceInfo(Context context, Device device) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Mobile";
    }

    /**
     * The battery level in percent, as text ("85").
     */
    public static String getBatteryPercentage(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static boolean isTimeZoneAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    /**
     * Roles "1" (administrator) and "2" (admin) manage other users' data.
     */
    public static boolean isManagerAdmin(Context context) {
        String role = PreferencesData.user(context).getRole_id();
        return role.equals("1") || role.equals("2");
    }

    /**
     * Location permission, the one the tracking needs.
     */
    public static boolean checkPermissions(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells that the permission was refused and offers the app's settings screen.
     */
    public static void showSnackbar(Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content),
                "Location permission is needed for the main features of this app.", Snackbar.LENGTH_INDEFINITE)
                .setAction("Settings", view -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .show();
    }

    // ---- location ----

    /**
     * Location services are on: the GPS or the network provider.
     */
    public static boolean isGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The GPS provider is on.
     */
    public static boolean gpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The last GPS fix the system holds, or 0,0 when it holds none.
     */
    public static LatLng getLatLng(Context context) {
        Location location = lastKnownLocation(context, LocationManager.GPS_PROVIDER);
        if (location == null) {
            return new LatLng(0, 0);
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The last network fix the system holds, or null when it holds none.
     */
    public static LatLng getLatLngNetwork(Context context) {
        Location location = lastKnownLocation(context, LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The last GPS fix came from a mock location app.
     */
    public static boolean isMockLocation(Context context) {
        Location location = lastKnownLocation(context, LocationManager.GPS_PROVIDER);
        return location != null && location.isFromMockProvider();
    }

    private static Location lastKnownLocation(Context context, String provider) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Metres between two points.
     */
    public static float distance(Float lat1, Float lng1, Float lat2, Float lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    // ---- encodings the server protocol uses ----

    /**
     * The MD5 of the text as 32 lower-case hex digits: the form passwords are sent and stored in.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * RC4 of the text with the key, as lower-case hex, so that it can go into a link as it is.
     */
    public static String encryptRC4(String text, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return toHex(out);
    }

    /**
     * Decodes Base64 text to a UTF-8 string. Throws IllegalArgumentException on bad Base64.
     */
    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * The file at the path as Base64 text, or "" when it can't be read.
     */
    public static String getBase64String(String path) {
        return convertFileToByteArray(new File(path));
    }

    /**
     * The file's bytes as Base64 text, or "" when it can't be read.
     */
    public static String convertFileToByteArray(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- text checks ----

    public static boolean isEmailValid(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The position of the spinner item whose text is the value, ignoring case; 0 when none is.
     */
    public static int getIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    // ---- files and pictures ----

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The file path of a picture picked from the gallery.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Copies a picked document into the app's cache under its own name and returns the copy's
     * file Uri.
     */
    public static Uri getFilePathFromUri(Context context, Uri uri) throws IOException {
        String name = "file";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    name = new File(cursor.getString(index)).getName();
                }
            }
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Draws a laid-out copy of the view (e.g. a map marker layout) into a bitmap.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---- dialogs ----

    /**
     * A spinner that can't be cancelled; the caller shows and dismisses it.
     */
    public static Dialog dialogLoading(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The same spinner, shown while data is downloaded.
     */
    public static Dialog dialogDownload(Context context) {
        return dialogLoading(context);
    }

    public static AlertDialog.Builder alertDialog(Context context, String title, String message, int icon) {
        return new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message);
    }

    public static AlertDialog.Builder Alert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
    }

    /**
     * A message with an OK button, and a Cancel button when showCancel. Each button dismisses
     * the dialog and reports to the listener. The image and type arguments are not shown.
     */
    public static Dialog dialogManual(String image, Context context, String title, String message, String ok,
                                      String type, boolean showCancel, ListenerResponse.DialogListener listener) {
        return dialog(context, title, message, ok, "", showCancel, listener);
    }

    /**
     * As dialogManual, with the button texts given (empty for the standard OK and Cancel).
     */
    public static Dialog dialogNotiAddress(String image, String type, Context context, String title, String message,
                                           String ok, String cancel, String address, String note, boolean showCancel,
                                           ListenerResponse.DialogListener listener) {
        return dialog(context, title, message, ok, cancel, showCancel, listener);
    }

    /**
     * Asks to confirm a visit plan: the customer and the time under the question.
     */
    public static Dialog dialogActionPlan(String image, Context context, String title, String ok, String cancel,
                                          boolean showCancel, String customerName, String dateTime,
                                          ListenerResponse.DialogListener listener) {
        return dialog(context, title, customerName + "\n" + dateTime, ok, cancel, showCancel, listener);
    }

    private static Dialog dialog(Context context, String title, String message, String ok, String cancel,
                                 boolean showCancel, ListenerResponse.DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (ok.equals("")) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.ok((Dialog) dialog));
        } else {
            builder.setPositiveButton(ok, (dialog, which) -> listener.ok((Dialog) dialog));
        }
        if (showCancel) {
            if (cancel.equals("")) {
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.cancel((Dialog) dialog));
            } else {
                builder.setNegativeButton(cancel, (dialog, which) -> listener.cancel((Dialog) dialog));
            }
        }
        return builder.create();
    }
}
