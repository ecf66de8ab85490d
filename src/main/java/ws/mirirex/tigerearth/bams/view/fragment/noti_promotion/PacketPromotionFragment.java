/*
 * Shows a dialog that either advertises premium features or warns that an add-on package has
 * expired, chosen by the stored user's packet type. onCreateView resolves the license, reads the
 * user from PreferencesData, binds the views and then takes one of two branches. Packet type 0
 * shows a sideways strip of three feature cards that a timer advances, while any other type shows
 * the expiry page. In both branches the host flag picks which text and buttons appear, and only
 * the host value "0" can open the renewal page in a browser, with the license as a query
 * parameter.
 */
package ws.mirirex.tigerearth.bams.view.fragment.noti_promotion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;

public class PacketPromotionFragment extends DialogFragment {

    private List<NotiPromotionsList> List = new ArrayList<>();
    private Noti_promotionAdapter adapter;
    private RecyclerView recycler_notif;
    private ScrollingPagerIndicator recyclerIndicator;
    private Button next_to_bill, next_to_update, okay_btn;
    private TextView subtitle,update_bill_desc;
    /**
     * Index of the next feature card the auto-advance timer will show; it runs from 0 to
     * List.size()-1 and goes back to 0 after the last card.
     */
    private int i = 0;
    private PreferencesData.User user;
    private RelativeLayout promotions_page,update_bill,for_admin,for_user;
    private ImageView close_noti_promotions;
    private String license;
    /**
     * Empty by default, so unless the license constructor supplies a value, onCreateView falls
     * back to the license stored in PreferencesData.
     */
    private String license_login = "";
    /**
     * Stays null when the license constructor is used, which is why both dismiss handlers check it
     * before running it.
     */
    private Runnable callback;
    public PacketPromotionFragment(Runnable callback) {
        this.callback = callback;
    }

    public PacketPromotionFragment(String license_login) {
        this.license_login = license_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_packet_promotion, container, false);
        // A transparent background and wrap-content size let the inflated layout's own shape form
        // the visible dialog instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recycler_notif = view.findViewById(R.id.recycler_noti_promotion);
        // Vertical scrolling is disabled so the cards only move sideways, which is the direction
        // the pager indicator follows.
        recycler_notif.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Any non-empty license_login overrides the stored license.
        if(!"".equals(license_login)){
            license = license_login;
        }else{
            license = PreferencesData.license(getActivity());
        }

        // requireNonNull throws if the fragment is not attached to an activity at this point.
        user = PreferencesData.user(Objects.requireNonNull(getActivity()));
        next_to_bill = view.findViewById(R.id.next_to_bills);
        subtitle = view.findViewById(R.id.text_subtitle);
        next_to_update = view.findViewById(R.id.next_to_update);
        promotions_page = view.findViewById(R.id.promotion_page);
        okay_btn = view.findViewById(R.id.okay_btn);
        close_noti_promotions = view.findViewById(R.id.close_noti_promotions);
        for_admin = view.findViewById(R.id.for_admin);
        for_user = view.findViewById(R.id.for_users);
        update_bill = view.findViewById(R.id.update_bill);
        update_bill_desc = view.findViewById(R.id.update_bill_desc);
        promotions_page.setVisibility(View.VISIBLE);
        update_bill.setVisibility(View.GONE);
        adapter = new Noti_promotionAdapter(List);
        recycler_notif.setAdapter(adapter);
        recycler_notif.setHasFixedSize(true);

        recyclerIndicator = view.findViewById(R.id.indicator);
        recyclerIndicator.attachToRecyclerView(recycler_notif);

