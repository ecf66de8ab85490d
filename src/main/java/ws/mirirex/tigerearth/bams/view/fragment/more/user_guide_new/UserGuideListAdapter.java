/*
 * Lists user guides by title in a RecyclerView and hands taps back as row positions. The adapter
 * draws each row from the list it was given and calls Listener.onClick; the caller maps that
 * position back to a guide.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ws.mirirex.tigerearth.bams.R;

/**
 * One row per user guide, showing its title; a tap reports the row's position to the listener.
 */
public class UserGuideListAdapter extends RecyclerView.Adapter<UserGuideListAdapter.ViewHolder> {

    public interface Listener {
        void onClick(int position);
    }

    /**
     * The list is held, not copied; a caller that changes it must notify this adapter itself.
     */
    private List<UserGuidePDFModel> list;
    private Context context;
    private Listener listener;

    public UserGuideListAdapter(List<UserGuidePDFModel> list, Context context, Listener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manual, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(list.get(position).title);
        // getAdapterPosition is read when the row is tapped, so it reflects the row's current
        // place rather than the one it was bound at.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filename);
        }
    }
}
