/*
 * Process-wide static slot for one TimeAlertSet, null until code assigns it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.adapter;

import ws.mirirex.tigerearth.bams.client.structure.TimeAlertSet;

public class  CommonSelected {


    public static TimeAlertSet currentItem_2 = null; //Current Selected Item


}
