/*
 * Callback contracts for asynchronous address lookups. One reports success or failure; the other
 * also signals when a request starts.
 */
package ws.mirirex.tigerearth.bams.view.address;

public interface AddressListener {

    interface deemap {
        void onSuccess(String address);
        void onFail(String error);
    }

    interface deemap_bams {
        void onStart();
        void onSuccess(String address);
        void onFail(String error);
    }
}
