/*
 * Answers a ListenerResponse dialog with no action of its own on ok or cancel, holding the
 * EditCustomerAddressNew it was made for.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.app.Dialog;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;

class EditCustomerAddressNewDialogListener implements ListenerResponse.DialogListener {

 final EditCustomerAddressNew editCustomerAddressNew;

    EditCustomerAddressNewDialogListener(EditCustomerAddressNew editcustomeraddressnew)
    {
        this.editCustomerAddressNew = editcustomeraddressnew;
    }

    public void cancel(Dialog dialog)
    {
    }

    public void ok(Dialog dialog)
    {
    }
}
