/*
 * Shows the user's news notifications, newest first, and marks the ones that were already listed
 * on the previous visit. On view creation it checks the network, then an AsyncTask fetches the
 * news under a loading dialog, keeps the array in a field and attaches an adapter. When the
 * fragment pauses, the ids in that array are saved to shared preferences. The next adapter reads
 * them back and paints those cards white, while any other id stays highlighted. So an entry stays
 * highlighted only until the first pause after it was shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class NotificationFragment extends Fragment {
    private static final String TAG = "NotificationFragment";
    private RecyclerView recycler_notif;
    private APIInterface apiInterfaces;
    private Gson gson;
    private PreferencesData.User user;
    private String license;
    private TextView tvTitle;
    /**
     * Holds the last fetched and sorted news. It is set on the background thread, read in onPause,
     * and stays null when offline or when the fetch failed.
     */
    private JSONArray jsonArray;

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is saved until a fetch has succeeded, so an earlier saved list survives a failed
        // load.
        if (jsonArray != null) {

            ArrayList<String> list_id = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An entry without an "Id" is logged and left out of the list.
                    list_id.add(jsonArray.getJSONObject(i).getString("Id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Serialized as a JSON string array, the form the adapter parses back. It replaces the
            // earlier list, so only ids from the latest fetch count as seen. For example, if A and
            // B are saved and the next fetch returns C, A and B, only C is highlighted.
            String list_newId = new Gson().toJson(list_id);

            getActivity().getSharedPreferences("COUNT_NEW", Context.MODE_PRIVATE)
                    .edit()
                    .putString("list_newId", list_newId)
                    .apply();

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        user = PreferencesData.user(getActivity());

        // The host activity must be MainActivity, since the title view is taken from it.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();

        tvTitle.setText(R.string.title_notif);
        recycler_notif = view.findViewById(R.id.recycler_notif);
        recycler_notif.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity()))
                .create(APIInterface.class);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        license = PreferencesData.license(getActivity());

        LinearLayout layout = view.findViewById(R.id.layout_not_connected);
        // When offline, the not-connected layout shows and the method returns before any request,
        // so jsonArray stays null and no adapter is set.
        if (!NetworkConnectCheck.isNetworkConnected(getActivity())) {
            layout.setVisibility(View.VISIBLE);
            return view;
        } else {
            layout.setVisibility(View.GONE);
        }

        //////////GET NOTIFICATION///////////////////////////////////////////////////////////////////////
        new AsyncTask<Void, Void, JSONArray>() {

            Dialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the request. onPostExecute dismisses it on every
                // outcome, because doInBackground catches its own exceptions.
                dialog = Utils.dialogLoading(getActivity());
                dialog.show();
            }

            @Override
            protected JSONArray doInBackground(Void... voids) {
                NewRequest newRequest = new NewRequest(user.getUsername(), license);
                Call<ResponseBody> cNews = apiInterfaces.getNews(newRequest);
                try {
                    // Blocking call, made on the AsyncTask's worker thread.
                    Response<ResponseBody> response = cNews.execute();

                    Log.d(TAG, "response: " + response.code());
                    if (response.code() == 200) {
                        String res;
                        try {
                            res = response.body().string();
                            Log.d(TAG, "doInBackground: " + res);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the body cannot be read, the call is cancelled and null is
                            // returned, so no list appears.
                            cNews.cancel();
                            return null;
                        }

                        JSONObject json = new JSONObject(res);

                        // The reply must hold an object "source_detail" with an array "data". If
                        // either is missing, a JSONException ends the load with null.
                        jsonArray = json.getJSONObject("source_detail")
                                .getJSONArray("data");
                        jsonArray = sortJsonArray(jsonArray);
                        return jsonArray;
                    } else {
                        return null;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONArray news) {
                super.onPostExecute(news);
                dialog.dismiss();

                // A null result leaves the list empty and shows no message.
                if (news != null) {
                    AdapterNotification adapterNotification = new AdapterNotification(news);
                    recycler_notif.setAdapter(adapterNotification);
                }
            }
        }.execute();

        return view;
    }


    // Sorts by CreatedDate, newest first.
    public static JSONArray sortJsonArray(JSONArray array) {
        // Elements that are not JSON objects are dropped. The comparison is plain string order
        // reversed, which gives newest first only when the CreatedDate text sorts in time order,
        // as yyyy-MM-dd HH:mm:ss does. On the same day, a stamp ending 10:05:00 compares above one
        // ending 09:30:00, so it comes first.
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
                jsons.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                // A missing CreatedDate stays "", the smallest string, so such entries end up
                // last.
                String lid = "", rid = "";
                try {
                    lid = lhs.getString("CreatedDate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    rid = rhs.getString("CreatedDate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return rid.compareTo(lid);
            }
        });
        return new JSONArray(jsons);
    }

    private class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.ViewHolder> {

        private final JSONArray jsonArray;
        /**
         * Holds the ids saved by an earlier onPause. They are read here in the constructor, before
         * this visit's ids are written.
         */
        private ArrayList<String> list = new ArrayList<>();

        AdapterNotification(JSONArray jsonArray) {
            this.jsonArray = jsonArray;

            try {
                Gson gson = new Gson();
                String json = getActivity().getSharedPreferences("COUNT_NEW", Context.MODE_PRIVATE)
                        .getString("list_newId", "");

                // Reset before parsing, so a missing key or a parse error still leaves an empty
                // list, which highlights every card.
                list = new ArrayList<>();

                if (!json.equals("")) {
                    list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public AdapterNotification.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_notif, parent, false));
        }

        @Override
        public void onBindViewHolder(AdapterNotification.ViewHolder holder, int position) {
            try {
                // A missing Title, Message, CreatedDate or Id stops binding at that point, and the
                // exception is only logged.
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                String title = jsonObject.getString("Title");
                String message = jsonObject.getString("Message");
                String date = jsonObject.getString("CreatedDate");

                holder.tvTitleNotif.setText(title);
                holder.tvMsgNotif.setText(message);

                // Turns a stamp whose time part is 14:30:00 into day, full month name, year and
                // 14:30.
                date = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm", date);
                holder.tvDateNotif.setText(date);


                // unseen notifications are highlighted, already seen ones get a white card
                holder.cardview_notif.setCardBackgroundColor(Color.parseColor("#b6ebff"));
                // The highlight above has to be set on every bind, because a recycled holder may
                // still be white from a seen entry. A matching id then overrides it with white.
                for (String string :
                        list) {
                    if (jsonObject.getString("Id").equals(string)) {
                        holder.cardview_notif.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitleNotif, tvMsgNotif, tvDateNotif;
            CardView cardview_notif;

            public ViewHolder(View itemView) {
                super(itemView);
                cardview_notif = itemView.findViewById(R.id.cardview_notif);
                tvTitleNotif = itemView.findViewById(R.id.tvTitleNotif);
                tvMsgNotif = itemView.findViewById(R.id.tvMsgNotif);
                tvDateNotif = itemView.findViewById(R.id.tvDateNotif);
            }
        }
    }
}