        List.add(new NotiPromotionsList(R.drawable.icon_report_history, "ประวัติการเดินทาง", "แสดงภาพจำลองพฤติกรรมการเดินทาง และการปฎิบัติงานของสมาชิกได้ 45 วันที่ผ่านมา"));
        List.add(new NotiPromotionsList(R.drawable.icon_create_location, "สร้างสถานที่ปฏิบัติงานได้ไม่จำกัด", "สมาชิกสามารถสร้างสถานที่ เพื่อเข้า–ออก ปฏิบัติงานได้โดยไม่จำกัด"));
        List.add(new NotiPromotionsList(R.drawable.icon_report, "รายงาน", "ตรวจสอบข้อมูลรายงาน การลงเวลา  การเดินทาง และการปฏิบัติงานของสมาชิกในช่วง 45 วันที่ผ่านมา \n"));


        // Packet type 0 shows the promotion page; any other value switches to the expiry page in
        // the else branch.
        if (user.getPacket_type() == 0) {
            // Cycles through the promotion pages every two seconds
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                // With three cards the passes go: i=0 shows card 0 and sets i to 1, then card 1
                // and i=2, then card 2 and i=3, which the check after start() resets to 0, so
                // pages cycle 0,1,2,0 every two seconds. The reset after start() takes effect in
                // time because the next onFinish runs only after another full countdown.
                @Override
                public void onFinish() {
                    if(i==0){
                        recyclerIndicator.setCurrentPosition(i);
                        recycler_notif.scrollToPosition(i);
                        i++;
                    }
                    else if (i <= List.size()-1) {
                        recyclerIndicator.setCurrentPosition(i);
                        recycler_notif.scrollToPosition(i);
                        i++;
                    }

                    start();
                    if (i == List.size()) {
                        i = 0;
                    }
                }
            }.start();

            // Host "1" is asked to contact the administrator; every other host value gets the
            // self-upgrade wording and button label.
            if (user.gethost().equals("1")) {
                next_to_update.setText("ตกลง");
                ((TextView) view.findViewById(R.id.text_subtitle)).setText("กรุณาติดต่อ  ผู้ดูแลระบบ ของท่าน\n" +
                        "เปิดใช้งานบริการระดับพรีเมียมในบัญชีของคุณ \n" +
                        "เพื่อเข้าถึงคุณสมบัติทั้งหมด");
            } else {
                next_to_update.setText("ดำเนินการต่อ");
                ((TextView) view.findViewById(R.id.text_subtitle)).setText("เปิดใช้งานฟูลฟังก์ชั่นในบัญชีของคุณ เพื่อเข้าถึงคุณสมบัติทั้งหมด");
            }
            next_to_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                    // Only host "0" is sent to the renewal page; other hosts just close the
                    // dialog, matching the contact-the-administrator text set above.
                    if (user.gethost().equals("0")) {
                        String url = "https://renewal.example/connect/renew/index.php?lic=" + license;
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browse);
                    }
                }
            });
        } else{
            promotions_page.setVisibility(View.GONE);
            update_bill.setVisibility(View.VISIBLE);
            // Host "0" sees the admin panel whose button opens the renewal page; any other host
            // sees the user panel telling them to contact their administrator.
            if(user.gethost().equals("0")){
                for_admin.setVisibility(View.VISIBLE);
                for_user.setVisibility(View.GONE);

                next_to_bill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        String url = "https://renewal.example/connect/renew/index.php?lic=" + license;
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browse);
                    }
                });
            }else{
                for_admin.setVisibility(View.GONE);
                for_user.setVisibility(View.VISIBLE);
                update_bill_desc.setText("เนื่องจาก Package เสริมของท่านหมดอายุ กรุณาติดต่อ  ผู้ดูแลระบบ ของท่าน เพื่อดำเนินการต่ออายุ สำหรับใช้งานพรีเมียมอย่างต่อเนื่อง");
            }

            // okay_btn gets a listener only on the expiry page, and it runs the callback after
            // dismissing, the same as the close icon.
            okay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(callback!=null){
                        callback.run();
                    }
                }
            });
        }

        // The close icon is wired in both branches, so the callback can run from either page.
        close_noti_promotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(callback!=null){
                    callback.run();
                }
            }
        });
        return view;
    }
}
