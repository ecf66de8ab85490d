/*
 * Callback for reloading data; UserOutGroupFragment's onChangeData refetches its member list.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter;

public interface RecyclerListener {
    interface onReloadService{
        void onChangeData();
    }
}
