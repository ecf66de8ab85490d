/*
 * Callback contract that receives the clicked View and an int position.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
