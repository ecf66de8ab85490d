/*
 * Builds the customer detail screen in onCreateView and keeps the parsed arguments, the signed-in
 * user, the license and the host's fragment manager in fields that every button handler reads
 * later. The visit history, map and edit buttons each replace the host's main_content with a new
 * fragment and add the change to the back stack, so Back returns here. The visit button runs
 * visit(), which chains three VisitPresenter steps through nested callbacks: work-time check-in,
 * then permission to visit, then the visit dialog. Only when all three succeed does AnswerActivity
 * start.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail.MapLocationFragment;
import ws.mirirex.tigerearth.bams.view.fragment.visit.AnswerActivity;
import ws.mirirex.tigerearth.bams.view.fragment.visit.ListenerResponseVisit;
import ws.mirirex.tigerearth.bams.view.fragment.visit.VisitPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * One customer's details. The arguments carry the customer row as the only entry of
 * "CUSTOMER_ARRAY2", with "GROUP_ID" and "IS_NEAR". From here the customer's data is edited, its
 * location shown on the map, its visit history listed and a visit started.
 */
public class CustomerDetailFragment extends Fragment {

    /**
     * The full argument list, handed unchanged to the map and edit screens so they receive the
     * same "CUSTOMER_ARRAY2" entry.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer;
    /**
     * The first entry of customer, which is the row this screen shows and the source of every
     * code, name and address id used below.
     */
    private CustomerNearByResponse.Datum customer_data;
    private String group_id;
    private boolean isCustomerNear;
    private PreferencesData.User user;
    private String license;
    /**
     * The activity's manager rather than this fragment's child manager, so the screens opened from
     * here take over the activity's main_content instead of nesting inside this view.
     */
    private FragmentManager supportFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_detail, container, false);
        // Arguments must be set and must carry a non-empty "CUSTOMER_ARRAY2"; otherwise the get(0)
        // below throws and the screen is never built.
        Bundle bundle = getArguments();
        customer = bundle.getParcelableArrayList("CUSTOMER_ARRAY2");
        group_id = bundle.getString("GROUP_ID");
        isCustomerNear = bundle.getBoolean("IS_NEAR");
        customer_data = customer.get(0);
        // User and license are read once here and reused by the edit check and by every
        // VisitPresenter built in visit().
        user = PreferencesData.user(getContext());
        license = PreferencesData.license(getContext());
        supportFragmentManager = getActivity().getSupportFragmentManager();

        ((MainActivity) getActivity()).getTvTitle().setText(R.string.title_customer_detail);
        ((TextView) view.findViewById(R.id.tvCustomerName)).setText(customer_data.CUSTOMERNAME);
        ((TextView) view.findViewById(R.id.tvCustomerContact)).setText(customer_data.NAME);
        // The address as the list's edit joins it, its parts that have a value.
        StringBuilder address = new StringBuilder();
        // Parts are taken in house-number-to-postcode order; for example ADD_NUMBER "12", MOO
        // null, SOI "  " and ROAD " Main " give "12 Main".
        for (String part : new String[]{customer_data.ADD_NUMBER, customer_data.MOO, customer_data.SOI, customer_data.ROAD,
                customer_data.TAMBOL, customer_data.AMPHUR, customer_data.PROVINCE, customer_data.POSTCODE}) {
            // A space goes before a part only when something is already appended, so the text has
            // no leading or doubled spaces.
            if (part != null && !part.trim().isEmpty()) address.append(address.length() > 0 ? " " : "").append(part.trim());
        }
        ((TextView) view.findViewById(R.id.tvCustomerAddress)).setText(address);
        ((TextView) view.findViewById(R.id.tvCustomerPhone)).setText(customer_data.PHONE_NBR);
        ((TextView) view.findViewById(R.id.tvCustomerMobile)).setText(customer_data.MOBILE);
        ((TextView) view.findViewById(R.id.tvCustomerFax)).setText(customer_data.FAX_NBR);
        ((TextView) view.findViewById(R.id.tvCustomerEmail)).setText(customer_data.EMAIL);

        // A visit may only start after the presenter's checks pass, so the click simply hands over
        // to visit().
        view.findViewById(R.id.buttonVisit).setOnClickListener(v -> visit());

        // History needs only the customer code, passed under the key "CusId".
        view.findViewById(R.id.buttonVisitHistory).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("CusId", customer_data.CUSTOMER_CODE);
            CustomerVisitFragment fragment = new CustomerVisitFragment();
            fragment.setArguments(args);
            // Because of addToBackStack(null), Back pops CustomerVisitFragment and this detail
            // screen is shown again.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "CUSTOMER_VISIT")
                    .addToBackStack(null)
                    .commit();
        });

        // The map screen receives the code, the whole list and the group id, but not "IS_NEAR".
        view.findViewById(R.id.buttonLocation).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("CUS_CODE", customer_data.CUSTOMER_CODE);
            args.putParcelableArrayList("CUSTOMER_ARRAY2", customer);
            args.putString("GROUP_ID", group_id);
            MapLocationFragment fragment = new MapLocationFragment();
            fragment.setArguments(args);
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "MAP_LOCATION")
                    .addToBackStack(null)
                    .commit();
        });

        // As in the customer list, only the customer's own sales user, a manager or an admin may
        // edit it.
        Button buttonEditCustomer = view.findViewById(R.id.buttonEditCustomer);
        // The username match ignores case, so "ABC" and "abc" count as the same sales user. A
        // manager or admin passes whatever the sales user is.
        boolean canEdit = user.getUsername().toLowerCase().equals(customer_data.sales.toLowerCase()) || Utils.isManagerAdmin(getContext());
        // GONE also removes the button's space from the layout rather than leaving a gap.
        buttonEditCustomer.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        buttonEditCustomer.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("CUS_CODE", customer_data.CUSTOMER_CODE);
            args.putParcelableArrayList("CUSTOMER_ARRAY2", customer);
            args.putString("GROUP_ID", group_id);
            // The edit screen, unlike the map screen, also gets "IS_NEAR", so the nearness flag
            // this screen received is passed on to it.
            args.putBoolean("IS_NEAR", isCustomerNear);
            EditCustomerDataFragment fragment = new EditCustomerDataFragment();
            fragment.setArguments(args);
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "EDIT_CUSTOMER")
                    .addToBackStack(null)
                    .commit();
        });
        return view;
    }

    /**
     * A visit needs a work-time check-in and no other visit open. The visit is then confirmed in
     * VisitPresenter's dialog at the current position and carried on in AnswerActivity.
     */
    private void visit() {
        // A new presenter is made on each tap, so no state carries over from an earlier attempt.
        VisitPresenter visitPresenter = new VisitPresenter(getActivity(), user, license, supportFragmentManager);
        // Step one: a work-time check-in must exist before any other check runs.
        visitPresenter.checkWorktimeCheckIn(new ListenerResponseVisit.checkVisitHistory() {
            @Override
            public void onAllowVisit() {
                // Step two runs only after the check-in passes; it decides whether another visit
                // still blocks this one.
                visitPresenter.checkAllowVisit(new ListenerResponseVisit.checkVisitHistory() {
                    @Override
                    public void onAllowVisit() {
                        // The position comes from Utils.getLatLng at the moment the dialog opens,
                        // not from where the customer list was loaded.
                        visitPresenter.dialogVisit(customer_data.CUSTOMERNAME, false, Utils.getLatLng(getActivity()),
                                customer_data.CUSTOMER_CODE, customer_data.CUSTOMER_ADDRESS_ID, new ListenerResponseVisit.dialogVisitListener() {
                                    @Override
                                    public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> visitLineResponses, String visit_date_in) {
                                        // The AnswerActivity extras name the customer and its
                                        // address and also give the new visit line and its
                                        // check-in time.
                                        Intent intent = new Intent(getActivity(), AnswerActivity.class);
                                        intent.putExtra("cus_name", customer_data.CUSTOMERNAME);
                                        intent.putExtra("cus_code", customer_data.CUSTOMER_CODE);
                                        intent.putExtra("cus_add_code", customer_data.CUSTOMER_ADDRESS_ID);
                                        // Reads the first datum of the first response, so
                                        // addPlanSuccess must deliver at least one response with
                                        // at least one datum.
                                        intent.putExtra("cus_visit_code", visitLineResponses.get(0).data.get(0).visit_plan_line_id);
                                        intent.putExtra("cus_visit_date_in", visit_date_in);
                                        startActivity(intent);
                                    }

                                    // When the plan cannot be added, nothing further happens here.
                                    @Override
                                    public void addPlanFail() {
                                    }

                                    // Dialog buttons take no extra action here; the success path
                                    // is addPlanSuccess.
                                    @Override
                                    public void ok(Dialog dialog) {
                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                    }
                                });
                    }

                    @Override
                    public void onFail(String message) {
                        // Failure of step two shows the presenter's message in its fail dialog.
                        visitPresenter.dialogFail(message);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // Failure of step one ignores message and always shows the work-time check-in
                // alert.
                visitPresenter.dialogAlertWorktimeCheckIn();
            }
        });
    }
}
