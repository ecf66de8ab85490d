/*
 * Lists department names in a RecyclerView with single choice: a tap stores the row's position and
 * rebinds every row, so the check icon shows on the chosen row only. selectedPosition is -1 while
 * nothing is chosen. setSelect sets it from outside, filterList swaps in a new list and clears it,
 * and getDepartment returns the chosen item.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;

public class AdapterDepartment extends RecyclerView.Adapter<AdapterDepartment.ViewHolder> {
    private ArrayList<DepartmentOnlineSpinner> department;
    private Context context;
    private ArrayList<String> checkSelected;
    /**
     * -1 means no choice; otherwise an index into department.
     */
    private int selectedPosition;

    public int getS() {
        return selectedPosition;
    }

    /**
     * Requires a choice: with selectedPosition at -1, ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public DepartmentOnlineSpinner getDepartment() {
        return department.get(selectedPosition);
    }

    public AdapterDepartment (ArrayList<DepartmentOnlineSpinner> department, Context context) {
        try {
            this.department = department;
            this.context = context;
            checkSelected = new ArrayList<>(department.size());
            selectedPosition = -1;
        }catch (Exception e) {
            Log.d("TAG", "AdapterDepartment: keemcatch  "+e.getMessage());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_selected_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(department.get(position).getDepartmentName());
        holder.imgSelected.setImageResource(R.drawable.ic__select_mkt2);
        // Set on every bind because holders are reused; without it a recycled row could keep the
        // icon of an earlier item.
        holder.imgSelected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows, which hides the icon on the previously
                // chosen row.
                holder.imgSelected.setVisibility(View.VISIBLE);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return department.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgSelected;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgSelected = itemView.findViewById(R.id.imgSelected);
        }

    }
    /**
     * No range check is made: the position must be -1 or a valid index for getDepartment to work.
     */
    public void setSelect(int position){
        selectedPosition =position;
        notifyDataSetChanged();
    }
    public void filterList(ArrayList<DepartmentOnlineSpinner> list){
        // An old index would point into the new list, so the choice is cleared.
        selectedPosition = -1;
        checkSelected = new ArrayList<>(list.size());
        department = list;
        notifyDataSetChanged();
    }

}
