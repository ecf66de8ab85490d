/*
 * Shows members as checkbox rows for picking several at once. A tap on a row toggles the item's
 * selected flag and swaps between the checked and unchecked icons. The selection lives in the item
 * objects, which UserOutGroupFragment also holds in its full list, so it survives filterList
 * replacing the shown list and is read back by getSelected.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter;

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
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;

public class AdapterUserOutGroup extends RecyclerView.Adapter<AdapterUserOutGroup.ViewHolder> {
    private Context context;
    private ArrayList<DepartmentOnlineSpinner> listItem;
    private FragmentManager supportFragmentManager;

    public AdapterUserOutGroup(Context context, ArrayList<DepartmentOnlineSpinner> listItem, FragmentManager supportFragmentManager, RecyclerListener.onReloadService mListener) {
        this.context = context;
        // The list is kept by reference, so flag changes made here are seen by every other holder
        // of the same items.
        this.listItem = listItem;
        this.supportFragmentManager = supportFragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvMemberName.setText(listItem.get(position).getDepartmentName());
        // The icon is set on every bind because holders are recycled.
        holder.ivSelect.setImageResource(listItem.get(position).isSelected() ? R.drawable.ic_checkbox_mkt : R.drawable.ic_uncheckbox_mkt);
        holder.itemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured at bind time. The rebind after the toggle
                // redraws all rows, which refreshes that captured position.
                listItem.get(position).setSelected(!listItem.get(position).isSelected());
                holder.ivSelect.setImageResource(listItem.get(position).isSelected() ? R.drawable.ic_checkbox_mkt : R.drawable.ic_uncheckbox_mkt);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void filterList(ArrayList<DepartmentOnlineSpinner> listItem) {
        // Swaps in a subset without copying it or resetting any flags.
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    /**
     * Scans only the current list. The fragment's search keeps selected items in every subset, so
     * none are dropped there.
     */
    public ArrayList<DepartmentOnlineSpinner> getSelected() {
        ArrayList<DepartmentOnlineSpinner> list = new ArrayList<>();
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).isSelected())
                list.add(listItem.get(i));
        }
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout layoutSwip;
        private TextView tvMemberName, tvDateTime, tvActive, tvRoleName;
        private LinearLayout layoutActive;
        private ImageView ivDeleteUser, ivUserLeftGroup;
        private LinearLayout itemMain;
        private ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            itemMain = itemView.findViewById(R.id.itemMain);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }
}
