/*
 * Shows a customer's visit history. onCreateView inflates the list, has the presenter call back
 * into init to attach an empty adapter, then asks the presenter to fetch history for the CusId
 * argument with the saved user's username and license. When the fetch succeeds, the presenter
 * calls loadDataInList, which swaps in an adapter over the received rows. Failures arrive through
 * showError and appear as a toast.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class CustomerVisitFragment extends Fragment implements CustomerVisitHistoryContract.View {
    //contract
    private CustomerVisitHistoryPresenter present;

    private RecyclerView recyclerView;

    private AdapterCusHistory adapter;
    private String license;
    private PreferencesData.User user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Ui
        View view = inflater.inflate(R.layout.fragment_customer_visit, container, false);
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.customer_history_visit_txt));
        //data
        if (present == null) {
            present = new CustomerVisitHistoryPresenter(this);
        }
        // recyclerView must be assigned before present.start(), because start calls init, which
        // sets an adapter on it.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        present.start();
        license = PreferencesData.license(getActivity());
        user = PreferencesData.user(getActivity());
        Bundle bundle = getArguments();
        // Without arguments no request is sent and the list stays empty.
        if (bundle != null) {
            String cusId = bundle.getString("CusId");
            present.loadVisitHistory(cusId, user.getUsername(), license);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The list starts empty; loadDataInList fills it when the history arrives.
     */
    @Override
    public void init() {
        adapter = new AdapterCusHistory(new ArrayList<>(), getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(String message) {
        // The result can arrive after the fragment is detached, when getContext() is null and no
        // toast can be shown.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataInList(ArrayList<CustomerVisitHistory.Datum> data) {
        Log.d("loadDataInList", "loadDataInList " + Utils.getGson().toJson(data));

        // A new adapter replaces the empty one from init rather than updating it in place.
        adapter = new AdapterCusHistory(data, getContext());
        recyclerView.setAdapter(adapter);
    }

}
