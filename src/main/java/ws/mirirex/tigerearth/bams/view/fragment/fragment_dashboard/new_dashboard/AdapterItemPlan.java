/*
 * Binds visit-plan JSON rows to cards showing the customer name, two times and the activities
 * matched from a second JSON array by visit line id. The index chosen at construction sets the
 * mode. It decides whether planned start and end or actual visit in and out times are shown, and
 * it picks the activity icons and the card colours. Tapping a row opens WebViewHistoryFragment in
 * main_content with that row's plan line id, customer name and the stored license, and adds it to
 * the back stack.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.more.WebViewHistoryFragment;

public class AdapterItemPlan extends RecyclerView.Adapter<AdapterItemPlan.ViewHolder> {
    private JSONArray jsonArrayPlan;
    /**
     * May be null, in which case rows show no activities.
     */
    private JSONArray jsonArrayTodo;
    private Context context;
    /**
     * Display mode: 1 and 3 show planned start and end times, and other values show visit in and
     * out times. Values 0 to 4 also choose activity icons, and 0 to 3 choose card colours.
     */
    private int index;
    private String license;

    /**
     * context must be an AppCompatActivity, because a row tap casts it to reach the support
     * fragment manager.
     */
    public AdapterItemPlan(JSONArray jsonArrayPlan, JSONArray jsonArrayTodo, Context context, int index) {
        this.jsonArrayPlan = jsonArrayPlan;
        this.jsonArrayTodo = jsonArrayTodo;
        this.context = context;
        this.index = index;
        // Read once here and handed to every history screen opened from this list.
        this.license = PreferencesData.license(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // A missing key throws JSONException, which ends the text and activity binding for
            // this row and is only printed; the colour switch and click listener below still run.
            final JSONObject jsonObject = jsonArrayPlan.getJSONObject(position);


            holder.expandedListTextView.setText(jsonObject.getString("CUSTOMERNAME"));

            String datein= "-",dateout = "-";
            final String dateFrmt = "dd MMM yyyy HH:mm";
            if(index == 1|| index==3){
                datein = jsonObject.getString("datetime");
                // Both times arrive as dd/MM/yyyy HH:mm:ss and are shown without seconds as dd MMM
                // yyyy HH:mm.
                datein = Utils.formateDateFromstring("dd/MM/yyyy HH:mm:ss",dateFrmt,datein);
                dateout = jsonObject.getString("datetimeEnd");
                dateout = Utils.formateDateFromstring("dd/MM/yyyy HH:mm:ss",dateFrmt,dateout);
                holder.tvdate_visitin.setText(context.getString(R.string.plan_date_start) + " " + datein);
                holder.tvdate_visitout.setText(context.getString(R.string.plan_date_end) + " " + dateout);
            }else{
                datein = jsonObject.getString("visitDateIn");
                datein = Utils.formateDateFromstring("dd/MM/yyyy HH:mm:ss",dateFrmt,datein);
                dateout = jsonObject.getString("visitDateOut");
                // The literal value compared here and the empty string are shown as "-" instead of
                // being formatted.
                if(!dateout.equals("01/01/1900 00:00:00")&&!dateout.equals("")) {
                    dateout = Utils.formateDateFromstring("dd/MM/yyyy HH:mm:ss",dateFrmt,dateout);
                } else {
                    dateout = "-";
                }
                holder.tvdate_visitin.setText(context.getString(R.string.visit_date_in) + " " + datein);
                holder.tvdate_visitout.setText(context.getString(R.string.visit_out) + " " + dateout);
            }




            if (jsonArrayTodo != null) {
                // The holder may have been bound to another row before, so earlier activity views
                // are cleared before new ones are added.
                holder.layoutActivity.removeAllViews();
                for (int x = 0; x < jsonArrayTodo.length(); x++) {
                    final JSONObject jsonObjectA = jsonArrayTodo.getJSONObject(x);

                    if (jsonObject.getString("visit_plan_line_id").equals(jsonObjectA.getString("visit_line_id"))) {
                        // Each matching activity becomes a horizontal row of icon then text, built
                        // in code.
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        ImageView icon = new ImageView(context);
                        TextView textView = new TextView(context);
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.kanit_light));
                        textView.setTextColor(context.getResources().getColor(R.color.b));
                        textView.setText(jsonObjectA.getString("activity"));
                        // setPadding takes pixels, so this is a two-pixel top offset.
                        textView.setPadding(0,2,0,0);
                        // For index 0, "finish" shows green and anything else the cancel image.
                        // Index 1 is always gray, and index 2 is green for "finish" and gray
                        // otherwise. Indexes 3 and 4 always show cancel, and any other index
                        // leaves the icon empty.
                        switch (index) {
                            case 0:
                                if(jsonObjectA.getString("status").equals("finish")){
                                    icon.setImageResource(R.drawable.green_checkbok);
                                }else{
                                    icon.setImageResource(R.drawable.cancel_activity);
                                }
                                break;
                            case 1:
                                icon.setImageResource(R.drawable.gray_checkbok);
                                break;
                            case 2:
                                if(jsonObjectA.getString("status").equals("finish")){
                                    icon.setImageResource(R.drawable.green_checkbok);
                                }else{
                                    icon.setImageResource(R.drawable.gray_checkbok);
                                }
                                break;
                            case 3:
                                icon.setImageResource(R.drawable.cancel_activity);
                                break;
                            case 4:
                                icon.setImageResource(R.drawable.cancel_activity);
                                break;
                        }
                        layout.addView(icon);
                        layout.addView(textView);
                        holder.layoutActivity.addView(layout);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The index picks the line colour and card background; values other than 0 to 3 set
        // neither.
        switch (index) {
            case 0:
                holder.line.setBackground(context.getResources().getDrawable(R.color.visited));
                holder.cycler.setBackground(context.getResources().getDrawable(R.drawable.bg_item_person));
                break;
            case 1:
                holder.line.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
                holder.cycler.setBackground(context.getResources().getDrawable(R.drawable.bg_item_person_blue));
                break;
            case 2:
                holder.line.setBackground(context.getResources().getDrawable(R.color.org));
                holder.cycler.setBackground(context.getResources().getDrawable(R.drawable.bg_item_person_org));
                break;
            case 3:
                holder.line.setBackground(context.getResources().getDrawable(R.color.danger));
                holder.cycler.setBackground(context.getResources().getDrawable(R.drawable.bg_item_person_red));
                break;

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The row is read again at tap time from the position captured at bind.
                    JSONObject jsonObject = jsonArrayPlan.getJSONObject(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("getVisitPlanLineID", jsonObject.getString("visit_plan_line_id"));
                    bundle.putString("getCustomerName", jsonObject.getString("CUSTOMERNAME"));
                    // The customer id is passed as an empty string.
                    bundle.putString("getCustomerID", "");
                    bundle.putString("license", license);

                    // A fragment already in the manager under fragment_web_view_history is placed
                    // again with the arguments it already has; the bundle built above goes only to
                    // a new instance.
                    WebViewHistoryFragment webViewHistoryFragment = (WebViewHistoryFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_web_view_history);
                    if (webViewHistoryFragment == null) {
                        // Either way it replaces main_content under the tag WEBVIEW_HISTORY and is
                        // added to the back stack, so Back returns to this list.
                        webViewHistoryFragment = new WebViewHistoryFragment();
                        webViewHistoryFragment.setArguments(bundle);
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_content, webViewHistoryFragment, "WEBVIEW_HISTORY")
                                .addToBackStack(null)
                                .commit();
                    } else {  // fragment exists
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_content, webViewHistoryFragment, "WEBVIEW_HISTORY")
                                .addToBackStack(null)
                                .commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return jsonArrayPlan.length();
    }

    /**
     * line and cycler take the per-index colours; layoutActivity receives the activity rows built
     * in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView expandedListTextView, tvdate_visitin, tvdate_visitout;
        LinearLayout line, cycler, layoutActivity;

        public ViewHolder(View itemView) {
            super(itemView);
            expandedListTextView = itemView.findViewById(R.id.expandedListItem);
            tvdate_visitin = itemView.findViewById(R.id.tvdate_visitin);
            tvdate_visitout = itemView.findViewById(R.id.tvdate_visitout);

            line = itemView.findViewById(R.id.line);
            cycler = itemView.findViewById(R.id.cycler);
            layoutActivity = itemView.findViewById(R.id.layoutActivity);
        }
    }
}
