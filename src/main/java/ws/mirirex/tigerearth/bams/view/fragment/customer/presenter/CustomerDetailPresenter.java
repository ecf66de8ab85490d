/*
 * Holds what a customer detail screen needs, all built from one Context: a SQLiteHelper, the
 * stored user and license from PreferencesData, a device string from Utils, and a Gson configured
 * for dates.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

public class CustomerDetailPresenter {
    private final Gson gson;
    private final SQLiteHelper db;
    private final PreferencesData.User user;
    private final String license;
    private final String device;

    public CustomerDetailPresenter(Context context) {
        db = new SQLiteHelper(context);
        user = PreferencesData.user(context);
        license = PreferencesData.license(context);
        device = Utils.getDevice(context);
        GsonBuilder builder = new GsonBuilder();
        // Gson reads and writes Date fields in this pattern: month, day and two-digit year, then a
        // 12-hour time, where hh depends on the a marker (AM/PM) to tell morning from afternoon.
        builder.setDateFormat("M/d/yy hh:mm a");
        gson = builder.create();
    }

}
