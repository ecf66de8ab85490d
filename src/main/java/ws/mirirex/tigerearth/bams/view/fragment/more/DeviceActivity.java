/*
 * Shows a vertical list of three device-brand labels and opens DeviceDetailActivity for the tapped
 * row. The row's adapter position is passed as the "position_device" extra. The detail screen
 * picks its content by that index alone, so the order of labels added in onCreate must match the
 * case order there. The toolbar is set up in onResume rather than onCreate, so its views are
 * looked up again and its back listener is re-attached each time the screen returns to the
 * foreground. It hides the notification and profile controls and makes the back icon close the
 * screen.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import ws.mirirex.tigerearth.bams.R;

public class DeviceActivity extends AppCompatActivity {
    private TextView tvTitle;
    private Button menu_bar_profile,menu_bar_profile_hide;
    private ImageView back, notif;
    /**
     * Index of the last tapped row, or -1 until a row is tapped; only the row click handler writes
     * it, and it is only used to pass the index on.
     */
    int select_device = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only each label's index reaches the detail screen, not its text; for example, tapping
        // the third entry sends 2.
        ArrayList<String> pic = new ArrayList<>();
        pic.add("XIAOMI");
        pic.add("HUAWEI");
        pic.add("VIVO");
        rv.setAdapter(new AdapterDevice(this, pic));

    }

    /**
     * Starts the detail screen with pos as an int extra; the detail screen treats any value other
     * than 0, 1 or 2 as unknown and shows no steps.
     */
    private void openDeviceDetail(int pos, Context context) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("position_device", pos);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbar();
    }

    private void setToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.text_toolbar);
        menu_bar_profile = findViewById(R.id.menu_bar_profile);
        back = findViewById(R.id.back);
         notif = findViewById(R.id.notif);
        notif.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar is set, so this call must come after
        // setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(false);
        tvTitle.setText(R.string.setting);
        menu_bar_profile_hide = findViewById(R.id.menu_bar_profile_hide);
        menu_bar_profile_hide.setVisibility(View.GONE);
        menu_bar_profile.setVisibility(View.GONE);

        // finish closes this screen and returns to whichever screen started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds each label to one row; the click handling sits in ViewHolder, so the listener is set
     * once per created row rather than on every bind.
     */
    private class AdapterDevice extends RecyclerView.Adapter<AdapterDevice.ViewHolder> {
        private ArrayList<String> listPath;
        private Context context;

        AdapterDevice(Context context, ArrayList<String> listPath) {
            this.context = context;
            this.listPath = listPath;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title_device, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tvMsg.setText(listPath.get(position));

        }

        @Override
        public int getItemCount() {
            return listPath.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvMsg, tvOrder;
            ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                tvMsg = itemView.findViewById(R.id.tvMsg);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so a recycled row reports its
                        // current index; when the row has no position it returns -1, which reaches
                        // the detail screen's default branch.
                        select_device = getAdapterPosition();
                        openDeviceDetail(select_device, context);

                    }
                });
            }
        }
    }
}
