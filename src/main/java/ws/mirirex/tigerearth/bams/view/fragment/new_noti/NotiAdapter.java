/*
 * Shows a list of planned visit events as rows with a customer name, a start–end time in HH:mm and
 * a status badge. The constructor keeps the caller's list itself, and updateItem clears and
 * refills that same list before redrawing every row. Every row uses the same layout, and
 * onBindViewHolder picks the badge text and background from the event's status text.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> {
    /**
     * This is the same list object the caller passed in, so updateItem changes it in place and the
     * caller sees the new contents too.
     */
    private ArrayList<SQLiteEventOnDate> histories;
    private Context context;
    final int VIEW_TYPE_PLAN=0;
    final int VIEW_TYPE_SYSTEM=1;
    final int VIEW_TYPE_USER=2;
    public NotiAdapter(ArrayList<SQLiteEventOnDate> histories, Context context) {
        this.histories = histories;
        this.context = context;
    }


    /**
     * Replaces the adapter's items and refreshes the list.
     * @param histories
     */
    public void updateItem(ArrayList<SQLiteEventOnDate> histories){
        this.histories.clear();;
        this.histories.addAll(histories);
        // This is a whole-list refresh with no item animations, because nothing here tracks which
        // rows changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context)
                .inflate(R.layout.item_noti_new_plan, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SQLiteEventOnDate item=histories.get(position);

        // Maps the status text to a code: "visitting" gives 0, "visiting" 1, "visited" 2, "sendto"
        // 3 and "wait" 4, while any other text stays -1. The status must not be null, because a
        // switch on a null string throws.
        int singleViewTpe=-1;
        switch (item.getVplStatus()) {
            case "visiting":
                singleViewTpe=1;
                break;
            case "visitting":
                singleViewTpe=0;
                break;
            case "visited":
                singleViewTpe=2;
                break;
            case "sendto":
                singleViewTpe=3;
                break;
            case "wait":
                singleViewTpe=4;

        }


        // Made visible first because a recycled holder may still be hidden from an earlier
        // "visited" row.
        holder.tvStatusEvent.setVisibility(View.VISIBLE);
        switch (singleViewTpe){
            case 0:
            case 1:
                //visiting
                holder.tvStatusEvent.setText(R.string.visiting);
                holder.tvStatusEvent.setBackground(context.getDrawable(R.drawable.visiting_status));
                break;
            case 2:
                //visited: status view is hidden
                holder.tvStatusEvent.setVisibility(View.INVISIBLE);
                break;
            // Codes 3, 4 and -1 all land here, so "sendto" and unknown statuses show the wait
            // badge too.
            default:
                //wait
                holder.tvStatusEvent.setText(R.string.wait);
                holder.tvStatusEvent.setBackground(context.getDrawable(R.drawable.wait_status));
                break;

        }
        holder.tvname.setText(item.getCustomerName().trim());
        String timeStart=Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss","HH:mm",item.getDateTime());
        String timeEnd="";
        // With a null or empty end the row reads like "09:15 - ", the start time followed by an
        // empty end.
        if (item.getDateTimeEnd()!=null && !item.getDateTimeEnd().equals("")){
            timeEnd=Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss","HH:mm",item.getDateTimeEnd());
        }
        holder.tvtime.setText(timeStart+" - "+timeEnd);

    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvname,tvtime,tvStatusEvent;
        public ViewHolder(View view) {
            super(view);
        tvname=view.findViewById(R.id.tvname);
        tvtime=view.findViewById(R.id.tvtime);
        tvStatusEvent=view.findViewById(R.id.tvStatusEvent);

        }
    }


}
