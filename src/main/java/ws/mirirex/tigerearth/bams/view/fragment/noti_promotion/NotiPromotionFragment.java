/*
 * Shows either a sideways carousel of three promotion cards or an update_bill panel, picked by the
 * stored user's packet type. onCreateView reads the license and user from PreferencesData. It
 * fills a list that the adapter keeps by reference and wires buttons that pop this fragment off
 * the back stack. For a host value of "0", those buttons also open a web page that carries the
 * license. A repeating CountDownTimer drives the carousel, and onDestroyView cancels it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.noti_promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;

public class NotiPromotionFragment extends Fragment {

    /**
     * The adapter keeps this list by reference, so entries added after setAdapter still appear
     * when the RecyclerView first binds.
     */
    private List<NotiPromotionsList> List = new ArrayList<>();
    private TextView update_bill_desc,subtitle;
    private Button okay_btn,next_to_bill,next_to_update;
    private ImageView close_noti_promotions;
    private RecyclerView recycler_notif;
    private Noti_promotionAdapter adapter;
    private RelativeLayout promotions_page,update_bill,for_admin,for_user;
    private ScrollingPagerIndicator recyclerIndicator;
    /**
     * The next carousel page the timer will show; it runs from 0 to size-1 and then wraps back to
     * 0.
     */
    private int i = 0;
    private String license;
    private PreferencesData.User user;
    /**
     * Created only when the packet type is 0 and null otherwise, which is why onDestroyView checks
     * it.
     */
    private CountDownTimer timer;



    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noti_promotion, container, false);
        recycler_notif = view.findViewById(R.id.recycler_noti_promotion);
        // Cards page sideways, and this layout manager turns off vertical scrolling.
        recycler_notif.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        license = PreferencesData.license(getActivity());
        // Throws NullPointerException if the fragment is not attached to an activity.
        user =  PreferencesData.user(Objects.requireNonNull(getActivity()));
        next_to_bill = view.findViewById(R.id.next_to_bills);
        subtitle = view.findViewById(R.id.text_subtitle);
        next_to_update = view.findViewById(R.id.next_to_update);
        promotions_page = view.findViewById(R.id.promotion_page);
        okay_btn = view.findViewById(R.id.okay_btn);
        close_noti_promotions = view.findViewById(R.id.close_noti_promotions);
        for_admin = view.findViewById(R.id.for_admin);
        for_user = view.findViewById(R.id.for_users);
        update_bill = view.findViewById(R.id.update_bill);
        update_bill_desc =  view.findViewById(R.id.update_bill_desc);
        // Starts on the promotion page; the non-zero packet type branch below swaps these two
        // visibilities.
        promotions_page.setVisibility(View.VISIBLE);
        update_bill.setVisibility(View.GONE);
        adapter = new Noti_promotionAdapter(List);
        recycler_notif.setAdapter(adapter);
        recycler_notif.setHasFixedSize(true);
        recyclerIndicator = view.findViewById(R.id.indicator);
        // Attaching lets the indicator dots follow the RecyclerView's item count and scroll
        // position.
        recyclerIndicator.attachToRecyclerView(recycler_notif);
        // The adapter always reports three items, so these three entries must be in the list
        // before the first layout pass binds positions 0 to 2.
        List.add(new NotiPromotionsList(R.drawable.icon_report_history,
                "ประวัติการเดินทาง",
                "แสดงภาพจำลองพฤติกรรมการเดินทาง และการปฎิบัติงานของสมาชิกได้ 45 วันที่ผ่านมา"
                ));
        List.add(new NotiPromotionsList(R.drawable.icon_create_location,
                "สร้างสถานที่ปฏิบัติงานได้ไม่จำกัด",
                "สมาชิกสามารถสร้างสถานที่ เพื่อเข้า–ออก ปฏิบัติงานได้โดยไม่จำกัด"
        ));
        List.add(new NotiPromotionsList(R.drawable.icon_report,
                "รายงาน",
                "ตรวจสอบข้อมูลรายงาน การลงเวลา  การเดินทาง และการปฏิบัติงานของสมาชิกในช่วง 45 วันที่ผ่านมา \n"
        ));
        // Packet type 0 gets the carousel and upgrade prompt; any other value gets the update_bill
        // panel instead.
        if(user.getPacket_type() == 0){
            // Auto-advances the promotion pages every two seconds, looping back to the first
            timer = new CountDownTimer(2000,1000) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    // With three cards, successive finishes show pages 0, 1 and 2 in turn and
                    // leave i at 3, which the check after start() resets to 0.
                    if (i==0){
                        // The indicator position is set explicitly next to each jump so the dots
                        // match the page shown.
                        recyclerIndicator.setCurrentPosition(i);
                        recycler_notif.scrollToPosition(i);
                        i+=1;
                    }else if (i<=List.size()-1){
                        recyclerIndicator.setCurrentPosition(i);
                        recycler_notif.scrollToPosition(i);
                        i +=1;
                    }
                    // Restarting the same timer is what makes it repeat; it stops only when
                    // onDestroyView cancels it.
                    start();
                    if (i==List.size()){
                        i =0;
                    }
                }
            }.start();
            // host is compared as a string: "1" gets one button label and subtitle, and any other
            // value gets the other.
            if (user.gethost().equals("1")){
                next_to_update.setText("ตกลง");
                subtitle.setText("กรุณาติดต่อ  ผู้ดูแลระบบ ของท่าน\nเปิดใช้งานบริการระดับพรีเมียมในบัญชีของคุณ \nเพื่อเข้าถึงคุณสมบัติทั้งหมด");
            }else{
                next_to_update.setText("ดำเนินการต่อ");
                subtitle.setText("เปิดใช้งานฟูลฟังก์ชั่นในบัญชีของคุณ เพื่อเข้าถึงคุณสมบัติทั้งหมด");
            }
            next_to_update.setOnClickListener(view1 -> {
                // Pops this fragment for every host value; only host "0" also opens the browser.
                Objects.requireNonNull(getFragmentManager()).popBackStack();
                if (user.gethost().equals("0")){
                    // The license is appended as the lic query parameter of the page opened in the
                    // browser.
                    String url = "https://renewal.example/renew/index.php?lic="+license;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

            });
        }else{
            promotions_page.setVisibility(View.GONE);
            update_bill.setVisibility(View.VISIBLE);
            // Only host "0" gets the for_admin panel and a wired next_to_bill button; other values
            // get for_user with fixed description text.
            if (user.gethost().equals("0")){
                for_admin.setVisibility(View.VISIBLE);
                for_user.setVisibility(View.GONE);
                next_to_bill.setOnClickListener( view1 -> {
                    Objects.requireNonNull(getFragmentManager()).popBackStack();
                    String url = "https://renewal.example/renew/index.php?lic="+license;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });

            }else{
                for_admin.setVisibility(View.GONE);
                for_user.setVisibility(View.VISIBLE);
                update_bill_desc.setText("เนื่องจาก Package เสริมของท่านหมดอายุ กรุณาติดต่อ  ผู้ดูแลระบบ ของท่าน เพื่อดำเนินการต่ออายุ สำหรับใช้งานพรีเมียมอย่างต่อเนื่อง");
            }
            // okay_btn gets a click listener only in this branch.
            okay_btn.setOnClickListener(view1 -> Objects.requireNonNull(getFragmentManager()).popBackStack());
        }
        // The close icon pops this fragment in both branches.
        close_noti_promotions.setOnClickListener(view12 -> Objects.requireNonNull(getFragmentManager()).popBackStack());
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the repeating timer so onFinish no longer scrolls views that are being torn down;
        // the null check covers packet types other than 0.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }
}
