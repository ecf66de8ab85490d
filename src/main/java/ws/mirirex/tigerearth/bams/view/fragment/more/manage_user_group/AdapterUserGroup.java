/*
 * Backs a RecyclerView list of user groups and drives the dialogs that rename, delete or switch
 * the status of a group. onBindViewHolder fills each row from a SelectGroupResponse and shows the
 * swipe and edit/delete controls only for admins. It also wires taps to three dialog builders and
 * two fragment navigations. Each dialog calls a thin wrapper (updateGroupName, deleteGroup,
 * updateStatusGroup) that builds a MemberPresenter and relays its update_dep_service callbacks to
 * an update_dep_dialog callback, whose handlers then patch the row view and the shared items list
 * in place. One counter, clickCount, is shared by all dialogs: row handlers reset it to 0 before
 * opening a dialog, and the rename and delete requests only fire when the increment brings it to
 * 1.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SelectGroupResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.ManageUserFragment;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.RecyclerListener;

public class AdapterUserGroup extends RecyclerView.Adapter<AdapterUserGroup.ViewHolder> {

    /**
     * Used to inflate rows, build every dialog, resolve strings and drawables, and is passed to
     * every presenter call.
     */
    Context context;
    /**
     * Backing list read by getItemCount and every bind; dialog handlers change its entries in
     * place (rename, status) or remove them (delete), so the adapter and whoever holds the same
     * list see the same objects.
     */
    ArrayList<SelectGroupResponse> items;
    /**
     * Tap guard shared by all dialogs: rename and delete send their request only when the
     * pre-increment makes it 1. Example: 0, first tap makes 1 and sends; a second tap before a
     * reset makes 2 and is ignored.
     */
    int clickCount = 0;
    /**
     * Keyed by departmentId, so a recycled row view shows the open or closed swipe state of the
     * group it now holds rather than the one it held before.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private FragmentManager supportFragmentManager;
    /**
     * When false, swipe dragging, the swipe toggle and the edit/delete icons are disabled or
     * hidden on every row.
     */
    private boolean isManagerAdmin;
    private ArrayList<String> checkSelected;
    /**
     * Name of the group when the rename dialog opened; compared with the typed text so an
     * unchanged name sends no request.
     */
    private String depNameCheck = "";
    /**
     * Its username is compared, ignoring case, with each group's cby to decide who may change
     * status, and it is sent with every presenter request.
     */
    private PreferencesData.User user;
    /**
     * Sent with every presenter request alongside the username.
     */
    private String license;
    /**
     * Owner's reload hook; only the delete path calls onChangeData, after the user confirms the
     * success notice.
     */
    RecyclerListener.onReloadService listener;

    /**
     * The list l is stored by reference, not copied, so later changes the owner makes to that same
     * list appear at the next notify or bind.
     */
    public AdapterUserGroup(Context c, ArrayList<SelectGroupResponse> l,
                            FragmentManager fm,
                            boolean isAdmin,
                            PreferencesData.User user,
                            String license,
                            RecyclerListener.onReloadService listener) {
        this.context = c;
        this.items = l;
        this.supportFragmentManager = fm;
        this.isManagerAdmin = isAdmin;
        this.checkSelected = new ArrayList<>(l.size());
        this.user = user;
        this.license = license;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manage_user_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvGroupName.setText(items.get(position).departmentName);

        // The user count is wrapped in parentheses, e.g. 5 becomes "(5)".
        holder.tvCountUser.setText("(" + items.get(position).count_user_in_group + ")");
        // cdate is read with a literal 'Z' pattern and rewritten as day/month/two-digit year plus
        // 24-hour time; any exception from the conversion falls back to the no_data string so one
        // bad row does not stop binding.
        try {
            String date = Utils.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yy HH:mm", items.get(position).cdate);
            holder.tvMDate.setText(date);
        } catch (Exception e) {
            holder.tvMDate.setText(context.getString(R.string.no_data));
        }

        // Must run on every bind so the helper re-links this reused layout with the current group
        // id and restores that group's swipe state.
        binderHelper.bind(holder.layoutSwip, items.get(position).departmentId);
        // With open-only-one set, opening the swipe on one row closes whichever other row was
        // open.
        binderHelper.setOpenOnlyOne(true);
        binderHelper.lockSwipe();

        // Both branches set all four views because holders are reused: a row bound for a non-admin
        // must not keep visible controls from an earlier admin bind.
        if (isManagerAdmin) {
            holder.ivSwap.setVisibility(View.VISIBLE);
            holder.layoutSwip.setLockDrag(false);
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivSwap.setVisibility(View.GONE);
            holder.layoutSwip.setLockDrag(true);
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        }

        // Only the group's creator (cby equal to the username, ignoring case) gets a clickable
        // status badge; the click handler repeats the same test.
        if (items.get(position).cby.toUpperCase().equals(user.getUsername().toUpperCase())) {
            holder.layoutActive.setClickable(true);
        } else {
            holder.layoutActive.setClickable(false);
        }

        // Keeps the arrow icon in step with the swipe state, whether the row was opened by
        // dragging or through ivSwap.
        holder.layoutSwip.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout layout) {
                holder.ivSwap.setImageResource(R.drawable.ic_left_swip);
            }

            @Override
            public void onOpened(SwipeRevealLayout layout) {
                holder.ivSwap.setImageResource(R.drawable.ic_right_swip);
            }

            @Override
            public void onSlide(SwipeRevealLayout layout, float slideOffset) {

            }
        });

        // Only the exact value "0" counts as inactive; any other value shows the active badge.
        if (items.get(position).active.equals("0")) {
            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_inactive));
            holder.tvActive.setText(R.string.inactive);
        } else {
            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_active));
            holder.tvActive.setText(R.string.active);
        }

        // clickCount is reset before the dialog opens so a count left over from an earlier dialog
        // cannot block this one.
        holder.layoutActive.setOnClickListener(v -> {
            clickCount = 0;
            if (items.get(position).cby.toUpperCase().equals(user.getUsername().toUpperCase())) {
                dialogSetActive(context, items.get(position).departmentId, items.get(position).active, holder, position, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog d) {

                    }

                    @Override
                    public void cancel(Dialog d) {

                    }
                }).show();
            }
        });

        // Toggles the swipe with animation; while the layout is mid-slide it is neither opened nor
        // closed, so the tap does nothing.
        holder.ivSwap.setOnClickListener(v -> {
            if (holder.layoutSwip.isOpened()) {
                Log.d("TAG", "binderHelper :  เปิดอยู่ ");
                holder.layoutSwip.close(true);
            } else if (holder.layoutSwip.isClosed()) {
                Log.d("TAG", "binderHelper :  ปิด ");
                holder.layoutSwip.open(true);
            }
        });

        // The listener passed here has empty ok and cancel, so nothing beyond the dialog's own
        // handling happens when it reports back.
        holder.ivEdit.setOnClickListener(view -> {
            clickCount = 0;
            dialogEditGroup(context, holder, position, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog d) {

                }

                @Override
                public void cancel(Dialog d) {
                }
            }).show();
        });

        // Opens the delete confirmation for this row after resetting the shared tap guard.
        holder.ivDelete.setOnClickListener(view -> {
            clickCount = 0;
            dialogDelGroup(context, position, holder, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog d) {

                }

                @Override
                public void cancel(Dialog d) {
                }
            }).show();
        });

        // The list icon opens the member screen for this group, passing its name, id and creator.
        holder.ivGroupList.setOnClickListener(view -> {
            openUserListFragment(items.get(position).departmentName, items.get(position).departmentId, items.get(position).cby);
        });

        // Tapping the row body opens the invite history screen, passing name, id and department
        // code.
        holder.itemMain.setOnClickListener(view -> {
            openGroupUserHistory(items.get(position).departmentName, items.get(position).departmentId, items.get(position).Department_code);
        });
    }

    /**
     * Swaps in a new list, e.g. a filtered subset, and rebinds all rows, so click handlers pick up
     * the new positions.
     */
    public void filterList(ArrayList<SelectGroupResponse> l) {
        this.checkSelected = new ArrayList<>(l.size());
        this.items = l;
        notifyDataSetChanged();
    }

    /**
     * Shows the member screen for a group in main_content and pushes it on the back stack so Back
     * returns to this list.
     */
    private void openUserListFragment(String groupName, String groupId, String groupCby) {
        ManageUserFragment fragment = (ManageUserFragment) supportFragmentManager
                .findFragmentById(R.id.fragment_manage_user);
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_NAME", groupName);
        bundle.putString("GROUP_ID", groupId);
        bundle.putString("GROUP_CBY", groupCby);

        // The bundle is only attached to a newly created fragment; an instance found by id is
        // reused with the arguments it already has.
        if (fragment == null) {
            fragment = new ManageUserFragment();
            fragment.setArguments(bundle);
            // replace swaps out the current screen, and addToBackStack(null) keeps it reachable
            // through Back.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "MANAGE_USER")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "MANAGE_USER")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views once per inflated layout so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGroupName;
        private LinearLayout layoutActive;
        private TextView tvActive;
        private ImageView ivSwap;
        private SwipeRevealLayout layoutSwip;
        private ImageView ivEdit;
        private ImageView ivDelete;
        private LinearLayout itemMain;
        private ImageView ivGroupList;
        private TextView tvCountUser;
        private TextView tvMDate;

        public ViewHolder(View v) {
            super(v);
            tvGroupName = v.findViewById(R.id.tvGroupName);
            layoutActive = v.findViewById(R.id.layoutActive);
            tvActive = v.findViewById(R.id.tvActive);
            ivSwap = v.findViewById(R.id.ivSwap);
            layoutSwip = v.findViewById(R.id.layoutSwip);
            ivEdit = v.findViewById(R.id.ivEdit);
            ivDelete = v.findViewById(R.id.ivDelete);
            itemMain = v.findViewById(R.id.itemMain);
            ivGroupList = v.findViewById(R.id.ivGroupList);
            tvCountUser = v.findViewById(R.id.tvCountUser);
            tvMDate = v.findViewById(R.id.tvMDate);
        }
    }

    /**
     * Same navigation pattern as openUserListFragment, but for the history screen and carrying the
     * group code instead of the creator.
     */
    private void openGroupUserHistory(String groupName, String groupId, String groupCode) {
        InViteGroupHistoryFragment fragment = (InViteGroupHistoryFragment) supportFragmentManager
                .findFragmentById(R.id.fragment_in_vite_group_history);
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_NAME", groupName);
        bundle.putString("GROUP_ID", groupId);
        bundle.putString("GROUP_CODE", groupCode);

        if (fragment == null) {
            fragment = new InViteGroupHistoryFragment();
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "GROUP_HISTORY")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, fragment, "GROUP_HISTORY")
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Builds the rename dialog without showing it; callers call show() on the returned dialog.
     */
    private Dialog dialogEditGroup(Context context, ViewHolder holder, int position, ListenerResponse.DialogListener listener) {
        // Captured when the dialog is built, so comparisons in the OK handler are against the name
        // at that moment, not against later edits.
        depNameCheck = items.get(position).departmentName;
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText(R.string.edit_group);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        // The close button is hidden but still has a listener below.
        frClose.setVisibility(View.INVISIBLE);
        EditText edtGroupName = dialog.findViewById(R.id.edtGroupName);
        edtGroupName.setText(items.get(position).departmentName);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);

        layoutOk.setOnClickListener(view -> {
            // Unchanged name: no request is sent; the success notice shows at once, and its OK
            // closes the rename dialog and resets the guard.
            if (depNameCheck.equals(edtGroupName.getText().toString())) {
                successDialog(this.context, this.context.getString(R.string.notification), this.context.getString(R.string.edit_group_success), new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog d) {
                        listener.ok(dialog);
                        dialog.dismiss();
                        clickCount = 0;
                    }

                    @Override
                    public void cancel(Dialog d) {
                    }
                }).show();
            } else {
                // Only the first tap since the last reset goes on; further taps while a request is
                // pending do nothing.
                if (++this.clickCount == 1) {
                    // Only a zero-length name is rejected here; a name of spaces passes through to
                    // the server.
                    if (!edtGroupName.getText().toString().isEmpty()) {

                        updateGroupName(items.get(position).departmentId, edtGroupName.getText().toString(), new ListenerResponse.update_dep_dialog() {
                            @Override
                            public void onSuccess() {
                                // Both the model entry and the row text are updated, so the row
                                // stays correct without a rebind and the next rename dialog for
                                // this row starts from the new name.
                                items.get(position).setDepartmentName(edtGroupName.getText().toString());
                                holder.tvGroupName.setText(edtGroupName.getText().toString());
                                listener.ok(dialog);
                                dialog.dismiss();
                                // The rename dialog is dismissed first, then a separate notice
                                // confirms the change.
                                successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), AdapterUserGroup.this.context.getString(R.string.edit_group_success), new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog d) {

                                    }

                                    @Override
                                    public void cancel(Dialog d) {
                                    }
                                }).show();
                            }

                            @Override
                            public void onCannotChange() {
                                // The server refused the change: a generic failure notice is
                                // shown, and its OK closes the rename dialog and resets the guard
                                // so a new attempt is possible.
                                successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), AdapterUserGroup.this.context.getString(R.string.fail), new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog d) {
                                        listener.ok(dialog);
                                        dialog.dismiss();
                                        clickCount = 0;
                                    }

                                    @Override
                                    public void cancel(Dialog d) {
                                    }
                                }).show();
                            }

                            @Override
                            public void onFail(String message) {
                                // The exact server message "duplicate name" is replaced with a
                                // localized text; any other message is shown as received.
                                if (message.equals("duplicate name")) {
                                    message = AdapterUserGroup.this.context.getString(R.string.alert_group_name_txt);
                                }
                                successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), message, new ListenerResponse.DialogListener() {
                                    @Override
                                    public void ok(Dialog d) {
                                        listener.ok(dialog);
                                        dialog.dismiss();
                                        clickCount = 0;
                                    }

                                    @Override
                                    public void cancel(Dialog d) {
                                    }
                                }).show();
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } else {
                        // Resetting lets the user fix the empty name and tap OK again.
                        clickCount = 0;
                        edtGroupName.setError(this.context.getString(R.string.hint_txt));
                    }
                }
            }
        });
        frClose.setOnClickListener(view -> {
            listener.ok(dialog);
            dialog.dismiss();
            clickCount = 0;
        });
        return dialog;
    }

    /**
     * Builds the delete confirmation dialog without showing it; OK sends the delete, Undo closes
     * it without changes.
     */
    private Dialog dialogDelGroup(Context context, int position, ViewHolder holder, ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);

        layoutOk.setOnClickListener(v -> {
            // Guard so repeated taps on OK send at most one delete request until the count is
            // reset.
            if (++this.clickCount == 1) {

                deleteGroup(items.get(position).departmentId, new ListenerResponse.update_dep_dialog() {
                    @Override
                    public void onSuccess() {
                        listener.ok(dialog);
                        dialog.dismiss();
                        // The entry is removed from the backing list before notifyItemRemoved, so
                        // the count the RecyclerView reads afterwards already matches and only
                        // that row animates out.
                        items.remove(position);
                        notifyItemRemoved(position);
                        successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), AdapterUserGroup.this.context.getString(R.string.del_group_success), new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                // The owner's reload runs only after the user confirms the success
                                // notice, not when the server answers.
                                AdapterUserGroup.this.listener.onChangeData();
                                listener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onCannotChange() {
                        // A refused delete shows its own message; the list is left unchanged.
                        successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), AdapterUserGroup.this.context.getString(R.string.cannot_del_user_group), new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                listener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(String message) {
                        // Any other failure shows the server message as received, then closes the
                        // confirmation and resets the guard.
                        successDialog(AdapterUserGroup.this.context, AdapterUserGroup.this.context.getString(R.string.notification), message, new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                listener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });
        frClose.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
            clickCount = 0;
        });
        // Undo reports cancel to the caller's listener and closes the dialog without touching the
        // list or sending a request.
        layoutUndo.setOnClickListener(v -> {
            listener.cancel(dialog);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Builds the status dialog with two options; each option sends its status at once, and OK only
     * closes the dialog.
     */
    private Dialog dialogSetActive(Context context, String depId, String status, ViewHolder holder, int position, ListenerResponse.DialogListener dialogListenerListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_status);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        LinearLayout layoutActive = dialog.findViewById(R.id.layoutActive);
        LinearLayout layoutInActive = dialog.findViewById(R.id.layoutInActive);
        ImageView ivActive = dialog.findViewById(R.id.ivActive);
        ImageView ivInActive = dialog.findViewById(R.id.ivInActive);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);

        // ic_active_red marks the option matching the current state: it goes on the inactive
        // option when status is "0" and on the active option otherwise.
        if (status.equals("0")) {
            ivActive.setImageResource(R.drawable.ic_inactive_red);
            ivInActive.setImageResource(R.drawable.ic_active_red);
        } else {
            ivActive.setImageResource(R.drawable.ic_active_red);
            ivInActive.setImageResource(R.drawable.ic_inactive_red);
        }

        layoutActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker moves to the tapped option at once, before the server answers.
                ivActive.setImageResource(R.drawable.ic_active_red);
                ivInActive.setImageResource(R.drawable.ic_inactive_red);

                // Sends "1"; on success the dialog closes and the row badge and model entry are
                // set to active so the row stays right without a rebind.
                updateStatusGroup(depId, "1", new ListenerResponse.update_dep_dialog() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
                        dialogListenerListener.ok(dialog);
                        dialog.dismiss();
                        holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_active));
                        holder.tvActive.setText(R.string.active);
                        items.get(position).setActive("1");
                    }

                    @Override
                    public void onCannotChange() {
                        // Refused or failed changes show a notice whose OK closes the status
                        // dialog and resets the guard.
                        successDialog(context, context.getString(R.string.notification), context.getString(R.string.cannot_change_user_status), new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                dialogListenerListener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(String message) {
                        successDialog(context, context.getString(R.string.notification), message, new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                dialogListenerListener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });

            }
        });

        // Mirrors the active option: moves the marker and sends "0", and on success sets the row
        // badge and model entry to inactive.
        layoutInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivActive.setImageResource(R.drawable.ic_inactive_red);
                ivInActive.setImageResource(R.drawable.ic_active_red);

                updateStatusGroup(depId, "0", new ListenerResponse.update_dep_dialog() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
                        dialogListenerListener.ok(dialog);
                        dialog.dismiss();
                        items.get(position).setActive("0");
                        holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_inactive));
                        holder.tvActive.setText(R.string.inactive);
                    }

                    @Override
                    public void onCannotChange() {
                        successDialog(context, context.getString(R.string.notification), context.getString(R.string.cannot_change_user_status), new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                dialogListenerListener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(String message) {
                        successDialog(context, context.getString(R.string.notification), message, new ListenerResponse.DialogListener() {
                            @Override
                            public void ok(Dialog d) {
                                dialogListenerListener.ok(dialog);
                                dialog.dismiss();
                                clickCount = 0;
                            }

                            @Override
                            public void cancel(Dialog d) {
                            }
                        }).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });

            }
        });

        // OK only closes the dialog and sends nothing; the tap is added to clickCount, which the
        // next row handler resets before opening a dialog.
        layoutOk.setOnClickListener(v -> {
            this.clickCount++;
            dialogListenerListener.ok(dialog);
            dialog.dismiss();
        });


        return dialog;
    }

    /**
     * Builds a new MemberPresenter for each call and forwards its success, refusal and failure
     * callbacks to listen; onStart is not forwarded.
     */
    private void updateStatusGroup(String departmentId, String status, ListenerResponse.update_dep_dialog listen) {
        MemberPresenter presenter = new MemberPresenter();
        presenter.changeStatusGroup(context, departmentId, status, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listen.onSuccess();

            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                listen.onFail(message);
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Same relay as updateStatusGroup, for deleting a group by its department id.
     */
    private void deleteGroup(String departmentId, ListenerResponse.update_dep_dialog listen) {
        MemberPresenter presenter = new MemberPresenter();
        presenter.deleteGroup(context, departmentId, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listen.onSuccess();

            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                listen.onFail(message);
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Same relay as updateStatusGroup, sending the group id and the new name.
     */
    private void updateGroupName(String groupId, String newName, ListenerResponse.update_dep_dialog listen) {
        MemberPresenter presenter = new MemberPresenter();
        presenter.changeGroupName(context, groupId, newName, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onSuccess() {
                listen.onSuccess();

            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String message) {
                listen.onFail(message);
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Notice dialog reused for every outcome message; listener.ok is how callers close the dialog
     * beneath it and reset the guard.
     */
    final Dialog successDialog(Context context, String title, String text, ListenerResponse.DialogListener listener) {
        Dialog dialog = new Dialog(context);
        // Reuses the add-group layout; the input area is hidden below and the warning text shown
        // in its place.
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so Back or an outside tap cannot close it; the only way out is OK, which
        // runs listener.ok.
        dialog.setCancelable(false);

        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);

        tvTitleDialog.setText(title);
        tvWarning.setText(text);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        tvOk.setText(R.string.ok);
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        // The background drawable is resolved through the adapter's context, not the context
        // passed in.
        layoutOk.setBackground(this.context.getDrawable(R.drawable.bg_blue_squre_web));
        layoutOk.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
        });
        frClose.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
        });

        return dialog;
    }
}
