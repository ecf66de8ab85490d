/*
 * Shows a notification screen that merges the signed-in user's visit plan events from the local
 * SQLite store with notifications fetched from the server. Each start and each swipe refresh runs
 * getNoti. Its AsyncTask first loads plan events for the selected date on the main thread through
 * getNoteList. It then downloads and sorts the server list in the background, and finally binds
 * both kinds into one AdapterNewNotification. The ids of the last downloaded notifications are
 * saved to shared preferences on pause, and the adapter reads them back to give those cards a
 * different background.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.NewRequest;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.RoundedImageView;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class NotificationNewFragment extends Fragment {
    private static final String TAG = "NotificationNewFragment";

    /**
     * View-type and NotiModel type codes: 0 is a plan event, 1 a system notification and 2 a user
     * item; getItemViewType returns these and onCreateViewHolder switches on the same numbers.
     */
    public static int NotiPlan = 0, NotiSystem = 1, NotiUser = 2;
    private TextView tvTitle;
    private Button profile_hide;
    private NotiPresent present;
    private ImageView back;
    private PreferencesData.User user;
    private ArrayList<SQLiteEventOnDate> list;
    private SQLiteHelper db;
    private TextView tvDate;
    private FloatingActionButton fButton;
    private Spinner spDep;
    private RecyclerView recyclerView;
    private String currentDate = "";
    private FragmentManager supportFragmentManager;
    /**
     * Last server notification array, written by getNoti's background task and read in onPause to
     * persist its ids; it stays null until a download succeeds.
     */
    private JSONArray jsonArray;
    private static ArrayList<SQLiteEventOnDate> histories;
    private APIInterface apiInterfaces;
    private Gson gson;
    private String license;
    private LinearLayout layout;
    /**
     * Combined list shown by AdapterNewNotification: getNoti recreates it, getNoteList appends
     * plan items, and the download then appends system items after them.
     */
    public ArrayList<NotiModel> notiModels;
    /**
     * Static, so the chosen yyyy-MM-dd day survives recreating the fragment; onViewCreated fills
     * it with today when empty and onDestroy clears it.
     */
    private static String selectDate = "";
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Builds the view and sets up shared state: the database helper, stored user and license feed
     * later queries, and the Retrofit interface is created against the host URL kept in
     * preferences. The title, profile and back widgets belong to the host, so the casts mean this
     * fragment only works inside MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_notification_new, container, false);
        supportFragmentManager = getActivity().getSupportFragmentManager();
        db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());
        layout = view.findViewById(R.id.linearLayout);
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh_layout);

        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.title_notif);
        spDep = (Spinner) view.findViewById(R.id.spinnerDep);
        tvDate = (TextView) view.findViewById(R.id.tv_datetime_show_notify);
        present = new NotiPresent();
        // Today's date from Utils; onViewCreated uses it as the default selectDate.
        currentDate = Utils.getDate();
        recyclerView = view.findViewById(R.id.recyclerNotifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);
        GsonBuilder builder = new GsonBuilder();
        // Dates in this Gson instance use a month/day/two-digit-year pattern with a 12-hour clock
        // and AM/PM marker.
        builder.setDateFormat("M/d/yy hh:mm a");
        gson = builder.create();

        license = PreferencesData.license(getActivity());

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        // The profile button is hidden and the back arrow shown while this screen is on top.
        profile_hide.setVisibility(View.GONE);
        profile_hide.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);

        fButton = view.findViewById(R.id.floatingActionButton);

        fButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestNotificationFragment reqNotif;
                // Whether an existing RequestNotificationFragment is found or a new one is made,
                // the same replace with tag NOTIFICATION is committed and added to the back stack,
                // so Back returns to this list.
                reqNotif = (RequestNotificationFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_notification);
                if (reqNotif == null){
                    reqNotif = new RequestNotificationFragment();
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.main_content, reqNotif, "NOTIFICATION")
                            .addToBackStack(null)
                            .commit();
                }else {
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.main_content, reqNotif, "NOTIFICATION")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        LinearLayout linearnotconnect = view.findViewById(R.id.layout_not_connected);
        // Connectivity is checked once when the view is created; the banner is not updated later
        // if the network changes.
        if (!NetworkConnectCheck.isNetworkConnected(getActivity())){
            linearnotconnect.setVisibility(View.VISIBLE);
        }else {
            linearnotconnect.setVisibility(View.GONE);
        }
        return  view;
    }



    /**
     * Collects today's events from SQLite whose start is before the threshold from
     * Utils.getDateTimePlus10min into list, and logs each plan notification returned by
     * getVisitPlanNotificationNew with flag 1. The threshold is recomputed for each event, so each
     * comparison uses the clock at that moment.
     */
    private void setNoti(){

            list = new ArrayList<SQLiteEventOnDate>();
            Calendar eventTime = Calendar.getInstance();
            SimpleDateFormat dateFormatEvent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            Calendar currentTime = Calendar.getInstance();
            SimpleDateFormat dateCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            String typeReminder = getActivity().getString(R.string.noti_visit_reminder);

            SQLiteHelper db = new SQLiteHelper(getContext());
            PreferencesData.User user = PreferencesData.user(getContext());
            ArrayList<SQLiteEventOnDate> planHistories = db.getVisitPlanNotificationNew(user.getUsername(),1);
            ArrayList<SQLiteEventOnDate> historyAll = db.getVisitEventOnDate(user.getUsername(),currentDate);
            for (SQLiteEventOnDate event : planHistories){
                String Time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", event.getDateTime());
                String timeText = getActivity().getString(R.string.time);
                String customerTitle = event.getCustomerName().trim();
                String min = getActivity().getString(R.string.min);

                Log.d("setNoti NewNoti" , "NewNoti "+event.getCustomerName()+" : "+event.getDateTime()+"getVplStatus  "+event.getVplStatus()+
                        " DateTimeEnd  "+event.getDateTimeEnd());
            }

            for(int i = 0 ; i < historyAll.size() ; i++){
                    String Time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", historyAll.get(i).getDateTime());
                    try {
                        String currentDateTime = Utils.getDateTime();
                        String dateTimePlus10min = Utils.getDateTimePlus10min(currentDateTime);
                        currentTime.setTime(dateCurrent.parse(dateTimePlus10min));
                        eventTime.setTime(dateFormatEvent.parse(historyAll.get(i).getDateTime()));

                        // Only events starting before the threshold are kept; a parse failure
                        // drops into the empty catch and skips that event.
                        if (eventTime.before(currentTime)) {
                            list.add(historyAll.get(i));
                        }

                    } catch (Exception e) {
                    }
                NotiAdapter adapter = new NotiAdapter(histories, getContext());
                recyclerView.setAdapter(adapter);
            }
    }

    /**
     * Callback handed a single picked string value.
     */
    public interface PickerListener {
        void selected(String value);
    }

    /**
     * Fills the list for one yyyy-MM-dd day by comparing it with today at day precision. For today
     * it keeps only events starting before the threshold and also appends them to notiModels as
     * plan items. A past day shows every stored event for that day but adds nothing to notiModels,
     * and a later day changes nothing. notiModels must already exist, which getNoti ensures before
     * calling this.
     */
    public void getNoteList(String date){
            list = new ArrayList<SQLiteEventOnDate>();
            Calendar eventTime = Calendar.getInstance();
            SimpleDateFormat dateFormatEvent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            Calendar currentTime = Calendar.getInstance();
            SimpleDateFormat dateCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            Date datecompareCurrent = null, datecompare = null;
            SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                datecompare = dfdate.parse(date);
                String currentDate = Utils.getDate();
                datecompareCurrent = dfdate.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: if the threshold works out to 10:10, an event at 10:05 is listed and one at
            // 10:15 is not.
            if(datecompare.compareTo(datecompareCurrent) == 0) {
                list.clear();
                ArrayList<SQLiteEventOnDate> history = db.getVisitEventOnDate(user.getUsername(), date);
                for(int i = 0 ; i < history.size() ; i++) {
                    try {
                        String currentDateTime = Utils.getDateTime();
                        String dateTimePlus10min = Utils.getDateTimePlus10min(currentDateTime);
                        // The threshold is taken fresh for each event rather than once per call.
                        currentTime.setTime(dateCurrent.parse(dateTimePlus10min));
                        eventTime.setTime(dateFormatEvent.parse(history.get(i).getDateTime()));
                        if (eventTime.before(currentTime)) {
                            list.add(history.get(i));
                            notiModels.add(new NotiModel(history.get(i),NotiPlan));
                        }
                    } catch (Exception e) {
                    }
                }
                // Bound at once so plan events show while the download runs; getNoti replaces this
                // adapter only if the download succeeds.
                NotiAdapter adapter = new NotiAdapter(list, getContext());
                recyclerView.setAdapter(adapter);
                // Stops the swipe spinner here too, since the download may still be running.
                swipeRefreshLayout.setRefreshing(false);
            }else if(datecompare.compareTo(datecompareCurrent) < 0){
                ArrayList<SQLiteEventOnDate> history =db.getVisitEventOnDate(user.getUsername(),date);
                NotiAdapter adapter = new NotiAdapter(history, getContext());
                recyclerView.setAdapter(adapter);
                swipeRefreshLayout.setRefreshing(false);
            }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to today the first time; a date kept from an earlier instance stays.
        if (selectDate.equals("")) {
            selectDate = currentDate;
        }
        tvDate.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",selectDate));
        // An empty click listener still makes the layout clickable, so taps on it are consumed
        // here.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Pull to refresh reruns the full load; getNoti's onPostExecute stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNoti();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads each time the fragment starts, including when it returns from the back stack.
        getNoti();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static date makes the next instance start from today.
        selectDate = "";
    }

    /**
     * RecyclerView adapter over notiModels that inflates a plan layout or a system layout for each
     * item type, and compares system items against the ids onPause saved in preferences.
     */
    public class AdapterNewNotification extends RecyclerView.Adapter {
        private ArrayList<NotiModel> notiModels;
        private ArrayList<String> list = new ArrayList<>();

        public AdapterNewNotification(ArrayList<NotiModel> notiModels) {
            this.notiModels = notiModels;

            try {
                Gson gson = new Gson();
                // Reads the JSON string list stored under COUNT_NEW/list_newId; an empty string
                // leaves the list empty, and malformed JSON is caught and printed.
                String newId = getActivity().getSharedPreferences("COUNT_NEW", Context.MODE_PRIVATE).getString("list_newId", "");
                list = new ArrayList<String>();
                if (!newId.equals("")) {
                    list = gson.fromJson(newId,
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Create new views (invoked by the layout manager)
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Code 0 inflates item_noti_new_plan and code 1 inflates item_notif, matching the
            // holder casts in onBindViewHolder.
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noti_new_plan, parent, false);
                    return new NotiPlanViewHolder(view);

                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notif, parent, false);
                    return new NotiSystemViewHolder(view);
                case 2: {

                }
                default: {

                }
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps NotiModel.Type to the same numbers; anything outside 0 to 2 gives -1.
            switch (notiModels.get(position).Type) {
                case 0:
                    return NotiPlan;

                case 1:
                    return NotiSystem;

                case 2:
                    return NotiUser;
                default:
                    return -1;
            }
        }


        /**
         * Holds the card and its title, message and date views for one system notification.
         */
        private class NotiSystemViewHolder extends RecyclerView.ViewHolder {
            CardView cardview_notif;
            TextView tvTitleNotif;
            TextView tvMsgNotif;
            TextView tvDateNotif;

            public NotiSystemViewHolder(View itemView) {
                super(itemView);
                cardview_notif = itemView.findViewById(R.id.cardview_notif);
                tvTitleNotif = itemView.findViewById(R.id.tvTitleNotif);
                tvMsgNotif = itemView.findViewById(R.id.tvMsgNotif);
                tvDateNotif = itemView.findViewById(R.id.tvDateNotif);
            }
        }
        /**
         * Holds the name, time range, status badge and image views for one plan event.
         */
        private class NotiPlanViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;
            TextView tvtime;
            TextView tvStatusEvent;
            RoundedImageView roundedImageCusNoti;
            String img;

            public NotiPlanViewHolder(@NonNull View itemView) {
                super(itemView);
                tvname = itemView.findViewById(R.id.tvname);
                tvtime = itemView.findViewById(R.id.tvtime);
                tvStatusEvent = itemView.findViewById(R.id.tvStatusEvent);
                roundedImageCusNoti = itemView.findViewById(R.id.roundedImageCusNoti);
                itemView.setOnClickListener(view -> {
                    // The position is read at tap time, so it matches the item bound to this
                    // holder at that moment.
                    int adapterPosition = getAdapterPosition();
                        switch (notiModels.get(adapterPosition).dataPlan.getVplStatus()){
                            case "visited":
                            {
                                break;
                            }
                            case "visitting":
                            {

                                break;
                            }

                            case "visiting":
                            {

                                break;
                            }

                            case "wait":
                            {

                                break;
                            }

                            case "sendto":
                            {

                                break;
                            }
                        }
                });
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            if (notiModels.get(position).Type == NotiPlan) {
                // The start time is cut to HH:mm, so 09:30:00 becomes 09:30.
                final String time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", notiModels.get(position).dataPlan.getDateTime());
                String timeend = "";
                // End time text is added only when its string is non-empty: start 09:00 with end
                // 10:30 reads "09:00 - 10:30", and with an empty end it reads "09:00 - ".
                if(notiModels.get(position).getDataPlan().getDateTime() != null &&
                        !notiModels.get(position).getDataPlan().getDateTimeEnd().equals("")){
                    timeend = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm",notiModels.get(position).getDataPlan().getDateTimeEnd());
                }
                NotiPlanViewHolder itemController = (NotiPlanViewHolder) holder;
                itemController.tvtime.setText(time + " - " +timeend);
                itemController.tvname.setText(notiModels.get(position).dataPlan.getCustomerName());
                // Every plan row shows the same company image.
                itemController.roundedImageCusNoti.setImageResource(R.drawable.company);
                // Both spellings of the visiting status get the visiting badge, and visited sets
                // nothing here. Every other status, including wait and sendto, gets the wait
                // badge.
                switch (notiModels.get(position).dataPlan.getVplStatus()) {
                    case "visitting": {
                        itemController.tvStatusEvent.setText(R.string.visiting);
                        itemController.tvStatusEvent.setBackground(getResources().getDrawable(R.drawable.visiting_status));
                        break;
                    }

                    case "visiting": {
                        itemController.tvStatusEvent.setText(R.string.visiting);
                        itemController.tvStatusEvent.setBackground(getResources().getDrawable(R.drawable.visiting_status));
                        break;
                    }

                    case "visited": {
                        break;
                    }

                    default: {
                        itemController.tvStatusEvent.setText(R.string.wait);
                        itemController.tvStatusEvent.setBackground(getResources().getDrawable(R.drawable.wait_status));
                        break;
                    }


                }


            } else if (notiModels.get(position).Type == NotiSystem) {
                NotiSystemViewHolder itemController = (NotiSystemViewHolder) holder;
                itemController.tvTitleNotif.setText(notiModels.get(position).getTitle());
                itemController.tvMsgNotif.setText(notiModels.get(position).getMessage());
                // The creation date is reformatted from yyyy-MM-dd HH:mm:ss to day, full month
                // name, year and HH:mm.
                String formatedate = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm", notiModels.get(position).getCreatedDate());
                itemController.tvDateNotif.setText(formatedate);
                // The background is first set to the highlight colour, then switched to the plain
                // one when the id is in the stored list. Setting it first matters because recycled
                // holders keep their earlier colour.
                itemController.cardview_notif.setCardBackgroundColor(Color.parseColor("#b6ebff"));
                for (String id : list) {
                    if (notiModels.get(position).getId().equals(id)) {

                        itemController.cardview_notif.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Plan items come first, then system items, in the order getNoti added them.
            return notiModels.size();
        }
    }


    /**
     * Saves the ids of the last downloaded notifications as a JSON string list under
     * COUNT_NEW/list_newId, replacing the previous set; an entry without Id is skipped after its
     * exception is printed. Nothing is written when no download has succeeded in this instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (jsonArray != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String NotificationId = jsonObject.getString("Id");
                    list.add(NotificationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String listId = new Gson().toJson(list);
            getActivity().getSharedPreferences("COUNT_NEW", Context.MODE_PRIVATE).edit().putString("list_newId", listId).apply();
        }
    }

    /**
     * Runs the full load: a fresh notiModels, then the loading dialog and getNoteList on the main
     * thread, the server call on a worker thread, and finally the merged adapter back on the main
     * thread. Each call, such as a refresh during a load, starts its own task.
     */
    private void getNoti() {
        notiModels = new ArrayList<>();
        new AsyncTask<Void, Void, JSONArray>() {
            private Dialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = Utils.dialogLoading(getActivity());
                dialog.show();
                // Cleared before getNoteList so plan items go into an empty list.
                notiModels.clear();
                Log.d(TAG, "getNotionPreExecute: "+selectDate);
                getNoteList(selectDate);

            }

            @Override
            protected JSONArray doInBackground(Void... voids) {
                // The request carries the stored username and license.
                NewRequest newsRequest = new NewRequest(user.getUsername(), license);
                Call<ResponseBody> call = apiInterfaces.getNews(newsRequest);
                try {
                    // This blocking execute runs on the task's worker thread.
                    Response<ResponseBody> response = call.execute();
                    // Any status other than 200 falls through to return null.
                    if (response.code() == 200) {
                        String str = null;
                        try {
                            str = response.body().string();
                            Log.d(TAG, "doInBackground: "+str);
                        } catch (IOException e) {
                            e.printStackTrace();
                            call.cancel();
                            return null;
                        }
                        JSONObject jsonObject = new JSONObject(str);
                        // The list sits under source_detail.data; a missing key throws
                        // JSONException, which is printed and yields null.
                        jsonArray = jsonObject.getJSONObject("source_detail").getJSONArray("data");
                        // Sorted by NotificationFragment.sortJsonArray, and the sorted array is
                        // kept in the field for onPause.
                        jsonArray = NotificationFragment.sortJsonArray(jsonArray);
                        return jsonArray;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONArray jsonArray) {
                super.onPostExecute(jsonArray);
                dialog.dismiss();
                // On null the dialog still closes and the spinner stops, but the NotiAdapter bound
                // by getNoteList stays on screen.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String title = jsonObject.getString("Title");
                            String message = jsonObject.getString("Message");
                            String createDate = jsonObject.getString("CreatedDate");
                            String id = jsonObject.getString("Id");
                            // An object missing any of Title, Message, CreatedDate or Id is
                            // skipped after its exception is printed.
                            notiModels.add(new NotiModel(title, message, createDate, id, NotiSystem));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    RecyclerView.Adapter adapter = new AdapterNewNotification(notiModels);
                    recyclerView.setAdapter(adapter);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }
}
