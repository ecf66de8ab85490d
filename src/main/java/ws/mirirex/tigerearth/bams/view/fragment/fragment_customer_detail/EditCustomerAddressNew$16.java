package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.app.Dialog;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;

class EditCustomerAddressNewListener16 implements ListenerResponse.DialogListener {

 final EditCustomerAddressNew editCustomerAddressNew;

    EditCustomerAddressNewListener16(EditCustomerAddressNew editcustomeraddressnew)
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
