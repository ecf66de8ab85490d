/*
 * Binds a list of group-history records into rows. Each row shows the member's fullname and
 * c_fullname, an icon picked from the record's type, and the creation date reformatted for
 * display. The adapter keeps the list it was given by reference, so getItemCount reads that list's
 * size directly and nothing is copied.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class AdapterGroupHistory extends RecyclerView.Adapter<AdapterGroupHistory.ViewHolder> {

    private Context context;
    private ArrayList<GetMemberResponse> items;

    public AdapterGroupHistory(Context context, ArrayList<GetMemberResponse> items, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself; passing the parent
        // still lets the row's layout params resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_group_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvMemberName.setText(items.get(position).fullname);
        holder.tvCFullname.setText(items.get(position).c_fullname);
        // Only type 1 gets the out icon; every other value, including 0 or an unexpected code,
        // falls through to the in icon.
        if (items.get(position).type == 1) {
            holder.ivGroupStatus.setImageResource(R.drawable.ic_group_out);
        } else {
            holder.ivGroupStatus.setImageResource(R.drawable.ic_group_in);
        }
       // Create_date is parsed with the millisecond server pattern and rewritten as
       // day/month/two-digit-year plus hours and minutes; the text shown is whatever
       // Utils.formateDateFromstring returns for that input.
       String dm =  Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss.SSS","dd/MM/yy HH:mm",items.get(position).Create_date);
        holder.tvCreate_date.setText(dm);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGroupName;
        private ImageView ivDelete, ivEdit, ivGroupList;
        private LinearLayout layoutActive, itemMain;
        private SwipeRevealLayout layoutSwip;

        private TextView tvMemberName;
        private ImageView ivGroupStatus;
        private TextView tvCFullname;
        private TextView tvCreate_date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only these four views are looked up, and they are the only ones onBindViewHolder
            // writes to.
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            ivGroupStatus = itemView.findViewById(R.id.ivGroupStatus);
            tvCFullname = itemView.findViewById(R.id.tvCFullname);
            tvCreate_date = itemView.findViewById(R.id.tvCreate_date);

        }
    }


}
