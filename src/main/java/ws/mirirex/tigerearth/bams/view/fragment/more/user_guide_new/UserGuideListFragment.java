/*
 * Shows a vertical list of user-manual entries and opens the chosen one in UserGuidePdfActivity.
 * onCreateView builds a fixed list of UserGuidePDFModel entries, hands it to UserGuideListAdapter,
 * and the adapter's click callback reads back the same list by position. Only the PDF base name
 * and the title resource id travel to the activity as Intent extras. The host activity's toolbar
 * title and profile button are changed as the view is built.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class UserGuideListFragment extends Fragment {
    private RecyclerView recyclerView;
    private UserGuideListAdapter adapter;

    public static UserGuideListFragment newInstance(String param1, String param2) {
        UserGuideListFragment fragment = new UserGuideListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_guide_list, container, false);
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.manual));
        ((MainActivity) getActivity()).getMenu_bar_profile().setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_welcome);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The order of this list is the row order, and the click callback indexes into this same
        // list by adapter position, so rows and entries must stay in step.
        List<UserGuidePDFModel> list = new ArrayList<>();
        // Each entry pairs a string resource id (the row title) with a PDF base name.
        // UserGuidePdfActivity appends ".pdf" to the name under its manuals host, so the name must
        // match the server file exactly, numeric prefix included.
        list.add(new UserGuidePDFModel(R.string.user_guide_setup,"1.CONNECT_App_การติดตั้งแอพพลิเคชัน"));
        list.add(new UserGuidePDFModel(R.string.user_guide_login,"2.CONNECT_App_การเข้าใช้งานระบบ"));
        list.add(new UserGuidePDFModel(R.string.user_guide_worktime,"3.CONNECT_App_ลงเวลาเข้า-ออกงาน"));
        list.add(new UserGuidePDFModel(R.string.user_guide_tracking,"4.CONNECT_App_ติดตามการปฏิบัติงาน"));
        list.add(new UserGuidePDFModel(R.string.user_guide_address,"5.CONNECT_App_ข้อมูลสถานที่"));
        list.add(new UserGuidePDFModel(R.string.user_guide_visit,"6.CONNECT_App_การเข้าเยี่ยมสถานที่"));
        list.add(new UserGuidePDFModel(R.string.user_guide_profile,"7.CONNECT_App_ข้อมูลส่วนตัว"));
        list.add(new UserGuidePDFModel(R.string.user_guide_term,"8.CONNECT_App_ข้อกำหนดและเงื่อนไข"));
        list.add(new UserGuidePDFModel(R.string.user_guide_privacy,"9.CONNECT_App_นโยบายความเป็นส่วนตัว"));
        list.add(new UserGuidePDFModel(R.string.user_guide_language,"10.CONNECT_App_ตั้งค่าภาษา"));
        list.add(new UserGuidePDFModel(R.string.user_guide_forgot,"11.CONNECT_App_ลืมรหัสผ่าน"));
        list.add(new UserGuidePDFModel(R.string.user_guide_user_setting,"12.CONNECT_App_ผู้ใช้งานระบบ"));
        list.add(new UserGuidePDFModel(R.string.user_guide_pay,"13.CONNECT_APP_การชำระค่าบริการ"));
        list.add(new UserGuidePDFModel(R.string.user_guide_distance,"14.CONNECT_App_หน่วยแสดงระยะทาง"));
        list.add(new UserGuidePDFModel(R.string.user_guide_group,"15.CONNECT_App_กลุ่มผู้ใช้งาน"));
        list.add(new UserGuidePDFModel(R.string.user_guide_logout,"16.CONNECT_App_การออกจากระบบ"));
        list.add(new UserGuidePDFModel(R.string.customer_data,"17.CONNECT_App_คู่มือเมนูข้อมูลลูกค้า"));
        list.add(new UserGuidePDFModel(R.string.nav_tracking,"18.CONNECT_App_คู่มือเมนูติดตาม"));
        // The anonymous listener captures the local list, which works because list is never
        // reassigned after this point.
        adapter = new UserGuideListAdapter(list,getActivity(),new UserGuideListAdapter.Listener() {
            @Override
            public void onClick(int position) {
                // The extra keys "pdf" and "title" must match the ones UserGuidePdfActivity reads.
                // The title is sent as an int resource id, not as text, and the activity reads it
                // back with getInt.
                Intent intent = new Intent(getContext(),UserGuidePdfActivity.class);
                intent.putExtra("pdf",list.get(position).Assert);
                intent.putExtra("title",list.get(position).title);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        return view;
    }
}
