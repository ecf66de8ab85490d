/*
 * Shows items as a single-choice list with a green check on the chosen row. The choice is the row
 * index held in select, with -1 meaning none. setData and setSelect set it from outside, a tap
 * sets it from the row, and each change rebinds all rows so only one check shows. filterList swaps
 * in a new list and clears the choice, because old indices no longer fit it.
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

public class AdapterDialogUserGroup extends RecyclerView.Adapter<AdapterDialogUserGroup.ViewHolder> {
    private Context context;
    private ArrayList<DepartmentOnlineSpinner> listItem;
    private FragmentManager supportFragmentManager;
    /**
     * Index into listItem, or -1 when nothing is chosen. It is a position in the current list, not
     * an id.
     */
    private int select;
    private ArrayList<String> checkSelected;

    public AdapterDialogUserGroup(Context context, ArrayList<DepartmentOnlineSpinner> listItem, FragmentManager supportFragmentManager) {
        this.context = context;
        this.listItem = listItem;
        this.supportFragmentManager = supportFragmentManager;
        this.select = -1;
        this.checkSelected = new ArrayList<>(listItem.size());
    }

    /**
     * Picks the first item whose id equals departmentId; with no match, select keeps its old
     * value. The full rebind then moves the check.
     */
    public void setData(String departmentId) {
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getDepartmentId().equals(departmentId)) {
                select = i;
                break;
            }
        }
        notifyDataSetChanged();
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
        // Rows are recycled, so the check is hidden explicitly on every unchosen row.
        holder.ivSelect.setVisibility((position == select) ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting select and then rebinding all rows is what hides the previous row's
                // check.
                holder.ivSelect.setVisibility(View.VISIBLE);
                select = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void filterList(ArrayList<DepartmentOnlineSpinner> listItem) {
        // Positions change with a new list, so the choice is cleared.
        this.select = -1;
        this.checkSelected = new ArrayList<>(listItem.size());
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public int getSelect() {
        return select;
    }

    /**
     * Precondition: getSelect() must be 0 or more, because an index of -1 makes listItem.get
     * throw.
     */
    public DepartmentOnlineSpinner getSelectData() {
        return listItem.get(select);
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public ArrayList<DepartmentOnlineSpinner> getAll() {
        return listItem;
    }

    /**
     * Reads the items' own selected flags rather than select, so it reflects state set elsewhere.
     * Taps in this adapter never change these flags.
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
        private SwipeRevealLayout layoutSwipe;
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
