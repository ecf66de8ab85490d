/*
 * Binds promotion cards into card_promotion item views for a RecyclerView. The item count is fixed
 * at three. onBindViewHolder reads the header, detail and image resource for each position from
 * the list given to the constructor. That list is kept by reference, so entries the caller adds
 * later are visible at bind time.
 */
package ws.mirirex.tigerearth.bams.view.fragment.noti_promotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ws.mirirex.tigerearth.bams.R;

public class Noti_promotionAdapter extends RecyclerView.Adapter<Noti_promotionAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy; it is read at each bind.
     */
    private List<NotiPromotionsList> model;

    public Noti_promotionAdapter(List<NotiPromotionsList> model) {
        this.model = model;
    }

    @NonNull
    @Override
    public Noti_promotionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_promotion, parent, false);
        return new Noti_promotionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Noti_promotionAdapter.ViewHolder holder, int position) {
        // model.get(position) is called for each of the three fields; every position from 0 to 2
        // must exist in the list.
        holder.header.setText(model.get(position).getPromotion_header());
        holder.detail.setText(model.get(position).getPromotion_detail());
        holder.image.setImageResource(model.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        // Fixed at three whatever model holds, so model needs at least three entries or
        // get(position) throws IndexOutOfBoundsException.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView header,detail;
        private ImageView image;
        /**
         * Looks up the three views once per holder so that each bind only sets their values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.promotion_header);
            detail = itemView.findViewById(R.id.promotion_detail);
            image = itemView.findViewById(R.id.image_promotion);
        }
    }
}
