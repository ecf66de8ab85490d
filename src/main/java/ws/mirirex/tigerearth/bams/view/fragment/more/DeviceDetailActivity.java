/*
 * Shows the setup steps for one device brand, chosen by the int extra "position_device" sent by
 * DeviceActivity. Index 0, 1 or 2 selects a heading, a short menu path and a list of
 * screenshot-and-caption steps. Each case builds an ArrayList of DeviceSugestion items and hands
 * it to AdapterInmage, which renders an image, a caption and a step counter in each row. A missing
 * or unknown index leaves the two texts as the layout defines them and gives the list no adapter.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.view.device.DeviceSugestion;

public class DeviceDetailActivity extends AppCompatActivity {


    /**
     * Defaults to -1, so a missing extra falls into the default branch of the switch below.
     */
    private int select_device = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        RecyclerView rv = findViewById(R.id.recycler);
        TextView tvMessage = findViewById(R.id.tvMsg);
        TextView tvDetail = findViewById(R.id.tvDetail);
        Intent intent = getIntent();
        select_device = intent.getIntExtra("position_device", -1);
        // The cases must stay in the same order as the labels in DeviceActivity's list, because
        // only the numeric index is passed between the screens.
        switch (select_device) {
            case 0:
                tvMessage.setText("Xiaomi");
                tvDetail.setText("ไปที่เมนู ตั้งค่า>แอป> BAMS CONNECT");
                ArrayList<DeviceSugestion> pic_xiaomi = new ArrayList<>();
                // Each item pairs a drawable resource id with a caption; the caption carries its
                // own step number in its text, separate from the counter that the adapter
                // computes.
                pic_xiaomi.add(new DeviceSugestion(R.drawable.xioami1, "1. \"เปิดใช้งาน\" การเริ่มต้มอัตโนมัติ\n จากนั้นเลือกเมนู \"ตัวประหยัดแบตเตอรี่\""));
                pic_xiaomi.add(new DeviceSugestion(R.drawable.xioami2, "2. เลือก \"ไม่มีการจำกัด\""));
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(new AdapterInmage(this, pic_xiaomi));
                break;
            case 1:
                tvMessage.setText("Huawei");
                tvDetail.setText("ไปที่เมนู ตั้งค่า>แอป> BAMS CONNECT");
                ArrayList<DeviceSugestion> pic_huawei = new ArrayList<>();
                pic_huawei.add(new DeviceSugestion(R.drawable.huawei1, "1. เลือกเมนู \"รายละเอียดการใช้พลังงาน\""));
                pic_huawei.add(new DeviceSugestion(R.drawable.huawei2, "2. เลือกเมนู \"เรียกใช้แอป\""));
                pic_huawei.add(new DeviceSugestion(R.drawable.huawei3, "3. \"ปิด\" การจัดการโดยอัตโนมัติ และตั้งค่าตามรูป"));
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(new AdapterInmage(this, pic_huawei));
                break;
            case 2:
                tvMessage.setText("Vivo");
                tvDetail.setText("ไปที่เมนู ตั้งค่า>แบตเตอรี่");
                ArrayList<DeviceSugestion> pic_vivo = new ArrayList<>();
                pic_vivo.add(new DeviceSugestion(R.drawable.vivo1, "1. \"ปิด\" โหมดประหยัดพลังงานขั้นสูง\nจากนั้นเลือกเมนู \"การจัดการการใช้พลังงานในพื้นหลัง\""));
                pic_vivo.add(new DeviceSugestion(R.drawable.vivo2, "2. เลือก \"Bams Connect\""));
                pic_vivo.add(new DeviceSugestion(R.drawable.vivo3, "3. เลือก \"อนุญาติการใช้พลังงานมากในเบื้องหลัง\""));
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(new AdapterInmage(this, pic_vivo));
                break;
            // Unknown index: no headings are set and a null adapter leaves the list showing no
            // steps.
            default:
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(null);
        }

    }

    /**
     * Renders one step per row from the list it is given; the list is kept by reference and never
     * changed after construction.
     */
    private class AdapterInmage extends RecyclerView.Adapter<AdapterInmage.ViewHolder> {
        private ArrayList<DeviceSugestion> listPath;
        private Context context;

        AdapterInmage(Context context, ArrayList<DeviceSugestion> listPath) {
            this.context = context;
            this.listPath = listPath;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_suggest_v2, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The value from getPic_path goes to setImageResource, so it must be a drawable
            // resource id, not a file path.
            holder.iv.setImageResource(listPath.get(position).getPic_path());
            holder.tvMsg.setText(listPath.get(position).getMsg());
            // The counter is 1-based over the whole list; for example, position 1 in a three-item
            // list shows "2/3".
            holder.tvOrder.setText((position + 1) + "/" + getItemCount());
        }

        @Override
        public int getItemCount() {
            return listPath.size();
        }

        /**
         * Looks up the three views once per created row, so each later bind only sets their
         * contents.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvMsg, tvOrder;
            ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tvMsg = itemView.findViewById(R.id.tvMsg);
                tvOrder = itemView.findViewById(R.id.tvOrder);
            }
        }
    }
}
