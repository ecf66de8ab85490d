/*
 * Shows items as a multi-choice list: each tap toggles the item's own selected flag, and selected
 * rows show a green check. Because the flag lives in the item objects, selections survive
 * filterList swapping in a subset, and getSelected returns the selected items of whatever list is
 * current. setSelectList narrows an existing selection down to one id.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter;

import android.content.Context;
import android.util.Log;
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
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;

public class AdapterMultiSelect extends RecyclerView.Adapter<AdapterMultiSelect.ViewHolder> {
    private Context context;
    private ArrayList<DepartmentOnlineSpinner> listItem;
    private FragmentManager supportFragmentManager;
    private ArrayList<String> checkSelected;

    public AdapterMultiSelect(Context context, ArrayList<DepartmentOnlineSpinner> listItem, FragmentManager supportFragmentManager) {
        this.context = context;
        this.listItem = listItem;
        this.supportFragmentManager = supportFragmentManager;
        this.checkSelected = new ArrayList<>(listItem.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvItemGroupName.setText(listItem.get(position).getDepartmentName());

        holder.ivSelect.setImageResource(R.drawable.ic_select_green);
        // The check is set or hidden on every bind because holders are recycled.
        if (listItem.get(position).isSelected() == true) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivSelect.setVisibility(View.VISIBLE);
                // Toggles the flag on the shared item. The full rebind afterwards redraws every
                // row from the flags.
                listItem.get(position).setSelected(!listItem.get(position).isSelected());
                holder.ivSelect.setVisibility(listItem.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void filterList(ArrayList<DepartmentOnlineSpinner> listItem) {
        // The new list is used by reference and no flags are reset, so items selected before
        // filtering stay selected.
        this.checkSelected = new ArrayList<>(listItem.size());
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public ArrayList<DepartmentOnlineSpinner> getAll() {
        return listItem;
    }

    /**
     * Only items in the current list count, so a selected item missing from a filtered list is
     * left out.
     */
    public ArrayList<DepartmentOnlineSpinner> getSelected() {
        ArrayList<DepartmentOnlineSpinner> list = new ArrayList<>();
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).isSelected())
                list.add(listItem.get(i));
        }
        return list;
    }

    /**
     * Visits only items that are already selected: the one whose id equals departmentId stays
     * selected, all others are cleared, and unselected items are untouched. With A and B selected,
     * "B" leaves only B; with C unselected, "C" leaves nothing selected. No notify call is made,
     * so rows update at the next rebind.
     */
    public ArrayList<DepartmentOnlineSpinner> setSelectList(String departmentId) {
        ArrayList<DepartmentOnlineSpinner> list = new ArrayList<>();
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).isSelected()) {
                if (listItem.get(i).getDepartmentId().equals(departmentId)) {
                    Log.d("TAG", "dialogGroupList:HERE2 " + departmentId);
                    listItem.get(i).setSelected(true);
                } else {
                    Log.d("TAG", "dialogGroupList:HERE3 " + departmentId);
                    listItem.get(i).setSelected(false);
                }
            }
        }
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout layoutSwip;
        private TextView tvItemGroupName;
        private LinearLayout layoutActive;
        private ImageView ivEdit;
        private ImageView ivDelete;
        private LinearLayout itemMain;
        private ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemGroupName = itemView.findViewById(R.id.tvItemGroupName);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }
}
