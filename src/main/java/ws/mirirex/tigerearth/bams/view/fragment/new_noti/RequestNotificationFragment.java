/*
 * Lets the user pick a department and some of its members as the recipients of a notification.
 * onCreateView binds the views and reads the license and saved user that every server call reuses.
 * getDepName then fills the department spinner, and choosing a department calls getMember. Tapping
 * the member area opens a dialog that fetches that department's members again and lets the user
 * toggle rows one by one or all at once through DialogAdepter. The dialog and its adapter share
 * one member list, so OK sees every toggle and writes the chosen names to tvMember.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DepartmentResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class RequestNotificationFragment extends Fragment {

    private Spinner spDep;
    private RelativeLayout relativeLayout, relativeLayoutMember;
    private ArrayList<DepartmentOnlineSpinner> mListDepartment;
    private ArrayAdapter<DepartmentOnlineSpinner> mDepartmentAdapter;

    /**
     * Null until the open dialog's member request answers; the select-all box checks for this.
     */
    private DialogAdepter adepter;
    /**
     * Empty until getDepName copies the saved user's department name; an empty value means the
     * default has not been taken yet.
     */
    private String dpName = "";
    private String dpId = "";
    private NotiPresent present;
    private PreferencesData.User user;
    private TextView tvDep, tvMember;
    /**
     * Rebuilt by each getMember call; only its first entry is ever shown.
     */
    private ArrayList<BoolMember> listOfUsers = null;
    /**
     * Null until the spinner reports a selection, so the member dialog falls back to dpId.
     */
    private DepartmentOnlineSpinner depart = null;
    /**
     * Rows of the dialog that is open now, replaced by each openDialog call. DialogAdepter holds
     * the same list object, so flags it toggles are read here by OK.
     */
    List<BoolMember> list;
    /**
     * Members that were selected when OK was last pressed; cleared and refilled on each OK.
     */
    List<BoolMember> boolMemberList;
    private String license;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_notification, container, false);
        spDep = view.findViewById(R.id.spinnerDep);
        tvDep = view.findViewById(R.id.tvDep);
        tvMember = view.findViewById(R.id.tvMember);
        // The license and user read here are passed to every later department and member request.
        license = PreferencesData.license(getActivity());
        present = new NotiPresent();
        user = PreferencesData.user(getContext());
        relativeLayout = view.findViewById(R.id.searchMultiSpinnerUnlimitedLayout);
        relativeLayoutMember = view.findViewById(R.id.relativeLayoutMember);
        boolMemberList = new ArrayList<>();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDepName();
        // Makes the whole surrounding layout open the spinner's drop-down.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spDep.performClick();
            }
        });
        relativeLayoutMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department last picked in the spinner; until the spinner reports one, the
                // user's own department.
                openDialog(depart == null ? dpId : depart.getDepartmentId());
            }
        });
    }

    /**
     * Builds a new dialog for department id s; its rows stay empty until the member request
     * answers. Because it is not cancelable, only OK or Cancel close it.
     */
    private void openDialog(String s) {
        list = new ArrayList<>();
        adepter = null;
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_noti);
        dialog.setCancelable(false);
        final ListView listView = dialog.findViewById(R.id.notiListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setFastScrollEnabled(false);
        present.getMemberNode(getContext(), user.getUsername(), license, s, new ListenerResponse.member() {
            @Override
            public void onStart() {
                // Empties the row list before a response refills it.
                list.clear();
            }

            @Override
            public void onResponse(List<MemberStatusOnMapResponse> memberStatusOnMapResponse) {
                // Only the first response and its first source detail are read. When that detail
                // is null, no adapter is made and the dialog stays empty.
                MemberStatusOnMapResponse.SourceDetail item = memberStatusOnMapResponse.get(0).sourceDetail.get(0);
                if (!(item == null)) {
                    for (MemberStatusOnMapResponse.SourceDetail.Datum listDatum : item.data) {
                        // The display name is first and last name joined by two spaces, e.g. "Ann"
                        // and "Lee" give "Ann  Lee".
                        list.add(new BoolMember(listDatum.username, listDatum.firstname + "  " + listDatum.lastname));
                    }
                    // The adapter is created only now, so adepter stays null until data arrive.
                    adepter = new DialogAdepter(getContext(), list);
                    listView.setAdapter(adepter);
                }
            }

            // Errors and failures leave the dialog without rows.
            @Override
            public void onError(String s) {

            }

            @Override
            public void onFail(String s) {

            }
        });
        final CheckBox checkBox = dialog.findViewById(R.id.select_all);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the member list loads there is nothing to select, so the tick is undone.
                if (adepter == null) {
                    checkBox.setChecked(false);
                    return;
                }
                if (checkBox.isChecked()) {
                    adepter.selectedAll();
                } else {
                    adepter.unselectedAll();
                }
            }
        });
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the flagged rows in list order.
                boolMemberList.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected) {
                        boolMemberList.add(list.get(i));
                    }
                }
                // Joins names with ", " and adds none after the last. Selecting "Ann  Lee" and "Bo
                // Kim" gives "Ann  Lee, Bo  Kim"; selecting nothing sets empty text.
                StringBuilder stringBuilder = new StringBuilder();
                int index = 0;
                while (index < boolMemberList.size()) {
                    if (index == boolMemberList.size() - 1) {
                        stringBuilder.append(boolMemberList.get(index).name);
                    } else {
                        stringBuilder.append(boolMemberList.get(index).name + ", ");
                    }
                    index++;
                }
                tvMember.setText(stringBuilder);
                dialog.dismiss();
            }
        });
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        // Closes without changing tvMember or boolMemberList.
        buttonCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Takes the user's own department as the default only while dpName is still empty. It then
     * requests the department list and wires the spinner.
     */
    private void getDepName() {
        mListDepartment = new ArrayList<>();
        if (dpName.equals("")) {
            dpName = user.getDep_name();
            dpId = user.getDep_id();
        }
        present.getDepartment(getActivity(), user.getUsername(), license, new ListenerResponse.DepartmentDashboard() {
            @Override
            public void value(List<DepartmentResponse> data) {
                // Each datum becomes a spinner entry holding its id and name. Only the first
                // response's first source detail is read.
                for (DepartmentResponse.SourceDetail.Datum value : data.get(0).sourceDetail.get(0).data) {
                    mListDepartment.add(new DepartmentOnlineSpinner(value.departmentId, value.departmentName));
                }
                Log.d("5as6a2sd9", data.get(0).sourceDetail.get(0).status);
                // With no departments, the spinner gets no adapter or listener, so depart stays
                // null and the member dialog uses dpId.
                if (!mListDepartment.isEmpty()) {
                    Log.d("Departmant", data.get(0).sourceDetail.get(0).data.get(0).departmentName);

                    mDepartmentAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mListDepartment);
                    mDepartmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spDep.setAdapter(mDepartmentAdapter);

                    if (mDepartmentAdapter != null && !dpName.equals("")) {
                        // Preselects the entry that Utils.getIndex finds for the default
                        // department name.
                        spDep.setSelection(Utils.getIndex(spDep, dpName));
                    }
                    spDep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A selection shows the department name, remembers the entry for the
                            // member dialog and loads its members.
                            String dep_id = mListDepartment.get(position).getDepartmentId();
                            tvDep.setText(mListDepartment.get(position).getDepartmentName());
                            depart = mListDepartment.get(position);
                            getMember(dep_id);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                }
            }

            @Override
            public void error(String error) {
                // A failed department request is only logged; the spinner stays empty.
                Log.d("error", error);
            }
        });
    }

    /**
     * Loads the members of department id into a new listOfUsers and puts the first member's name
     * in tvMember as default text. boolMemberList is not touched here.
     */
    private void getMember(String id) {
        listOfUsers = new ArrayList<>();
        present.getMemberNode(getContext(), user.getUsername(), license, id, new ListenerResponse.member() {
            @Override
            public void onStart() {
                listOfUsers.clear();
            }

            @Override
            public void onResponse(List<MemberStatusOnMapResponse> memberStatusOnMapResponse) {
                MemberStatusOnMapResponse.SourceDetail item = memberStatusOnMapResponse.get(0).sourceDetail.get(0);
                if (!(item == null)) {
                    for (MemberStatusOnMapResponse.SourceDetail.Datum listDatum : item.data) {
                        listOfUsers.add(new BoolMember(listDatum.username, listDatum.firstname + "  " + listDatum.lastname));
                    }
                    if (!listOfUsers.isEmpty()) {
                        tvMember.setText(listOfUsers.get(0).getName());
                    }
                }
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFail(String s) {

            }
        });

    }

    /**
     * Each row's selection lives in its BoolMember object, not in the ListView.
     * notifyDataSetChanged redraws the rows from those flags.
     */
    public static class DialogAdepter extends BaseAdapter {

        LayoutInflater inflter;
        List<BoolMember> list;
        public ArrayList<BoolMember> lastPosition;

        DialogAdepter(Context context, List<BoolMember> list) {
            inflter = (LayoutInflater.from(context));
            this.list = list;
            lastPosition = new ArrayList<>();

        }

        /**
         * Marks every row selected, then redraws.
         */
        public void selectedAll() {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(true);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears every row's flag, then redraws.
         */
        public void unselectedAll() {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);

            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A new row view is inflated on each call and filled from the BoolMember at position.
            View view = inflter.inflate(R.layout.item_activity_selected_new, null);
            final BoolMember data = list.get(position);
            TextView tvName = view.findViewById(R.id.tvName);
            ImageView imgSelected = view.findViewById(R.id.imgSelected);
            tvName.setText(list.get(position).getName());
            // Selected rows show the check image on gray; other rows hide it on white.
            imgSelected.setVisibility(data.isSelected ? View.VISIBLE : View.GONE);
            view.setBackgroundResource(data.isSelected ? R.color.gray : R.color.white);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap flips that row's flag, and the redraw shows the new state.
                    list.get(position).setSelected(!data.isSelected);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

}
