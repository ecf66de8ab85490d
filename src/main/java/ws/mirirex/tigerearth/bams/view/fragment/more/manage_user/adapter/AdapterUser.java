/*
 * Shows a list of group members as rows with name, role, creation time and a status badge, and
 * turns row taps into member changes. The icons shown depend on the admin flag, the all-members
 * flag and whether the viewer created the group. Taps on a row open a confirmation or status
 * dialog, which calls deleteUser, leftUserGroup, updateStatusUser or checkLimit. Each of these
 * reports back through callbacks that change listItem in place, redraw rows, show successDialog
 * and call userListener.onChangeData. Rows whose status is neither "0" nor "1" send every tap to
 * the promotion screen instead. The clickCount field is shared by every dialog and limits each
 * confirm to one request.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckUserResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetMemberResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.retrofit.Callback;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.AddEditUserFragment;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.ManagePresenter;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.NotiPromotionFragment;

public class AdapterUser extends RecyclerView.Adapter<AdapterUser.ViewHolder> {

    Context context;
    /**
     * Rows are looked up by adapter position in this list. Row removals and setActive calls change
     * its objects in place, and filterList swaps it for another list.
     */
    ArrayList<GetMemberResponse> listItem;
    /**
     * When true, binding leaves the edit and delete icons alone and only hides the leave-group
     * icon.
     */
    private boolean isGetMemberAll;
    /**
     * The signed-in user. Its username is the acting user in every member request and is compared
     * with mGroupCby; its token is sent only by checkLimit.
     */
    private PreferencesData.User user;
    /**
     * Used only by checkLimit. The other requests each build a fresh MemberPresenter instead.
     */
    private ManagePresenter mManagePresenter = new ManagePresenter();
    /**
     * Turns on the edit and delete icons, the status badge's clickability and the status dialog.
     */
    private boolean isManagerAdmin;
    /**
     * Told to reload after a successful delete, leave or status change. For delete and leave, this
     * happens only when the user taps OK on the success dialog.
     */
    RecyclerListener.onReloadService userListener;
    /**
     * Sent with every member request and with the limit check.
     */
    private String license;
    /**
     * Passed only to leftUserGroup.
     */
    private String mDepID;
    /**
     * Used to swap in the promotion and edit screens.
     */
    private FragmentManager supportFragmentManager;
    /**
     * Compared with the signed-in username, ignoring case, to decide whether the leave-group icon
     * is shown. It must be non-null whenever isGetMemberAll is false.
     */
    private String mGroupCby;

    /**
     * Keeps the caller's list by reference rather than copying it, so removals made here also
     * change the caller's list.
     */
    public AdapterUser(Context context,
                       ArrayList<GetMemberResponse> listItem,
                       FragmentManager supportFragmentManager,
                       boolean isManagerAdmin,
                       boolean isGetMemberAll,
                       String mGroupCby,
                       PreferencesData.User user,
                       String license,
                       String mDepID,
                       RecyclerListener.onReloadService userListener) {
        this.context = context;
        this.listItem = listItem;
        this.supportFragmentManager = supportFragmentManager;
        this.isManagerAdmin = isManagerAdmin;
        this.isGetMemberAll = isGetMemberAll;
        this.mGroupCby = mGroupCby;
        this.user = user;
        this.license = license;
        this.mDepID = mDepID;
        this.userListener = userListener;
    }

    // Counts taps on a dialog's confirm button so the request is sent only once
    int clickCount = 0;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_user, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding runs in a fixed order: text, then the permission icons, then status styling, then
     * the listeners. Every listener captures the position from this bind and reads listItem at
     * that index when it fires.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Joins first and last name with a single space.
        holder.tvMemberName.setText(listItem.get(position).firstname + " " + listItem.get(position).lastname);
        holder.tvRoleName.setText(listItem.get(position).role_name);
        // Reformats cdate from an ISO style UTC timestamp with milliseconds into
        // day/month/two-digit-year plus hours and minutes.
        String dateForm = Utils.formateDateFromstring(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "dd/MM/yy HH:mm",
                listItem.get(position).cdate);
        holder.tvDateTime.setText(dateForm);

        // The permission rules apply only when the list is a single group and not all members.
        if (!isGetMemberAll) {
            if (isManagerAdmin) {
                holder.layoutActive.setClickable(true);
                holder.ivEditUser.setVisibility(View.VISIBLE);
                // The host row, marked by host "1", never offers delete even to admins. Any other
                // row does for admins.
                holder.ivDeleteUser.setVisibility("1".equals(listItem.get(position).host) ? View.GONE : View.VISIBLE);
            } else {
                holder.layoutActive.setClickable(false);
                holder.ivEditUser.setVisibility(View.GONE);
                holder.ivDeleteUser.setVisibility(View.GONE);
            }
            // Both names are upper-cased before comparing, so "anna" matches "ANNA". Admins see
            // the leave icon whatever the names are.
            if (user.getUsername().toUpperCase().equals(mGroupCby.toUpperCase()) || isManagerAdmin) {
                holder.ivUserLeftGroup.setVisibility(View.VISIBLE);
            } else {
                holder.ivUserLeftGroup.setVisibility(View.GONE);
            }

        } else {
            // In all-members mode the edit and delete icons are not set here. Their visibility
            // comes from the layout, from a recycled holder, or from the status branch below.
            holder.ivUserLeftGroup.setVisibility(View.GONE);
        }

        // Clears any listener a recycled holder kept from an expired row. Only the expired branch
        // sets one again.
        holder.itemMain.setOnClickListener(null);
        // active "0" means inactive and "1" means active. Any other value counts as expired, so
        // active must be non-null.
        if (listItem.get(position).active.equals("0")) {
            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_inactive));
            holder.itemMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvActive.setText(R.string.inactive);
        } else if (listItem.get(position).active.equals("1")) {
            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_active));
            holder.tvActive.setText(R.string.active);
            holder.itemMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // host must be non-null on active rows. A host ("1") or a non-admin never gets the
            // delete icon, which repeats the admin rule above for rows whose status is active.
            holder.ivDeleteUser.setVisibility(!isManagerAdmin || listItem.get(position).host.equals("1") ? View.GONE : View.VISIBLE);
        } else {
            // The expire text is set from resources and then read back. The grey styling, the
            // visible delete icon and the row tap apply only when that text is exactly "Expire".
            // The listeners below use the same text check to detect an expired row.
            holder.tvActive.setText(R.string.expire);
            if (holder.tvActive.getText().toString().equals("Expire")) {
                holder.ivDeleteUser.setVisibility(View.VISIBLE);
                holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_red_squre_active));
                holder.itemMain.setBackgroundColor(Color.parseColor("#E5E4E2"));
                // Tapping anywhere on an expired row opens the promotion screen.
                holder.itemMain.setOnClickListener(v -> {
                    openPromotion();
                });
            }
        }

        // Outside the expired case, opens the editor for this row's username and passes whether
        // host is "1". This needs host to be non-null.
        holder.ivEditUser.setOnClickListener(v -> {
            if (holder.tvActive.getText().toString().equals("Expire")) {
                openPromotion();
            } else {
                openEditUserPage(listItem.get(position).username, listItem.get(position).host.equals("1"));
            }
        });

        holder.ivDeleteUser.setOnClickListener(v -> {
            if (holder.tvActive.getText().toString().equals("Expire")) {
                openPromotion();
            } else {
                // Resetting here lets the first confirm tap of the new dialog through the
                // clickCount check.
                clickCount = 0;
                // Passing true makes the dialog delete the member. The listener's methods are
                // empty because the dialog's own callbacks handle the list and the reload.
                dialogDelUser(context, true, position, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {

                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        });

        // Outside the expired case, the status dialog opens only for admins. For other users the
        // tap does nothing.
        holder.layoutActive.setOnClickListener(v -> {
            if (holder.tvActive.getText().toString().equals("Expire")) {
                openPromotion();
            } else {
                clickCount = 0;
                if (isManagerAdmin) {
                    dialogSetActiveUser(context, position, holder, new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {

                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    }).show();
                }
            }
        });

        // Uses the same dialog as delete, but false makes it remove the member from the group
        // instead.
        holder.ivUserLeftGroup.setOnClickListener(v -> {
            if (holder.tvActive.getText().toString().equals("Expire")) {
                openPromotion();
            } else {
                clickCount = 0;
                dialogDelUser(context, false, position, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {

                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        });
    }


    /**
     * Finds a promotion fragment by container id or creates one with empty arguments. In either
     * case it replaces the whole drawer layout with that fragment under the "ADD_USER" tag. The
     * transaction is added to the back stack, so pressing back returns to this list.
     */
    private void openPromotion() {

        NotiPromotionFragment userProfileFragment =
                (NotiPromotionFragment) supportFragmentManager.findFragmentById(R.id.fragment_noti_promotions);
        Bundle bundle = new Bundle();

        if (userProfileFragment == null) {
            userProfileFragment = new NotiPromotionFragment();
            userProfileFragment.setArguments(bundle);
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.drawer_layout, userProfileFragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.drawer_layout, userProfileFragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, including one set by filterList.
        return listItem.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so that binding does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivEditUser;
        private ImageView ivDeleteUser;
        private LinearLayout layoutActive;
        private TextView tvActive;
        private TextView tvMemberName;
        private TextView tvRoleName;
        private TextView tvDateTime;
        private ImageView ivUserLeftGroup;
        private SwipeRevealLayout layoutSwip;
        private LinearLayout itemMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivEditUser = itemView.findViewById(R.id.ivEditUser);
            ivDeleteUser = itemView.findViewById(R.id.ivDeleteUser);
            layoutActive = itemView.findViewById(R.id.layoutActive);
            ivUserLeftGroup = itemView.findViewById(R.id.ivUserLeftGroup);
            tvActive = itemView.findViewById(R.id.tvActive);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            tvRoleName = itemView.findViewById(R.id.tvRoleName);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            itemMain = itemView.findViewById(R.id.itemMain);

        }
    }

    /**
     * Opens the add/edit screen in edit mode for one member, on the main content container, and
     * adds it to the back stack. The username and host flag travel in the bundle under the keys
     * read by that screen. The bundle is attached only when a new fragment is created. A fragment
     * found by id is shown with the arguments it already has.
     */
    private void openEditUserPage(String username, Boolean host) {

        AddEditUserFragment userProfileFragment =
                (AddEditUserFragment) supportFragmentManager.findFragmentById(R.id.fragment_add_edit_user);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EDIT_USER", true);
        bundle.putBoolean("host", host);
        bundle.putString("MEMBER_USERNAME_EDIT", username);

        if (userProfileFragment == null) {
            userProfileFragment = new AddEditUserFragment();
            userProfileFragment.setArguments(bundle);
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_content, userProfileFragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_content, userProfileFragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Builds a confirmation dialog without showing it; the caller calls show(). isDelete chooses
     * both the warning text and which request the confirm button sends. The dialog can be
     * cancelled with back or an outside tap, which skips both listener methods.
     */
    private Dialog dialogDelUser(final Context dialogContext, boolean isDelete, int position, ListenerResponse.DialogListener listener) {
        final Dialog dialog = new Dialog(dialogContext);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        // A transparent window background leaves only the layout's own drawn background visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        if (isDelete) {
            tvWarning.setText(R.string.do_you_want_del_user);
        } else {
            tvWarning.setText(R.string.do_you_want_left_user);
        }

        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        // The close button is hidden, so Undo or cancelling is the way out without confirming.
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);

        // The first tap after opening sends the request. For example, taps one and two raise
        // clickCount to 1 and then 2, so only the first sends. After a failure the count stays
        // above zero and more taps in this dialog do nothing. A new dialog resets it, and so does
        // OK on the success notice.
        layoutOk.setOnClickListener(v -> {
            clickCount++;
            if (clickCount == 1) {
                if (isDelete) {
                    // Deletes the member at the position captured when this row was bound.
                    deleteUser(listItem.get(position).username, new ListenerResponse.update_dep_dialog() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            // Removes the row by its captured index. The full refresh that follows
                            // rebinds the rows below, so their listeners capture their new,
                            // shifted positions. Without it they would keep indexes one past their
                            // data.
                            listItem.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                            // The confirmation dialog stays open behind this notice. Its OK
                            // reloads through userListener, reports ok, closes the confirmation
                            // and resets clickCount.
                            successDialog(context, context.getString(R.string.notification),
                                    context.getString(R.string.del_user_success),
                                    new ListenerResponse.DialogListener() {
                                        @Override
                                        public void ok(Dialog d) {
                                            userListener.onChangeData();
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
                            // The confirmation stays open and clickCount is not reset.
                            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(String str) {
                            Toast.makeText(context, context.getString(R.string.error) + "\n" + str, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Removes the member from the group given by mDepID and does not delete the
                    // account. On success the list handling is the same as for delete.
                    leftUserGroup(listItem.get(position).username, new ListenerResponse.update_dep_dialog() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            listItem.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                            successDialog(context, context.getString(R.string.notification),
                                    context.getString(R.string.left_user_success),
                                    new ListenerResponse.DialogListener() {
                                        @Override
                                        public void ok(Dialog d) {
                                            userListener.onChangeData();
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
                            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(String str) {
                            Toast.makeText(context, context.getString(R.string.error) + "\n" + str, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Hidden by default. If it is shown, it counts as an ok and closes the dialog.
        frClose.setOnClickListener(v -> {
            listener.ok(dialog);
            dialog.dismiss();
        });

        // Undo reports cancel and closes without sending anything.
        layoutUndo.setOnClickListener(v -> {
            listener.cancel(dialog);
            dialog.dismiss();
        });
        return dialog;
    }


    /**
     * Uses the given list itself without copying it. Later removals and status changes act on the
     * filtered list, not on the one passed to the constructor.
     */
    public void filterList(ArrayList<GetMemberResponse> filteredlist) {
        listItem = filteredlist;
        notifyDataSetChanged();
    }

    /**
     * Builds the two-option status dialog for one row and returns it without showing it. Choosing
     * active first asks checkLimit whether activation is allowed, and choosing inactive goes
     * straight to the request unless the member is the host. On success the holder's badge and the
     * model are updated directly, without rebinding.
     */
    private Dialog dialogSetActiveUser(final Context context, int position, ViewHolder holder, ListenerResponse.DialogListener dialogListenerListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_status);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout layoutActive = dialog.findViewById(R.id.layoutActive);
        LinearLayout layoutInActive = dialog.findViewById(R.id.layoutInActive);
        ImageView ivActive = dialog.findViewById(R.id.ivActive);
        ImageView ivInActive = dialog.findViewById(R.id.ivInActive);

        // The two icons are swapped according to the current status, so the dialog opens showing
        // the member's present state.
        if (listItem.get(position).active.equals("0")) {
            ivActive.setImageResource(R.drawable.ic_inactive_red);
            ivInActive.setImageResource(R.drawable.ic_active_red);
        } else {
            ivActive.setImageResource(R.drawable.ic_active_red);
            ivInActive.setImageResource(R.drawable.ic_inactive_red);
        }

        View.OnClickListener onClickListener;

        layoutActive.setOnClickListener(
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icons switch to the chosen option before any request, as immediate
                        // feedback.
                        ivActive.setImageResource(R.drawable.ic_active_red);
                        ivInActive.setImageResource(R.drawable.ic_inactive_red);
                        // A result of 1 lets activation go ahead. Any other value closes this
                        // dialog without a request. For example, a result of 0 on a row whose
                        // status is "0" shows the activation alert, but on a row already "1" it
                        // just closes.
                        checkLimit(new Callback() {
                            @Override
                            public void returnResult(Object obj) {
                                // Unboxes the status value that checkLimit passes from the
                                // response.
                                int result = (int) obj;
                                if (result == 1) {
                                    updateStatusUser(listItem.get(position).username, "1", new ListenerResponse.update_dep_dialog() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                            Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                            dialogListenerListener.ok(dialog);
                                            dialog.dismiss();
                                            // Changes the holder and the model together, so a
                                            // later rebind shows the same active state without a
                                            // full refresh.
                                            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_active));
                                            holder.tvActive.setText(R.string.active);
                                            listItem.get(position).setActive("1");
                                            userListener.onChangeData();
                                        }

                                        @Override
                                        public void onCannotChange() {
                                            // The status dialog stays open behind this notice, and
                                            // OK closes it.
                                            successDialog(context, context.getString(R.string.notification),
                                                    context.getString(R.string.cannot_change_user_status),
                                                    new ListenerResponse.DialogListener() {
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
                                        public void onFail(String str) {
                                            // Shows the server's message as the notice text.
                                            successDialog(context, context.getString(R.string.notification),
                                                    str,
                                                    new ListenerResponse.DialogListener() {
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
                                    });
                                } else {
                                    // Closes the status dialog before the alert is shown.
                                    dialogListenerListener.ok(dialog);
                                    dialog.dismiss();
                                    if (listItem.get(position).active.equals("0")) {
                                        successDialog(context, context.getString(R.string.notification),
                                                context.getString(R.string.alert_title_active),
                                                new ListenerResponse.DialogListener() {
                                                    @Override
                                                    public void ok(Dialog d) {

                                                    }

                                                    @Override
                                                    public void cancel(Dialog d) {

                                                    }
                                                }).show();
                                    }
                                }
                            }

                            @Override
                            public void returnError(String error) {
                                // Appending "" turns a null error message into text the toast can
                                // show. The status dialog stays open.
                                Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

        // Deactivation skips the limit check. A host row, with host "1", gets an alert instead of
        // a request, and this needs host to be non-null.
        layoutInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivActive.setImageResource(R.drawable.ic_inactive_red);
                ivInActive.setImageResource(R.drawable.ic_active_red);
                if (listItem.get(position).host.equals("1")) {
                    successDialog(context, context.getString(R.string.notification),
                            context.getString(R.string.alert_title_inactive),
                            new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog d) {
                                    dialogListenerListener.ok(dialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void cancel(Dialog d) {

                                }
                            }).show();
                } else {
                    // Sends status "0" for this row's username.
                    updateStatusUser(listItem.get(position).username, "0", new ListenerResponse.update_dep_dialog() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
                            dialogListenerListener.ok(dialog);
                            dialog.dismiss();
                            // Updates the model first so the value agrees with the badge that is
                            // redrawn next.
                            listItem.get(position).setActive("0");
                            holder.layoutActive.setBackground(context.getDrawable(R.drawable.bg_green_squre_inactive));
                            holder.tvActive.setText(R.string.inactive);
                            userListener.onChangeData();
                        }

                        @Override
                        public void onCannotChange() {
                            successDialog(context, context.getString(R.string.notification),
                                    context.getString(R.string.cannot_change_user_status), new ListenerResponse.DialogListener() {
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
                        public void onFail(String str) {
                            successDialog(context, context.getString(R.string.notification),
                                    str, new ListenerResponse.DialogListener() {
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
                    });
                }
            }
        });
        return dialog;
    }

    /**
     * Runs the presenter's single limit request on the IO scheduler and delivers results on the
     * main thread, so the callbacks can touch views and dialogs. concatArray with one source
     * simply subscribes to it. Each emitted response passes its status to returnResult, and errors
     * pass their message to returnError. The subscription is not stored, so closing the dialog
     * does not stop the request.
     */
    private void checkLimit(Callback callback) {
        Observable.concatArray(
                mManagePresenter.CheckUserLimit(context, user.getToken(), user.getUsername(), license))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckUserResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CheckUserResponse response) {
                        callback.returnResult(response.status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.returnError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Changes one member's status as the signed-in user under the license. It passes the success,
     * cannot-change and failure outcomes through to the caller and ignores onStart.
     */
    private void updateStatusUser(String username, String status, ListenerResponse.update_dep_dialog listen) {
        new MemberPresenter().changeStatusUser(context, username, status, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                listen.onSuccess();
            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String str) {
                listen.onFail(str);
            }
        });

    }

    /**
     * Deletes the account as the signed-in user. The three outcomes are passed through unchanged,
     * and onStart is dropped.
     */
    private void deleteUser(String username, ListenerResponse.update_dep_dialog listen) {
        new MemberPresenter().deleteUser(context, username, user.getUsername(), license, new ListenerResponse.update_dep_service() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                listen.onSuccess();
            }

            @Override
            public void onCannotChange() {
                listen.onCannotChange();
            }

            @Override
            public void onFail(String str) {
                listen.onFail(str);
            }
        });
    }

    /**
     * Sends the group id mDepID along with the username so only the membership is removed. It
     * writes the license to the debug log under the tag "TAG" before the request, and the outcomes
     * are passed through as in deleteUser.
     */
    private void leftUserGroup(String username, ListenerResponse.update_dep_dialog listen) {
        Log.d("TAG", "leftUserGroup: " + license);
        new MemberPresenter()
                .leftUserGroup(context, username, mDepID, user.getUsername(), license,
                        new ListenerResponse.update_dep_service() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                listen.onSuccess();
                            }

                            @Override
                            public void onCannotChange() {
                                listen.onCannotChange();
                            }

                            @Override
                            public void onFail(String str) {
                                listen.onFail(str);
                            }
                        });
    }

    /**
     * Builds a one-button notice that back and outside taps cannot dismiss, so OK is the only
     * exit. OK calls listener.ok before dismissing itself, which lets callers close the dialog
     * underneath first. The parameter context builds the dialog, while the button background is
     * loaded from the adapter's own context field.
     */
    final Dialog successDialog(final Context context, String titleDialog, String strWarning,ListenerResponse.DialogListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        LinearLayout layoutAddData = dialog.findViewById(R.id.layoutAddData);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvOk = dialog.findViewById(R.id.tvOk);

        tvTitleDialog.setText(titleDialog);
        tvWarning.setText(strWarning);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);

        tvOk.setText(R.string.ok);
        // Hides the layout's data-entry area so only the title, message and OK remain.
        layoutAddData.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);

        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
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
