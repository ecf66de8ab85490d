/*
 * Fills an expandable list with one header row per user in a JSON array and no child rows.
 * getGroupView recycles a row view and writes the user's full name and department from the JSON
 * object. It finds the user's picture by matching the JSON "username" against the member list,
 * then loads it with Picasso while a progress bar shows. The status value decides whether a row
 * responds to taps, and the map supplies the team and date values read in the tap handler.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;

public class AdapterTeamPlan extends BaseExpandableListAdapter {
    private JSONArray jsonArrayUser;
    private Context context;
    private HashMap<String, String> map;
    /**
     * A value of 4 makes rows ignore taps. Any other value lets the tap handler run.
     */
    private int status;

    /**
     * Member entries carrying username and userimg. When this is null or empty, every row keeps
     * the default picture.
     */
    List<MemberStatusOnMapResponse.SourceDetail.Datum> dataMember;

    public AdapterTeamPlan(JSONArray jsonArrayUser, Context context, int status, HashMap<String, String> map, List<MemberStatusOnMapResponse.SourceDetail.Datum> dataMember) {
        this.jsonArrayUser = jsonArrayUser;
        this.context = context;
        this.status = status;
        this.map = map;
        this.dataMember = dataMember;
    }

    @Override
    public int getGroupCount() {
        return jsonArrayUser.length();
    }

    /**
     * With zero children, expanding a group shows nothing, so the list acts as a flat list of
     * users.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the JSONObject at the index, or the Integer 0 when that entry is not an object.
        try {
            return jsonArrayUser.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JSONObject objUser;
        objUser = (JSONObject) getGroup(groupPosition);
        // A new row is inflated only when the list offers no recycled one. A recycled row still
        // holds the previous user's text and image.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_person, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.listTitle);
        TextView fullname = (TextView) convertView.findViewById(R.id.tvdesc);

        ImageView imageView = convertView.findViewById(R.id.img_acc);
        ProgressBar progressBar = convertView.findViewById(R.id.progress);

        lblListHeader.setTypeface(null, Typeface.BOLD);
        // A recycled image view may still have a load pending for another user. Cancelling that
        // load and resetting to the default image keeps the older picture from landing on this
        // row.
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(R.drawable.kisspng_profile);
        // The bar is hidden up front and shown again only when a network load actually starts.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        try {

            // A missing "username" throws here; the catch below hides the progress bar and leaves
            // the default image.
            String username = jsonArrayUser.getJSONObject(groupPosition).getString("username");
            if (dataMember != null && dataMember.size() > 0) {
                // Linear scan by username. Because of the break, only the first matching member is
                // used, and later duplicates are ignored.
                for (int i = 0; i < dataMember.size(); i++) {
                    if (dataMember.get(i).username.equals(username)) {

                        String url = "";
                        // An empty userimg leaves url empty. That takes the else branch, which
                        // shows the default drawable without a network call.
                        if (!dataMember.get(i).userimg.equals("")) {
                            url = "http://images.example/app/app_image.php?ftp_path=" + dataMember.get(i).userimg;
                        }

                        if (!url.equals("")) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // The placeholder and error image are the same default drawable, so a
                            // failed load looks the same as a user with no picture. Both callbacks
                            // hide the bar.
                            Picasso.get().load(url)
                                    .placeholder(R.drawable.kisspng_profile)
                                    .error(R.drawable.kisspng_profile)
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);  // if succesful
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);  // if error occurrs
                                            }
                                        }
                                    });
                        } else {
                            Picasso.get().load(R.drawable.kisspng_profile)
                                    .placeholder(R.drawable.kisspng_profile)
                                    .error(R.drawable.kisspng_profile)
                                    .into(imageView);
                        }
                        break;
                    }
                }
            }
        }catch (Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        try {
            // The header joins first and last name with a space, so "Ann" and "Lee" become "Ann
            // Lee". A missing key throws and skips this and any later setText in the block.
            lblListHeader.setText(objUser.getString("firstname") + " " + objUser.getString("lastname"));
            fullname.setText(objUser.getString("Department_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        convertView.setOnClickListener(v -> {
            // Status 4 turns taps off for every row in this adapter.
            if (status == 4) {
                return;
            }
            try {
                JSONObject objUser1 = jsonArrayUser.getJSONObject(groupPosition);
                Bundle bundle = new Bundle();
                bundle.putString("username", objUser1.getString("username"));
                bundle.putString("firstname", objUser1.getString("firstname"));
                bundle.putString("lastname", objUser1.getString("lastname"));
                bundle.putString("Department_name", objUser1.getString("Department_name"));
                // HashMap.get returns null for a key that map lacks, and putString stores that
                // null as is.
                bundle.putString("depIDTeam", map.get("depIDTeam"));
                bundle.putString("startDate", map.get("startDate"));
                bundle.putString("endDate", map.get("endDate"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
