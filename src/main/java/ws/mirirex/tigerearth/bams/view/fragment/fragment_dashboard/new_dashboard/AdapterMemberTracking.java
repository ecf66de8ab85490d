/*
 * Lists users by name in a RecyclerView and tracks one chosen row. selectedPosition holds the
 * index of that row, or -1 for none. onBindViewHolder shows the check image only on that row, and
 * a tap stores the tapped index and redraws every row. filterList swaps in a new list and clears
 * the choice, while getS and getDepartment let callers read the current choice.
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
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;

public class AdapterMemberTracking extends RecyclerView.Adapter<AdapterMemberTracking.ViewHolder> {
    private ArrayList<UserOnlineSpinner> user_lists;
    private Context context;
    /**
     * Index into user_lists of the chosen row. -1 means nothing is chosen, both at construction
     * and after filterList.
     */
    private int selectedPosition;
    private ArrayList<String> checkSelected ;

    public AdapterMemberTracking(ArrayList<UserOnlineSpinner> user_lists, Context context) {
        try {
            this.user_lists = user_lists;
            this.context = context;
            checkSelected =  new ArrayList<>(user_lists.size()) ;
            selectedPosition=-1;
        }catch (Exception e){
            Log.d("TAG", "AdapterDepartment: keemcatch  "+e.getMessage());
        }
    }
    public int getS(){
        return selectedPosition;
    }
    /**
     * Returns the chosen user. Callers should first check that getS() is not -1, since
     * ArrayList.get(-1) throws IndexOutOfBoundsException.
     */
    public UserOnlineSpinner getDepartment(){
        return user_lists.get(selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_selected_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(user_lists.get(position).getName());
        holder.imgSelected.setVisibility(position == selectedPosition?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imgSelected.setVisibility(View.VISIBLE);
               // Refreshing every row is what hides the check on the old choice: with row 2
               // chosen, a tap on row 5 sets selectedPosition to 5, and the rebind turns row 2's
               // image off.
               selectedPosition  = position ;
               notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return user_lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgSelected;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
        }
    }
    public void filterList(ArrayList<UserOnlineSpinner> user_lists){
        // Reset before the lists are swapped, since an old index would point at a different user,
        // or past the end, in the new list.
        selectedPosition = -1;
        checkSelected =  new ArrayList<>(user_lists.size()) ;
        this.user_lists = user_lists;
        notifyDataSetChanged();
    }
}
