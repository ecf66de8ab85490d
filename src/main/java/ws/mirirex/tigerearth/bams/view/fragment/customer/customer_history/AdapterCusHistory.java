/*
 * Binds a list of visit history rows into RecyclerView cells that show each row's full name and
 * its visit time, reformatted from the row's timestamp into day/month/year with time.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class AdapterCusHistory extends RecyclerView.Adapter<AdapterCusHistory.ViewHolder> {


    private Context context;
    private ArrayList<CustomerVisitHistory.Datum> data;

    public AdapterCusHistory(ArrayList<CustomerVisitHistory.Datum> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the inflated cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customer_visit_history, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(data.get(position).fullname);
        //2012-05-29T19:43:31.000Z
        try {
            // Any exception while converting this row's visit_date_in is caught below, so one
            // badly shaped value shows an empty date instead of stopping the bind.
            String dateview = Utils.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy HH:mm:ss", data.get(position).visit_date_in);
            holder.tvDate.setText(dateview);
        } catch (Exception e) {
            holder.tvDate.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used as is, so its size is the row count.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_CusName);
            tvDate = (TextView) view.findViewById(R.id.tv_Date);
        }
    }
}
