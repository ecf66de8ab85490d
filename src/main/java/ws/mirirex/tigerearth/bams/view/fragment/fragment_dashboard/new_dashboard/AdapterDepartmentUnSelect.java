/*
 * Shows the same department rows as AdapterDepartment, but as a plain list: names only, with the
 * check icon hidden on every bind and no click handler on rows. selectedPosition is set to -1 in
 * the constructor and in filterList and nowhere else, so getS() always returns -1.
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

public class AdapterDepartmentUnSelect extends RecyclerView.Adapter<AdapterDepartmentUnSelect.ViewHolder> {
    /**
     * Replaced as a whole by filterList; getItemCount follows its size.
     */
    private ArrayList<DepartmentOnlineSpinner> department;
    private Context context;
    private ArrayList<String> checkSelected;
    private int selectedPosition;

    public int getS() {
        return selectedPosition;
    }

    public DepartmentOnlineSpinner getDepartment() {
        return department.get(selectedPosition);
    }

    public AdapterDepartmentUnSelect(ArrayList<DepartmentOnlineSpinner> department, Context context) {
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
        // Hidden on each bind, since the shared row layout also carries the check icon used by the
        // selectable list.
        holder.imgSelected.setVisibility(View.GONE);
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
     * Replaces the shown list and rebinds all rows.
     */
    public void filterList(ArrayList<DepartmentOnlineSpinner> list){
        selectedPosition = -1;
        checkSelected = new ArrayList<>(list.size());
        department = list;
        notifyDataSetChanged();
    }

}
